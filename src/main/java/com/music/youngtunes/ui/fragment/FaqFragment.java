/*
 * Shows the FAQ in a WebView as a local HTML page from the app's assets. It picks the Japanese
 * page when the app language is "ja" and the English page for any other language.
 */
package com.music.youngtunes.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;

import com.music.youngtunes.R;
import com.music.youngtunes.common.AppInfo;
import com.music.youngtunes.base.BaseFragment;

public class FaqFragment extends BaseFragment{
    @BindView(R.id.webview)
    WebView mWebview;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_faq_new;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The match is exact, so any value other than exactly "ja", including a longer language
        // tag, falls through to English.
        if (AppInfo.getLanguage().equals("ja")){
            mWebview.loadUrl("file:///android_asset/faq_ja.html");
        }else{
            mWebview.loadUrl("file:///android_asset/faq_en.html");
        }
    }
}
