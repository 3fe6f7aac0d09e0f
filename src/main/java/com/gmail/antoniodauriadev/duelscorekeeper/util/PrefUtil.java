/*
 * Wraps the app's default SharedPreferences with typed getters and setters for player names,
 * starting life, display sizes, timer, audio, screen, roll mode, theme and other options. Each
 * setter writes through one shared editor and calls apply, and each getter falls back to a default
 * constant when its key is missing. The duel state is saved as JSON with Gson and read back as a
 * DuelManager. If nothing usable is stored, a fresh duel is built from the saved names and
 * starting life.
 */
package com.gmail.antoniodauriadev.duelscorekeeper.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.gmail.antoniodauriadev.duelscorekeeper.R;
import com.gmail.antoniodauriadev.duelscorekeeper.duelmanager.DuelManager;
import com.gmail.antoniodauriadev.duelscorekeeper.duelmanager.IDuelManager;
import com.google.gson.Gson;

import java.util.Objects;

public class PrefUtil {

    private final String tag = "TBG_PrefUtil";

    /**
     * Both fields refer to the default preferences of the same app, so values written through the
     * editor are the ones the getters read.
     */
    private final SharedPreferences preferences;
    /**
     * One editor is reused by all setters, and each setter calls apply; apply updates the
     * in-memory values at once, so a getter called right after a setter sees the new value.
     */
    private final SharedPreferences.Editor editor;

    public final String P1NAME = "name1";
    /**
     * Not final because the constructor fills it from a string resource, which needs the activity.
     */
    public String P1NAME_DEFAULT;
    public final String P2NAME = "name2";
    public String P2NAME_DEFAULT;
    public final String PREF_P1LIFE = "pref_life1";
    /**
     * Starting life is kept as a string and parsed to an int only when a new DuelManager is built.
     */
    public String PREF_P1LIFE_DEFAULT = "8000";
    public final String PREF_P2LIFE = "pref_life2";
    public String PREF_P2LIFE_DEFAULT = "8000";
    public final String PREF_NAME_SIZE = "pref_name_size";
    public String PREF_NAME_SIZE_DEFAULT = "M";
    public final String PREF_LIFE_SIZE = "pref_life_size";
    public String PREF_LIFE_SIZE_DEFAULT = "M";
    public final String PREF_TIMER = "pref_timer";
    /**
     * Stored as a string of whole minutes.
     */
    public String PREF_TIMER_DEFAULT = "40";
    public final String PREF_AUDIO = "pref_audio";
    public final boolean PREF_AUDIO_DEFAULT = true;
    public final String PREF_SCREEN = "pref_screen";
    public final boolean PREF_SCREEN_DEFAULT = false;
    public final String PREF_ROLL_MODE = "pref_roll_mode";
    public final String PREF_ROLL_MODE_DEFAULT = "popup";
    public final String PREF_VICTORY_POPUP = "pref_victory_popup";
    public final boolean PREF_VICTORY_POPUP_DEFAULT = false;
    public final String PREF_THEME = "pref_theme";
    public final String PREF_THEME_DEFAULT = "blue";
    public final String PREF_BORDER = "pref_buttons_border";
    public final boolean PREF_BORDER_DEFAULT = false;
    public final String PREF_COLORED_NAVBAR = "pref_colored_navbar";
    public final boolean PREF_COLORED_NAVBAR_DEFAULT = true;
    /**
     * Key under which the whole duel state is stored as one JSON string; with no saved value, the
     * default is null.
     */
    public final String DUEL_MANAGER = "duel_manager_22";
    public final String DUEL_MANAGER_DEFAULT = null;
    public final String AMOUNT = "amount";
    public final String AMOUNT_DEFAULT = "0";
    public final String VICTORY_SHOWN = "victory_shown";
    public final boolean VICTORY_SHOWN_DEFAULT = false;

    public PrefUtil(AppCompatActivity act) {

        this.preferences = PreferenceManager.getDefaultSharedPreferences(act.getApplicationContext());
        this.editor = PreferenceManager.getDefaultSharedPreferences(act).edit();

        P1NAME_DEFAULT = act.getString(R.string.player_1);
        P2NAME_DEFAULT = act.getString(R.string.player_2);

    }

    public void setP1Name(String name) {
        editor.putString(P1NAME, name);
        editor.apply();
    }
    public String getP1Name() {
        return this.preferences.getString(P1NAME, P1NAME_DEFAULT);
    }

    public void setP2Name(String name) {
        editor.putString(P2NAME, name);
        editor.apply();
    }
    public String getP2Name() {
        return this.preferences.getString(P2NAME, P2NAME_DEFAULT);
    }

    public String getPrefP1Life() {
        return this.preferences.getString(PREF_P1LIFE, PREF_P1LIFE_DEFAULT);
    }
    public void setPrefP2Life(String life) {
        editor.putString(PREF_P2LIFE, life);
        editor.apply();
    }
    public String getPrefP2Life() {
        return this.preferences.getString(PREF_P2LIFE, PREF_P2LIFE_DEFAULT);
    }

    public void setNameSize(String size) {
        editor.putString(PREF_NAME_SIZE, size);
        editor.apply();
    }
    public float getNameSize() {
        // Matching is case-insensitive because of toUpperCase, so "xl" gives 35f; any unknown code
        // falls back to 25f, the same as "M".
        switch (this.preferences.getString(PREF_NAME_SIZE, PREF_NAME_SIZE_DEFAULT).toUpperCase()) {
            case "XS":
                return 15f;
            case "S":
                return 20f;
            case "M":
                return 25f;
            case "L":
                return 30f;
            case "XL":
                return 35f;
            case "XXL":
                return 40f;
            default:
                return 25f;
        }
    }

    public void setLifeSize(String size) {
        editor.putString(PREF_LIFE_SIZE, size);
        editor.apply();
    }

    public float getLifeSize() {
        // Same codes as the name size, each 10 larger; for example "L" gives 40f and an unknown
        // code gives 35f.
        switch (this.preferences.getString(PREF_LIFE_SIZE, PREF_LIFE_SIZE_DEFAULT).toUpperCase()) {
            case "XS":
                return 25f;
            case "S":
                return 30f;
            case "M":
                return 35f;
            case "L":
                return 40f;
            case "XL":
                return 45f;
            case "XXL":
                return 50f;
            default:
                return 35f;
        }
    }

    public void setTimer(String minutes) {
        editor.putString(PREF_TIMER, minutes);
        editor.apply();
    }
    public String getTimer() {
        return this.preferences.getString(PREF_TIMER, PREF_TIMER_DEFAULT);
    }

    public void setAudio(boolean bool) {
        editor.putBoolean(PREF_AUDIO, bool);
        editor.apply();
    }
    public boolean getAudio() {
        return this.preferences.getBoolean(PREF_AUDIO, PREF_AUDIO_DEFAULT);
    }

    public void setScreen(boolean bool) {
        editor.putBoolean(PREF_SCREEN, bool);
        editor.apply();
    }
    public boolean getScreen() {
        return this.preferences.getBoolean(PREF_SCREEN, PREF_SCREEN_DEFAULT);
    }

    public void setRollMode(String mode) {
        editor.putString(PREF_ROLL_MODE, mode);
        editor.apply();
    }
    public String getRollMode() {
        return this.preferences.getString(PREF_ROLL_MODE, PREF_ROLL_MODE_DEFAULT);
    }

    public void setVictoryPopup(boolean bool) {
        editor.putBoolean(PREF_VICTORY_POPUP, bool);
        editor.apply();
    }
    public boolean getVictoryPopup() {
        return this.preferences.getBoolean(PREF_VICTORY_POPUP, PREF_VICTORY_POPUP_DEFAULT);
    }

    public void setTheme(String theme) {
        editor.putString(PREF_THEME, theme);
        editor.apply();
    }
    public String getTheme() {
        return this.preferences.getString(PREF_THEME, PREF_THEME_DEFAULT);
    }

    public void setBorder(boolean bool) {
        editor.putBoolean(PREF_BORDER, bool);
        editor.apply();
    }
    public boolean getBorder() {
        return this.preferences.getBoolean(PREF_BORDER, PREF_BORDER_DEFAULT);
    }

    public void setColoredNavbar(boolean bool) {
        editor.putBoolean(PREF_COLORED_NAVBAR, bool);
        editor.apply();
    }
    public boolean getColoredNavbar() {
        return this.preferences.getBoolean(PREF_COLORED_NAVBAR, PREF_COLORED_NAVBAR_DEFAULT);
    }

    /**
     * The amount is stored as text and defaults to "0".
     */
    public void setAmount(String amount) {
        editor.putString(AMOUNT, amount);
        editor.apply();
    }
    public String getAmount() {
        return this.preferences.getString(AMOUNT, AMOUNT_DEFAULT);
    }

    //DUEL MANAGER
    public void setDuelManager(IDuelManager duelManager) {
        // Gson serializes the object's fields, so the players, winners, victory flag and logger
        // are all saved together.
        Gson gson = new Gson();
        String jsonGet = gson.toJson(duelManager);
        editor.putString(DUEL_MANAGER, jsonGet);
        editor.apply();
    }

    public IDuelManager getDuelManager() {
        Gson gson = new Gson();
        // With no saved value, the string is null, Gson returns null, and the check below sends
        // control to the fallback.
        String jsonGet = this.preferences.getString(DUEL_MANAGER, DUEL_MANAGER_DEFAULT);
        IDuelManager duelManager;
        try {
            // Parsed into the concrete DuelManager class, since Gson needs a concrete type to
            // build an object.
            duelManager = gson.fromJson(jsonGet, DuelManager.class);
            if (duelManager == null) {
                Log.d(tag, "DuelManager is null");
                throw new RuntimeException("DuelManager is null");
            }
        } catch (Exception e) {
            Log.d(tag, "problems with saved DuelManager, creating a new DuelManager");
            // The stored life preferences must parse as integers; parsing happens here, outside
            // the try, so a parse error is not caught by it.
            duelManager = new DuelManager(
                    getP1Name(),
                    getP2Name(),
                    Integer.parseInt(Objects.requireNonNull(getPrefP1Life())),
                    Integer.parseInt(Objects.requireNonNull(getPrefP2Life()))
            );

            // Logs the start of a new game so the fresh duel begins with a start entry, as a
            // restored one would already have.
            duelManager.startGame(); //start game bundle
        }
        return duelManager;
    }

    public void setVictoryShown(boolean bool) {
        editor.putBoolean(VICTORY_SHOWN, bool);
        editor.apply();
    }
    public boolean getVictoryShown() {
        return this.preferences.getBoolean(VICTORY_SHOWN, VICTORY_SHOWN_DEFAULT);
    }
}
