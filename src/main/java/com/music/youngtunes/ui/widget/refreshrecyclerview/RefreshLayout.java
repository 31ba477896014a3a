/*
 * Pull-to-refresh container that installs, on SuperSwipeRefreshLayout, an inflated header with a
 * frame animation and label, plus a footer. Its pull listener steps through the animation frames
 * as the pull distance grows, runs the animation while refreshing, and forwards refresh to the
 * SwipeRefreshLayout.OnRefreshListener set here. Its push listener forwards load-more to
 * OnLoadListener.
 */
package com.music.youngtunes.ui.widget.refreshrecyclerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.music.youngtunes.R;
import com.music.youngtunes.common.Logger;
import com.music.youngtunes.common.ViewUtils;

public class RefreshLayout extends SuperSwipeRefreshLayout{
    private SwipeRefreshLayout.OnRefreshListener refreshListener;
    private OnLoadListener onLoadListener;
    private AnimationDrawable loadingAnimation;
    private TextView loadingText;
    private int frameCount;
    private int headerHeight;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    @SuppressLint("InflateParams")
    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        View headView = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, false);
        ViewUtils.measureView(headView);
        // The trigger distance is 1.5 times the header's measured height, so a 200 px header gives
        // 300.
        headerHeight = (int) (headView.getMeasuredHeight()*1.5);
        Logger.d("header height : "+headerHeight);
        setHeaderView(headView);
        loadingText = headView.findViewById(R.id.lib_refresh_loading_tv);

        ImageView loadingImage = headView.findViewById(R.id.lib_refresh_loading_iv);
        // The image's drawable must be an AnimationDrawable, or this cast throws.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        frameCount = loadingAnimation.getNumberOfFrames();

        View footerView = LayoutInflater.from(context).inflate(R.layout.listview_footer, this, false);
        setFooterView(footerView);

        // The listener fields are initialized before this constructor body runs, so the listeners
        // registered here are not null.
        setOnPullRefreshListener(pullListener);
        setOnPushLoadMoreListener(pushListener);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);

        if (refreshing) {
            // Restarts from the first frame so the animation does not resume partway through a
            // cycle.
            loadingAnimation.selectDrawable(0);
            loadingAnimation.start();
        } else {
            loadingAnimation.stop();
        }

    }

    public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setLoading(boolean loading) {
        setLoadMore(loading);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    private OnPullRefreshListener pullListener = new OnPullRefreshListener() {

        @Override
        public void onRefresh() {
            loadingAnimation.selectDrawable(0);
            loadingAnimation.start();
            loadingText.setText("加载数据中");

            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }

        @Override
        public void onPullDistance(int distance, boolean canRefresh) {
            if (!isRefreshing() && !loadingAnimation.isRunning() && canRefresh) {

                // Integer division maps pull distance onto frames. With 10 frames and headerHeight
                // 300, distance 150 gives frame 5, and distance 300 gives frame 10, which is
                // clamped to 9.
                int frameIndex = frameCount * distance / headerHeight;

                // Reaching the last frame starts the animation, and the isRunning check above then
                // blocks further frame stepping until the animation is stopped.
                if (frameIndex >= frameCount) {
                    frameIndex = frameCount - 1;
                    loadingAnimation.start();

                    loadingText.setText("松开立即刷新");
                }

                loadingAnimation.selectDrawable(frameIndex);
            }
        }

        @Override
        public void onPullEnable(boolean lastStatus) {

            if (!lastStatus && !isRefreshing()) {// 不可下拉
                // Once a pull can no longer trigger a refresh, this resets the animation and the
                // pull-down label, unless a refresh is running.
                loadingAnimation.stop();
                loadingText.setText("下拉可以更新");
            }
        }
    };

    private OnPushLoadMoreListener pushListener = new OnPushLoadMoreListener() {
        @Override
        public void onPushEnable(boolean canLoadMore) {

        }

        @Override
        public void onLoadMore() {
            if (onLoadListener != null) {
                // Load-more is forwarded only when a listener is set; the other push callbacks do
                // nothing.
                onLoadListener.onLoad();
            }
        }

        @Override
        public void onPushDistance(int distance) {

        }
    };

    public interface OnLoadListener {
        void onLoad();
    }
}
