package com.gmail.antoniodauriadev.duelscorekeeper.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.gmail.antoniodauriadev.duelscorekeeper.R;
import com.gmail.antoniodauriadev.duelscorekeeper.adapters.LogAdapter;
import com.gmail.antoniodauriadev.duelscorekeeper.duelmanager.IDuelManager;
import com.gmail.antoniodauriadev.duelscorekeeper.util.PrefUtil;
import com.gmail.antoniodauriadev.duelscorekeeper.util.ThemeUtil;

/**
 * Duel log screen: lists the saved duel's entries through LogAdapter, whose note edits are saved
 * back with the duel on every pause, and shares the whole log as text.
 */
public class LogActivity extends AppCompatActivity {

    private PrefUtil pref;
    private IDuelManager dm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = new PrefUtil(this);
        ThemeUtil.setThemeBase(this, pref);
        setContentView(R.layout.activity_log);

        // MainActivity saved the duel in its onPause, before this screen opened.
        dm = pref.getDuelManager();
        ListView listView = findViewById(R.id.log_list);
        listView.setAdapter(new LogAdapter(this, listView, dm.getLogger().getLogs()));

        findViewById(R.id.log_share).setOnClickListener(view -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, dm.getLogger().getFullLogString(this));
            startActivity(Intent.createChooser(share, getString(R.string.duel_log)));
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved before MainActivity resumes and reloads the duel, so edited notes are kept.
        pref.setDuelManager(dm);
    }
}
