/*
 * Exercises the main screen through Robolectric: it writes preferences, taps buttons and dialogs,
 * then reads texts, drawables, window flags and the stored duel. Every test builds the screen with
 * start(), and a preference written with setting() takes effect at the next start or resume. Tests
 * that read the log or check persistence pause the controller first, because the pause is what
 * stores the duel that PrefUtil then returns.
 */
package com.gmail.antoniodauriadev.duelscorekeeper.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.gmail.antoniodauriadev.duelscorekeeper.R;
import com.gmail.antoniodauriadev.duelscorekeeper.duellogger.LogMessage;
import com.gmail.antoniodauriadev.duelscorekeeper.util.PrefUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * Booleans are stored as booleans and every other value is cast to String, so any other type
     * throws ClassCastException; commit writes at once, so the value is there at the next start.
     */
    private void setting(String key, Object value) {
        android.content.SharedPreferences.Editor editor = PreferenceManager
                .getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else editor.putString(key, (String) value);
        editor.commit();
    }

    /**
     * Creates, starts and resumes a new MainActivity and keeps its controller for later lifecycle
     * calls; an earlier instance is left as the test last put it.
     */
    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void tap(int... ids) {
        for (int id : ids)
            main.findViewById(id).performClick();
    }

    /**
     * Resource id the view's background was created from, which tells apart the button styles the
     * screen picks.
     */
    private int background(int id) {
        return shadowOf(main.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Presses the positive button of the latest alert dialog, then runs queued main looper tasks
     * so the dialog's action has happened before the next assertion.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void startShowsTheSavedDuelOrANewOneFromTheSettings() {
        start();
        assertEquals("Player 1", text(R.id.namePlayer1));
        assertEquals("Player 2", text(R.id.namePlayer2));
        assertEquals("8000", text(R.id.life1));
        assertEquals("8000", text(R.id.life2));
        // A first start shows an amount of 0 and the timer at 40:00:00.
        assertEquals("0", text(R.id.amountText));
        assertEquals("40:00:00", text(R.id.timerButton));

        // Without a saved duel the starting lives and timer come from the settings.
        PreferenceManager.getDefaultSharedPreferences(main).edit().clear().commit();
        // After clearing every preference, no stored duel is left, so these settings decide the
        // new duel: 15 minutes shows as 15:00:00.
        setting("pref_life2", "6000");
        setting("pref_timer", "15");
        start();
        assertEquals("6000", text(R.id.life2));
        assertEquals("15:00:00", text(R.id.timerButton));
    }

    @Test
    public void renameFromNameOrLifeWithDefaultAndCancel() {
        start();
        // The dialog opens filled with the current name.
        tap(R.id.namePlayer1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = dialog.findViewById(R.id.nameEditText);
        assertEquals("Player 1", edit.getText().toString());
        edit.setText("Alice");
        dialog.findViewById(R.id.edit_name_confirm).performClick();
        assertEquals("Alice", text(R.id.namePlayer1));
        assertFalse(dialog.isShowing());

        // Tapping a player's life opens the same rename dialog; cancelling keeps Alice.
        tap(R.id.life1);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nameEditText)).setText("Bob");
        dialog.findViewById(R.id.edit_name_cancel).performClick();
        assertEquals("Alice", text(R.id.namePlayer1));

        // Confirming an empty name puts back the default name.
        tap(R.id.life1);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nameEditText)).setText("");
        dialog.findViewById(R.id.edit_name_confirm).performClick();
        assertEquals("Player 1", text(R.id.namePlayer1));

        tap(R.id.namePlayer2);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nameEditText)).setText("Carol");
        dialog.findViewById(R.id.edit_name_confirm).performClick();
        assertEquals("Carol", text(R.id.namePlayer2));
    }

    @Test
    public void keypadBuildsTheAmount() {
        start();
        // Zeros on an amount of 0 leave it at 0.
        tap(R.id.button_0, R.id.button_00, R.id.button_000);
        assertEquals("0", text(R.id.amountText));
        // 1, 2, 0, 0 give 1200, and cancel drops the last digit, giving 120.
        tap(R.id.button_1, R.id.button_2, R.id.button_0, R.id.button_0, R.id.cancelButton);
        assertEquals("120", text(R.id.amountText));
        // Appending 000 to 120 would give 120000, which is held at 99999.
        tap(R.id.button_000);
        assertEquals("99999", text(R.id.amountText));
        // A long press on cancel clears the amount to 0.
        main.findViewById(R.id.cancelButton).performLongClick();
        assertEquals("0", text(R.id.amountText));
        // Dropping the only digit of 7 leaves 0, not an empty field.
        tap(R.id.button_7, R.id.cancelButton);
        assertEquals("0", text(R.id.amountText));
    }

    @Test
    public void healDamageAndVictory() {
        setting("pref_victory_popup", true);
        start();
        // 5 then 00 make 500; plus gives 8500 and sets the amount back to 0.
        tap(R.id.button_5, R.id.button_00, R.id.plusButton1);
        assertEquals("8500", text(R.id.life1));
        assertEquals("0", text(R.id.amountText));
        // With the amount at 0, plus and minus leave player 2 at 8000.
        tap(R.id.plusButton2, R.id.minusButton2);
        assertEquals("8000", text(R.id.life2));

        // 9000 damage floors player 2 at 0, marking game one as won by player 1; game two stays
        // plain and no alert appears for a single game.
        tap(R.id.button_9, R.id.button_000, R.id.minusButton2);
        assertEquals("0", text(R.id.life2));
        assertEquals(R.drawable.button_round_win, background(R.id.p1RadioButton1));
        assertEquals(R.drawable.button_round_lose, background(R.id.p2RadioButton1));
        assertEquals(R.drawable.button_round, background(R.id.p1RadioButton2));
        assertNull(ShadowAlertDialog.getLatestDialog());

        // A long press on the single reset starts game two and keeps the first result; a second
        // win takes the match and shows the victory alert.
        tap(R.id.resetButton);
        ShadowDialog.getLatestDialog().findViewById(R.id.reset_dialog_single).performLongClick();
        tap(R.id.button_9, R.id.button_000, R.id.minusButton2);
        AlertDialog victory = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Player 1 wins the match!", shadowOf(victory).getMessage().toString());
        assertEquals(R.drawable.button_round_win, background(R.id.p1RadioButton2));
        // The negative button of the victory alert opens the log screen.
        victory.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent log = shadowOf(main).getNextStartedActivity();
        assertEquals(LogActivity.class.getName(), log.getComponent().getClassName());

        // The popup was shown, and stays so after a restart.
        controller.pause().stop().destroy();
        start();
        // After the restart, more damage in the won match leaves the same alert as the latest
        // dialog, so no second alert was shown.
        tap(R.id.button_1, R.id.minusButton2);
        assertSame(victory, ShadowAlertDialog.getLatestDialog());
    }

    @Test
    public void halfLifeAfterConfirmation() {
        start();
        // Halving waits for confirmation: 8000 stays until the positive button, then becomes 4000,
        // while the negative button leaves player 2 at 8000.
        tap(R.id.halfButton1);
        assertEquals("8000", text(R.id.life1));
        confirm();
        assertEquals("4000", text(R.id.life1));
        tap(R.id.halfButton2);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("8000", text(R.id.life2));
    }

    @Test
    public void diceAndCoinInEachRollMode() {
        // With no_popup a roll shows no dialog and only changes the die icon, which is kept for
        // the log check.
        setting("pref_roll_mode", "no_popup");
        start();
        tap(R.id.diceButton);
        assertNull(ShadowDialog.getLatestDialog());
        int dice = shadowOf(((ImageButton) main.findViewById(R.id.diceButton)).getDrawable()).getCreatedFromResId();

        setting("pref_roll_mode", "fast_popup");
        // Pausing and resuming makes the screen read the new roll mode.
        controller.pause().resume();
        tap(R.id.coinButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String side = ((TextView) dialog.findViewById(R.id.roll_flip_dialog_result)).getText().toString();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.roll_flip_dialog_result).getVisibility());
        int coin = shadowOf(((ImageButton) main.findViewById(R.id.coinButton)).getDrawable()).getCreatedFromResId();
        // In fast_popup the result shows at once, and the coin button's icon matches the side
        // shown.
        assertEquals(side.equals("Heads") ? R.drawable.icon_heads : R.drawable.icon_tails, coin);

        setting("pref_roll_mode", "popup");
        controller.pause().resume();
        tap(R.id.diceButton);
        dialog = ShadowDialog.getLatestDialog();
        // In popup mode the result stays hidden until the roll button in the dialog is pressed;
        // reset then hides the icon.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.roll_flip_dialog_result).getVisibility());
        dialog.findViewById(R.id.roll_flip_dialog_another).performClick();
        String result = ((TextView) dialog.findViewById(R.id.roll_flip_dialog_result)).getText().toString();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.roll_flip_dialog_result).getVisibility());
        dialog.findViewById(R.id.roll_flip_dialog_reset).performClick();
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.roll_flip_dialog_icon).getVisibility());
        // The pause stores the duel so that PrefUtil returns the logged rolls.
        controller.pause();
        // Start, then a roll, a flip and a roll, each logged with the result that was shown.
        List<LogMessage> logs = new PrefUtil(main).getDuelManager().getLogger().getLogs();
        assertEquals(4, logs.size());
        assertEquals(dice, logs.get(1).getIconId());
        // The coin entry holds the shown side in lower case, and the die entry the shown number.
        assertEquals("Coin flipped: " + side.toLowerCase(), logs.get(2).getMessage(main));
        assertEquals("Die rolled: " + result, logs.get(3).getMessage(main));
    }

    /**
     * Native graphics measures text with real fonts, so the line counts of the dialog's button
     * labels are real.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void dialogButtonLabelsFitOnOneLineOnTheDefaultScreen() {
        setting("pref_roll_mode", "popup");
        start();
        tap(R.id.diceButton);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.roll_flip_dialog_another).performClick();
        ShadowLooper.idleMainLooper();
        for (int id : new int[] {R.id.roll_flip_dialog_cancel, R.id.roll_flip_dialog_reset, R.id.roll_flip_dialog_another})
            assertEquals(1, ((TextView) dialog.findViewById(id)).getLineCount());
    }

    @Test
    public void timerStartsPausesResumesAndResets() {
        start();
        // After two seconds of looper time the timer reads 39:57 or 39:58, depending on how ticks
        // line up; the second tap pauses it, so five more seconds change nothing.
        tap(R.id.timerButton);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        String paused = text(R.id.timerButton);
        assertTrue(paused, paused.startsWith("39:57") || paused.startsWith("39:58"));
        tap(R.id.timerButton);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(paused, text(R.id.timerButton));
        // A third tap resumes it, and a long press with confirmation sets it back to 40:00:00.
        tap(R.id.timerButton);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNotEquals(paused, text(R.id.timerButton));
        main.findViewById(R.id.timerButton).performLongClick();
        confirm();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("40:00:00", text(R.id.timerButton));
    }

    @Test
    public void resetSingleKeepsMatchesAndAllClearsThem() {
        // With a starting life of 6000, 9000 damage gives player 2 game one; the typed 4 is
        // cleared by the single reset, which restores 6000 and keeps the win.
        setting("pref_life1", "6000");
        start();
        tap(R.id.button_9, R.id.button_000, R.id.minusButton1, R.id.button_4, R.id.resetButton);
        ShadowDialog.getLatestDialog().findViewById(R.id.reset_dialog_single).performLongClick();
        assertEquals("6000", text(R.id.life1));
        assertEquals("0", text(R.id.amountText));
        assertEquals(R.drawable.button_round_win, background(R.id.p2RadioButton1));

        // The full reset clears the game markers and leaves one log entry once the duel is stored.
        tap(R.id.resetButton);
        ShadowDialog.getLatestDialog().findViewById(R.id.reset_dialog_all).performLongClick();
        assertEquals(R.drawable.button_round, background(R.id.p2RadioButton1));
        controller.pause();
        assertEquals(1, new PrefUtil(main)
                .getDuelManager().getLogger().getLogs().size());
    }

    @Test
    public void duelSurvivesPauseAndRestart() {
        // A rename, a win for player 2 and a typed 42 must all be stored by the pause and come
        // back after a full restart.
        start();
        tap(R.id.namePlayer2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.nameEditText)).setText("Dora");
        dialog.findViewById(R.id.edit_name_confirm).performClick();
        tap(R.id.button_8, R.id.button_000, R.id.minusButton1, R.id.button_4, R.id.button_2);
        controller.pause().stop().destroy();

        start();
        assertEquals("Dora", text(R.id.namePlayer2));
        assertEquals("0", text(R.id.life1));
        assertEquals("42", text(R.id.amountText));
        assertEquals(R.drawable.button_round_win, background(R.id.p2RadioButton1));
        // Further damage in the same game adds no second win.
        tap(R.id.minusButton1);
        assertEquals(R.drawable.button_round, background(R.id.p2RadioButton2));
    }

    @Test
    public void soundsPlayOnlyWithAudioOn() {
        // Each created media player is recorded, and the 150 ms duration lets them prepare; seven
        // exist after start.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        start();
        assertEquals(7, players.size());
        // Key 1 and plus start the tap and heal sounds, while the damage sound stays prepared.
        tap(R.id.button_1, R.id.plusButton1);
        Map<Integer, ShadowMediaPlayer.State> states = new HashMap<>();
        for (ShadowMediaPlayer player : players)
            states.put(player.getSourceResId(), player.getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, states.get(R.raw.tap_sound));
        assertEquals(ShadowMediaPlayer.State.STARTED, states.get(R.raw.heal_sound));
        assertEquals(ShadowMediaPlayer.State.PREPARED, states.get(R.raw.damage_sound));

        controller.pause();
        players.clear();
        // With audio off, a new screen creates no media players at all.
        setting("pref_audio", false);
        start();
        tap(R.id.button_1, R.id.minusButton1);
        assertTrue(players.isEmpty());
    }

    @Test
    public void themeBorderSizeAndScreenSettingsApply() {
        // Red theme, bordered buttons, the XL name size and keep screen on, checked after a start.
        setting("pref_theme", "red");
        setting("pref_buttons_border", true);
        setting("pref_name_size", "XL");
        setting("pref_screen", true);
        start();
        TypedValue colour = new TypedValue();
        main.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, colour, true);
        assertEquals(main.getColor(R.color.colorRed), colour.data);
        assertEquals(R.drawable.button_green_border, background(R.id.plusButton1));
        assertEquals(R.drawable.button_black_border, background(R.id.button_5));
        // XL gives a name size of 35 density-independent units.
        assertEquals(35f, ((TextView) main.findViewById(R.id.namePlayer1)).getTextSize() / main.getResources().getDisplayMetrics().density, 0.01f);
        assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // The deep black theme without borders switches both the life buttons and the game markers
        // to their deep black drawables.
        setting("pref_theme", "total_deep_black");
        setting("pref_buttons_border", false);
        controller.pause();
        start();
        assertEquals(R.drawable.button_deep_black, background(R.id.minusButton1));
        assertEquals(R.drawable.button_round_deep_black, background(R.id.p1RadioButton1));
    }
}
