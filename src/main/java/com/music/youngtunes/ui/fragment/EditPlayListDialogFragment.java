/*
 * Shows a dialog with one text field for naming a playlist, used both to create a new playlist and
 * to rename an existing one. The factory methods put the playlist, if any, into the arguments, and
 * onCreate reads it back. Whether a playlist is held decides the title, the prefilled text and
 * whether the listener gets onAdd or onUpdate. The field is looked up in onShow, not
 * onCreateDialog, so both confirm paths (the OK button and the keyboard's Done action) depend on
 * the dialog having been shown once.
 */
package com.music.youngtunes.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.music.youngtunes.R;
import com.music.youngtunes.common.PointEvent;
import com.music.youngtunes.base.BaseDialogFragment;
import com.music.youngtunes.data.bean.PlayList;

public class EditPlayListDialogFragment extends BaseDialogFragment implements DialogInterface.OnShowListener {

    /**
     * Arguments key for the serialized playlist; it is absent in create mode.
     */
    private static final String PLAY_LIST_KEY = "playList";

    private EditText editText;
    private PlayList playList;
    private PlayListListener listener;

    /**
     * The public no-argument constructor lets the framework recreate the fragment, with its state
     * coming back through the arguments.
     */
    public EditPlayListDialogFragment() {
    }

    public static EditPlayListDialogFragment newCreateInstance() {
        return newInstance(null);
    }

    /**
     * A null playlist leaves the fragment with no arguments at all, which onCreate then reads as
     * create mode.
     */
    public static EditPlayListDialogFragment newInstance(@Nullable PlayList playList) {
        EditPlayListDialogFragment fragment = new EditPlayListDialogFragment();
        if (playList != null) {
            Bundle args = new Bundle();
            args.putSerializable(PLAY_LIST_KEY, playList);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            playList = (PlayList) args.getSerializable(PLAY_LIST_KEY);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View rootView = View.inflate(getContext(), R.layout.dialog_create_or_edit_play_list, null);
        builder.setView(rootView);
        final AlertDialog dialog = builder.create();
        // A tap outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);

        // title
        TextView tvTitle = rootView.findViewById(R.id.tv_title);
        tvTitle.setText(getTitleText());

        // cancel button
        TextView btnCancel = rootView.findViewById(R.id.tv_negative);
        btnCancel.setText(R.string.cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rename-click report goes out only when editing a playlist whose albumId is
                // null. Creating a playlist, or cancelling the edit of one with an albumId, just
                // closes the dialog.
                if(hasPlayList() && playList.albumId==null)
                    PointEvent.reportSelfListRenameClick("2");

                dialog.dismiss();
            }
        });

        // ok button
        TextView btnOK = rootView.findViewById(R.id.tv_positive);
        btnOK.setText(R.string.confirm);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank field keeps the dialog open and shows a toast. Any text is accepted,
                // even spaces only, since only the length is checked.
                if (editText.length() > 0) {
                    // The dialog closes before submit runs, and submit then reads editText.
                    dialog.dismiss();
                    submit();
                } else {
                    Toast.makeText(getContext(), R.string.empty, Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.setOnShowListener(this);

        return dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        setupViews();
        // The field and its Done handler are set up only on the first show. Later shows reuse
        // them.
        if (editText == null) {
            editText = getDialog().findViewById(R.id.edit_text);
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Done follows the same rule as the OK button. Returning true consumes Done,
                    // and returning false leaves every other action to the default handling.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (editText.length() > 0) {
                            getDialog().dismiss();
                            submit();
                        } else {
                            Toast.makeText(getContext(), R.string.empty, Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
        // In edit mode the current name is refilled on every show, and the cursor is placed after
        // its last character.
        if (hasPlayList()) {
            editText.setText(playList.name);
        }
        editText.requestFocus();
        editText.setSelection(editText.length());
    }

    public EditPlayListDialogFragment setListener(PlayListListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Does nothing without a listener. Otherwise it takes the held playlist, or a new one in
     * create mode, and overwrites its name with the field text. The held object gets the new name
     * before onUpdate runs. The field is then cleared, so a create dialog shown again starts
     * empty.
     */
    private void submit() {
        if (listener != null) {
            PlayList playList = this.playList;
            if (playList == null) {
                playList = new PlayList();
            }
            playList.name = editText.getText().toString();

            if (hasPlayList()) {
                listener.onUpdate(playList);
            } else {
                listener.onAdd(playList);
            }

            // clear input
            editText.setText("");
        }
    }

    private boolean hasPlayList() {
        return playList != null;
    }

    private String getTitleText() {
        return getContext().getString(hasPlayList() ? R.string.mp_play_list_edit :
                R.string.mp_play_list_create);
    }

    /**
     * Same as newCreateInstance: no arguments, so the dialog opens in create mode.
     */
    public static EditPlayListDialogFragment newBlankInstance() {
        return newCreateInstance();
    }

    /**
     * Same as newInstance, so a null playlist gives create mode.
     */
    public static EditPlayListDialogFragment newEditInstance(PlayList playList) {
        return newInstance(playList);
    }

    /**
     * Receives the named playlist: onAdd for a new one, onUpdate for the edited one.
     */
    public interface PlayListListener {
        void onAdd(PlayList playList);

        void onUpdate(PlayList playList);
    }
}
