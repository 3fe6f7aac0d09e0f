package com.gmail.antoniodauriadev.duelscorekeeper.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gmail.antoniodauriadev.duelscorekeeper.R;
import com.gmail.antoniodauriadev.duelscorekeeper.util.PrefUtil;
import com.gmail.antoniodauriadev.duelscorekeeper.util.ThemeUtil;

/**
 * Information screen, opened from the settings: the app's name and what it does.
 */
public class InformationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeUtil.setThemeBase(this, new PrefUtil(this));
        setContentView(R.layout.activity_information);
    }
}
