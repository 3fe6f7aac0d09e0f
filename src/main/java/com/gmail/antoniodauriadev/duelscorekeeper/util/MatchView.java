/*
 * Colors a row of buttons to show one player's game results within a match, with each button
 * standing for one slot in the winners list, in order.
 */
package com.gmail.antoniodauriadev.duelscorekeeper.util;

import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.gmail.antoniodauriadev.duelscorekeeper.R;
import com.gmail.antoniodauriadev.duelscorekeeper.duelmanager.PlayerEnum;

import java.util.ArrayList;
import java.util.List;

public class MatchView {

    private final AppCompatActivity act;
    private final List<Button> radios;
    private final PlayerEnum player;

    public MatchView(AppCompatActivity act, List<Integer> radioId, PlayerEnum player) {
        this.act = act;
        this.radios = new ArrayList<>();

        for (int id: radioId) {
            radios.add(act.findViewById(id));
        }
        this.player = player;
    }

    /**
     * Button i shows a win if winners[i] is this view's seat and a loss otherwise; slots beyond
     * the list size throw IndexOutOfBoundsException and get the neutral style. For example, a P1
     * view with three buttons and winners [P2] shows lose, neutral, neutral.
     */
    public void updateView(List<PlayerEnum> winners, PrefUtil pref) {
        int winnerIndex = 0;
        for (Button b: radios) {
            try {
                b.setBackground(
                        (player == winners.get(winnerIndex))
                        ? ContextCompat.getDrawable(act, R.drawable.button_round_win)
                        : ContextCompat.getDrawable(act, R.drawable.button_round_lose)
                );
            } catch (NullPointerException | IndexOutOfBoundsException e) {
                // The neutral style depends on the theme, with the deep-black theme using its own
                // drawable; a null winners list also lands here for every button.
                if ("total_deep_black".equals(pref.getTheme())) {
                    b.setBackground(ContextCompat.getDrawable(act, R.drawable.button_round_deep_black));
                } else {
                    b.setBackground(ContextCompat.getDrawable(act, R.drawable.button_round));
                }
            }
            winnerIndex++;
        }
    }
}
