package com.gmail.antoniodauriadev.duelscorekeeper.duelmanager;

/**
 * One side of a duel: its id, name and life points. Each setter returns the Player so that calls
 * chain. Kept inside DuelManager, so its fields travel through Gson with it.
 */
public class Player {
    private PlayerEnum id;
    private String name;
    private int life;

    public PlayerEnum getId() {
        return id;
    }

    public Player setId(PlayerEnum id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public Player setName(String name) {
        this.name = name;
        return this;
    }

    public int getLife() {
        return life;
    }

    public Player setLife(int life) {
        this.life = life;
        return this;
    }
}
