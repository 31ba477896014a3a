/*
 * Bottom dialog with one text field plus create and cancel areas whose click actions the caller
 * supplies. init inflates the layout once through super.setContentView, and the overrides below
 * drop any later setContentView call, so the view and field stay fixed for the dialog's life. The
 * window asks to keep the soft keyboard visible, and show also requests it for the field.
 */
package com.music.youngtunes.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.music.youngtunes.R;

public class CreatePlaylistDialog extends Dialog {

    private Context context;
    private RelativeLayout createLayout;
    private RelativeLayout cancelLayout;
    private RelativeLayout layout;
    private EditText editText;

    private SQLiteDatabase database;

    InputMethodManager inputMethodManager;

    public CreatePlaylistDialog(Context context) {
        super(context, R.style.Dialog);
        this.context = context;
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        init();
    }

    private void init() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_create_playlist, null);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AlertDialogAnim);  //添加动画
        // Asks the system to show the keyboard whenever this window takes focus.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        createLayout = view.findViewById(R.id.relative_create);
        cancelLayout = view.findViewById(R.id.relative_cancel);
        editText = view.findViewById(R.id.et_text);

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                }
                // Returning false leaves every key, Enter included, to the field's normal
                // handling.
                return false;
            }
        });

        super.setContentView(view, new ViewGroup.LayoutParams(context.getResources().getDisplayMetrics().widthPixels,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        editText.requestFocus();
    }

    /**
     * Typed as View, so callers cast the result to EditText.
     */
    public View getEditText() {
        return editText;
    }

    // The content view is set once in init(); later calls are ignored.
    @Override
    public void setContentView(int layoutResID) {
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
    }

    @Override
    public void setContentView(View view) {
    }


    public void setCreateClickListener(View.OnClickListener listener) {
        // The keyboard is hidden when the listener is attached, not when the area is clicked.
        if (inputMethodManager != null && editText != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        createLayout.setOnClickListener(listener);
    }

    public void setCancelClickListener(View.OnClickListener listener) {
        if (inputMethodManager != null && editText != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        cancelLayout.setOnClickListener(listener);
    }

    @Override
    public void show()
    {
        // showSoftInput runs after super.show, so the field is attached to a visible window.
        super.show();
        if (inputMethodManager != null && editText != null) {
            inputMethodManager.showSoftInput(editText, 0);
        }
    }
}
