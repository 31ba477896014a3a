/*
 * Binds the settings fragment's switch and sign-out row to fields, routes clicks from all seven
 * views to target.onAction, and undoes both on unbind. Each listener is a
 * DebouncingOnClickListener, which ignores further clicks until a reset posted to the main thread
 * runs, so a quick double tap reaches onAction once. A reference to each clicked view is kept so
 * unbind can remove its listener.
 */
package com.music.youngtunes.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.youngtunes.R;

public class SettingFragment_ViewBinding<T extends SettingFragment> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind() can detach this view's listener, and the other view fields below serve
   * the same purpose.
   */
  private View switchActivateView;

  private View signOutView;

  private View rateUsView;

  private View aboutView;

  private View faqView;

  private View feedbackView;

  private View likeFacebookView;

  @UiThread
  public SettingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string becomes the text of the error thrown when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.switch_Activate, "field 'mSwitchActivate' and method 'onAction'");
    // castView checks that the found view is a SwitchCompat before storing it, so the field and
    // the click handler refer to the same view.
    target.mSwitchActivate = Utils.castView(view, R.id.switch_Activate, "field 'mSwitchActivate'", SwitchCompat.class);
    switchActivateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_signout, "field 'mSignOut' and method 'onAction'");
    target.mSignOut = Utils.castView(view, R.id.rl_signout, "field 'mSignOut'", RelativeLayout.class);
    signOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAction(v);
      }
    });
    // The remaining five views carry only the click binding and get no field on the fragment.
    view = Utils.findRequiredView(source, R.id.rl_rate_us, "method 'onAction'");
    rateUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_About, "method 'onAction'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_faq, "method 'onAction'");
    faqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'onAction'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAction(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_like_facebook, "method 'onAction'");
    likeFacebookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAction(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target null and throws.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSwitchActivate = null;
    target.mSignOut = null;

    // Removing the listeners stops these views from holding the fragment through target.
    switchActivateView.setOnClickListener(null);
    switchActivateView = null;
    signOutView.setOnClickListener(null);
    signOutView = null;
    rateUsView.setOnClickListener(null);
    rateUsView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    faqView.setOnClickListener(null);
    faqView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    likeFacebookView.setOnClickListener(null);
    likeFacebookView = null;

    this.target = null;
  }
}
