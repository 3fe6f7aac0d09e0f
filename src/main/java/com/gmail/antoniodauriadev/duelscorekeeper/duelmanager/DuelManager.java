/*
 * Keeps the state of a two-player duel: each player's name and life, the list of game winners, and
 * a logger that records the actions taken. Heal, damage, half, name changes, dice and coin each
 * update state and then call the matching logger method. When damage brings a player to zero life,
 * the opponent is logged and recorded as winner once per game, and the logger is switched off with
 * setDisabled(true) until resetGame switches it back on. getFinalWinner reads the winners list and
 * decides the match once one player has two game wins.
 */
package com.gmail.antoniodauriadev.duelscorekeeper.duelmanager;

import com.gmail.antoniodauriadev.duelscorekeeper.duellogger.DuelLogger;
import com.gmail.antoniodauriadev.duelscorekeeper.exceptions.InvalidAmountException;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DuelManager implements IDuelManager {

    /**
     * Set by the first zero-life damage of a game, so later hits on a player already at 0 add no
     * second win; only resetGame clears it.
     */
    private boolean victoryAlreadyAssigned = false;

    private final Player p1;
    private final Player p2;
    private final DuelLogger dl;
    /**
     * Holds the winning seat of each finished game in order, capped at three by addWinner; not
     * final because resetGame can replace it with an empty list.
     */
    private List<PlayerEnum> winners;

    public DuelManager(String name1, String name2, int life1, int life2) {

        p1 = new Player().setId(PlayerEnum.P1).setName(name1).setLife(life1);
        p2 = new Player().setId(PlayerEnum.P2).setName(name2).setLife(life2);
        dl = new DuelLogger();
        winners = new ArrayList<>();
    }


    public String getName(PlayerEnum player) {
        return getPlayer(player).getName();
    }

    public String getLife(PlayerEnum player) {
        return String.valueOf(getPlayer(player).getLife());
    }

    /**
     * Returns the internal list itself rather than a copy, so changes made by a caller change this
     * manager's state.
     */
    public List<PlayerEnum> getWinners() {
        return winners;
    }

    /**
     * Counts wins per seat, treating any entry that is not P1 as P2; for example [P2, P1, P2]
     * gives P1 one win and P2 two, so P2 is returned.
     */
    public PlayerEnum getFinalWinner() {
        int p1Wins = 0;
        int p2Wins = 0;

        for (PlayerEnum p: winners) {
            if (p == PlayerEnum.P1) {
                p1Wins++;
            } else {
                p2Wins++;
            }
        }

        // With at most three entries, both seats cannot reach two wins, so checking P1 first
        // decides nothing by order; null means no one has won the match yet.
        if (p1Wins >= 2) {
            return PlayerEnum.P1;
        }
        if (p2Wins >= 2) {
            return PlayerEnum.P2;
        }

        return null;
    }

    public DuelLogger getLogger() {
        return this.dl;
    }

    public void startGame() {

        dl.logStart(getName(PlayerEnum.P1), getLife(PlayerEnum.P1), getName(PlayerEnum.P2), getLife(PlayerEnum.P2));

    }

    //reset game with players life
    public void resetGame(final List<Player> players, boolean resetBundle) {

        // Only life is copied from each given Player, looked up by its id; names stay as they are.
        for (Player p : players) {
            getPlayer(p.getId()).setLife(p.getLife());
        }

        // Without resetBundle, the winners list and log carry over, so the next game continues the
        // same match.
        if (resetBundle) {
            dl.resetLogger();
            winners = new ArrayList<>();
        }

        dl.setDisabled(false);
        victoryAlreadyAssigned = false;

        startGame();
    }

    //change name
    public void changeName(PlayerEnum player, String newName) {

        Player p = getPlayer(player);
        if (p.getName().equals(newName)) {
            return;
        }

        String oldName = p.getName();
        p.setName(newName);
        dl.logChangeName(oldName, newName, isFirstPlayer(player));
    }

    //dice
    public int dropDice() {
        // Inclusive range, so every face from 1 to 6 can be returned.
        int rand = getRandomNumberInRange(1,6);
        dl.logDice(Integer.toString(rand));
        return rand;
    }

    //coin
    public boolean dropCoin() {
        boolean result;
        // A draw of 0 means false and 1 means true, each with equal chance.
        if (getRandomNumberInRange(0, 1) == 0) {
            result = false;
        } else {
            result = true;
        }
        dl.logCoin(result);
        return result;
    }


    //HEAL
    public String heal(PlayerEnum player, int amount) throws InvalidAmountException {
        // Rejects 0 and negatives before touching state, so a bad amount changes nothing and logs
        // nothing.
        if (amount <= 0) {
            throw new InvalidAmountException("The amount is zero or less then zero");
        }

        Player p = getPlayer(player);
        int life = p.getLife();
        life = life + amount;
        // Life is capped at 99999; for example 99990 healed by 20 is stored as 99999, and the log
        // shows the requested 20 with the capped total.
        if (life > 99999) {
            life = 99999;
        }

        p.setLife(life);
        dl.logHeal(p.getName(), Integer.toString(amount), Integer.toString(p.getLife()));
        return Integer.toString(p.getLife());
    }

    //DAMAGE
    public String damage(PlayerEnum player, int amount) {
        // Same check as heal; InvalidAmountException is unchecked, so this method needs no throws
        // clause.
        if (amount <= 0) {
            throw new InvalidAmountException("The amount is zero or less then zero");
        }

        Player p = getPlayer(player);
        int life = p.getLife();
        life = life - amount;
        // Life never goes below 0; for example 500 life hit for 800 becomes 0.
        if (life < 0) {
            life = 0;
        }

        p.setLife(life);
        dl.logDamage(p.getName(), Integer.toString(amount), Integer.toString(p.getLife()));
        // The win goes to the opponent of the damaged seat; the flag makes this run at most once
        // per game, even if damage is applied again at 0.
        if (life == 0 && !victoryAlreadyAssigned) {
            dl.logVictory(getOpponent(player).getName());
            victoryAlreadyAssigned = true;
            dl.setDisabled(true);
            addWinner(getOpponent(player).getId());
        }

        return Integer.toString(p.getLife());
    }

    //HALF
    public String half(PlayerEnum player) {
        // Integer division rounds down, so 7 life gives 3 damage; 1 life gives 0, which is raised
        // to 1 so the hit is still a valid positive amount and brings life to 0.
        int half = getPlayer(player).getLife() / 2;
        half = (half <= 0) ? 1 : half;
        return damage(player, half);
    }



    /**
     * Returns a value from min to max inclusive: nextInt(max - min + 1) gives 0 to max - min, and
     * adding min shifts it, so (1, 6) uses nextInt(6) to give 1 to 6.
     */
    private static int getRandomNumberInRange(int min, int max) {

        if (min >= max) {
            throw new IllegalArgumentException("max must be greater than min");
        }

        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

    /**
     * Any value other than P1 maps to the second player.
     */
    private Player getPlayer(PlayerEnum player) {
        return (player == PlayerEnum.P1) ? p1 : p2;
    }
    private Player getOpponent(PlayerEnum player) {
        return (player == PlayerEnum.P1) ? p2 : p1;
    }
    private boolean isFirstPlayer(PlayerEnum player) {
        return (player == PlayerEnum.P1);
    }
    private void addWinner(PlayerEnum player) {
        // Wins after the third are ignored, which keeps the list at three entries or fewer.
        if (winners.size() < 3) {
            winners.add(player);
        }
    }

}
