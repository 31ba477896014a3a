package com.music.youngtunes.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.music.youngtunes.R;
import com.music.youngtunes.base.App;
import com.music.youngtunes.base.BaseActivity;

/**
 * Shows the native ad App has loaded. Leaving it, by its close button or back, goes on where the
 * opener was going: from the splash (index -101) to the main screen, elsewhere back to the opener.
 */
public class NativeAdActivity extends BaseActivity {
    public static final String AD_INDEX_KEY = "AD_INDEX";

    private int adIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_native_ad;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adIndex = getIntent().getIntExtra(AD_INDEX_KEY, 0);
        LinearLayout adContainer = App.getInstance().getAdContainer();
        if (adContainer == null) {
            leave();
            return;
        }
        // App builds the container inside a layout of its own, so it is taken out of that first.
        if (adContainer.getParent() != null) {
            ((ViewGroup) adContainer.getParent()).removeView(adContainer);
        }
        ((FrameLayout) findViewById(R.id.fl_ad)).addView(adContainer);
        adContainer.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leave();
            }
        });
    }

    @Override
    public void onBackPressed() {
        leave();
    }

    private void leave() {
        if (adIndex == -101) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("MAIN_COME_FROM", 1);
            startActivity(intent);
        }
        finish();
    }
}
