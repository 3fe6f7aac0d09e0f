/*
 * Turns each LogMessage into a list row showing its icon, time, text and optional note, and lets a
 * tap on a row edit that note in a dialog. Confirming writes the note into the message object
 * itself and rebinds the list. Any way of closing the dialog then scrolls the list back to the
 * tapped row.
 */
package com.gmail.antoniodauriadev.duelscorekeeper.adapters;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.gmail.antoniodauriadev.duelscorekeeper.R;
import com.gmail.antoniodauriadev.duelscorekeeper.duellogger.LogMessage;

import java.util.List;
import java.util.Objects;

public class LogAdapter extends ArrayAdapter<LogMessage> {
    private final Context context;
    /**
     * Used only to scroll the list back to an edited row after its dialog closes.
     */
    private final ListView listView;

    public LogAdapter(Context context, ListView listView, List<LogMessage> logs) {
        // Resource 0 because getView inflates R.layout.log_item itself instead of using a default
        // row layout.
        super(context, 0, logs);
        this.context = context;
        this.listView = listView;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        LogMessage logMessage = getItem(position);
        // Rows are recycled. A non-null convertView already holds log_item but still shows the
        // message it was last bound to, so every field below is set again.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.log_item, parent, false);
        }

        ImageView iconView = convertView.findViewById(R.id.log_icon);
        TextView timeView = convertView.findViewById(R.id.log_time);
        TextView messageView = convertView.findViewById(R.id.log_message);
        TextView commentView = convertView.findViewById(R.id.log_comment);

        if (logMessage != null) {
            messageView.setText(logMessage.getMessage(context));
            timeView.setText(logMessage.getTime());
            iconView.setImageResource(logMessage.getIconId());

            // Null and empty notes are treated alike. The GONE branch matters for recycled rows,
            // which could otherwise keep the note of another message.
            if (logMessage.getNote() != null && !logMessage.getNote().isEmpty()) {
                commentView.setText(logMessage.getNote());
                commentView.setVisibility(View.VISIBLE);
            } else {
                commentView.setVisibility(View.GONE);
            }

            // Set again on every bind so the listener captures this position's logMessage, not the
            // one from the row's earlier use.
            convertView.setOnClickListener(v -> {
                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.edit_note_dialog);

                TextView message = dialog.findViewById(R.id.log_note_popup_message);
                message.setText(logMessage.getTime() + "\n" + logMessage.getMessage(context));

                EditText comment = dialog.findViewById(R.id.comment_edit_text);
                comment.setText(logMessage.getNote());

                View confirm = dialog.findViewById(R.id.edit_comment_confirm);
                confirm.setOnClickListener(v1 -> {
                    String newComment = comment.getText().toString();
                    // Writes into the LogMessage held in the list, so the logger sees the new
                    // note. The rows are bound again so that this one shows it.
                    logMessage.setNote(newComment);
                    notifyDataSetChanged();
                    dialog.dismiss();
                });

                View cancel = dialog.findViewById(R.id.edit_comment_cancel);
                cancel.setOnClickListener(v12 -> dialog.dismiss());

                // Forces the keyboard open once the field gains focus; the requestFocus after show
                // triggers this.
                comment.setOnFocusChangeListener((v13, hasFocus) -> {
                    if (hasFocus)
                        Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                });

                // Runs on confirm, cancel or back alike. The scroll to position is posted 200 ms
                // later on the main thread, so it runs after the current dismissal has returned.
                dialog.setOnDismissListener(dialog1 -> new Handler(Looper.getMainLooper()).postDelayed(() -> listView.setSelection(position), 200));

                dialog.show();
                // Puts the cursor after any existing note before focusing the field.
                comment.setSelection(comment.getText().length());
                comment.requestFocus();
            });
        }

        return convertView;
    }
}
