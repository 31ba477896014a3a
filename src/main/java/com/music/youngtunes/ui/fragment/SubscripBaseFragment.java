/*
 * Holds subclasses' Rx subscriptions. After the view is created, the subscription returned by
 * createSubscription() goes into a CompositeSubscription created on first use, and all of them are
 * cleared when the view is destroyed.
 */
package com.music.youngtunes.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.music.youngtunes.base.BaseFragment;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public abstract class SubscripBaseFragment extends BaseFragment {

    private CompositeSubscription subscriptions;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        addSubscription(createSubscription());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (subscriptions != null) {
            // clear() unsubscribes everything but leaves the composite usable, so the next
            // onViewCreated can add to it again.
            subscriptions.clear();
        }
    }

    /**
     * Subclasses override this, and addSubscription ignores the default null.
     */
    protected Subscription createSubscription() {
        return null;
    }

    protected void addSubscription(Subscription subscription) {
        if (subscription == null) return;
        if (subscriptions == null)
            subscriptions = new CompositeSubscription();
        subscriptions.add( subscription );
    }
}
