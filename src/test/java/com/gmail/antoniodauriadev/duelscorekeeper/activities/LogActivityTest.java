/*
 * Builds a duel on the main screen through Robolectric: a rename, a heal and a damage. It then
 * opens the log screen from the intent the main screen started and checks the log's rows, icon,
 * time format and note editing. It also checks that a note outlives a round trip through the main
 * screen, and what the share button sends. The main screen's pause stores the duel that the log
 * screen reads when it is created, so each pause comes before the next screen is built.
 */
package com.gmail.antoniodauriadev.duelscorekeeper.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gmail.antoniodauriadev.duelscorekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LogActivityTest {

    /**
     * Reads one view's text inside a list row; only rows the ListView has laid out as children
     * exist, so callers idle the main looper before calling it.
     */
    private static String row(ListView list, int index, int viewId) {
        return ((TextView) list.getChildAt(index).findViewById(viewId)).getText().toString();
    }

    /**
     * Builds a new log screen from the same intent and idles the looper so the list lays out its
     * rows before they are read.
     */
    private static ListView openLog(Intent intent) {
        ListView list = Robolectric.buildActivity(LogActivity.class, intent).setup().get().findViewById(R.id.log_list);
        ShadowLooper.idleMainLooper();
        return list;
    }

    @Test
    public void logListsEntriesKeepsNotesAndShares() {
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        // Renames player 1 to Alice through the name dialog, which becomes the log's second row.
        main.findViewById(R.id.namePlayer1).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.nameEditText)).setText("Alice");
        nameDialog.findViewById(R.id.edit_name_confirm).performClick();
        // Key 5 and plus on player 1 give 8000 + 5 = 8005; key 3 and minus on player 2 give 8000 -
        // 3 = 7997, matching rows 2 and 3.
        main.findViewById(R.id.button_5).performClick();
        main.findViewById(R.id.plusButton1).performClick();
        main.findViewById(R.id.button_3).performClick();
        main.findViewById(R.id.minusButton2).performClick();
        main.findViewById(R.id.logButton).performClick();
        // The pause stores the duel, and only then is the log screen below built from the started
        // intent.
        mainController.pause();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LogActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<LogActivity> logController = Robolectric.buildActivity(LogActivity.class, intent).setup();
        ListView list = logController.get().findViewById(R.id.log_list);
        ShadowLooper.idleMainLooper();
        // The start entry, the rename and the two life changes.
        assertEquals(4, list.getChildCount());
        assertEquals("New game: Player 1 (8000) against Player 2 (8000)", row(list, 0, R.id.log_message));
        assertEquals("Player 1 renamed from Player 1 to Alice", row(list, 1, R.id.log_message));
        assertEquals("Alice gains 5 points: 8005 left", row(list, 2, R.id.log_message));
        assertEquals("Player 2 loses 3 points: 7997 left", row(list, 3, R.id.log_message));
        // The time is three two-digit groups joined by colons, then a date of two, two and four
        // digits in parentheses.
        assertTrue(row(list, 2, R.id.log_time).matches("\\d\\d:\\d\\d:\\d\\d \\(\\d\\d/\\d\\d/\\d{4}\\)"));
        ImageView icon = list.getChildAt(2).findViewById(R.id.log_icon);
        assertEquals(R.drawable.icon_heal, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Tapping a row opens its note dialog; confirming writes the note into that row after the
        // looper runs.
        list.getChildAt(2).performClick();
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.comment_edit_text)).setText("lucky draw");
        note.findViewById(R.id.edit_comment_confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("lucky draw", row(list, 2, R.id.log_comment));

        // Back to the main screen, which reloads and saves the duel again, then to the log.
        logController.pause();
        // Resuming reloads the duel that the log screen's pause stored, and pausing stores it
        // again, so the note must survive that reload to show when the log is reopened.
        mainController.resume().pause();
        list = openLog(intent);
        assertEquals("lucky draw", row(list, 2, R.id.log_comment));

        list.getRootView().findViewById(R.id.log_share).performClick();
        Intent chooser = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        // An entry with a note ends in " - (note)" followed by a newline, and the four entries
        // give four lines.
        assertTrue(text, text.contains("] - Alice gains 5 points: 8005 left - (lucky draw)\n"));
        assertEquals(4, text.split("\n").length);
    }
}
