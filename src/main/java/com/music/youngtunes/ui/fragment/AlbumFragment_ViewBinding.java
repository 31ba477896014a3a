/*
 * Extends the list fragment's binding. After the base fields are bound, it also binds the
 * add-to-playlist bar and the ad view, and unbind clears them again after the base unbind has run.
 */
package com.music.youngtunes.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.music.youngtunes.R;

public class AlbumFragment_ViewBinding<T extends AlbumFragment> extends ListFragment_ViewBinding<T> {
    @UiThread
    public AlbumFragment_ViewBinding(T target, View source) {
        super(target, source);

        target.rl_add_to_playlist = Utils.findRequiredViewAsType(source, R.id.rl_add_to_playlist, "field 'rl_add_to_playlist'", RelativeLayout.class);
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.list_adview, "field 'mAdView'", AdView.class);
    }

    @Override
    public void unbind() {
        // The target is captured first so these fields can still be cleared through the local
        // reference after super.unbind() runs.
        T target = this.target;

        super.unbind();

        target.rl_add_to_playlist = null;
        target.mAdView = null;
    }
}
