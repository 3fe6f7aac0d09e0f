/*
 * Checks, under Robolectric, how the preference helper rebuilds a duel when the stored one cannot
 * be parsed, and how size labels become font sizes.
 */
package com.gmail.antoniodauriadev.duelscorekeeper.util;

import static org.junit.Assert.assertEquals;

import android.preference.PreferenceManager;

import com.gmail.antoniodauriadev.duelscorekeeper.activities.MainActivity;
import com.gmail.antoniodauriadev.duelscorekeeper.duelmanager.IDuelManager;
import com.gmail.antoniodauriadev.duelscorekeeper.duelmanager.PlayerEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrefUtilTest {

    /**
     * Built but never created, the activity only serves as the preferences context.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
    private final PrefUtil pref = new PrefUtil(activity);

    @Test
    public void unreadableSavedDuelGivesANewOneFromTheSettings() {
        pref.setPrefP2Life("3000");
        pref.setP1Name("Ann");
        // Writes malformed text under the duel key directly, so getDuelManager must fall back to
        // the settings set above.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(pref.DUEL_MANAGER, "{not json").commit();
        IDuelManager dm = pref.getDuelManager();
        assertEquals("Ann", dm.getName(PlayerEnum.P1));
        assertEquals("3000", dm.getLife(PlayerEnum.P2));
        assertEquals(1, dm.getLogger().getLogs().size());
    }

    @Test
    public void sizeLabelsIgnoreCaseAndUnknownOnesGiveM() {
        pref.setNameSize("xs");
        pref.setLifeSize("huge");
        // Lower-case xs should read as 15, and the unknown huge label as 35.
        assertEquals(15f, pref.getNameSize(), 0f);
        assertEquals(35f, pref.getLifeSize(), 0f);
    }
}
