/*
 * Binds views from an inflated layout onto fields of a PlayingActivity and sends clicks on twelve
 * of them to the activity's single onViewClicked method. For each view, the constructor looks it
 * up by id and casts it where a typed field receives it. It then keeps each clickable view in a
 * private field and attaches a debouncing click listener. unbind reverses all of this: it nulls
 * the activity's fields, removes each listener and clears the target. A second call to unbind
 * throws.
 */
package com.music.youngtunes.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.youngtunes.R;

public class PlayingActivity_ViewBinding<T extends PlayingActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind, which checks it to detect a repeated call and nulls
   * it as its last step.
   */
  protected T target;

  /**
   * Each clickable view is kept in a field like this one, including the five that have no field on
   * the target, so unbind can remove its listener without a fresh lookup.
   */
  private View viewPlayList;

  private View viewPlayPause;

  private View viewPlayPre;

  private View viewPlayNext;

  private View viewFavorite;

  private View viewPlayType;

  private View viewPowerSave;

  private View viewBack;

  private View viewFullscreen;

  private View viewShare;

  private View viewShareSong;

  private View viewPupo;

  @UiThread
  public PlayingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, quoting this description, when the layout has no view with this id,
    // so a missing id fails at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.iv_playlist, "field 'mIvPlayList' and method 'onViewClicked'");
    // castView throws if the found view is not an ImageView; the same View object is both assigned
    // to the target's field and kept here for unbind.
    target.mIvPlayList = Utils.castView(view, R.id.iv_playlist, "field 'mIvPlayList'", ImageView.class);
    viewPlayList = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances and sets it again
    // on the next main-thread pass, so of two taps on any bound controls within one pass only the
    // first runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls this same method, so the passed view is the only thing that tells
        // the handler which control was tapped.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_pause, "field 'mIvPlayPause' and method 'onViewClicked'");
    target.mIvPlayPause = Utils.castView(view, R.id.iv_play_pause, "field 'mIvPlayPause'", ImageView.class);
    viewPlayPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_pre, "field 'mIvPlayPre' and method 'onViewClicked'");
    target.mIvPlayPre = Utils.castView(view, R.id.iv_play_pre, "field 'mIvPlayPre'", ImageView.class);
    viewPlayPre = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play_next, "field 'mIvPlayNext' and method 'onViewClicked'");
    target.mIvPlayNext = Utils.castView(view, R.id.iv_play_next, "field 'mIvPlayNext'", ImageView.class);
    viewPlayNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType finds and casts in one call; this view takes no clicks, so no private
    // reference is kept and unbind only nulls the field.
    target.mTvAlbum = Utils.findRequiredViewAsType(source, R.id.tv_album, "field 'mTvAlbum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_favorite, "field 'mImgFavorite' and method 'onViewClicked'");
    target.mImgFavorite = Utils.castView(view, R.id.img_favorite, "field 'mImgFavorite'", ImageView.class);
    viewFavorite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_play_type, "field 'mIvPlayType' and method 'onViewClicked'");
    target.mIvPlayType = Utils.castView(view, R.id.iv_play_type, "field 'mIvPlayType'", ImageView.class);
    viewPlayType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mIvPlayBg = Utils.findRequiredViewAsType(source, R.id.iv_play_bg, "field 'mIvPlayBg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_power_save, "field 'mIvPowerSave' and method 'onViewClicked'");
    target.mIvPowerSave = Utils.castView(view, R.id.iv_power_save, "field 'mIvPowerSave'", ImageView.class);
    viewPowerSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Bound as a plain View, so no cast can fail for this id.
    target.mVdot = Utils.findRequiredView(source, R.id.v_dot, "field 'mVdot'");
    // The description names only the method because this view is bound for its click alone, with
    // no field on the target.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_fullscreen, "method 'onViewClicked'");
    viewFullscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
    viewShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_pupo, "method 'onViewClicked'");
    viewPupo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share_song, "method 'onViewClicked'");
    viewShareSong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's fields keeps the activity from holding on to views of a layout that is
    // going away.
    target.mIvPlayList = null;
    target.mIvPlayPause = null;
    target.mIvPlayPre = null;
    target.mIvPlayNext = null;
    target.mTvAlbum = null;
    target.mImgFavorite = null;
    target.mTvName = null;
    target.mIvPlayType = null;
    target.mIvPlayBg = null;
    target.mIvPowerSave = null;
    target.mVdot = null;

    // Each listener captures the target, so clearing it breaks the view-to-activity reference; it
    // runs before the private field is nulled, since after that the view can no longer be reached
    // here.
    viewPlayList.setOnClickListener(null);
    viewPlayList = null;
    viewPlayPause.setOnClickListener(null);
    viewPlayPause = null;
    viewPlayPre.setOnClickListener(null);
    viewPlayPre = null;
    viewPlayNext.setOnClickListener(null);
    viewPlayNext = null;
    viewFavorite.setOnClickListener(null);
    viewFavorite = null;
    viewPlayType.setOnClickListener(null);
    viewPlayType = null;
    viewPowerSave.setOnClickListener(null);
    viewPowerSave = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewFullscreen.setOnClickListener(null);
    viewFullscreen = null;
    viewShare.setOnClickListener(null);
    viewShare = null;
    viewPupo.setOnClickListener(null);
    viewPupo = null;
    viewShareSong.setOnClickListener(null);
    viewShareSong = null;

    // Cleared last; this null is what makes a second unbind throw.
    this.target = null;
  }
}
