/*
 * Names the two duel seats, each paired with its number 1 or 2.
 */
package com.gmail.antoniodauriadev.duelscorekeeper.duelmanager;

public enum PlayerEnum {
    P1(1),
    P2(2);

    private final int number;

    PlayerEnum(int number) {
        this.number = number;
    }

    public int getValue() {
        return number;
    }
}
