/*
 * Shows the privacy statement page in a bound WebView, loading it as soon as the view is created.
 * loadPolicy is public, so callers can load the same address again.
 */
package com.music.youngtunes.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;

import com.music.youngtunes.R;
import com.music.youngtunes.base.BaseFragment;

public class PolicyFragment extends BaseFragment {

    @BindView(R.id.policy_web)
    WebView              web;
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadPolicy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_policy;
    }

    public void loadPolicy() {
        web.loadUrl("http://policy.example/privacy_statement/");
    }

}
