package com.music.youngtunes.base;

import android.support.v4.app.DialogFragment;

/**
 * A support DialogFragment whose subclasses set up their dialog's views in setupViews.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    /**
     * Called by subclasses once their dialog is shown; does nothing unless overridden.
     */
    protected void setupViews() {
    }
}
