/*
 * Turns the right compound drawable of an EditText into a clear button, and offers a shake
 * animation helper. init picks the icon, hides it, and registers the view as its own focus and
 * text listener. The focus and text callbacks then jointly decide when the icon shows, while
 * onTouchEvent hit-tests each tap against the icon's area.
 */
package com.music.youngtunes.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;

import com.music.youngtunes.R;

/**
 * EditText with a clear icon in the right compound-drawable slot. The icon shows only while the
 * field has focus and holds text. Tapping it empties the field and calls the cancel listener,
 * if one is set.
 */
public class ClearEditText extends AppCompatEditText implements TextWatcher, View.OnFocusChangeListener {

    private Context context;

    /**
     * Kept in a field because hiding the icon removes it from the compound drawables, so it could
     * not be read back from there.
     */
    private Drawable clearIcon;

    /**
     * Mirrors the last focus change, so onTextChanged only shows the icon while the field is
     * focused.
     */
    private boolean focused;

    private OnCancelClickListener cancelListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right drawable, so a right drawable set in XML is used instead of the
        // default icon.
        clearIcon = this.getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.ic_clear);
        }
        // setCompoundDrawables uses drawable bounds as they are, so a fixed 50 by 50 pixel box is
        // set here. setIconBounds can change it later.
        clearIcon.setBounds(0, 0, 50, 50);
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        this.cancelListener = listener;
    }

    public void setIconBounds(int left, int top, int right, int bottom) {
        if (clearIcon != null) {
            clearIcon.setBounds(left, top, right, bottom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if(null != clearIcon) {
            if(event.getAction() == MotionEvent.ACTION_UP) {
                int x = (int) event.getX();
                // The x band runs from where the right padding plus drawable begins to where the
                // plain right padding begins, which is the drawable's column.
                boolean isInnerWidth = (x > (getWidth()-getTotalPaddingRight()) && (x < (getWidth())-getPaddingRight()));
                int height = clearIcon.getBounds().height();
                int y = (int) event.getY();
                // The y band is the icon height centred vertically. For example, a 100 px view
                // with a 50 px icon gives distance 25 and accepts y from 26 to 74.
                int distance = (getHeight()-height)/2;
                boolean isInnerHeight = (y > distance && y < (distance + height));
                if(isInnerHeight && isInnerWidth) {
                    this.setText("");
                    if (cancelListener != null) cancelListener.onCancel();
                }
            }
        }

        // The event still reaches super, so normal handling such as focusing and cursor placement
        // runs as well.
        return super.onTouchEvent(event);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable drawable = visible ? clearIcon : null;
        // Keeps the left, top and bottom drawables and swaps only the right one.
        this.setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], drawable, getCompoundDrawables()[3]);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        if(hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(this.focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void shake() {
        this.setAnimation(createShakeAnimation(5));
    }

    public static Animation createShakeAnimation(int cycles) {
        // CycleInterpolator swings the offset between -10 and 10 px, cycles times over 1000 ms.
        // With 5 cycles that is one swing every 200 ms.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(cycles));
        translateAnimation.setDuration(1000);
        return  translateAnimation;
    }

    public interface OnCancelClickListener {
        public void onCancel();
    }
}
