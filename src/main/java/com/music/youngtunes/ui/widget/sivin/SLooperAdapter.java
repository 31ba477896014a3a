package com.music.youngtunes.ui.widget.sivin;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

public class SLooperAdapter extends android.support.v4.view.PagerAdapter {

    private PagerAdapter wrapped;
    private int lastCount = 0;

    public SLooperAdapter(PagerAdapter adapter) {
        this.wrapped = adapter;
    }

    @Override
    public int getCount() {
        /*since we are overriding the adapter fetching procedures so that we can animate the views
        we need to make sure the viewPager knows we have more items by returning getRealCount()+2
         which makes view pager to notify us that we have more items to display*/
        return wrapped.getCount() > 1 ? wrapped.getCount() + 2 : wrapped.getCount();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        //the job of this method is to check if the View is using the correct object
        return wrapped.isViewFromObject(view, object);
    }

    @Override
    public void startUpdate(ViewGroup viewGroup) {
        wrapped.startUpdate(viewGroup);
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {
        return wrapped.instantiateItem(viewGroup, toRealPosition(position));
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        wrapped.destroyItem(viewGroup, toRealPosition(position), object);
    }

    @Override
    public void setPrimaryItem(ViewGroup viewGroup, int position, Object object) {
        wrapped.setPrimaryItem(viewGroup, toRealPosition(position), object);
    }

    @Override
    public void finishUpdate(ViewGroup viewGroup) {
        wrapped.finishUpdate(viewGroup);
    }

    @Override
    public void notifyDataSetChanged() {
        lastCount = getCount();
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and recreate every page on each data change.
        return POSITION_NONE;
    }

    /**
     * converts viewpager position to actual adapter position
     */
    public int toRealPosition(int position) {
        int realCount = getRealCount();
        // An empty wrapped adapter maps everything to 0, which also avoids modulo by zero.
        if (realCount == 0) {
            return 0;
        } else {
            // Java's % keeps the sign of the dividend, so -1 is shifted back into range. E.g. with
            // 3 real pages: position 0 → 2 (last), 1 → 0, 3 → 2, 4 → 0 (first).
            int remainder = (position - 1) % realCount;
            return remainder < 0 ? remainder + realCount : remainder;
        }
    }

    /**
     * @return the actual count of the views (the number we were actually given)
     */
    public int getRealCount() {
        return wrapped.getCount();
    }

    /**
     * this method takes the actual position / index in the adapter
     * and converts it into something that our viewPager understands by simply incrementing the position
     * by 1
     * @return the position fixed
     */
    public int toLoopPosition(int position) {
        // +1 skips the leading padding page. With 0 or 1 real pages there is no padding, so the
        // position is unchanged.
        return getRealCount() > 1 ? position + 1 : position;
    }
}
