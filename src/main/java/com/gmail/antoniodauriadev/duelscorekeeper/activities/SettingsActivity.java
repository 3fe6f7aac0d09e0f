/*
 * Shows the app's settings screen and keeps each preference's title in step with its value. The
 * activity builds a PrefUtil, passes it with itself to ThemeUtil.setThemeBase, then places
 * SettingsFragment as the whole content view. The fragment loads the preference tree from XML. For
 * each entry it finds by key, it writes the current value into the title and installs a change
 * listener that checks the new value and rewrites the title. The three number fields refuse empty
 * input and leading zeros, the four list fields show the chosen entry's label, and the last entry
 * opens InformationActivity.
 */
package com.gmail.antoniodauriadev.duelscorekeeper.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.gmail.antoniodauriadev.duelscorekeeper.R;
import com.gmail.antoniodauriadev.duelscorekeeper.util.PrefUtil;
import com.gmail.antoniodauriadev.duelscorekeeper.util.ThemeUtil;

import java.util.Objects;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Static because the nested static fragment has no reference to the activity instance. It is
     * set in onCreate before super.onCreate, which recreates a fragment saved before the process
     * was killed, and the fragment requires it to be non-null.
     */
    private static PrefUtil pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        pref = new PrefUtil(this);

        super.onCreate(savedInstanceState);

        ThemeUtil.setThemeBase(this, pref);

        // The code uses replace rather than add. On recreation, super.onCreate has already
        // restored a fragment into android.R.id.content, and replace swaps it for a fresh one
        // instead of stacking a second copy.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, new SettingsFragment())
                .commit();
    }

    /**
     * Static and public so the framework can recreate it with its no-argument constructor; it
     * reaches the stored settings through the activity's static pref field.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Every lookup below depends on this inflation. findPreference returns null for a key
            // missing from the XML, which is why each block is guarded.
            setPreferencesFromResource(R.xml.preferences, rootKey);

            //LIFE P1
            Objects.requireNonNull(pref);
            // The requireNonNull just before this block throws NullPointerException at once if
            // pref was never set, instead of failing later inside a listener.
            final EditTextPreference p1_life = findPreference("pref_life1");
            if (p1_life != null) {
                //Aggiorna il valore
                p1_life.setTitle(getString(R.string.player_1) + ": " + pref.getPrefP1Life());
                p1_life.setDialogTitle(getString(R.string.settings_dialog_title_p1_life) + ":");
                // Runs each time the dialog's text field is bound: digits only via
                // TYPE_CLASS_NUMBER, at most five characters (so the largest entry is 99999), and
                // the cursor placed after the current text.
                p1_life.setOnBindEditTextListener(editText -> {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                    editText.setSelection(editText.getText().length());
                });
                // Returning false discards the entry, so it is neither stored nor shown. Empty
                // text and anything beginning with 0 are refused: "0" and "0150" fail, "8000"
                // passes. startsWith is false for an empty string, which is why isEmpty is also
                // checked.
                p1_life.setOnPreferenceChangeListener((preference, value) -> {
                    if (value.toString().startsWith("0") || value.toString().isEmpty())
                        return false;
                    // The listener runs before the new value is saved, so the title is built from
                    // the incoming value rather than from pref.
                    p1_life.setTitle(getString(R.string.player_1) + ": " + value);
                    return true;
                });
            }

            //LIFE P2
            Objects.requireNonNull(pref);
            // Same input limits and checks as player 1, for the player 2 key and title.
            EditTextPreference p2_life = findPreference("pref_life2");
            if (p2_life != null) {
                //Aggiorna il valore
                p2_life.setTitle(getString(R.string.player_2) + ": " + pref.getPrefP2Life());
                p2_life.setDialogTitle(getString(R.string.settings_dialog_title_p2_life) + ":");
                p2_life.setOnBindEditTextListener(editText -> {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
                    editText.setSelection(editText.getText().length());
                });
                p2_life.setOnPreferenceChangeListener((preference, value) -> {
                    if (value.toString().startsWith("0") || value.toString().isEmpty())
                        return false;
                    p2_life.setTitle(getString(R.string.player_2) + ": " + value);
                    return true;
                });
            }

            //TIMER
            Objects.requireNonNull(pref);
            final EditTextPreference timer = findPreference("pref_timer");
            if (timer != null) {
                //Aggiorna il valore
                timer.setTitle(getString(R.string.settings_title_timer) + ": " + pref.getTimer());
                timer.setDialogTitle(getString(R.string.settings_title_timer) + ":");
                timer.setOnBindEditTextListener(editText -> {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    // Two characters here, so together with the leading-zero check the timer
                    // accepts 1 to 99; "5" passes, "05" fails.
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2)});
                    editText.setSelection(editText.getText().length());
                });
                timer.setOnPreferenceChangeListener((preference, value) -> {
                    if (value.toString().startsWith("0") || value.toString().isEmpty())
                        return false;
                    timer.setTitle(getString(R.string.settings_title_timer) + ": " + value);
                    return true;
                });
            }

            //ROLL MODE
            Objects.requireNonNull(pref);
            final ListPreference rollMode = findPreference("pref_roll_mode");
            // The title shows only the first line of the entry label: split("\n")[0] turns a label
            // like "Name\nmore text" into "Name". getEntry returns null when the stored value
            // matches no entry, and requireNonNull then throws.
            if (rollMode != null) {
                //Aggiorna il valore
                rollMode.setTitle(getString(R.string.settings_roll_mode_title) + ": " + Objects.requireNonNull(rollMode.getEntry()).toString().split("\n")[0]);
                rollMode.setOnPreferenceChangeListener((preference, o) -> {
                    String value = o.toString();
                    final ListPreference listPreference = (ListPreference) preference;
                    // findIndexOfValue gives -1 for a value not in the list; the title then stays
                    // as it was, yet returning true still accepts the change.
                    int index = listPreference.findIndexOfValue(value);
                    CharSequence[] entries = listPreference.getEntries();
                    if (index >= 0) {
                        rollMode.setTitle(getString(R.string.settings_roll_mode_title) + ": " + entries[index].toString().split("\n")[0]);
                    }
                    return true;
                });
            }

            //THEME
            Objects.requireNonNull(pref);
            ListPreference themePref = findPreference("pref_theme");
            if (themePref != null) {
                //Aggiorna il valore
                themePref.setTitle(getString(R.string.theme_title) + ": " + themePref.getEntry());
                // Same pattern as roll mode, but the full entry label is shown with no line split.
                themePref.setOnPreferenceChangeListener((preference, o) -> {
                    String value = o.toString();
                    final ListPreference listPreference = (ListPreference) preference;
                    int index = listPreference.findIndexOfValue(value);
                    CharSequence[] entries = listPreference.getEntries();
                    if (index >= 0) {
                        themePref.setTitle(getString(R.string.theme_title) + ": " + entries[index]);
                    }
                    return true;
                });
            }

            //NAME SIZE
            Objects.requireNonNull(pref);
            // Shows the chosen name-size label; as with the theme, an index of -1 leaves the title
            // unchanged.
            ListPreference nameSizePref = findPreference("pref_name_size");
            if (nameSizePref != null) {
                //Aggiorna il valore
                nameSizePref.setTitle(getString(R.string.settings_name_size) + ": " + nameSizePref.getEntry());
                nameSizePref.setOnPreferenceChangeListener((preference, o) -> {
                    String value = o.toString();
                    final ListPreference listPreference = (ListPreference) preference;
                    int index = listPreference.findIndexOfValue(value);
                    CharSequence[] entries = listPreference.getEntries();
                    if (index >= 0) {
                        nameSizePref.setTitle(getString(R.string.settings_name_size) + ": " + entries[index]);
                    }
                    return true;
                });
            }

            //LIFE SIZE
            Objects.requireNonNull(pref);
            // Same handling as name size, for the life-size list.
            ListPreference lifeSizePref = findPreference("pref_life_size");
            if (lifeSizePref != null) {
                //Aggiorna il valore
                lifeSizePref.setTitle(getString(R.string.settings_life_size) + ": " + lifeSizePref.getEntry());
                lifeSizePref.setOnPreferenceChangeListener((preference, o) -> {
                    String value = o.toString();
                    final ListPreference listPreference = (ListPreference) preference;
                    int index = listPreference.findIndexOfValue(value);
                    CharSequence[] entries = listPreference.getEntries();
                    if (index >= 0) {
                        lifeSizePref.setTitle(getString(R.string.settings_life_size) + ": " + entries[index]);
                    }
                    return true;
                });
            }
        
            // This entry stores no value; a click only starts InformationActivity from the
            // fragment's context.
            Preference infoPref = findPreference("info_intent");
            if (infoPref != null) {
                infoPref.setOnPreferenceClickListener(preference -> {
                    Intent i = new Intent(getContext(), InformationActivity.class);
                    startActivity(i);
                    // Returning false reports the click as not consumed, so the preference's own
                    // click handling still runs afterwards.
                    return false;
                });
            }
        }
    }
}
