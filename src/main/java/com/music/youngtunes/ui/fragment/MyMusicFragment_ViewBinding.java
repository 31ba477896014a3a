/*
 * Fills MyMusicFragment's eleven bound view fields from the inflated layout. It also wires four
 * views, the sign-in text, the recent and favourite rows and the settings entry, to onClickAction
 * through debouncing listeners. unbind undoes both: it nulls the fields, detaches the four
 * listeners and drops the target, and a second call throws.
 */
package com.music.youngtunes.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.youngtunes.R;
import com.music.youngtunes.ui.widget.MyListView;

public class MyMusicFragment_ViewBinding<T extends MyMusicFragment> implements Unbinder {
  protected T target;

  /**
   * The binding keeps its own references to the four clickable views, so unbind can detach their
   * listeners after the fragment's fields are nulled. The settings view has no field on the
   * fragment.
   */
  private View imgSignView;
  private View recentViewRef;
  private View favoriteViewRef;
  private View settingView;

  @UiThread
  public MyMusicFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The error text names both the field and the method, since this view serves both.
    view = Utils.findRequiredView(source, R.id.img_sign, "field 'mImgSign' and method 'onClickAction'");
    // Throws if the view found is not a TextView.
    target.mImgSign = Utils.castView(view, R.id.img_sign, "field 'mImgSign'", TextView.class);
    imgSignView = view;
    // The debouncing listener drops a click that follows another before it re-enables itself, so
    // one tap runs onClickAction once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTip'", TextView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.relative_recently, "field 'recentView' and method 'onClickAction'");
    target.recentView = view;
    recentViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_favorite, "field 'favoriteView' and method 'onClickAction'");
    target.favoriteView = view;
    favoriteViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
    target.create = Utils.findRequiredView(source, R.id.create_playlist, "field 'create'");
    target.recent_size = Utils.findRequiredViewAsType(source, R.id.recent_size, "field 'recent_size'", TextView.class);
    target.favorite_size = Utils.findRequiredViewAsType(source, R.id.favorite_size, "field 'favorite_size'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.playlistView, "field 'listView'", MyListView.class);
    target.mRlHead = Utils.findRequiredViewAsType(source, R.id.rl_head_me, "field 'mRlHead'", RelativeLayout.class);
    // Looked up only for its click listener; no fragment field receives it.
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'onClickAction'");
    settingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAction(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgSign = null;
    target.mTvTip = null;
    target.mIvIcon = null;
    target.mTvName = null;
    target.recentView = null;
    target.favoriteView = null;
    target.create = null;
    target.recent_size = null;
    target.favorite_size = null;
    target.listView = null;
    target.mRlHead = null;

    // Removing the listeners stops the views from calling the fragment and from keeping it
    // reachable after unbind.
    imgSignView.setOnClickListener(null);
    imgSignView = null;
    recentViewRef.setOnClickListener(null);
    recentViewRef = null;
    favoriteViewRef.setOnClickListener(null);
    favoriteViewRef = null;
    settingView.setOnClickListener(null);
    settingView = null;

    // Cleared last; a later unbind finds null and throws.
    this.target = null;
  }
}
