/*
 * Binds MessageActivity's views from the inflated layout by looking up each required view by id
 * and assigning it to the matching field. It also sends clicks on the back icon to onBackClick.
 * unbind clears those fields and the click listener, and a second call throws.
 */
package com.music.youngtunes.ui.activity;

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
import com.music.youngtunes.ui.widget.refreshrecyclerview.PullToRefreshRecyclerView;

public class MessageActivity_ViewBinding<T extends MessageActivity> implements Unbinder {
    protected T target;

    /**
     * Holding the clickable view lets unbind remove its listener after the activity's fields have
     * been set to null.
     */
    private View iconPlayView;

    @UiThread
    public MessageActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type; the string names the field in that error.
        target.title = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'title'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_icon_play, "field 'mIvBack' and method 'onBackClick'");
        target.mIvBack = Utils.castView(view, R.id.iv_icon_play, "field 'mIvBack'", ImageView.class);
        iconPlayView = view;
        // DebouncingOnClickListener ignores repeat taps that come in quick succession, so a double
        // tap cannot call finish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick(v);
            }
        });
        target.mRlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'mRlRight'", RelativeLayout.class);

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is set to null at the end of unbind, so calling unbind a second time throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.title = null;
        target.mIvBack = null;
        target.mRlRight = null;
        target.mRecyclerView = null;

        iconPlayView.setOnClickListener(null);
        iconPlayView = null;

        this.target = null;
    }
}
