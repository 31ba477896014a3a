/*
 * Extends the album binding with the playlist-specific views: the empty-state container and its
 * text, the bottom action bar and the add and delete buttons. Both buttons route to onClickOperate
 * with the tapped view, which switches on its id. unbind keeps a local reference to the target
 * before super.unbind runs, then nulls these fields and detaches both click listeners.
 */
package com.music.youngtunes.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.youngtunes.R;

public class PlayListFragment_ViewBinding<T extends PlayListFragment> extends AlbumFragment_ViewBinding<T> {
  /**
   * Kept only so unbind can detach the listener; the same holds for deleteClickView.
   */
  private View addtoClickView;
  private View deleteClickView;

  @UiThread
  public PlayListFragment_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    target.tv_desc_nodata = Utils.findRequiredViewAsType(source, R.id.tv_desc_nodata, "field 'tv_desc_nodata'", TextView.class);
    target.mEmpty = Utils.findRequiredView(source, R.id.rl_emp, "field 'mEmpty'");
    target.mBtmView = Utils.findRequiredView(source, R.id.ll_add_to_playlist2, "field 'mBtmView'");
    view = Utils.findRequiredView(source, R.id.ll_addt, "field 'mAddto' and method 'onClickOperate'");
    target.mAddto = view;
    addtoClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The tapped view is passed so onClickOperate can tell the add and delete buttons apart by
        // id.
        target.onClickOperate(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_delt, "field 'mDelt' and method 'onClickOperate'");
    target.mDelt = view;
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickOperate(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Read before super.unbind so the fields below can still be cleared through this local
    // reference.
    T target = this.target;
    super.unbind();

    target.tv_desc_nodata = null;
    target.mEmpty = null;
    target.mBtmView = null;
    target.mAddto = null;
    target.mDelt = null;

    addtoClickView.setOnClickListener(null);
    addtoClickView = null;
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
  }
}
