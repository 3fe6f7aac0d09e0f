/*
 * Holds one duel-log entry: its kind, the moment it was created, and up to four text values plus a
 * flag whose meaning depends on the kind. DuelLogger creates it through the package-private
 * constructor and fills it with one setAs method. getMessage then substitutes those values into a
 * localized template, and getIconId picks a drawable. The note is the only field with a public
 * setter.
 */
package com.gmail.antoniodauriadev.duelscorekeeper.duellogger;

import android.content.Context;

import com.gmail.antoniodauriadev.duelscorekeeper.R;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

public class LogMessage implements Serializable {
    private KindOfMessage kind;
    /**
     * Captured by Calendar.getInstance at construction, so getTime reports when the entry was
     * created, not when it is shown.
     */
    private final Calendar calendar;
    /**
     * True means heads for a coin entry and player 1 for a name change; the other kinds ignore it.
     */
    private boolean flag;
    /**
     * Generic slots whose meaning is set by the setAs methods below. For example, firstValue is
     * the player name for heal, damage and victory, but the rolled face for dice.
     */
    private String firstValue;
    private String secondValue;
    private String thirdValue;
    private String fourthValue;
    private String note;

    LogMessage() {
        calendar = Calendar.getInstance();
    }

    /**
     * Formats as HH:MM:SS (DD/MM/YYYY) with zero padding. Calendar.MONTH counts from 0, hence the
     * +1, so the sixth month prints 06. A time of 9:05:07 prints 09:05:07.
     */
    public String getTime() {
        return String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.HOUR_OF_DAY))
                + ":"
                + String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.MINUTE))
                + ":"
                + String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.SECOND))
                + " ("
                + String.format(Locale.getDefault(), "%02d", calendar.get(Calendar.DAY_OF_MONTH))
                + "/"
                + String.format(Locale.getDefault(), "%02d", (calendar.get(Calendar.MONTH) + 1))
                + "/"
                + String.format(Locale.getDefault(), "%04d", calendar.get(Calendar.YEAR))
                + ")";
    }

    /**
     * The kind must already be set by a setAs method, because switching on a null enum throws
     * NullPointerException. Each case loads its template and replaces the ::token:: placeholders
     * with the stored slots. For example, a damage entry holding "P1", "500" and "7500" fills
     * ::player_name::, ::damages:: and ::points_left::.
     */
    public String getMessage(Context context) {
        switch (kind) {
            case coin:
                if (flag) {
                    return context.getString(R.string.log_coin).replace("::coin_result::", context.getString(R.string.heads));
                } else {
                    return context.getString(R.string.log_coin).replace("::coin_result::", context.getString(R.string.tails));
                }
            case dice:
                return context.getString(R.string.log_dice).replace("::dice_result::", firstValue);
            case heal:
                return context.getString(R.string.log_heal).replace("::player_name::", firstValue).replace("::points_gained::", secondValue).replace("::points_left::", thirdValue);
            case damage:
                return context.getString(R.string.log_damage).replace("::player_name::", firstValue).replace("::damages::", secondValue).replace("::points_left::", thirdValue);
            case victory:
                return context.getString(R.string.log_win).replace("::player_name::", firstValue);
            case start:
                return context.getString(R.string.log_start).replace("::player1_name::", firstValue).replace("::points1::", secondValue).replace("::player2_name::", thirdValue).replace("::points2::", fourthValue);
            // The flag picks which player label fills ::player_number::; the old and new names
            // come from the first two slots.
            case name:
                if (flag)
                    return context.getString(R.string.log_change_name).replace("::player_number::", context.getString(R.string.player_1)).replace("::old_name::", firstValue).replace("::new_name::", secondValue);
                else
                    return context.getString(R.string.log_change_name).replace("::player_number::", context.getString(R.string.player_2)).replace("::old_name::", firstValue).replace("::new_name::", secondValue);
        }
        return "";
    }

    /**
     * Has the same precondition on kind as getMessage. Kinds with no case here, name and start,
     * fall through to icon_log.
     */
    public int getIconId() {
        switch (kind) {
            case coin:
                if (flag)
                    return R.drawable.icon_heads;
                else
                    return R.drawable.icon_tails;
            case dice:
                // Switches on the string, so firstValue must be non-null; only the texts "1" to
                // "6" map to a die face.
                switch (firstValue) {
                    case "1":
                        return R.drawable.icon_dice_1;
                    case "2":
                        return R.drawable.icon_dice_2;
                    case "3":
                        return R.drawable.icon_dice_3;
                    case "4":
                        return R.drawable.icon_dice_4;
                    case "5":
                        return R.drawable.icon_dice_5;
                    case "6":
                        return R.drawable.icon_dice_6;
                }
                return R.drawable.icon_heal;
            case heal:
                return R.drawable.icon_heal;
            case damage:
                return R.drawable.icon_sword;
            case victory:
                return R.drawable.icon_victory;
        }
        return R.drawable.icon_log;
    }

    /**
     * Package-private like the constructor, so only code in this package sets the content. Each
     * setter sets kind and only the slots its kind reads.
     */
    void setAsCoinMessage(boolean result) {
        this.kind = KindOfMessage.coin;
        this.flag = result;
    }

    void setAsDiceMessage(String result) {
        this.kind = KindOfMessage.dice;
        this.firstValue = result;
    }

    /**
     * pointsPlusHealed goes to secondValue, which getMessage shows as ::points_gained::.
     */
    void setAsHealMessage(String name, String pointsPlusHealed, String finalPoints) {
        this.kind = KindOfMessage.heal;
        this.firstValue = name;
        this.secondValue = pointsPlusHealed;
        this.thirdValue = finalPoints;
    }

    void setAsDamageMessage(String name, String damages, String finalPoints) {
        this.kind = KindOfMessage.damage;
        this.firstValue = name;
        this.secondValue = damages;
        this.thirdValue = finalPoints;
    }

    void setAsVictoryMessage(String name) {
        this.kind = KindOfMessage.victory;
        this.firstValue = name;
    }

    /**
     * Names go to the first and third slots and points to the second and fourth, matching the
     * placeholder order in getMessage.
     */
    void setAsStartMessage(String name1, String points1, String name2, String points2) {
        this.kind = KindOfMessage.start;
        this.firstValue = name1;
        this.secondValue = points1;
        this.thirdValue = name2;
        this.fourthValue = points2;
    }

    void setAsChangeNameMessage(String oldName, String newName, boolean isP1) {
        this.kind = KindOfMessage.name;
        this.flag = isP1;
        this.firstValue = oldName;
        this.secondValue = newName;
    }

    /**
     * Null until setNote is called; the adapter and getFullLogString treat null and empty the
     * same.
     */
    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
