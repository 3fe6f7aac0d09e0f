/*
 * Plain JUnit tests of DuelManager, each on a new duel of Ann and Ben at 8000. They cover life
 * kept between 0 and 99999, the refusal of amounts of 0 or less, and a game won only once. They
 * also cover two wins out of three games, halving, unchanged names and dice faces.
 */
package com.gmail.antoniodauriadev.duelscorekeeper.duelmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.gmail.antoniodauriadev.duelscorekeeper.exceptions.InvalidAmountException;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DuelManagerTest {

    private final DuelManager dm = new DuelManager("Ann", "Ben", 8000, 8000);

    private void setLife(PlayerEnum player, int life) {
        // Only the player in the list gets the new life, as the later checks on player 2 show.
        dm.resetGame(Collections.singletonList(new Player().setId(player).setLife(life)), false);
    }

    @Test
    public void healAndDamageStayWithinBoundsAndRefuseNonPositiveAmounts() {
        setLife(PlayerEnum.P1, 99000);
        // 99000 + 2000 is held at 99999; results come back as strings.
        assertEquals("99999", dm.heal(PlayerEnum.P1, 2000));
        assertEquals("7500", dm.damage(PlayerEnum.P2, 500));
        // Amounts of 0 or less throw and leave the life as it was; 9000 damage on 7500 floors at
        // 0.
        assertThrows(InvalidAmountException.class, () -> dm.heal(PlayerEnum.P2, 0));
        assertThrows(InvalidAmountException.class, () -> dm.damage(PlayerEnum.P2, -5));
        assertEquals("7500", dm.getLife(PlayerEnum.P2));
        assertEquals("0", dm.damage(PlayerEnum.P2, 9000));
    }

    @Test
    public void aGameIsWonOnceAndLoggingStopsUntilTheNextGame() {
        dm.damage(PlayerEnum.P1, 8000);
        int logged = dm.getLogger().getLogs().size();
        // After player 1 reaches 0, further changes in that game add no log entries and no second
        // win.
        dm.damage(PlayerEnum.P1, 100);
        dm.heal(PlayerEnum.P2, 100);
        assertEquals(Collections.singletonList(PlayerEnum.P2), dm.getWinners());
        assertEquals(logged, dm.getLogger().getLogs().size());
        // An empty list leaves lives as they were, and the new game adds one log entry.
        dm.resetGame(Collections.emptyList(), false);
        assertEquals("0", dm.getLife(PlayerEnum.P1));
        assertEquals(logged + 1, dm.getLogger().getLogs().size());
    }

    @Test
    public void twoWinsTakeTheMatchAndOnlyThreeGamesCount() {
        // The losses give winners P1, P2, P2; the fourth game, won by P1, is not counted, since
        // only three games count.
        PlayerEnum[] losers = {PlayerEnum.P2, PlayerEnum.P1, PlayerEnum.P1, PlayerEnum.P2};
        for (PlayerEnum loser : losers) {
            dm.damage(loser, 8000);
            dm.resetGame(Arrays.asList(new Player().setId(PlayerEnum.P1).setLife(8000),
                    new Player().setId(PlayerEnum.P2).setLife(8000)), false);
            if (dm.getWinners().size() < 3)
                assertNull(dm.getFinalWinner());
        }
        assertEquals(Arrays.asList(PlayerEnum.P1, PlayerEnum.P2, PlayerEnum.P2), dm.getWinners());
        assertEquals(PlayerEnum.P2, dm.getFinalWinner());
        // A full reset clears the wins and leaves one log entry.
        dm.resetGame(Collections.emptyList(), true);
        assertEquals(0, dm.getWinners().size());
        assertEquals(1, dm.getLogger().getLogs().size());
    }

    @Test
    public void halfRoundsDownAndTakesTheLastPoint() {
        setLife(PlayerEnum.P2, 7);
        // 7 halves to 4, and 1 halves to 0 rather than staying at 1, so player 1 wins.
        assertEquals("4", dm.half(PlayerEnum.P2));
        setLife(PlayerEnum.P2, 1);
        assertEquals("0", dm.half(PlayerEnum.P2));
        assertEquals(PlayerEnum.P1, dm.getWinners().get(0));
    }

    @Test
    public void unchangedNameIsNotLoggedAndDiceCoverOneToSix() {
        int logged = dm.getLogger().getLogs().size();
        // Renaming to the same name adds no entry.
        dm.changeName(PlayerEnum.P1, "Ann");
        assertEquals(logged, dm.getLogger().getLogs().size());
        dm.changeName(PlayerEnum.P1, "Cat");
        assertEquals("Cat", dm.getName(PlayerEnum.P1));
        assertEquals("Ben", dm.getName(PlayerEnum.P2));

        Set<Integer> faces = new HashSet<>();
        // 300 rolls gather exactly the faces 1 to 6; missing one by chance is vanishingly
        // unlikely.
        for (int i = 0; i < 300; i++)
            faces.add(dm.dropDice());
        assertEquals(new HashSet<>(Arrays.asList(1, 2, 3, 4, 5, 6)), faces);
    }
}
