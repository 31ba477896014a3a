/*
 * Wraps the given adapter in an SLooperAdapter and starts on toLoopPosition(0). A page listener
 * jumps from the end pages to their real twins once scrolling settles, so paging can go on in one
 * direction. Auto-advance is a self-reposting runnable: start or attaching starts it once an
 * adapter is set, and detaching removes it.
 */
package com.music.youngtunes.ui.widget.sivin;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that loops through the pages of a BaseBannerAdapter (through SLooperAdapter) and,
 * once started, turns to the next page every few seconds.
 */
public class Banner extends ViewPager {
    private static final long INTERVAL = 4000;
    private SLooperAdapter looperAdapter;
    /**
     * Reposts itself even with one page or none, so the timer keeps running while the adapter is
     * set.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (looperAdapter != null && looperAdapter.getRealCount() > 1) {
                setCurrentItem(getCurrentItem() + 1);
            }
            postDelayed(this, INTERVAL);
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // The padding pages at both ends show the other end's page; jump to the real one.
                if (state == SCROLL_STATE_IDLE && looperAdapter != null && looperAdapter.getRealCount() > 1) {
                    int count = looperAdapter.getCount();
                    if (getCurrentItem() == 0) {
                        // With getCount 5, settling on 0 jumps to 3 and settling on 4 jumps to 1,
                        // without animation.
                        setCurrentItem(count - 2, false);
                    } else if (getCurrentItem() == count - 1) {
                        setCurrentItem(1, false);
                    }
                }
            }
        });
    }

    public void setBannerAdapter(BaseBannerAdapter adapter) {
        looperAdapter = new SLooperAdapter(adapter);
        setAdapter(looperAdapter);
        setCurrentItem(looperAdapter.toLoopPosition(0), false);
    }

    public void start() {
        // Removing first keeps a repeated call from queuing a second runnable, which would double
        // the pace.
        removeCallbacks(next);
        postDelayed(next, INTERVAL);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (looperAdapter != null) start();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
