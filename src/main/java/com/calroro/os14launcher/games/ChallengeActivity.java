/*
 * Handles a challenge deep link. It extracts and checks the challenge id from the intent, shows a
 * centred card with a spinner, then starts a background task with that id. A link without a valid
 * id closes the activity before any view is built.
 */
package com.calroro.os14launcher.games;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.system.launcher.ios14.R;

import unnamed.ActionListener;
import unnamed.Analytics;
import unnamed.AppFont;
import unnamed.BackgroundExecutors;
import unnamed.BaseActivity;
import unnamed.ProgressTrackFactory;
import unnamed.WeatherTask;

/**
 * Friend-challenge handler: opens a {@code gameschallenge://challenge/<id>} link
 * and loads the challenge in the background behind a loading card.
 */
public final class ChallengeActivity extends BaseActivity {

    public static final int INITIAL_STATE = 0;

    public LinearLayout contentLayout;

    public final int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppFont.wrapContext(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Parse the link defensively: only a plain id is accepted; anything else
        // closes the screen.
        String challengeId = null;
        Intent intent = getIntent();
        Uri data = intent == null ? null : intent.getData();
        // Both the scheme and the host must match exactly, and only the last path segment is used
        // as the id.
        if (data != null && "gameschallenge".equals(data.getScheme()) && "challenge".equals(data.getHost())) {
            String candidate = data.getLastPathSegment();
            // Only 1–64 letters, digits, underscores or hyphens are accepted. "abc_12" passes,
            // while an empty segment, one containing a dot, or a 65-character one is rejected.
            if (candidate != null && candidate.matches("[A-Za-z0-9_-]{1,64}")) {
                challengeId = candidate;
            }
        }
        if (challengeId == null) {
            // Returns right after finish so that no content view is set and no task is started.
            finish();
            return;
        }

        // Root: centred loading card.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setFitsSystemWindows(true);
        root.setBackgroundColor(getColor(R.color.tg_picker_background));
        root.setPadding(dp(24), dp(24), dp(24), dp(24));

        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        contentLayout.setPadding(dp(24), dp(28), dp(24), dp(24));
        contentLayout.setBackground(ProgressTrackFactory.createCardBackground(this));
        // The spinner is the card's only content while the background task runs.
        contentLayout.addView(new ProgressBar(this));
        root.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        Analytics.logEvent("games_challenge_open");

        ActionListener action = new ActionListener(this, (byte) 3);
        Context applicationContext = getApplicationContext();
        // The task receives the application context and the id. The activity itself is reached
        // only through the listener.
        BackgroundExecutors.execute(action, new WeatherTask(applicationContext, challengeId, (byte) 4));
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        AppFont.applyToActivity(this);
    }

}
