/*
 * Plays short sound effects for duel actions through one MediaPlayer per sound. The players are
 * static, so all instances share them; the constructor creates them only when the audio preference
 * is on, and releasePlayers frees them and clears the fields. Each play method goes through
 * playSound, which checks the same preference again before starting or restarting its sound.
 */
package com.gmail.antoniodauriadev.duelscorekeeper.util;

import android.media.MediaPlayer;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.gmail.antoniodauriadev.duelscorekeeper.R;

public class AudioUtil {

    private static final String tag = "PlayerUtil";

    /**
     * Static, so creating a new AudioUtil replaces the players for every holder, and releasing
     * through one instance affects all of them.
     */
    private static MediaPlayer tapSoundMediaPlayer;
    private static MediaPlayer delSoundMediaPlayer;
    private static MediaPlayer damageSoundMediaPlayer;
    private static MediaPlayer healSoundMediaPlayer;
    private static MediaPlayer destructionSoundMediaPlayer;
    private static MediaPlayer diceSoundMediaPlayer;
    private static MediaPlayer coinSoundMediaPlayer;

    private final PrefUtil pref;

    public AudioUtil(AppCompatActivity act) {
        Log.d(tag, "Constructor");

        this.pref = new PrefUtil(act);

        initializePlayers(act);

    }

    public void playTap() {
        playSound(tapSoundMediaPlayer);
    }
    public void playDel() {
        playSound(delSoundMediaPlayer);
    }
    public void playDamage() {
        playSound(damageSoundMediaPlayer);
    }
    public void playHeal() {
        playSound(healSoundMediaPlayer);
    }
    public void playDestruction() {
        playSound(destructionSoundMediaPlayer);
    }
    public void playDice() {
        playSound(diceSoundMediaPlayer);
    }
    public void playCoin() {
        playSound(coinSoundMediaPlayer);
    }


    private void playSound(MediaPlayer audioPlay) {
        // Any exception, such as a NullPointerException from a player that was never created
        // because audio was off at construction, is logged and dropped, so a sound failure does
        // not stop the caller.
        try {
            if (this.pref.getAudio()) {
                if (audioPlay.isPlaying()) {
                    audioPlay.seekTo(0); //restart the sound if already playing
                }
                else {
                    audioPlay.start();
                }
            }
        } catch (Exception e) {
            Log.d(tag, "WARNING!!! AudioPlayer problem: " + e);
        }
    }

    public void initializePlayers(AppCompatActivity act) {
        // With audio off, the fields are left as they were, which is null after releasePlayers or
        // before any instance created them.
        if (this.pref.getAudio()) {
            tapSoundMediaPlayer = MediaPlayer.create(act, R.raw.tap_sound);
            delSoundMediaPlayer = MediaPlayer.create(act, R.raw.del_sound);
            damageSoundMediaPlayer = MediaPlayer.create(act, R.raw.damage_sound);
            healSoundMediaPlayer = MediaPlayer.create(act, R.raw.heal_sound);
            destructionSoundMediaPlayer = MediaPlayer.create(act, R.raw.destruction_sound);
            diceSoundMediaPlayer = MediaPlayer .create(act, R.raw.dice_sound);
            coinSoundMediaPlayer = MediaPlayer.create(act, R.raw.coin_sound);
        }
    }

    public void releasePlayers() {
        try {
            // If any player is null, the resulting NullPointerException skips the release calls
            // that follow it and is only logged.
            tapSoundMediaPlayer.release();
            delSoundMediaPlayer.release();
            damageSoundMediaPlayer.release();
            healSoundMediaPlayer.release();
            destructionSoundMediaPlayer.release();
            diceSoundMediaPlayer.release();
            coinSoundMediaPlayer.release();
        } catch (NullPointerException e) {
            Log.d(tag, "problem during player releasing");
        } finally {
            // Runs whether or not the releases succeeded, so every field ends up null and the next
            // initializePlayers call creates fresh players.
            Log.d(tag, "player nullification");
            tapSoundMediaPlayer = null;
            delSoundMediaPlayer = null;
            damageSoundMediaPlayer = null;
            healSoundMediaPlayer = null;
            destructionSoundMediaPlayer = null;
            diceSoundMediaPlayer = null;
            coinSoundMediaPlayer = null;
        }
    }

}
