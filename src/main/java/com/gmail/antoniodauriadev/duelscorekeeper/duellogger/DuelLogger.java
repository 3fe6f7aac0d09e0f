/*
 * Keeps an ordered, size-capped history of duel events as LogMessage objects. Each of the seven
 * log methods builds a message through one LogMessage setAs method, appends it, and then trims the
 * oldest entry past 5000. While the logger is disabled, every log method does nothing. The history
 * can be read as the live list or flattened into text with one line per entry.
 */
package com.gmail.antoniodauriadev.duelscorekeeper.duellogger;

import android.content.Context;

import java.io.Serializable;
import java.util.LinkedList;
import java.util.List;

public class DuelLogger implements Serializable {
    private final List<LogMessage> logs;
    private boolean disabled;

    public DuelLogger() {
        // A LinkedList makes the remove(0) in removeOldestLog a constant-time step.
        logs = new LinkedList<>();
        disabled = false;

    }

    public void logCoin(boolean result) {
        if (!disabled) {
            LogMessage message = new LogMessage();
            message.setAsCoinMessage(result);
            logs.add(message);
            removeOldestLog();
        }
    }

    public void logDice(String result) {
        if (!disabled) {
            LogMessage message = new LogMessage();
            message.setAsDiceMessage(result);
            logs.add(message);
            removeOldestLog();
        }
    }

    public void logDamage(String name, String damages, String finalPoints) {
        if (!disabled) {
            LogMessage message = new LogMessage();
            message.setAsDamageMessage(name, damages, finalPoints);
            logs.add(message);
            removeOldestLog();
        }
    }

    public void logHeal(String name, String pointsPlusHealed, String finalPoints) {
        if (!disabled) {
            LogMessage message = new LogMessage();
            message.setAsHealMessage(name, pointsPlusHealed, finalPoints);
            logs.add(message);
            removeOldestLog();
        }
    }

    public void logChangeName(String oldName, String newName, boolean isP1) {
        if (!disabled) {
            LogMessage message = new LogMessage();
            message.setAsChangeNameMessage(oldName, newName, isP1);
            logs.add(message);
            removeOldestLog();
        }
    }

    public void logVictory(String name) {
        if (!disabled) {
            LogMessage message = new LogMessage();
            message.setAsVictoryMessage(name);
            logs.add(message);
            removeOldestLog();
        }
    }

    public void logStart(String name1, String points1, String name2, String points2) {
        if (!disabled) {
            LogMessage message = new LogMessage();
            message.setAsStartMessage(name1, points1, name2, points2);
            logs.add(message);
            removeOldestLog();
        }
    }

    /**
     * Builds one line per entry as "[time] - message", adding " - (note)" only for a non-empty
     * note. Newlines inside messages and notes become spaces so each entry stays on one line. An
     * empty logger yields an empty string.
     */
    public String getFullLogString(Context context) {
        String logString = "";
        for (LogMessage log : logs) {
            logString = logString.concat("[" + log.getTime() + "] - " + log.getMessage(context).replace("\n", " "));
            if (log.getNote() != null && !log.getNote().isEmpty()) {
                logString = logString.concat(" - (" + log.getNote().replace("\n", " ") + ")");
            }
            logString = logString.concat("\n");
        }
        return logString;
    }

    /**
     * Returns the live list, not a copy, so changes made through it, such as a note edit on one of
     * its messages, stay in the logger.
     */
    public List<LogMessage> getLogs() {
        return logs;
    }

    public void resetLogger() {
        logs.clear();
    }

    /**
     * While true, the log methods skip recording; resetLogger and edits through getLogs still
     * work.
     */
    public void setDisabled(boolean readOnly) {
        this.disabled = readOnly;
    }

    /**
     * Called after every single add, so one removal is enough: the 5001st entry pushes out the
     * first and the size stays at 5000.
     */
    private void removeOldestLog() {
        if (logs.size() > 5000) {
            logs.remove(0);
        }
    }
}
