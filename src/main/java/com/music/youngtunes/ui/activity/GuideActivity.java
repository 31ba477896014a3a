/*
 * Shows a full-screen guide overlay whose variant comes from an int extra. getLayoutId reads the
 * extra into enterType and picks the layout. onCreate then uses enterType to set up that variant
 * and makes a tap on the root view close the screen. Closing through back or a tap plays the same
 * enter/exit transition pair, and a tap on the album cover also posts a Placeholder event on the
 * shared event bus.
 */
package com.music.youngtunes.ui.activity;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.music.youngtunes.R;
import com.music.youngtunes.base.BaseActivity;
import com.music.youngtunes.data.wrapper.Placeholder;
import com.shapps.mintubeapp.bus.EventBus;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Values expected under ENTER_TYPE_KEY; they select both the layout in getLayoutId and the
     * setup in onCreate.
     */
    public static final int TYPE_NOISE = 1;
    public static final int TYPE_MAIN = 2;

    public static final String ENTER_TYPE_KEY = "enter_type";

    int enterType;

    ImageView centerImage;

    @Override
    protected int getLayoutId() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // -1 marks a missing extra. finish() only requests closing, so the method still goes on to
        // return a layout below.
        enterType = getIntent().getIntExtra(ENTER_TYPE_KEY, -1);
        if (enterType == -1) {
            finish();
        }

        int layoutId;
        switch (enterType){
            case TYPE_MAIN:
                layoutId = R.layout.activity_guide_main;
                break;
            // Unknown types, including -1 after finish is requested, still get the noise layout,
            // but onCreate starts the animation only for exactly TYPE_NOISE.
            case TYPE_NOISE:
            default:
                layoutId = R.layout.activity_guide_noise;
        }

        return layoutId;
    }

    @Override
    protected String getPageName() {
        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        overridePendingTransition(R.anim.dialog_no_net_enter, R.anim.dialog_no_net_exit);
        super.onCreate(savedInstanceState);
        // enterType is assigned only in getLayoutId, so this switch relies on that having run
        // during super.onCreate; otherwise it is still 0 and neither case matches.
        switch (enterType){
            case TYPE_NOISE:
                showNoiseAnimation();
                break;
            case TYPE_MAIN:
                showMainGuide();
                break;
        }
        findViewById(R.id.rl_root).setOnClickListener(this);
    }

    private void showNoiseAnimation(){
        centerImage = findViewById(R.id.iv_center);
        centerImage.setVisibility(View.VISIBLE);
        // The drawable is cast to AnimationDrawable and started on the next line, so noise_guide
        // must be an animation-list resource or the cast throws.
        centerImage.setImageResource(R.drawable.noise_guide);
        ((AnimationDrawable) centerImage.getDrawable()).start();
    }

    private void showMainGuide(){
        findViewById(R.id.album_cover).setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.dialog_no_net_enter, R.anim.dialog_no_net_exit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_root:
                onBackPressed();
                break;
            case R.id.album_cover:
                onBackPressed();
                // Posted after onBackPressed has requested finish, so listeners receive it while
                // this screen is closing.
                EventBus.getInstance().post(new Placeholder());
                break;
        }
    }
}
