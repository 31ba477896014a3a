/*
 * Wires NoiseFragment's wave, list, volume icon and ad view from the inflated layout and routes
 * clicks on the volume icon to onViewClicked. unbind nulls those fields and removes the listener,
 * so the fragment no longer holds the views. The constructor runs on the UI thread once the layout
 * exists, and calling unbind a second time throws.
 */
package com.music.youngtunes.ui.fragment;

import ak.sh.ay.musicwave.MusicWave;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.music.youngtunes.R;

public class NoiseFragment_ViewBinding<T extends NoiseFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View volumeOffClickView;

  @UiThread
  public NoiseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mMusicWave = Utils.findRequiredViewAsType(source, R.id.musicWave, "field 'mMusicWave'", MusicWave.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    // One lookup serves both the field and the click target; the view is then cast to ImageView
    // for the field.
    view = Utils.findRequiredView(source, R.id.iv_volume_off, "field 'mIvVolumeOff' and method 'onViewClicked'");
    target.mIvVolumeOff = Utils.castView(view, R.id.iv_volume_off, "field 'mIvVolumeOff'", ImageView.class);
    volumeOffClickView = view;
    // The debouncing listener ignores a tap that arrives while an earlier tap is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag: it is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMusicWave = null;
    target.mRecyclerview = null;
    target.mIvVolumeOff = null;
    target.mAdView = null;

    volumeOffClickView.setOnClickListener(null);
    volumeOffClickView = null;

    this.target = null;
  }
}
