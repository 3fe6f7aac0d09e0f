/*
 * Declares the duel operations that callers use; DuelManager implements it, and PrefUtil saves it
 * through this type and restores it as a DuelManager.
 */
package com.gmail.antoniodauriadev.duelscorekeeper.duelmanager;

import com.gmail.antoniodauriadev.duelscorekeeper.duellogger.DuelLogger;
import com.gmail.antoniodauriadev.duelscorekeeper.exceptions.InvalidAmountException;

import java.util.List;

public interface IDuelManager {

    String getName(PlayerEnum player);

    String getLife(PlayerEnum player);

    List<PlayerEnum> getWinners();

    PlayerEnum getFinalWinner();

    DuelLogger getLogger();

    void startGame();

    void resetGame(final List<Player> players, boolean resetBundle);

    void changeName(PlayerEnum player, String newName);

    int dropDice();

    boolean dropCoin();

    String heal(PlayerEnum player, int amount) throws InvalidAmountException;

    String damage(PlayerEnum player, int amount);

    String half(PlayerEnum player);

}
