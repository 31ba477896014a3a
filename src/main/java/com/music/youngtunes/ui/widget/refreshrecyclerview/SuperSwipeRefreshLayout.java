/*
 * Moves the content and the header down together by the pull distance, and tells the pull listener
 * when the pull crosses the header's height, so it can show that a release will refresh. A touch
 * goes first through onInterceptTouchEvent, which takes over a vertical drag only when the content
 * cannot scroll further that way. It then reaches onTouchEvent, which measures the drag from the
 * stored downY. On release that method either starts a refresh, holding the header in view, or a
 * load-more, showing the footer. No touch is taken while refreshing or loadingMore is set; callers
 * clear them with setRefreshing(false) and setLoadMore(false).
 */
package com.music.youngtunes.ui.widget.refreshrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds one content view. Dragging down while the content is at its top pulls the header view
 * down with it and, once the header is fully out, releasing refreshes; dragging up while the
 * content is at its end shows the footer view and asks for more.
 */
public class SuperSwipeRefreshLayout extends FrameLayout {
    private View headerView;
    private View footerView;
    private OnPullRefreshListener pullListener;
    private OnPushLoadMoreListener pushListener;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean canRefresh;
    /**
     * Current downward offset in pixels; only moveTo sets it.
     */
    private int pulled;
    /**
     * Y of the last ACTION_DOWN; both touch methods measure the drag from it.
     */
    private float downY;
    /**
     * Smallest drag, in pixels, that counts as a pull or a push.
     */
    private final int touchSlop;

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setHeaderView(View view) {
        headerView = view;
        view.setVisibility(INVISIBLE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setFooterView(View view) {
        footerView = view;
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        pullListener = listener;
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        pushListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Refreshing parks the content one header height down with the header fully shown;
        // clearing it moves both back to rest.
        moveTo(refreshing ? headerHeight() : 0);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isRefreshInProgress() {
        return refreshing;
    }

    public void setLoadMore(boolean loadMore) {
        loadingMore = loadMore;
        if (footerView != null) {
            footerView.setVisibility(loadMore ? VISIBLE : GONE);
            // Bringing the footer to the front makes it the last child, so it draws above the
            // content.
            footerView.bringToFront();
        }
    }

    /**
     * The content is the first child that is neither the header nor the footer; this returns null
     * until such a child is added.
     */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    private int headerHeight() {
        return headerView == null ? 0 : headerView.getHeight();
    }

    private void moveTo(int distance) {
        pulled = distance;
        View content = content();
        if (content != null) {
            content.setTranslationY(distance);
        }
        if (headerView != null) {
            headerView.setVisibility(distance > 0 ? VISIBLE : INVISIBLE);
            // The header sits just above the content. At offset d it is shifted by d minus its
            // height, so at d equal to its height (say 120 px) it rests at 0, fully shown.
            headerView.setTranslationY(distance - headerHeight());
        }
        // Refresh becomes possible once the pull reaches the header's height. With no header, or
        // one not yet laid out (height 0), any pull above 0 qualifies. The listener hears only
        // changes, not every move.
        boolean nowCanRefresh = distance > 0 && distance >= headerHeight();
        if (nowCanRefresh != canRefresh) {
            canRefresh = nowCanRefresh;
            if (pullListener != null) {
                pullListener.onPullEnable(canRefresh);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || loadingMore || content() == null) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // A downward drag past the slop is taken only when the content is at its top. An
            // upward one is taken only when a push listener exists and the content is at its end.
            // Otherwise the content keeps the touch and scrolls.
            return dy > touchSlop && !content().canScrollVertically(-1)
                    || dy < -touchSlop && pushListener != null && !content().canScrollVertically(1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || refreshing || loadingMore) {
            return false;
        }
        // This is computed before the switch, so on ACTION_DOWN it uses the previous downY; that
        // case only resets downY and returns.
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dy > 0) {
                    // The content moves half the finger's travel: a 300 px drag moves it 150 px,
                    // so refresh needs a drag of twice the header's height.
                    moveTo((int) dy / 2);
                    if (pullListener != null) {
                        pullListener.onPullDistance(pulled, canRefresh);
                    }
                } else if (pushListener != null) {
                    // Upward drags do not move the content; they only report whether the push has
                    // passed the slop and how far it has gone.
                    pushListener.onPushEnable(-dy > touchSlop);
                    pushListener.onPushDistance((int) -dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                // canRefresh holds the result of the last moveTo, so the release refreshes only if
                // the pull was at least a header height when the finger lifted.
                if (canRefresh) {
                    setRefreshing(true);
                    if (pullListener != null) {
                        pullListener.onRefresh();
                    }
                } else {
                    moveTo(0);
                    // A push past the slop at release starts load-more. That shows the footer and
                    // blocks further touches until setLoadMore(false).
                    if (-dy > touchSlop && pushListener != null) {
                        setLoadMore(true);
                        pushListener.onLoadMore();
                    }
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                moveTo(0);
                return true;
        }
        return false;
    }

    public interface OnPullRefreshListener {
        void onRefresh();

        void onPullDistance(int distance, boolean canRefresh);

        void onPullEnable(boolean enable);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        void onPushDistance(int distance);

        void onPushEnable(boolean enable);
    }
}
