package com.gmail.antoniodauriadev.duelscorekeeper;

import android.widget.TextView;

import com.gmail.antoniodauriadev.duelscorekeeper.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: Robolectric stands in for the device. MainActivity goes through create,
 * start and resume as Android runs it, then what the main screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        for (int id : new int[]{R.id.namePlayer1, R.id.life1, R.id.namePlayer2, R.id.life2, R.id.amountText, R.id.timerButton})
            System.out.println(main.getResources().getResourceEntryName(id) + ": " + ((TextView) main.findViewById(id)).getText());
    }
}
