/*
 * Runs the main scorekeeping screen for a two-player duel: names, life totals, a numeric keypad,
 * heal/damage/halve buttons, dice and coin drops, a countdown timer, reset and duel-log access.
 * Duel state lives in an IDuelManager obtained from PrefUtil; the screen only shows the strings it
 * returns and feeds it the amount typed on the keypad, which is kept as text in the amount view
 * and parsed when a heal or damage button is pressed. onPause writes the amount, the duel manager
 * and the victory flag back through PrefUtil, and onResume reads preferences, the duel manager and
 * the victory flag again. onResume creates the audio helper and reads the roll mode, so click
 * handlers that use them can only run after the screen has resumed.
 */
package com.gmail.antoniodauriadev.duelscorekeeper.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.gmail.antoniodauriadev.duelscorekeeper.R;
import com.gmail.antoniodauriadev.duelscorekeeper.duelmanager.IDuelManager;
import com.gmail.antoniodauriadev.duelscorekeeper.duelmanager.Player;
import com.gmail.antoniodauriadev.duelscorekeeper.duelmanager.PlayerEnum;
import com.gmail.antoniodauriadev.duelscorekeeper.exceptions.InvalidAmountException;
import com.gmail.antoniodauriadev.duelscorekeeper.util.AudioUtil;
import com.gmail.antoniodauriadev.duelscorekeeper.util.PrefUtil;
import com.gmail.antoniodauriadev.duelscorekeeper.util.ThemeUtil;
import com.gmail.antoniodauriadev.duelscorekeeper.util.WidgetUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class MainActivity extends AppCompatActivity {
    
    private static final String TAG = "TBG_MainActivity";
    /**
     * Wrapper that hands out the screen's views; it is created only after setContentView in
     * onCreate.
     */
    private WidgetUtil widget;
    /**
     * Non-null only while a countdown is running; cancelling or finishing sets it back to null,
     * and the timer button uses that null check to toggle between start and pause.
     */
    private CountDownTimer timer;
    /**
     * Static, so it is shared by every instance of this screen; it stops the victory popup from
     * appearing more than once until resetGame clears it, and it is saved in onPause and reloaded
     * in onResume.
     */
    private static boolean victoryAlreadyShown;
    /**
     * Static roll mode read on each resume, so a change made in settings takes effect on return;
     * the dice and coin handlers compare it with "no_popup" and "fast_popup".
     */
    private static String rollModePref;
    private PrefUtil pref;
    /**
     * Replaced from preferences in onResume; the click lambdas read this field at click time, so
     * they always act on the current instance.
     */
    private IDuelManager dm;
    /**
     * Stays null until the first onResume creates it; later resumes reinitialise the players that
     * onPause released.
     */
    private AudioUtil audio;
    
    /**
     * Builds the screen and fills names, life totals and the pending amount from the stored duel
     * state before any listener is attached.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "_______ON CREATE()_______");
        super.onCreate(savedInstanceState);
        pref = new PrefUtil(this);
        // The base theme is applied before setContentView, and setThemeMain is called afterwards
        // with the WidgetUtil built from the inflated layout.
        ThemeUtil.setThemeBase(this,pref);
        setContentView(R.layout.activity_main);
        widget = new WidgetUtil(this);
        ThemeUtil.setThemeMain(this, pref, widget);
    
        dm = pref.getDuelManager();
    
        widget.getEditName1().setText(dm.getName(PlayerEnum.P1));
        widget.getEditName2().setText(dm.getName(PlayerEnum.P2));
        widget.getTextViewLife1().setText(dm.getLife(PlayerEnum.P1));
        widget.getTextViewLife2().setText(dm.getLife(PlayerEnum.P2));
        widget.getAmountText().setText(pref.getAmount());
        
        // Also sets up the timer button text through setTimer; the handlers use audio and
        // rollModePref, which are only set once onResume runs.
        setActionListeners();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "_______ON PAUSE()_______");
        // Pairs with initializePlayers or the constructor in onResume; onResume always runs before
        // onPause, so audio is not null here.
        audio.releasePlayers();
        // save settings
        pref.setAmount(widget.getAmountText().getText().toString());
        // Storing the duel manager here lets onResume reload it after another screen, such as
        // settings or the log, was in front.
        pref.setDuelManager(dm);
        pref.setVictoryShown(victoryAlreadyShown);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "_______ON RESUME()_______");
        // Read here rather than in onCreate so a mode chosen in the settings screen applies as
        // soon as the user comes back.
        rollModePref = pref.getRollMode();
        // check if victory popup has been already performed
        victoryAlreadyShown = pref.getVictoryShown();
        // check keep screen on preference
        if (pref.getScreen())
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The first resume creates the helper, and later resumes rebuild the players released in
        // onPause instead of making a new object.
        if (audio != null)
            audio.initializePlayers(this);
        else audio = new AudioUtil(this);
        // set widget size
        ThemeUtil.setSize(widget, pref);
        // Reloads the state saved in onPause and redraws the match widgets from its winners; the
        // life and name views keep whatever text they already show.
        dm = pref.getDuelManager();
        updateMatchesView();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Otherwise a running countdown keeps ticking on this screen after it is gone. A screen
        // recreated by rotation gets the remaining time back in the timer button, paused.
        if (timer != null)
            timer.cancel();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        // Only the settings item is handled here; every other item is passed on to the superclass
        // unchanged.
        if (id == R.id.action_settings) {
            Intent i = new Intent(this, SettingsActivity.class);
            startActivity(i);
        }
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Attaches every click handler on the screen; each handler reads dm, audio and rollModePref at
     * click time, not when it is attached.
     */
    @SuppressLint("SetTextI18n")
    private void setActionListeners() {
        // start a delay count timer
        setTimer();
        // life points actions
        widget.getEditName1().setOnClickListener(view -> {
            // Opens a title-less dialog for editing player 1's name, prefilled with the current
            // name.
            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.edit_name_dialog);
            // text field initialization
            EditText editText = dialog.findViewById(R.id.nameEditText);
            editText.setText(dm.getName(PlayerEnum.P1));
        
            // confirm button dialog
            dialog.findViewById(R.id.edit_name_confirm).setOnClickListener(view1 -> {
                // An empty name is replaced by the default player 1 string before it reaches the
                // duel manager, so a stored name is never empty.
                if (editText.getText().toString().isEmpty())
                    editText.setText(getString(R.string.player_1));
                dm.changeName(PlayerEnum.P1, editText.getText().toString());
                widget.getEditName1().setText(dm.getName(PlayerEnum.P1));
                dialog.dismiss();
            });
        
            // cancel button dialog
            dialog.findViewById(R.id.edit_name_cancel).setOnClickListener(view1 -> dialog.dismiss());
        
            // show the keyboard when the text field gets focus
            editText.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus)
                    Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            });
            // The dialog is shown before the cursor is placed and focus is requested, so the focus
            // listener can reach the dialog window and ask for the soft keyboard.
            dialog.show();
            // put the cursor at the end of the pre-existent text
            editText.setSelection(editText.getText().length());
            // open keyboard
            editText.requestFocus();
        });
        // Tapping player 1's life total opens the same name dialog as tapping the name.
        widget.getTextViewLife1().setOnClickListener(v -> widget.getEditName1().callOnClick());
        
        // Same flow as the player 1 dialog, but for player 2 and with the player 2 default name.
        widget.getEditName2().setOnClickListener(view -> {
            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.edit_name_dialog);
            // text field initialization
            EditText editText = dialog.findViewById(R.id.nameEditText);
            editText.setText(dm.getName(PlayerEnum.P2));
        
            // confirm button dialog
            dialog.findViewById(R.id.edit_name_confirm).setOnClickListener(view1 -> {
                if (editText.getText().toString().isEmpty())
                    editText.setText(getString(R.string.player_2));
                dm.changeName(PlayerEnum.P2, editText.getText().toString());
                widget.getEditName2().setText(dm.getName(PlayerEnum.P2));
                dialog.dismiss();
            });
        
            // cancel button dialog
            dialog.findViewById(R.id.edit_name_cancel).setOnClickListener(view1 -> dialog.dismiss());
            
            // show the keyboard when the text field gets focus
            editText.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus)
                    Objects.requireNonNull(dialog.getWindow()).setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            });
    
            dialog.show();
            // put the cursor at the end of the pre-existent text
            editText.setSelection(editText.getText().length());
            // open keyboard
            editText.requestFocus();
        });
        // Tapping player 2's life total opens player 2's name dialog.
        widget.getTextViewLife2().setOnClickListener(v -> widget.getEditName2().callOnClick());
        
        // number button actions
        for (Button button : widget.getNumberButtons())
            button.setOnClickListener(view -> {
                audio.playTap();
                numberButtonClick(button.getText().toString());
            });
        
        // plus button actions
        widget.getPlusButton1().setOnClickListener(view -> { // plus 1
            // Parses the typed amount and shows the life text returned by heal; invalid input
            // plays the delete sound and leaves the amount in place so it can be corrected.
            try {
                widget.getTextViewLife1().setText(dm.heal(PlayerEnum.P1, Integer.parseInt(widget.getAmountText().getText().toString())));
            } catch (InvalidAmountException | NumberFormatException e) {
                audio.playDel();
                return;
            }
            audio.playHeal();
            // After a successful heal the amount goes back to "0", ready for the next entry.
            widget.getAmountText().setText("0");
        });
        
        // Same as the player 1 heal, applied to player 2.
        widget.getPlusButton2().setOnClickListener(view -> { // plus 2
            try {
                widget.getTextViewLife2().setText(dm.heal(PlayerEnum.P2, Integer.parseInt(widget.getAmountText().getText().toString())));
            } catch (InvalidAmountException | NumberFormatException e) {
                audio.playDel();
                return;
            }
            audio.playHeal();
            widget.getAmountText().setText("0");
        });
        
        // minus button actions
        widget.getMinusButton1().setOnClickListener(view -> { // minus 1
            // Same parse-and-apply flow as heal, but through damage; on failure the amount is kept
            // and nothing else happens.
            try {
                widget.getTextViewLife1().setText(dm.damage(PlayerEnum.P1, Integer.parseInt(widget.getAmountText().getText().toString())));
            } catch (InvalidAmountException | NumberFormatException e) {
                audio.playDel();
                return;
            }
            // A displayed life of exactly "0" counts as a knockout, so the destruction sound plays
            // and the victory check runs instead of the normal damage sound.
            if (widget.getTextViewLife1().getText().toString().equals("0")) {
                audio.playDestruction();
                showVictoryDialog();
            } else {
                audio.playDamage();
            }
            widget.getAmountText().setText("0");
        });
        
        // Same as the player 1 damage handler, applied to player 2's life.
        widget.getMinusButton2().setOnClickListener(view -> { // minus 2
            try {
                widget.getTextViewLife2().setText(dm.damage(PlayerEnum.P2, Integer.parseInt(widget.getAmountText().getText().toString())));
            } catch (InvalidAmountException | NumberFormatException e) {
                audio.playDel();
                return;
            }
            if (widget.getTextViewLife2().getText().toString().equals("0")) {
                audio.playDestruction();
                showVictoryDialog();
            } else {
                audio.playDamage();
            }
            widget.getAmountText().setText("0");
        });
        
        // cancel button actions
        widget.getCancelButton().setOnClickListener(view -> {
            audio.playDel();
            // Works as a backspace: "123" becomes "12", while a one-character value such as "7"
            // becomes "0", so the field is never left empty.
            String value = widget.getAmountText().getText().toString();
            if (value.length() < 2) {
                widget.getAmountText().setText("0");
            } else {
                widget.getAmountText().setText(value.substring(0, value.length() - 1));
            }
        });
        // A long press clears the whole amount; returning true consumes the event.
        widget.getCancelButton().setOnLongClickListener(view -> {
            audio.playDel();
            widget.getAmountText().setText("0");
            return true;
        });
        
        // drop dice button
        widget.getDiceButton().setOnClickListener(view -> {
            // In "no_popup" mode the roll only changes the dice button's icon; a result outside 1
            // to 6 would leave the icon as it was.
            if (rollModePref.equals("no_popup")) {
                audio.playDice();
                switch(dm.dropDice()) {
                    case 1: widget.getDiceButton().setImageResource(R.drawable.icon_dice_1); break;
                    case 2: widget.getDiceButton().setImageResource(R.drawable.icon_dice_2); break;
                    case 3: widget.getDiceButton().setImageResource(R.drawable.icon_dice_3); break;
                    case 4: widget.getDiceButton().setImageResource(R.drawable.icon_dice_4); break;
                    case 5: widget.getDiceButton().setImageResource(R.drawable.icon_dice_5); break;
                    case 6: widget.getDiceButton().setImageResource(R.drawable.icon_dice_6); break;
                }
                return;
            }
            // Any mode other than "fast_popup" plays the delete sound when the dialog opens, while
            // fast mode plays the dice sound from the immediate roll.
            if (!rollModePref.equals("fast_popup"))
                audio.playDel();
            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.roll_flip_dialog);
            
            // set dialog Title
            ((TextView)dialog.findViewById(R.id.roll_flip_dialog_title)).setText(R.string.drop_dialog_title_dice);
            // set result initial condition
            TextView textView = dialog.findViewById(R.id.roll_flip_dialog_result);
            // The result text and big icon start hidden, so nothing appears until the roll button
            // is pressed.
            textView.setText("1");
            textView.setVisibility(View.INVISIBLE);
            
            // set icon
            ImageView icon = dialog.findViewById(R.id.roll_flip_dialog_icon);
            icon.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.icon_dice_1_big));
            icon.setVisibility(View.INVISIBLE);
            
            // cancel button dialog
            dialog.findViewById(R.id.roll_flip_dialog_cancel).setOnClickListener(view1 -> dialog.dismiss());
            
            // reset button dialog
            dialog.findViewById(R.id.roll_flip_dialog_reset).setOnClickListener(view1 -> {
                // Reset only hides the dialog's result; the small dice icon on the main screen
                // keeps the last roll.
                audio.playDel();
                icon.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.INVISIBLE);
            });
            
            // other roll dice button dialog
            Button button = dialog.findViewById(R.id.roll_flip_dialog_another);
            button.setText(R.string.drop_dialog_roll);
            button.setOnClickListener(view1 -> {
                audio.playDice();
                // Each roll updates both the main screen's dice icon and the dialog's large icon
                // to the same face.
                int result = dm.dropDice();
                switch(result) {
                    case 1:
                        widget.getDiceButton().setImageResource(R.drawable.icon_dice_1);
                        icon.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.icon_dice_1_big));
                        break;
                    case 2:
                        widget.getDiceButton().setImageResource(R.drawable.icon_dice_2);
                        icon.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.icon_dice_2_big));
                        break;
                    case 3:
                        widget.getDiceButton().setImageResource(R.drawable.icon_dice_3);
                        icon.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.icon_dice_3_big));
                        break;
                    case 4:
                        widget.getDiceButton().setImageResource(R.drawable.icon_dice_4);
                        icon.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.icon_dice_4_big));
                        break;
                    case 5:
                        widget.getDiceButton().setImageResource(R.drawable.icon_dice_5);
                        icon.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.icon_dice_5_big));
                        break;
                    case 6:
                        widget.getDiceButton().setImageResource(R.drawable.icon_dice_6);
                        icon.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.icon_dice_6_big));
                        break;
                }
                // set result value and show icon and textView
                textView.setText(String.format(Locale.US, "%d", result));
                icon.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
            });
            dialog.show();
            // In fast mode the roll button is clicked programmatically right after the dialog
            // appears, so the first result is already visible.
            if (rollModePref.equals("fast_popup"))
                button.callOnClick();
        });
        
        // drop coin button
        widget.getCoinButton().setOnClickListener(view -> {
            // The coin follows the same three modes as the dice: a direct icon change, a dialog
            // that flips at once, or a dialog waiting for the flip button.
            if (rollModePref.equals("no_popup")) {
                audio.playCoin();
                // dropCoin returning true is shown as heads and false as tails.
                if (dm.dropCoin())
                    widget.getCoinButton().setImageResource(R.drawable.icon_heads);
                else widget.getCoinButton().setImageResource(R.drawable.icon_tails);
                return;
            }
            
            if (!rollModePref.equals("fast_popup"))
                audio.playDel();
            
            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.roll_flip_dialog); // same of the roll dice dialog
            
            // set dialog Title
            ((TextView)dialog.findViewById(R.id.roll_flip_dialog_title)).setText(R.string.drop_dialog_title_coin);
            // set result initial condition
            TextView textView = dialog.findViewById(R.id.roll_flip_dialog_result);
            // Heads is preset but hidden until the first flip writes the real result.
            textView.setText(R.string.Heads);
            textView.setVisibility(View.INVISIBLE);
            
            // set icon
            ImageView icon = dialog.findViewById(R.id.roll_flip_dialog_icon);
            icon.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.icon_heads_big));
            icon.setVisibility(View.INVISIBLE);
            
            // cancel button dialog
            dialog.findViewById(R.id.roll_flip_dialog_cancel).setOnClickListener(view1 -> dialog.dismiss());
            
            // reset button dialog
            dialog.findViewById(R.id.roll_flip_dialog_reset).setOnClickListener(view1 -> {
                audio.playDel();
                icon.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.INVISIBLE);
            });
            
            // other coin flip button dialog
            Button button = dialog.findViewById(R.id.roll_flip_dialog_another);
            button.setText(R.string.drop_dialog_flip);
            button.setOnClickListener(view1 -> {
                audio.playCoin();
                // A flip updates the main coin icon, the dialog's large icon and the result text
                // together.
                if (dm.dropCoin()) {
                    widget.getCoinButton().setImageResource(R.drawable.icon_heads);
                    icon.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.icon_heads_big));
                    textView.setText(R.string.Heads);
                } else {
                    widget.getCoinButton().setImageResource(R.drawable.icon_tails);
                    icon.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.icon_tails_big));
                    textView.setText(R.string.Tails);
                }
                // show icon and textView
                icon.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
            });
            dialog.show();
            // As with the dice, fast mode flips once programmatically as soon as the dialog is
            // shown.
            if (rollModePref.equals("fast_popup"))
                button.callOnClick();
        });
        
        // Duel log button
        widget.getLogButton().setOnClickListener(view ->
                startActivity(new Intent(getApplicationContext(), LogActivity.class))
        );
        
        // reset button
        widget.getResetButton().setOnClickListener(view -> {
            // Opens a dialog that can reset the current game or all games.
            audio.playDel();
            final Dialog dialog = new Dialog(MainActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.reset_dialog);
            
            // cancel button dialog
            dialog.findViewById(R.id.reset_dialog_cancel).setOnClickListener(view2 ->
                    dialog.dismiss());
            
            // reset single button dialog
            dialog.findViewById(R.id.reset_dialog_single).setOnLongClickListener(view3 -> {
                audio.playDel();
                resetGame(false);
                dialog.dismiss();
                return false;
            });
            
            // reset all button dialog
            dialog.findViewById(R.id.reset_dialog_all).setOnLongClickListener(view4 -> {
                audio.playDel();
                resetGame(true);
                dialog.dismiss();
                return false;
            });
            dialog.show();
        });
        
        // half life button 1
        widget.getHalfButton1().setOnClickListener(view -> {
            // Asks for confirmation before halving player 1's life; the message fills in the
            // player's name by replacing the "::player_name::" placeholder.
            audio.playDel();
            new AlertDialog.Builder(MainActivity.this, R.style.dark_dialog)
                    .setTitle(R.string.half_life_title)
                    .setMessage(getString(R.string.half_life_message)
                            .replace("::player_name::", dm.getName(PlayerEnum.P1)))
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                        // The halved life returned by the duel manager is shown, and a result of
                        // "0" goes through the same knockout path as damage.
                        widget.getTextViewLife1().setText(dm.half(PlayerEnum.P1));
                        if (widget.getTextViewLife1().getText().toString().equals("0")) {
                            audio.playDestruction();
                            showVictoryDialog();
                        } else audio.playDamage();
                    })
                    .setNegativeButton(android.R.string.no, (dialog, which) -> {
                    })
                    .setIcon(R.drawable.icon_sword)
                    .show();
        });
        // half life button 2
        widget.getHalfButton2().setOnClickListener(view -> {
            // Same confirmation and halving flow as for player 1, applied to player 2.
            audio.playDel();
            new AlertDialog.Builder(MainActivity.this, R.style.dark_dialog)
                    .setTitle(R.string.half_life_title)
                    .setMessage(getString(R.string.half_life_message)
                            .replace("::player_name::", dm.getName(PlayerEnum.P2)))
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                        widget.getTextViewLife2().setText(dm.half(PlayerEnum.P2));
                        if (widget.getTextViewLife2().getText().toString().equals("0")) {
                            audio.playDestruction();
                            showVictoryDialog();
                        } else audio.playDamage();
                    })
                    .setNegativeButton(android.R.string.no, (dialog, which) -> {
                    })
                    .setIcon(R.drawable.icon_sword)
                    .show();
        });
    }
    
    /**
     * Starts a new game from the starting life totals stored in preferences; allGames is passed to
     * the duel manager to choose between resetting just the current game or all of them.
     */
    private void resetGame(boolean allGames) {
        List<Player> players = new ArrayList<>();
        players.add(new Player().setId(PlayerEnum.P1).setLife(Integer.parseInt(pref.getPrefP1Life())));
        players.add(new Player().setId(PlayerEnum.P2).setLife(Integer.parseInt(pref.getPrefP2Life())));
        // The duel manager performs the reset; this screen then redraws from its values instead of
        // computing the totals itself.
        dm.resetGame(players, allGames);
        // reset rest of the widget
        widget.getAmountText().setText("0");
        widget.getTextViewLife1().setText(dm.getLife(PlayerEnum.P1));
        widget.getTextViewLife2().setText(dm.getLife(PlayerEnum.P2));
        // Clearing the flag lets the victory popup appear again for the next knockout.
        victoryAlreadyShown = false;
        updateMatchesView();
    }
    
    /**
     * Shows the preference minutes as "MM:00:00" and makes a tap start or pause the countdown from
     * whatever the button currently displays.
     */
    @SuppressLint("SetTextI18n")
    private void setTimer() {
        int time = Integer.parseInt(pref.getTimer());
        widget.getTimerButton().setText(String.format(Locale.US, "%02d:00:00", time));
        widget.getTimerButton().setOnClickListener(view -> {
            audio.playTap();
            if (timer != null) {
                timer.cancel();
                timer = null;
                return;
            }
            // The display format is minutes:seconds:hundredths, so "01:23:45" resumes as 1*60000 +
            // 23*1000 + 45*10 = 83450 ms, and a fresh "05:00:00" gives 300000 ms.
            String[] split = widget.getTimerButton().getText().toString().split(":");
            long millis = Long.parseLong(split[2]) * 10 + Long.parseLong(split[1]) * 1000 + Long.parseLong(split[0]) * 60000;
            // A 52 ms tick refreshes the hundredths field many times a second; each tick rewrites
            // the text that a pause would later parse.
            timer = new CountDownTimer(millis, 52) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Splits the remaining time back into the same three fields; for example 83450
                    // ms is written as "01:23:45".
                    widget.getTimerButton().setText(String.format(Locale.US, "%02d:%02d:%02d",
                            millisUntilFinished / 1000 / 60,
                            (millisUntilFinished / 1000) % 60,
                            (millisUntilFinished % 1000) / 10));
                }
                
                @Override
                public void onFinish() {
                    widget.getTimerButton().setText(R.string.textButtonTimer0);
                    // Clearing the field on finish means the next tap starts a new countdown
                    // rather than trying to cancel one.
                    timer = null;
                }
            }.start();
        });
        // After confirmation, a long press stops any running countdown and restores the preference
        // minutes as "MM:00:00".
        widget.getTimerButton().setOnLongClickListener(view -> {
            audio.playDel();
            new AlertDialog.Builder(MainActivity.this, R.style.dark_dialog)
                    .setTitle(R.string.reset_timer_title)
                    .setMessage(R.string.reset_timer_message)
                    .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        widget.getTimerButton().setText(String.format(Locale.US, "%02d:00:00", Integer.parseInt(pref.getTimer())));
                    })
                    .setNegativeButton(android.R.string.no, (dialog, which) -> {
                    })
                    .setIcon(R.drawable.icon_timer)
                    .show();
            // Returning false leaves the long press unconsumed.
            return false;
        });
    }
    
    /**
     * Appends a keypad label to the amount: from "0", any zero-only label is ignored and another
     * label replaces the "0"; otherwise the label is appended, and any result longer than five
     * characters is capped to "99999", e.g. "1234" + "00" gives "99999".
     */
    @SuppressLint("SetTextI18n")
    private void numberButtonClick(String buttonText) {
        String value = widget.getAmountText().getText().toString();
        if (value.equals("0")) {
            if (!buttonText.equals("0") && !buttonText.equals("00") && !buttonText.equals("000"))
                widget.getAmountText().setText(buttonText);
        } else {
            value = value.concat(buttonText);
            if (value.length() > 5)
                value = "99999"; // value max allowed
            widget.getAmountText().setText(value);
        }
    }
    
    /**
     * Both match widgets receive the same winners list together with the preferences, so they stay
     * in step.
     */
    private void updateMatchesView() {
        widget.getMatch1().updateView(dm.getWinners(), pref);
        widget.getMatch2().updateView(dm.getWinners(), pref);
    }
    
    /**
     * Runs after every knockout but does its work only once per game: it redraws the matches and,
     * if the popup preference is on and the duel manager reports a final winner, shows that
     * winner's name.
     */
    private void showVictoryDialog() {
        // before to show the victory dialog update match with final result
        if (victoryAlreadyShown)
            return;
        updateMatchesView();
        // The flag is set on both branches, so a knockout without a final winner or with the popup
        // turned off also blocks later popups until resetGame.
        if (pref.getVictoryPopup() && dm.getFinalWinner() != null) {
            AlertDialog.Builder victoryDialog = new AlertDialog.Builder(MainActivity.this, R.style.dark_dialog);
            // The winner's name replaces the "::player_name::" placeholder in the body text; the
            // duel-log button clicks the screen's log button, which opens LogActivity.
            String player = dm.getName(dm.getFinalWinner());
            victoryDialog.setTitle(getString(R.string.victory_dialog_title))
                    .setMessage(getString(R.string.victory_dialog_body).replace("::player_name::", player))
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    })
                    .setNegativeButton(R.string.duel_log, (dialog, which) ->
                            findViewById(R.id.logButton).performClick()
                    )
                    .setIcon(R.drawable.icon_victory)
                    .show();
            victoryAlreadyShown = true;
        } else victoryAlreadyShown = true;
    }
}
