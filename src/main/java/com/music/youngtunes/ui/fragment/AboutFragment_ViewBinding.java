/*
 * Connects an AboutFragment to its inflated layout. The constructor finds the version text and the
 * privacy and check-update rows in source and stores them in the fragment's fields. It also gives
 * both rows a debouncing click listener that forwards to onClickAction. unbind reverses all of
 * this and works once per binding: a second call finds target null and throws.
 */
package com.music.youngtunes.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.music.youngtunes.R;

public class AboutFragment_ViewBinding<T extends AboutFragment> implements Unbinder {
    protected T target;

    /**
     * The row views are kept here as well, so unbind can still remove their listeners after it has
     * nulled the fragment's own fields.
     */
    private View privacyView;

    private View checkUpdateView;

    @UiThread
    public AboutFragment_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Required lookups fail with the quoted field description when the layout has no view with
        // that id.
        target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
        view = Utils.findRequiredView(source, R.id.privacy, "field 'policy' and method 'onClickAction'");
        target.policy = view;
        privacyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickAction(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.checkupdate, "field 'mUpdate' and method 'onClickAction'");
        target.mUpdate = view;
        checkUpdateView = view;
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
        // The null target marks bindings that were already cleared, so unbind cannot run twice on
        // one binding.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tv_version = null;
        target.policy = null;
        target.mUpdate = null;

        privacyView.setOnClickListener(null);
        privacyView = null;
        checkUpdateView.setOnClickListener(null);
        checkUpdateView = null;

        this.target = null;
    }
}
