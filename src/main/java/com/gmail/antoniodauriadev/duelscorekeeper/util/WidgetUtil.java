/*
 * Looks up the main screen's views by resource id from the given activity once and keeps them in
 * final fields, so other code such as ThemeUtil reaches them through getters instead of repeating
 * lookups. The constructor must run after the activity's layout is set, since findViewById returns
 * null for ids absent from the current view hierarchy. It also builds one MatchView per player
 * from three radio button ids.
 */
package com.gmail.antoniodauriadev.duelscorekeeper.util;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gmail.antoniodauriadev.duelscorekeeper.R;
import com.gmail.antoniodauriadev.duelscorekeeper.duelmanager.PlayerEnum;

import java.util.ArrayList;
import java.util.List;

public class WidgetUtil {

    //region FIELDS

    private final TextView editName1, editName2;
    private final TextView textViewLife1, textViewLife2;
    private final TextView amountText;

    /**
     * Fixed length 12: indexes 0 to 9 hold the views with ids button_0 to button_9, index 10 holds
     * button_00 and index 11 holds button_000.
     */
    private final Button[] numberButtons;

    private final Button cancelButton;

    private final ImageButton diceButton, coinButton, logButton;

    private final Button resetButton, timerButton, halfButton1, halfButton2;

    private final Button plusButton1, plusButton2, minusButton1, minusButton2;

    /**
     * Both are built in the constructor, each from the activity, an ordered list of ids and a
     * player value.
     */
    private final MatchView match1, match2;

    //endregion

    //region METHODS

    public WidgetUtil(AppCompatActivity activity){
        //Names
        editName1 = activity.findViewById(R.id.namePlayer1);
        editName2 = activity.findViewById(R.id.namePlayer2);
        //Life
        textViewLife1 = activity.findViewById(R.id.life1);
        textViewLife2 = activity.findViewById(R.id.life2);
        //Calculator
        amountText = activity.findViewById(R.id.amountText);
        //Number Buttons
        numberButtons = new Button[12];
        // ThemeUtil iterates over the whole array, so a slot left null by an id missing from the
        // layout would make it throw.
        numberButtons[0] = activity.findViewById(R.id.button_0);
        numberButtons[1] = activity.findViewById(R.id.button_1);
        numberButtons[2] = activity.findViewById(R.id.button_2);
        numberButtons[3] = activity.findViewById(R.id.button_3);
        numberButtons[4] = activity.findViewById(R.id.button_4);
        numberButtons[5] = activity.findViewById(R.id.button_5);
        numberButtons[6] = activity.findViewById(R.id.button_6);
        numberButtons[7] = activity.findViewById(R.id.button_7);
        numberButtons[8] = activity.findViewById(R.id.button_8);
        numberButtons[9] = activity.findViewById(R.id.button_9);
        numberButtons[10] = activity.findViewById(R.id.button_00);
        numberButtons[11] = activity.findViewById(R.id.button_000);
        //Cancel Button
        cancelButton = activity.findViewById(R.id.cancelButton);
        //Miscellaneous Buttons
        diceButton = activity.findViewById(R.id.diceButton);
        coinButton = activity.findViewById(R.id.coinButton);
        // The dice, coin and log controls are held as ImageButton, unlike the other controls,
        // which are held as Button.
        logButton = activity.findViewById(R.id.logButton);
        //Operations Buttons
        resetButton = activity.findViewById(R.id.resetButton);
        timerButton = activity.findViewById(R.id.timerButton);
        halfButton1 = activity.findViewById(R.id.halfButton1);
        halfButton2 = activity.findViewById(R.id.halfButton2);
        //Sum/Minus Buttons
        plusButton1 = activity.findViewById(R.id.plusButton1);
        plusButton2 = activity.findViewById(R.id.plusButton2);
        minusButton1 = activity.findViewById(R.id.minusButton1);
        minusButton2 = activity.findViewById(R.id.minusButton2);
        //Matches Player 1
        List<Integer> rb1 = new ArrayList<>();
        // Ids are added in the order 1, 2, 3, and each player gets a new list, so the two
        // MatchViews never share one list.
        rb1.add(R.id.p1RadioButton1);
        rb1.add(R.id.p1RadioButton2);
        rb1.add(R.id.p1RadioButton3);
        // PlayerEnum.P1 pairs this list with player one; the second MatchView below receives P2
        // with the p2 ids.
        match1 = new MatchView(activity, rb1, PlayerEnum.P1);
        //Matches Player 2
        List<Integer> rb2 = new ArrayList<>();
        rb2.add(R.id.p2RadioButton1);
        rb2.add(R.id.p2RadioButton2);
        rb2.add(R.id.p2RadioButton3);
        match2 = new MatchView(activity, rb2, PlayerEnum.P2);
    }

    /**
     * The getters return the references found at construction and never repeat the lookup.
     */
    public TextView getEditName1() {
        return editName1;
    }

    public TextView getEditName2() {
        return editName2;
    }

    public TextView getTextViewLife1() {
        return textViewLife1;
    }

    public TextView getTextViewLife2() {
        return textViewLife2;
    }

    public TextView getAmountText() {
        return amountText;
    }

    /**
     * Returns the internal array itself, so a caller that writes into it changes what later
     * callers see.
     */
    public Button[] getNumberButtons() {
        return numberButtons;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public ImageButton getDiceButton() {
        return diceButton;
    }

    public ImageButton getCoinButton() {
        return coinButton;
    }

    public ImageButton getLogButton() {
        return logButton;
    }

    public Button getResetButton() {
        return resetButton;
    }

    public Button getTimerButton() {
        return timerButton;
    }

    public Button getHalfButton1() {
        return halfButton1;
    }

    public Button getHalfButton2() {
        return halfButton2;
    }

    public Button getPlusButton1() {
        return plusButton1;
    }

    public Button getPlusButton2() {
        return plusButton2;
    }

    public Button getMinusButton1() {
        return minusButton1;
    }

    public Button getMinusButton2() {
        return minusButton2;
    }

    public MatchView getMatch1() {
        return match1;
    }

    public MatchView getMatch2() {
        return match2;
    }
    //endregion
}
