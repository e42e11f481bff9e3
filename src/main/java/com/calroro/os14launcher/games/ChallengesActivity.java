package com.calroro.os14launcher.games;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppFont;
import unnamed.BackgroundExecutors;
import unnamed.BaseActivity;
import unnamed.ChallengeRepository;
import unnamed.FieldTextWatcher;
import unnamed.GameRepository;
import unnamed.GameType2;
import unnamed.ProgressTrackFactory;

/**
 * The player's friends' challenges: a field to join one by its six-character code, and the
 * challenges this player is in (as last fetched, see ChallengeRepository), each opening its
 * challenge screen. Started with the extra "challenge" it opens that challenge at once; with
 * "join" the code field gets the focus.
 */
public final class ChallengesActivity extends BaseActivity {

    public static final int ZERO = 0;

    public EditText codeField;
    public TextView joinButton;
    /** The last join error, under the code field; hidden while typing. */
    public TextView errorView;
    public LinearLayout listLayout;

    /**
     * A null challengeKey only shows the list; with a key, onCreate opens that challenge straight
     * away, and this screen stays under it.
     */
    public static void launch(Context context, String challengeKey, boolean join) {
        context.startActivity(new Intent(context, ChallengesActivity.class)
                .putExtra("challenge", challengeKey).putExtra("join", join));
    }

    /**
     * Converts dp to px with rounding, e.g. at density 2.75, dp(16) = round(44.0) = 44.
     */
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
        String key = getIntent().getStringExtra("challenge");
        // Checking savedInstanceState keeps a recreated screen, e.g. after rotation, from opening
        // the challenge a second time.
        if (key != null && savedInstanceState == null) {
            openChallenge(key);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setFitsSystemWindows(true);
        root.setBackgroundColor(getColor(R.color.tg_picker_background));
        root.setPadding(dp(16), dp(16), dp(16), dp(16));

        TextView title = ProgressTrackFactory.createText(this, 24, R.color.tg_text_primary, true);
        title.setText(R.string.chl_title);
        root.addView(title);

        LinearLayout joinCard = new LinearLayout(this);
        joinCard.setOrientation(LinearLayout.VERTICAL);
        joinCard.setPadding(dp(16), dp(14), dp(16), dp(14));
        joinCard.setBackground(ProgressTrackFactory.createCardBackground(this));
        TextView hint = ProgressTrackFactory.createText(this, 13, R.color.tg_text_secondary, false);
        hint.setText(R.string.chl_entry_hint);
        joinCard.addView(hint);
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        codeField = new EditText(this);
        codeField.setSingleLine(true);
        codeField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // The length filter stops input at six characters, and AllCaps upper-cases typed and
        // pasted text, so a six-letter lowercase paste still gives a valid code.
        codeField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6), new InputFilter.AllCaps()});
        row.addView(codeField, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        joinButton = ProgressTrackFactory.createPrimaryButton(this, getString(R.string.chl_join_button));
        // Starts dimmed. The button is handed to the FieldTextWatcher below, and join ignores any
        // code that is not six characters long.
        joinButton.setAlpha(0.45f);
        joinButton.setOnClickListener(v -> join());
        row.addView(joinButton);
        joinCard.addView(row);
        errorView = ProgressTrackFactory.createText(this, 13, R.color.tg_text_secondary, false);
        // Opaque red (ARGB) over the secondary colour createText set.
        errorView.setTextColor(0xFFE5484D);
        errorView.setVisibility(View.GONE);
        joinCard.addView(errorView);
        codeField.addTextChangedListener(new FieldTextWatcher(this, joinButton, (byte) 1));
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.topMargin = dp(12);
        root.addView(joinCard, cardParams);

        listLayout = new LinearLayout(this);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroller = new ScrollView(this);
        scroller.addView(listLayout);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        listParams.topMargin = dp(12);
        root.addView(scroller, listParams);
        setContentView(root);

        // Only focuses the field; the keyboard is left to the system.
        if (getIntent().getBooleanExtra("join", false)) {
            codeField.requestFocus();
        }
        // Seen now: the hub's badge for new results goes until the next fetch brings more.
        ChallengeRepository.preferences(this).edit().putBoolean("new_results", false).apply();
        showChallenges();
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        AppFont.applyToActivity(this);
    }

    /** Lists the stored challenges: the game's name and the results not yet seen. */
    public final void showChallenges() {
        // Clears the old rows first, so a repeated call rebuilds the list instead of appending to
        // it.
        listLayout.removeAllViews();
        JSONArray mine;
        try {
            // A missing key reads as "[]" and malformed JSON falls back to an empty array, so
            // either case shows an empty list rather than crashing.
            mine = new JSONArray(ChallengeRepository.preferences(this).getString("mine", "[]"));
        } catch (JSONException e) {
            mine = new JSONArray();
        }
        for (int i = 0; i < mine.length(); i++) {
            JSONObject c = mine.optJSONObject(i);
            if (c == null) continue;
            String id = c.optString("id");
            GameType2 game = GameRepository.findById(this, c.optString("game_key"));
            // Entries without an id, or whose game_key matches no known game, are skipped
            // silently.
            if (id.isEmpty() || game == null) continue;
            TextView item = ProgressTrackFactory.createText(this, 16, R.color.tg_text_primary, true);
            int fresh = c.optInt("new_results", 0);
            // Only whether new_results is above zero matters, e.g. 3 shows "<game title> · <new
            // results label>", and the count itself is not shown.
            item.setText(fresh > 0 ? getString(game.titleRes) + " \u00b7 " + getString(R.string.chl_new_results) : getString(game.titleRes));
            item.setPadding(dp(16), dp(14), dp(16), dp(14));
            item.setBackground(ProgressTrackFactory.createCardBackground(this));
            // Each row captures its own id, so a tap opens that row's challenge.
            item.setOnClickListener(v -> openChallenge(id));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.topMargin = dp(8);
            listLayout.addView(item, lp);
        }
    }

    /** Opens the challenge screen of a challenge (the same screen its shared link opens). */
    public final void openChallenge(String id) {
        startActivity(new Intent(this, ChallengeActivity.class)
                .setData(Uri.parse("gameschallenge://challenge/" + id)));
    }

    /** Joins the challenge of the typed code, then opens it; a refused code shows why. */
    public final void join() {
        String code = codeField.getText().toString().trim();
        // The length is checked after trimming, so "AB12C" (five characters) returns here with no
        // error shown.
        if (code.length() != 6) return;
        // Disabled until the callback re-enables it, so a second tap cannot send another request
        // while this one runs.
        joinButton.setEnabled(false);
        // The request is given the application context, so it does not hold on to this activity.
        Context app = getApplicationContext();
        BackgroundExecutors.execute(result -> {
            // If the screen has gone, the reply is dropped without touching its views.
            if (isFinishing() || isDestroyed()) return;
            joinButton.setEnabled(true);
            // Reads the "challenge" object only from a successful result; a failure leaves
            // challenge null.
            JSONObject challenge = result.isSuccessful() ? ((JSONObject) result.value).optJSONObject("challenge") : null;
            // A success with no challenge object, or one with an empty id, is handled like a
            // refusal.
            if (challenge == null || challenge.optString("id").isEmpty()) {
                // errorMessage gets null when the request succeeded but returned no usable
                // challenge, and the server's error string otherwise.
                errorView.setText(LeaderboardActivity.errorMessage(this, result.isSuccessful() ? null : (String) result.error));
                errorView.setVisibility(View.VISIBLE);
                return;
            }
            // Opens the challenge by the id the server returned, not by the typed code.
            openChallenge(challenge.optString("id"));
        }, () -> BackgroundExecutors.request(app, "POST", "/challenges/join",
                new JSONObject().put("code", code).put("gen", 1)));
    }
}
