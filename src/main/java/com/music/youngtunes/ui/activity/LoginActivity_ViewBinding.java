/*
 * Binds a LoginActivity to its inflated layout with the Butter Knife library. The constructor
 * finds each required view under source and stores it in the target's fields. It gives five of
 * those views a debouncing listener that forwards to target.onClick. unbind reverses this: it
 * clears the target's fields, detaches those listeners and drops the target, and it may run only
 * once after construction.
 */
package com.music.youngtunes.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.youngtunes.R;

/**
 * Binds the sign-in screen's views and routes its five clickable views to target.onClick.
 */
public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * This and the next four fields keep the clickable views apart from the target's fields, so
   * unbind can still reach them to detach listeners after those fields are nulled.
   */
  private View viewPrimary;

  private View viewTwitter;

  private View viewFacebook;

  private View viewGoogle;

  private View viewSkip;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in the layout; the quoted text only names the
    // field in that error message.
    target.mPrivacy = Utils.findRequiredView(source, R.id.privacy_ctn, "field 'mPrivacy'");
    target.mCkbPrimary = Utils.findRequiredViewAsType(source, R.id.ckb_priority, "field 'mCkbPrimary'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'mTvSkip' and method 'onClick'");
    target.mTvSkip = Utils.castView(view, R.id.tv_skip, "field 'mTvSkip'", TextView.class);
    viewSkip = view;
    // The debouncing listener lets one click through and ignores further clicks until the main
    // thread's next posted task, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_primary, "field 'mTvPrimary' and method 'onClick'");
    target.mTvPrimary = Utils.castView(view, R.id.tv_primary, "field 'mTvPrimary'", TextView.class);
    viewPrimary = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three sign-in rows are stored as plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.ll_facebook, "field 'mViewFacebook' and method 'onClick'");
    target.mViewFacebook = view;
    viewFacebook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_google, "field 'mViewGoogle' and method 'onClick'");
    target.mViewGoogle = view;
    viewGoogle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_twitter, "field 'mViewTwitter' and method 'onClick'");
    target.mViewTwitter = view;
    viewTwitter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPrivacy = null;
    target.mCkbPrimary = null;
    target.mTvSkip = null;
    target.mTvPrimary = null;
    target.mViewFacebook = null;
    target.mViewGoogle = null;
    target.mViewTwitter = null;

    // Each listener is removed before its view is dropped, so the view no longer holds an
    // anonymous class that refers to the target.
    viewSkip.setOnClickListener(null);
    viewSkip = null;
    viewPrimary.setOnClickListener(null);
    viewPrimary = null;
    viewFacebook.setOnClickListener(null);
    viewFacebook = null;
    viewGoogle.setOnClickListener(null);
    viewGoogle = null;
    viewTwitter.setOnClickListener(null);
    viewTwitter = null;

    this.target = null;
  }
}
