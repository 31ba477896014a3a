/*
 * Builds drawables that change with view state. One tints a copy of a drawable with a color for
 * each state set. The other registers a single drawable under several state sets.
 */
package com.music.youngtunes.common;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.graphics.drawable.DrawableCompat;

public class DrawableUtils {

    public static Drawable tintDrawable(Drawable drawable, int[] colors, int[][] states) {

        // Entry i pairs states[i] with colors[i], so both arrays must be the same length. The
        // first state set that matches wins, so put more specific sets first.
        ColorStateList colorStateList = new ColorStateList(states, colors);

        Drawable.ConstantState constantState = drawable.getConstantState();
        // Tinting a new instance from the constant state leaves the caller's drawable, and others
        // that share its state, untouched. If there is no constant state, the original drawable
        // itself is tinted.
        Drawable newDrawable = (constantState != null) ? constantState.newDrawable() : drawable;
        Drawable tintedDrawable = DrawableCompat.wrap(newDrawable).mutate();
        DrawableCompat.setTintList(tintedDrawable, colorStateList);

        return tintedDrawable;
    }

    public static StateListDrawable createStateDrawable(Drawable source, int[][] states) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        for (int[] state : states) {
            // Every state set maps to the same source drawable. A state that matches none of the
            // sets shows nothing.
            stateListDrawable.addState(state, source);
        }
        return stateListDrawable;
    }
}
