/*
 * Marked deprecated; it returns 0 as its layout id and adds nothing else to its base class.
 */
package com.music.youngtunes.ui.fragment;

@Deprecated
public class PlayingFragment extends SubscripBaseFragment {



    @Override
    protected int getLayoutId() {
        return 0;
    }
}
