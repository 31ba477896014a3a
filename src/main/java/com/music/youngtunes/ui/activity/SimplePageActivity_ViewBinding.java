/*
 * Binds the toolbar and its title TextView from the layout onto a SimplePageActivity, failing at
 * bind time if either id is absent or of the wrong type; unbind nulls both fields and the target.
 */
package com.music.youngtunes.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.music.youngtunes.R;

public class SimplePageActivity_ViewBinding<T extends SimplePageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SimplePageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbar = null;
    target.tv_title = null;

    this.target = null;
  }
}
