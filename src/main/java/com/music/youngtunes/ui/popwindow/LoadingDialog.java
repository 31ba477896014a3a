/*
 * A modal loading dialog with a transparent window background whose text line is revealed only by
 * setMessage, which returns the dialog for chaining.
 */
package com.music.youngtunes.ui.popwindow;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.music.youngtunes.R;

public class LoadingDialog extends Dialog {

  private TextView messageView;

  public LoadingDialog(Context context) {
    super(context);
    getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    setContentView(R.layout.loading);
    messageView = findViewById(R.id.tv_text);
    // A tap outside does not close it; the back key still can, because cancelable is left at the
    // Dialog default.
    setCanceledOnTouchOutside(false);
  }

  public LoadingDialog setMessage(String message) {
      messageView.setVisibility(View.VISIBLE);
      messageView.setText(message);
    return this;
  }
}
