/*
 * Checks DuelLogger's text export and its limits on a new logger per test. The export has one line
 * per entry, with newlines in names and notes turned into spaces, and omits empty notes. The log
 * holds at most 5000 entries, dropping the oldest, and a disabled logger adds nothing.
 */
package com.gmail.antoniodauriadev.duelscorekeeper.duellogger;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DuelLoggerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final DuelLogger logger = new DuelLogger();

    @Test
    public void fullLogHasOneLinePerEntryWithItsNote() {
        // An empty log gives an empty string.
        assertEquals("", logger.getFullLogString(context));
        // With false the entry names player 2.
        logger.logChangeName("Ann", "Two\nlines", false);
        logger.logCoin(true);
        logger.getLogs().get(0).setNote("first\nnote");
        logger.getLogs().get(1).setNote("");
        String[] lines = logger.getFullLogString(context).split("\n");
        assertEquals(2, lines.length);
        assertEquals("[" + logger.getLogs().get(0).getTime() + "] - Player 2 renamed from Ann to Two lines - (first note)", lines[0]);
        assertEquals("[" + logger.getLogs().get(1).getTime() + "] - Coin flipped: heads", lines[1]);
    }

    @Test
    public void disabledLoggerKeepsItsEntriesAndTheLogDropsTheOldestPastFiveThousand() {
        logger.logStart("Ann", "8000", "Ben", "8000");
        // 5001 entries push out the start entry, so entry 0 is a roll.
        for (int i = 0; i < 5000; i++)
            logger.logDice("3");
        assertEquals(5000, logger.getLogs().size());
        assertEquals("Die rolled: 3", logger.getLogs().get(0).getMessage(context));
        // Once disabled, the victory is not added, and the 5000 entries stay.
        logger.setDisabled(true);
        logger.logVictory("Ann");
        assertEquals(5000, logger.getLogs().size());
    }
}
