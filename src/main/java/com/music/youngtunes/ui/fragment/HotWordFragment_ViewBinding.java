/*
 * Assigns HotWordFragment's four view fields from the inflated view by id: the tag layout, the
 * clear label, the history list and its container. Binding fails if any of these is missing or has
 * another type. unbind sets the four fields and the held target to null, so it can run once, and a
 * second call throws.
 */
package com.music.youngtunes.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.youngtunes.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class HotWordFragment_ViewBinding<T extends HotWordFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HotWordFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup names its field in the message used when the view cannot be bound.
    target.mTagsLayout = Utils.findRequiredViewAsType(source, R.id.tags_layout, "field 'mTagsLayout'", TagFlowLayout.class);
    target.mTvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'mTvClear'", TextView.class);
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerview'", RecyclerView.class);
    target.mLlHistory = Utils.findRequiredViewAsType(source, R.id.ll_history, "field 'mLlHistory'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTagsLayout = null;
    target.mTvClear = null;
    target.mRecyclerview = null;
    target.mLlHistory = null;

    this.target = null;
  }
}
