/*
 * Opens the settings from the main screen's menu and checks them. It checks titles that show the
 * current values, the refusal of bad entries, the roll mode title, and that a new starting life
 * applies only after a reset. It also checks the link to the information screen. A second test
 * rebuilds the settings screen from saved state after its static field was cleared, as after a new
 * process.
 */
package com.gmail.antoniodauriadev.duelscorekeeper.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceFragmentCompat;

import com.gmail.antoniodauriadev.duelscorekeeper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** As the preference's dialog does: the value is stored only when the listener accepts it. */
    private static boolean enter(EditTextPreference preference, String value) {
        // callChangeListener runs the preference's validation; on false the stored text is left as
        // it was.
        if (!preference.callChangeListener(value))
            return false;
        preference.setText(value);
        return true;
    }

    @Test
    public void settingsFromTheMenuCheckValuesAndOpenInformation() {
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        // The menu item starts the settings; the main screen is paused as it would be when
        // leaving.
        shadowOf(main).clickMenuItem(R.id.action_settings);
        mainController.pause();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<SettingsActivity> settingsController = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        SettingsActivity settings = settingsController.get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        EditTextPreference life1 = fragment.findPreference("pref_life1");
        // Each title joins the setting's label and its current value.
        assertEquals("Player 1: 8000", life1.getTitle().toString());
        assertEquals("Timer minutes: 40", fragment.findPreference("pref_timer").getTitle().toString());
        assertEquals("Theme: Blue", fragment.findPreference("pref_theme").getTitle().toString());
        // A zero, a leading zero and an empty entry are all refused.
        for (String refused : new String[]{"0", "08", ""})
            assertFalse(refused, enter(life1, refused));
        assertTrue(enter(life1, "6000"));
        assertEquals("Player 1: 6000", life1.getTitle().toString());
        // The timer refuses a leading zero too.
        assertFalse(enter(fragment.findPreference("pref_timer"), "05"));

        ListPreference rollMode = fragment.findPreference("pref_roll_mode");
        assertEquals("Dice and coin: Popup", rollMode.getTitle().toString());
        // Only the listener runs here, and it alone updates the title to the new mode's label.
        rollMode.callChangeListener("no_popup");
        assertEquals("Dice and coin: No popup", rollMode.getTitle().toString());

        // The new starting life takes effect at the next reset.
        settingsController.pause();
        mainController.resume();
        // The stored duel keeps 8000 after resuming; only the single reset below uses the new
        // 6000.
        assertEquals("8000", ((TextView) main.findViewById(R.id.life1)).getText().toString());
        main.findViewById(R.id.resetButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.reset_dialog_single).performLongClick();
        assertEquals("6000", ((TextView) main.findViewById(R.id.life1)).getText().toString());

        // The information preference starts InformationActivity, whose window text includes the
        // app's name.
        fragment.findPreference("info_intent").performClick();
        Intent info = shadowOf(settings).getNextStartedActivity();
        assertEquals(InformationActivity.class.getName(), info.getComponent().getClassName());
        InformationActivity information = Robolectric.buildActivity(InformationActivity.class, info).setup().get();
        assertTrue(shadowOf(information.getWindow().getDecorView()).innerText().contains("Duel Score Keeper"));
    }

    @Test
    public void settingsComeBackAfterTheProcessWasKilled() throws Exception {
        Bundle state = new Bundle();
        // The bundle keeps the screen's saved state before it is destroyed.
        Robolectric.buildActivity(SettingsActivity.class).setup().saveInstanceState(state).pause().stop().destroy();
        // A new process starts with the static fields unset.
        Field pref = SettingsActivity.class.getDeclaredField("pref");
        pref.setAccessible(true);
        pref.set(null, null);

        // Restored from the bundle, the screen must build its titles without the static value left
        // by the old instance.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup(state).get();
        PreferenceFragmentCompat fragment = (PreferenceFragmentCompat)
                settings.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("Player 1: 8000", fragment.findPreference("pref_life1").getTitle().toString());
    }
}
