/*
 * Binds a PlayListPop to its inflated layout: the constructor finds each bound view by id, casts
 * it to the field's type, and routes the four clickable containers to onPopClick through
 * debouncing listeners. unbind reverses all of this and can succeed only once.
 */
package com.music.youngtunes.ui.popwindow;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.youngtunes.R;

public class PlayListPop_ViewBinding<T extends PlayListPop> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * These click-wired views are kept so that unbind can detach their listeners.
   */
  private View playTypeView;
  private View favView;
  private View clearView;
  private View closeView;

  @UiThread
  public PlayListPop_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the description names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_play_type, "field 'mLlPlayTypeCtn' and method 'onPopClick'");
    target.mLlPlayTypeCtn = Utils.castView(view, R.id.ll_play_type, "field 'mLlPlayTypeCtn'", LinearLayout.class);
    playTypeView = view;
    // ButterKnife's debouncing listener lets one click through and ignores further clicks until it
    // re-enables after the current frame, so a fast double tap runs onPopClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPopClick(v);
      }
    });
    // The image and the label are only looked up and cast; they take no clicks.
    target.mIvPlayType = Utils.findRequiredViewAsType(source, R.id.iv_play_types, "field 'mIvPlayType'", ImageView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type_text, "field 'mTvType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_fav_ctn, "field 'mLlFavCtn' and method 'onPopClick'");
    target.mLlFavCtn = Utils.castView(view, R.id.ll_fav_ctn, "field 'mLlFavCtn'", LinearLayout.class);
    favView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPopClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clear_ctn, "field 'mLlClearCtn' and method 'onPopClick'");
    target.mLlClearCtn = Utils.castView(view, R.id.ll_clear_ctn, "field 'mLlClearCtn'", LinearLayout.class);
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPopClick(v);
      }
    });
    target.mRlList = Utils.findRequiredViewAsType(source, R.id.list_play, "field 'mRlList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_close, "field 'mTvClose' and method 'onPopClick'");
    target.mTvClose = Utils.castView(view, R.id.tv_close, "field 'mTvClose'", TextView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPopClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mLlPlayTypeCtn = null;
    target.mIvPlayType = null;
    target.mTvType = null;
    target.mLlFavCtn = null;
    target.mLlClearCtn = null;
    target.mRlList = null;
    target.mTvClose = null;

    // Clears each listener before dropping the reference, so the views stop calling into the
    // target.
    playTypeView.setOnClickListener(null);
    playTypeView = null;
    favView.setOnClickListener(null);
    favView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
