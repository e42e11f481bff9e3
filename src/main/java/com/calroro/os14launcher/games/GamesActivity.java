/*
 * Builds the games hub screen in code and rebuilds it from stored progress. onCreate assembles a
 * fixed header, a search bar and a scrolling contentLayout, then starts background requests whose
 * results come back through callback objects. onResume checks whether the pro pass has expired,
 * reloads progress and calls refreshContent. refreshContent clears contentLayout and rebuilds
 * every card and row from SharedPreferences, the progress store and the eventList and popularIds
 * fields. A non-empty searchQuery makes it show only a filtered grid. onResume also moves the
 * previous day's play counts into a pending batch and sends that batch once a token is stored.
 */
package com.calroro.os14launcher.games;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

import unnamed.ActivityCallback;
import unnamed.ApiTask;
import unnamed.AppFont;
import unnamed.Analytics;
import unnamed.ActionClickListener2;
import unnamed.BackgroundExecutors;
import unnamed.BackgroundTasks;
import unnamed.BadgeRegistry;
import unnamed.BandCountListener;
import unnamed.BaseActivity;
import unnamed.ButtonClickListener;
import unnamed.ButtonStyles;
import unnamed.ChallengeRepository;
import unnamed.ClickDispatcher3;
import unnamed.DataCallback;
import unnamed.DayClock;
import unnamed.DelayedActionOwner;
import unnamed.DelayedActionRunnable;
import unnamed.DispatchRunnable5;
import unnamed.DrawOfferListener;
import unnamed.EventInfo;
import unnamed.GameCategory;
import unnamed.GameRepository;
import unnamed.GameType2;
import unnamed.GameLongClickListener;
import unnamed.LayoutDecorator;
import unnamed.LeaderboardResult;
import unnamed.ListenerRegistry2;
import unnamed.MultiHandler;
import unnamed.PickImageContract;
import unnamed.PlaysSendTask;
import unnamed.ResultLauncher;
import unnamed.RewardIconDrawable;
import unnamed.RewardItem;
import unnamed.SearchBar;
import unnamed.SendCallback;
import unnamed.ProgressTrackFactory;

/**
 * Main screen of the in-app games hub.
 *
 * Layout: header with title, badges and profile buttons, a search bar, then
 * the pass, progress, daily game and challenge cards, the event cards,
 * horizontally-scrollable rows ("Continue playing", "New for you", "Popular"),
 * followed by the full per-category game grid. A non-empty search replaces
 * everything with a filtered grid.
 */
public final class GamesActivity extends BaseActivity {

    /**
     * Passed nowhere in the shown code; kept as a public constant beside INITIAL_VALUE.
     */
    public static final int NO_FLAGS = 0;

    /**
     * Default for a missing best score in "games_best"; createGameTile hides the best line for any
     * negative value, and the "New for you" row treats a negative score as never scored.
     */
    public static final int INITIAL_VALUE = -1;

    /**
     * Every refreshContent call clears and refills this container, so every dynamic card is added
     * here. It must be created in onCreate before the first refresh.
     */
    public LinearLayout contentLayout;
    /**
     * Kept as a field so onResume can load the signed-in profile avatar into it each time the
     * screen returns.
     */
    public ImageView profileButton;
    /**
     * Holds level, XP, streak, recent games, played set and play counts; refreshContent and
     * onResume read its prefs directly by key, so key names here must match what the store writes.
     */
    public DayClock progressStore;
    /**
     * If set, onDestroy cancels its task and drops the pending delayed runnable; it is null when
     * nothing was assigned.
     */
    public ListenerRegistry2 dataLoader;
    /**
     * An empty string means normal mode; any other value switches refreshContent to the
     * search-only grid and skips every other card.
     */
    public String searchQuery = "";
    /**
     * Set once in onResume when an expired pass has not been seen before, and stays true for this
     * activity instance. It makes the pass card show the end offer instead of the first-time hint.
     */
    public boolean proPassEnded;
    public boolean needsRefresh;

    /**
     * A raw list of EventInfo items; while it is null the event section is skipped entirely.
     */
    public List eventList;
    /**
     * A raw list of game id strings; while it is null the "Popular" row is not built at all.
     */
    public List popularIds;

    /**
     * Registered as a field initializer so it exists before the activity is started, which
     * activity result registration requires.
     */
    public final ResultLauncher resultLauncher = registerLauncher(new ActivityCallback(this, (byte) 4), new PickImageContract((byte) 2)
    );

    /**
     * Lays out a full-width row with the label weighted to take all spare width, so the button
     * keeps its natural size at the right edge. Used for the pass wallet, streak save and daily
     * reward actions.
     */
    public final LinearLayout createActionRow(String label, String buttonText, View.OnClickListener listener) {
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        // Top padding only, which separates the row from whatever the card shows above it.
        row.setPadding(0, dpToPx(10), 0, 0);
        TextView text = ProgressTrackFactory.createText(this, 14, R.color.tg_text_primary, false);
        text.setText(label);
        row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        View button = ProgressTrackFactory.createSecondaryButton(this, buttonText);
        button.setOnClickListener(listener);
        row.addView(button);
        return row;
    }

    /**
     * Every card except the challenge card comes from here. The challenge card repeats the same
     * 16/14 dp padding and 8/6 dp margins by hand, so a change here should be mirrored there.
     */
    public final LinearLayout createCardLayout() {
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(dpToPx(16), dpToPx(14), dpToPx(16), dpToPx(14));
        card.setBackground(ProgressTrackFactory.createCardBackground(this));
        LinearLayout.LayoutParams cardParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cardParams.setMargins(dpToPx(8), dpToPx(6), dpToPx(8), dpToPx(6));
        card.setLayoutParams(cardParams);
        return card;
    }

    /**
     * Rounds to the nearest pixel, for example 16 dp at density 2.75 gives 44 px. Fractional dp
     * such as the tile's 16.2 dp on wide screens are accepted.
     */
    public final int dpToPx(float v) {
        return Math.round(v * getResources().getDisplayMetrics().density);
    }

    // ---------------------------------------------------------------------
    // Section title + card factories
    // ---------------------------------------------------------------------

    public final TextView createSectionTitle(int resId) {
        TextView tv = new TextView(this);
        tv.setText(resId);
        // Titles grow from 17 sp to 20 sp on screens whose smallest width is at least 600 dp.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, isWideScreen() ? 20 : 17);
        tv.setTextColor(getColor(R.color.tg_text_primary));
        tv.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        tv.setPadding(dpToPx(8), dpToPx(16), dpToPx(8), dpToPx(4));
        return tv;
    }

    /**
     * Based on smallestScreenWidthDp, which does not change with rotation. The grid column counts
     * use screenWidthDp instead, so a phone in landscape can get 5 columns with phone-sized text.
     */
    public final boolean isWideScreen() {
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Guard for callbacks that may arrive after the activity has started finishing, so views are
     * not rebuilt for a screen that is going away.
     */
    public final void refreshIfActive() {
        if (!isFinishing() && !isDestroyed()) {
            refreshContent();
        }
    }

    // ---------------------------------------------------------------------
    // Content refresh
    // ---------------------------------------------------------------------

    public final void refreshContent() {
        // Every refresh starts from an empty container; nothing from an earlier pass is reused, so
        // listeners and views are recreated each time.
        contentLayout.removeAllViews();
        // Search mode builds only the filtered grid and returns early; none of the pass, progress,
        // daily, challenge, event or row cards appear.
        if (!searchQuery.isEmpty()) {
            SharedPreferences best = getSharedPreferences("games_best", MODE_PRIVATE);
            // Five columns at 600 dp or more of current width, otherwise three.
            int columns = getResources().getConfiguration().screenWidthDp >= 600 ? 5 : 3;
            GridLayout grid = new GridLayout(this);
            grid.setColumnCount(columns);
            for (GameType2 game : GameType2.values()) {
                // Unavailable games are dropped before matching, so they never appear in search
                // results.
                if (!game.isAvailable(this)) continue;
                // Matches the query against both the game's title and its category's title, so a
                // category name can return all of that category's games.
                if (SearchBar.matches(searchQuery, getString(game.titleRes), getString(game.getCategory().titleRes))) {
                    LinearLayout tile = createGameTile(game, best.getInt(game.name(), INITIAL_VALUE), "search");
                    // A width of 0 with column weight 1 makes each column share the grid width
                    // equally, rather than sizing to the widest tile.
                    GridLayout.LayoutParams gp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1.0f));
                    gp.width = 0;
                    grid.addView(tile, gp);
                }
            }
            // No tiles were added, so an empty-results message is shown instead of an empty grid.
            if (grid.getChildCount() == 0) {
                TextView empty = ProgressTrackFactory.createText(this, 15, R.color.tg_text_secondary, false);
                empty.setText(R.string.search_none);
                empty.setGravity(Gravity.CENTER);
                empty.setPadding(dpToPx(24), dpToPx(48), dpToPx(24), dpToPx(24));
                contentLayout.addView(empty);
            } else {
                // Pads a partial last row with zero-size cells. For example, 7 results in 3
                // columns leave a remainder of 1, so the loop adds 2 spacers for 9 cells; a
                // remainder of 0 adds none.
                int filled = grid.getChildCount() % columns;
                for (int i = filled; i > 0 && i < columns; i++) {
                    View spacer = new View(this);
                    GridLayout.LayoutParams gp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1.0f));
                    gp.width = 0;
                    gp.height = 0;
                    grid.addView(spacer, gp);
                }
                contentLayout.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return;
        }

        LinearLayout passCard = null;
        // Premium users never see the pass card.
        if (!MainActivity.isPremium) {
            passCard = createCardLayout();
            TextView passTitle = ProgressTrackFactory.createText(this, 12, R.color.tg_accent, true);
            passTitle.setText(R.string.eng_pass_title);
            passCard.addView(passTitle);
            SharedPreferences passPref = getApplicationContext().getSharedPreferences("pro_pass", MODE_PRIVATE);
            // Stored as an epoch-millisecond end time; 0 means no pass has been started.
            long until = passPref.getLong("pro_pass_until", 0);
            // Unused pass time in milliseconds that can still be started.
            long wallet = getApplicationContext().getSharedPreferences("pro_pass", MODE_PRIVATE).getLong("pro_pass_wallet", 0);
            // Clamped at 0, so an expired pass reads as no time left rather than a negative
            // duration.
            long remaining = Math.max(0, until - System.currentTimeMillis());
            if (remaining > 0) {
                TextView active = ProgressTrackFactory.createText(this, 16, R.color.tg_text_primary, true);
                active.setText(getString(R.string.eng_pass_on, ProgressTrackFactory.formatDuration(this, remaining)));
                passCard.addView(active);
            }
            if (wallet > 0) {
                // Converts wallet milliseconds to whole days, rounded down but never below 1. For
                // example, 36 hours shows 1 day, and 12 hours also shows 1 day instead of 0.
                int days = (int) Math.max(1, wallet / 86_400_000L);
                passCard.addView(createActionRow(getResources().getQuantityString(R.plurals.eng_pass_ready, days, days), getString(R.string.eng_pass_start), new ButtonClickListener(this, (byte) 10)));
            }
            // The end offer or the hint appears only when there is neither running time nor stored
            // time.
            if (remaining <= 0 && wallet <= 0) {
                // Just-expired case flagged by onResume: shows the end title, text and two
                // purchase buttons.
                if (proPassEnded) {
                    TextView ended = ProgressTrackFactory.createText(this, 16, R.color.tg_text_primary, true);
                    ended.setText(R.string.eng_pass_end_title);
                    passCard.addView(ended);
                    TextView text = ProgressTrackFactory.createText(this, 14, R.color.tg_text_secondary, false);
                    text.setText(R.string.eng_pass_end_text);
                    passCard.addView(text);
                    LinearLayout actions = new LinearLayout(this);
                    actions.setPadding(0, dpToPx(10), 0, 0);
                    View lifetime = ProgressTrackFactory.createPrimaryButton(this, getString(R.string.eng_pass_lifetime));
                    lifetime.setOnClickListener(new ButtonClickListener(this, (byte) 3));
                    actions.addView(lifetime);
                    View monthly = ProgressTrackFactory.createSecondaryButton(this, getString(R.string.eng_pass_monthly));
                    monthly.setOnClickListener(new ButtonClickListener(this, (byte) 4));
                    LinearLayout.LayoutParams monthlyParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    monthlyParams.leftMargin = dpToPx(8);
                    actions.addView(monthly, monthlyParams);
                    passCard.addView(actions);
                } else {
                    TextView hint = ProgressTrackFactory.createText(this, 14, R.color.tg_text_primary, false);
                    // The hint text depends on whether the progress store already holds the
                    // "pass_first7" flag.
                    hint.setText(progressStore.hasFlag("pass_first7") ? R.string.eng_pass_hint_more : R.string.eng_pass_hint_first);
                    passCard.addView(hint);
                }
            }
        }
        // passCard is null only for premium users.
        if (passCard != null) {
            contentLayout.addView(passCard);
        }

        LinearLayout progressCard = createCardLayout();
        int level = progressStore.getLevel();
        // XP is read directly from the store's prefs, defaulting to 0.
        int xp = ((SharedPreferences) progressStore.prefs).getInt("xp", 0);
        // XP needed to reach the current level and the next one
        int currentFloor = (level - 1) * (level * 50);
        int currentTarget = (level + 1) * 50 * level;
        LinearLayout levelRow = new LinearLayout(this);
        levelRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView levelText = ProgressTrackFactory.createText(this, 17, R.color.tg_text_primary, true);
        levelText.setText(getString(R.string.eng_level, level));
        levelRow.addView(levelText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView streakText = ProgressTrackFactory.createText(this, 15, R.color.tg_text_primary, true);
        int streak = progressStore.getStreak();
        // A positive streak shows a pluralised count with a flame; zero shows the no-streak
        // string.
        streakText.setText(streak > 0 ? "🔥 " + getResources().getQuantityString(R.plurals.eng_streak, streak, streak) : getString(R.string.eng_streak_none));
        levelRow.addView(streakText);
        progressCard.addView(levelRow);
        // Fraction of the way through the current level. At level 3 with 450 XP this is
        // (450−300)/300 = 0.5. Math.max(1, …) avoids dividing by zero when both thresholds are
        // equal, as at level 0.
        View progressBar = ProgressTrackFactory.createProgressBar((float) (xp - currentFloor) / Math.max(1, currentTarget - currentFloor), getColor(R.color.tg_accent), this);
        ((LinearLayout.LayoutParams) progressBar.getLayoutParams()).topMargin = dpToPx(8);
        progressCard.addView(progressBar);
        TextView xpText = ProgressTrackFactory.createText(this, 12, R.color.tg_text_secondary, false);
        // Shows XP relative to the level floor, for example "150 of 300" at level 3 with 450 XP.
        xpText.setText(getString(R.string.eng_xp, xp - currentFloor, currentTarget - currentFloor));
        xpText.setPadding(0, dpToPx(4), 0, 0);
        progressCard.addView(xpText);
        SharedPreferences progressPrefs = (SharedPreferences) progressStore.prefs;
        // Offer to save a streak that lapsed yesterday, at most once every 7 days
        if (progressPrefs.getLong("last_day", Long.MIN_VALUE) == DayClock.today() - 2L && progressPrefs.getInt("streak", 0) >= 2
                && DayClock.today() - progressPrefs.getLong("saved_day", -4611686018427387904L) >= 7L) {
            progressCard.addView(createActionRow(getResources().getQuantityString(R.plurals.eng_streak_risk, progressPrefs.getInt("streak", 0), progressPrefs.getInt("streak", 0)), getString(R.string.eng_streak_save), new ButtonClickListener(this, (byte) 5)));
        }
        // Shown until reward_day equals today. The amount is 20 plus 5 per streak day, capped at
        // 10 days: streak 3 gives 35, and streak 12 gives 70.
        if (progressPrefs.getLong("reward_day", Long.MIN_VALUE) != DayClock.today()) {
            progressCard.addView(createActionRow(getString(R.string.eng_reward, Math.min(progressStore.getStreak(), 10) * 5 + 20), getString(R.string.eng_reward_claim), new ButtonClickListener(this, (byte) 6)));
        }
        // The reminder link appears only while a streak exists and the "reminder" flag is still
        // false.
        if (streak > 0 && !progressPrefs.getBoolean("reminder", false)) {
            TextView reminder = ProgressTrackFactory.createText(this, 13, R.color.tg_accent, true);
            reminder.setText(R.string.eng_reminder);
            reminder.setPadding(0, dpToPx(10), 0, 0);
            reminder.setOnClickListener(new ButtonClickListener(this, (byte) 7));
            progressCard.addView(reminder);
        }
        progressCard.setOnClickListener(new ButtonClickListener(this, (byte) 8));
        contentLayout.addView(progressCard);

        // The same call is used in onCreate, so both places depend on it returning today's game
        // consistently.
        GameType2 daily = GameRepository.getDailyGame(this);
        LinearLayout dailyCard = createCardLayout();
        dailyCard.setOrientation(LinearLayout.HORIZONTAL);
        dailyCard.setGravity(Gravity.CENTER_VERTICAL);
        dailyCard.addView(ProgressTrackFactory.createGameIcon(this, daily, 56));
        LinearLayout dailyText = new LinearLayout(this);
        dailyText.setOrientation(LinearLayout.VERTICAL);
        dailyText.setPadding(dpToPx(14), 0, dpToPx(8), 0);
        TextView labelText = ProgressTrackFactory.createText(this, 12, R.color.tg_accent, true);
        labelText.setText(R.string.eng_today);
        TextView nameText = ProgressTrackFactory.createText(this, 17, R.color.tg_text_primary, true);
        nameText.setText(daily.titleRes);
        TextView statusText = ProgressTrackFactory.createText(this, 12, R.color.tg_text_secondary, false);
        SharedPreferences dailyPrefs = getApplicationContext().getSharedPreferences("games_daily", MODE_PRIVATE);
        long storedEnd = dailyPrefs.getLong("ends", 0L);
        ZoneOffset offset = ZoneOffset.UTC;
        // A stale or past end time falls back to the next UTC midnight
        long endsAt = !LocalDate.now(offset).toString().equals(dailyPrefs.getString("date", null)) || storedEnd <= System.currentTimeMillis()
                ? LocalDate.now(offset).plusDays(1L).atStartOfDay(offset).toInstant().toEpochMilli() : storedEnd;
        long left = endsAt - System.currentTimeMillis();
        statusText.setText((progressStore.isDone(daily) ? getString(R.string.eng_today_done) + " · " : "") + getString(R.string.eng_ends_in, ProgressTrackFactory.formatDuration(this, left)));
        dailyText.addView(labelText);
        dailyText.addView(nameText);
        dailyText.addView(statusText);
        dailyCard.addView(dailyText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // The button label switches to "again" once today's game is done, but the same listener is
        // used either way.
        View dailyButton = ProgressTrackFactory.createPrimaryButton(this, getString(progressStore.isDone(daily) ? R.string.eng_today_again : R.string.eng_today_play));
        View.OnClickListener playDaily = new ActionClickListener2(this, daily, (byte) 20);
        dailyButton.setOnClickListener(playDaily);
        // The whole card and its button share one listener, so tapping anywhere on the card starts
        // the daily game.
        dailyCard.setOnClickListener(playDaily);
        dailyCard.addView(dailyButton);
        contentLayout.addView(dailyCard);

        LinearLayout challengeCard = new LinearLayout(this);
        challengeCard.setOrientation(LinearLayout.HORIZONTAL);
        challengeCard.setGravity(Gravity.CENTER_VERTICAL);
        challengeCard.setPadding(ProgressTrackFactory.dp(16, this), ProgressTrackFactory.dp(14, this), ProgressTrackFactory.dp(16, this), ProgressTrackFactory.dp(14, this));
        challengeCard.setBackground(ProgressTrackFactory.createCardBackground(this));
        LinearLayout.LayoutParams challengeParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int challengeMargin = ProgressTrackFactory.dp(8, this);
        challengeParams.setMargins(challengeMargin, ProgressTrackFactory.dp(6, this), challengeMargin, ProgressTrackFactory.dp(6, this));
        challengeCard.setLayoutParams(challengeParams);
        FrameLayout challengeIconBox = new FrameLayout(this);
        ImageView challengeIcon = new ImageView(this);
        challengeIcon.setImageResource(R.drawable.ic_game_versus);
        challengeIcon.setColorFilter(Color.WHITE);
        int challengePad = ProgressTrackFactory.dp(14, this);
        challengeIcon.setPadding(challengePad, challengePad, challengePad, challengePad);
        GradientDrawable challengeIconBg = new GradientDrawable(GradientDrawable.Orientation.TL_BR, ButtonStyles.VERSUS_GRADIENT);
        challengeIconBg.setCornerRadius(ProgressTrackFactory.dp(17, this));
        challengeIcon.setBackground(challengeIconBg);
        challengeIconBox.addView(challengeIcon, new FrameLayout.LayoutParams(ProgressTrackFactory.dp(56, this), ProgressTrackFactory.dp(56, this)));
        // Overlays a small red dot in the top-right corner of the 60 dp icon box, with a stroke in
        // the sheet colour, whenever there are new challenge results.
        if (ChallengeRepository.hasNewResults(this)) {
            View newBadge = new View(this);
            GradientDrawable badgeBg = new GradientDrawable();
            badgeBg.setShape(GradientDrawable.OVAL);
            badgeBg.setColor(0xFFFF3B30);
            badgeBg.setStroke(ProgressTrackFactory.dp(2, this), getColor(R.color.tg_sheet_group));
            newBadge.setBackground(badgeBg);
            newBadge.setContentDescription(getString(R.string.chl_new_results));
            challengeIconBox.addView(newBadge, new FrameLayout.LayoutParams(ProgressTrackFactory.dp(16, this), ProgressTrackFactory.dp(16, this), Gravity.END | Gravity.TOP));
        }
        challengeCard.addView(challengeIconBox, new LinearLayout.LayoutParams(ProgressTrackFactory.dp(60, this), ProgressTrackFactory.dp(60, this)));
        LinearLayout challengeText = new LinearLayout(this);
        challengeText.setOrientation(LinearLayout.VERTICAL);
        challengeText.setPadding(ProgressTrackFactory.dp(12, this), 0, ProgressTrackFactory.dp(8, this), 0);
        TextView challengeTitle = ProgressTrackFactory.createText(this, 17, R.color.tg_text_primary, true);
        challengeTitle.setText(R.string.chl_title);
        TextView challengeSub = ProgressTrackFactory.createText(this, 12, R.color.tg_text_secondary, false);
        challengeSub.setText(R.string.chl_entry_hint);
        challengeText.addView(challengeTitle);
        challengeText.addView(challengeSub);
        challengeCard.addView(challengeText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView challengeAction = ProgressTrackFactory.createPrimaryButton(this, getString(R.string.chl_join_button));
        GradientDrawable challengeActionBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, ButtonStyles.JOIN_GRADIENT);
        challengeActionBg.setCornerRadius(ProgressTrackFactory.dp(20, this));
        challengeAction.setBackground(challengeActionBg);
        challengeAction.setTextColor(Color.WHITE);
        challengeAction.setContentDescription(getString(R.string.chl_join));
        // The join button and the card body get different listener codes, so they can act
        // differently.
        challengeAction.setOnClickListener(new ButtonClickListener(this, (byte) 0));
        challengeCard.addView(challengeAction);
        challengeCard.setOnClickListener(new ButtonClickListener(this, (byte) 1));
        contentLayout.addView(challengeCard);

        if (eventList != null) {
            // Each event's game keys are resolved to games, and keys that match no game are
            // dropped.
            for (EventInfo event : (List<EventInfo>) eventList) {
                ArrayList<GameType2> supported = new ArrayList<>();
                ArrayList ids = event.gameKeys;
                for (Object id : ids) {
                    GameType2 found = GameRepository.findById(this, (String) id);
                    if (found != null) supported.add(found);
                }
                LinearLayout eventCard = null;
                // Shown only if at least one game resolved and the start time has passed; the
                // shown code does not hide an event after endsAt.
                if (!supported.isEmpty() && event.startsAt <= System.currentTimeMillis()) {
                    eventCard = createCardLayout();
                    TextView tag = ProgressTrackFactory.createText(this, 12, R.color.tg_accent, true);
                    // An endsAt of 0 or less means no countdown is appended to the tag.
                    String ends = event.endsAt > 0 ? " · " + getString(R.string.eng_ends_in, ProgressTrackFactory.formatDuration(this, event.endsAt - System.currentTimeMillis())) : "";
                    tag.setText(getString(R.string.eng_event) + ends);
                    TextView title = ProgressTrackFactory.createText(this, 17, R.color.tg_text_primary, true);
                    title.setText(event.title);
                    eventCard.addView(tag);
                    eventCard.addView(title);
                    String desc = event.subtitle;
                    if (!desc.isEmpty()) {
                        TextView descView = ProgressTrackFactory.createText(this, 13, R.color.tg_text_secondary, false);
                        descView.setText(desc);
                        eventCard.addView(descView);
                    }
                    String badge = event.badgeName;
                    // The badge line is optional; a null or empty badgeName omits it.
                    if (badge != null && !badge.isEmpty()) {
                        TextView badgeView = ProgressTrackFactory.createText(this, 13, R.color.tg_text_secondary, false);
                        badgeView.setText(getString(R.string.eng_event_badge, event.badgeName));
                        eventCard.addView(badgeView);
                    }
                    LinearLayout row = new LinearLayout(this);
                    row.setPadding(0, dpToPx(10), 0, 0);
                    for (GameType2 game : supported) {
                        LinearLayout tile = new LinearLayout(this);
                        tile.setOrientation(LinearLayout.VERTICAL);
                        tile.setGravity(Gravity.CENTER_HORIZONTAL);
                        tile.addView(ProgressTrackFactory.createGameIcon(this, game, 48));
                        TextView name = ProgressTrackFactory.createText(this, 12, R.color.tg_text_primary, false);
                        name.setText(game.titleRes);
                        name.setMaxLines(2);
                        name.setGravity(Gravity.CENTER);
                        tile.addView(name, new LinearLayout.LayoutParams(dpToPx(76), ViewGroup.LayoutParams.WRAP_CONTENT));
                        tile.setPadding(0, 0, dpToPx(10), 0);
                        // Each tile's listener gets both the game and its event, unlike the plain
                        // tiles built in createGameTile.
                        tile.setOnClickListener(new ClickDispatcher3(this, game, event, (byte) 10));
                        row.addView(tile);
                    }
                    HorizontalScrollView scroll = new HorizontalScrollView(this);
                    scroll.setHorizontalScrollBarEnabled(false);
                    scroll.addView(row);
                    eventCard.addView(scroll);
                }
                if (eventCard != null) {
                    contentLayout.addView(eventCard);
                }
            }
        }

        SharedPreferences scores = getSharedPreferences("games_best", MODE_PRIVATE);
        ArrayList<GameType2> recent = new ArrayList<>();
        // "recent" holds comma-separated game names. An empty value splits into one empty string,
        // which the isEmpty check skips, so the list is empty and addGameRow shows nothing.
        for (String key : ((SharedPreferences) progressStore.prefs).getString("recent", "").split(",")) {
            try {
                if (!key.isEmpty()) {
                    // valueOf throws IllegalArgumentException for a name that is not a game, which
                    // is why the loop catches it.
                    recent.add(GameType2.valueOf(key));
                }
            } catch (IllegalArgumentException e) {
                // Unknown game names are skipped
            }
        }
        addGameRow(R.string.eng_continue_playing, recent, scores, "recent");
        ArrayList<GameType2> fresh = new ArrayList<>();
        for (GameType2 game : GameType2.values()) {
            if (!game.isAvailable(this)) continue;
            // A game counts as new only if it is absent from the "played" set and has no best
            // score. The first 8 such games in declaration order are kept.
            boolean unplayed = !((SharedPreferences) progressStore.prefs).getStringSet("played", new HashSet<>()).contains(game.name());
            boolean noScore = scores.getInt(game.name(), INITIAL_VALUE) < 0;
            if (unplayed && noScore && fresh.size() < 8) fresh.add(game);
        }
        addGameRow(R.string.eng_new_for_you, fresh, scores, "new");
        if (popularIds != null) {
            ArrayList<GameType2> popular = new ArrayList<>();
            // Ids that resolve to no game are skipped without using up one of the 8 slots.
            for (Object id : popularIds) {
                GameType2 found = GameRepository.findById(this, (String) id);
                if (found != null && popular.size() < 8) popular.add(found);
            }
            addGameRow(R.string.eng_popular, popular, scores, "popular");
        }

        int columns = getResources().getConfiguration().screenWidthDp >= 600 ? 5 : 3;
        // Categories appear in declaration order. Each one's title and grid are created only on
        // its first available game, so a category with no available games adds nothing.
        for (GameCategory category : GameCategory.values()) {
            GridLayout currentGrid = null;
            for (GameType2 game : GameType2.values()) {
                if (game.getCategory() != category || !game.isAvailable(this)) {
                    continue;
                }
                if (currentGrid == null) {
                    contentLayout.addView(createSectionTitle(category.titleRes));
                    currentGrid = new GridLayout(this);
                    currentGrid.setColumnCount(columns);
                    contentLayout.addView(currentGrid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                LinearLayout tile = createGameTile(game, scores.getInt(game.name(), INITIAL_VALUE), "grid");
                GridLayout.LayoutParams tp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1.0f));
                tp.width = 0;
                currentGrid.addView(tile, tp);
            }
            if (currentGrid != null) {
                // Same last-row padding as the search grid. For example, 4 games in 3 columns get
                // 2 spacers.
                int filled = currentGrid.getChildCount() % columns;
                for (int i = filled; i > 0 && i < columns; i++) {
                    View spacer = new View(this);
                    GridLayout.LayoutParams sp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1.0f));
                    sp.width = 0;
                    sp.height = 0;
                    currentGrid.addView(spacer, sp);
                }
            }
        }
    }

    /**
     * Does nothing for an empty list, so no orphan section title is shown. Tiles get a fixed width
     * of 120 dp on wide screens or 96 dp otherwise, and the row scrolls sideways with its
     * scrollbar hidden.
     */
    public final void addGameRow(int titleRes, ArrayList<GameType2> games, SharedPreferences scores, String where) {
        if (games.isEmpty()) return;
        contentLayout.addView(createSectionTitle(titleRes));
        LinearLayout stack = new LinearLayout(this);
        for (GameType2 g : games) {
            // The where tag is passed to each tile's click listener, so taps from different rows
            // can be told apart.
            LinearLayout tile = createGameTile(g, scores.getInt(g.name(), INITIAL_VALUE), where);
            stack.addView(tile, new LinearLayout.LayoutParams(isWideScreen() ? dpToPx(120) : dpToPx(96), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        android.widget.HorizontalScrollView sv = new android.widget.HorizontalScrollView(this);
        sv.setHorizontalScrollBarEnabled(false);
        sv.addView(stack);
        contentLayout.addView(sv);
    }

    /**
     * Sets last_day to yesterday, so the streak counts as unbroken. It also records today as
     * saved_day, which makes the offer condition in refreshContent false and blocks further saves
     * for 7 days. Must run on an activity whose progressStore is loaded.
     */
    public final void saveStreak() {
        ((SharedPreferences) progressStore.prefs).edit().putLong("last_day", DayClock.today() - 1).putLong("saved_day", DayClock.today()).apply();
        Analytics.logEvent("games_streak_saved");
        Toast.makeText(this, R.string.eng_streak_saved, Toast.LENGTH_LONG).show();
        // Rebuilds immediately, so the save row disappears and the streak display reflects the
        // change.
        refreshContent();
    }

    // ---------------------------------------------------------------------
    // Tiles
    // ---------------------------------------------------------------------

    public final LinearLayout createGameTile(GameType2 game, int best, String where) {
        LinearLayout tile = new LinearLayout(this);
        tile.setOrientation(LinearLayout.VERTICAL);
        tile.setGravity(Gravity.CENTER_HORIZONTAL);
        // Wide screens scale padding, icon and spacing by 1.35. For example, the icon grows from
        // 64 dp to 86.4 dp and the vertical padding from 12 dp to 16.2 dp.
        float scale = isWideScreen() ? 1.35f : 1.0f;
        float vPad = 12.0f * scale;
        tile.setPadding(dpToPx(4), dpToPx(vPad), dpToPx(4), dpToPx(vPad));

        TypedValue outValue = new TypedValue();
        // Resolves the theme's selectable background, so tapping a tile shows the platform press
        // feedback.
        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        tile.setBackgroundResource(outValue.resourceId);

        tile.addView(ProgressTrackFactory.createGameIcon(this, game, 64.0f * scale));

        TextView name = new TextView(this);
        name.setText(game.titleRes);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, isWideScreen() ? 16 : 13);
        name.setTextColor(getColor(R.color.tg_text_primary));
        name.setGravity(Gravity.CENTER);
        name.setMaxLines(2);
        name.setPadding(0, dpToPx(scale * 8.0f), 0, 0);
        tile.addView(name);

        // A negative value, as INITIAL_VALUE gives for unscored games, omits the best-score line.
        if (best >= 0) {
            TextView bestText = new TextView(this);
            bestText.setText(getString(R.string.games_best, best));
            bestText.setTextSize(TypedValue.COMPLEX_UNIT_SP, isWideScreen() ? 13 : 11);
            bestText.setTextColor(getColor(R.color.tg_text_secondary));
            bestText.setGravity(Gravity.CENTER);
            tile.addView(bestText);
        }

        tile.setOnClickListener(new ClickDispatcher3(this, where, game, (byte) 11));
        // Every tile also gets a long-press listener tied to its game.
        tile.setOnLongClickListener(new GameLongClickListener(this, game, (byte) 1));
        return tile;
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // Wraps the base context before the activity uses it, so the app font context is in place
        // for every later view and resource lookup.
        super.attachBaseContext(AppFont.wrapContext(newBase));
    }

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Must be created first: later steps in onCreate and every refreshContent call read it.
        progressStore = new DayClock(this);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setFitsSystemWindows(true);
        root.setBackgroundColor(getColor(R.color.tg_picker_background));

        TextView title = new TextView(this);
        title.setText(R.string.games_title);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        title.setTextColor(getColor(R.color.tg_text_primary));
        title.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        title.setPadding(dpToPx(20), dpToPx(20), dpToPx(20), dpToPx(12));

        LinearLayout headerRow = new LinearLayout(this);
        headerRow.setGravity(Gravity.CENTER_VERTICAL);
        headerRow.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        // Badges button
        ImageView trophyButton = new ImageView(this);
        // Takes the first registered badge as the header icon, so the badge list must not be
        // empty.
        RewardItem trophy = (RewardItem) BadgeRegistry.getBadges().get(0);
        trophyButton.setImageDrawable(new RewardIconDrawable(trophy, false));
        trophyButton.setPadding(dpToPx(6), dpToPx(6), dpToPx(6), dpToPx(6));
        trophyButton.setContentDescription(getString(R.string.eng_badges));
        trophyButton.setOnClickListener(new ButtonClickListener(this, (byte) 2));
        LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(dpToPx(40), dpToPx(40));
        tp.rightMargin = dpToPx(8);
        tp.topMargin = dpToPx(8);
        headerRow.addView(trophyButton, tp);

        // Profile Button
        profileButton = new ImageView(this);
        profileButton.setContentDescription(getString(R.string.lb_profile));
        profileButton.setOnClickListener(new ButtonClickListener(this, (byte) 9));
        LinearLayout.LayoutParams pp = new LinearLayout.LayoutParams(dpToPx(40), dpToPx(40));
        pp.rightMargin = dpToPx(20);
        pp.topMargin = dpToPx(8);
        headerRow.addView(profileButton, pp);
        root.addView(headerRow);

        // Search text changes are delivered through the callback object rather than handled here.
        SearchBar search = new SearchBar(this, R.string.games_search_hint, new ActivityCallback(this, (byte) 3));
        LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        searchParams.setMargins(dpToPx(20), 0, dpToPx(20), dpToPx(8));
        root.addView(search, searchParams);

        contentLayout = new LinearLayout(this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(dpToPx(12), 0, dpToPx(12), dpToPx(24));

        android.widget.ScrollView scroller = new android.widget.ScrollView(this);
        scroller.addView(contentLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 makes the scroller fill whatever height the header, search
        // bar and ad slot leave.
        root.addView(scroller, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        FrameLayout adSlot = new FrameLayout(this);
        root.addView(adSlot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutDecorator.attach(this, adSlot);

        // The content is not filled here; the first refreshContent call happens in onResume, which
        // runs after onCreate.
        setContentView(root);

        DispatchRunnable5 refreshRunnable = new DispatchRunnable5(this, (byte) 16);
        GameType2 prefetch = GameRepository.getDailyGame(this);
        // Prefetches data for today's daily game in the background and hands over the same
        // runnable type that onResume uses after its own request.
        BackgroundExecutors.execute(new BandCountListener(this, prefetch, refreshRunnable, (byte) 2), new ApiTask(getApplicationContext(), (byte) 10));

        // Three more background requests start here, each with its own callback code on this
        // activity.
        ActivityCallback callback0 = new ActivityCallback(this, (byte) 0);
        BackgroundExecutors.execute(callback0, new ApiTask(getApplicationContext(), (byte) 8));
        ActivityCallback callback1 = new ActivityCallback(this, (byte) 1);
        BackgroundExecutors.execute(callback1, new ApiTask(getApplicationContext(), (byte) 11));
        ActivityCallback callback2 = new ActivityCallback(this, (byte) 2);
        BackgroundExecutors.execute(callback2, new ApiTask(getApplicationContext(), (byte) 4));
    }

    @Override
    public final void onDestroy() {
        // Marks the loader's task cancelled, clears its callback and removes any queued delayed
        // runnable. This keeps a late result from reaching a destroyed activity.
        ListenerRegistry2 loader = dataLoader;
        if (loader != null) {
            DelayedActionOwner owner = (DelayedActionOwner) loader.task;
            owner.cancelled = true;
            owner.callback = null;
            DelayedActionRunnable pending = (DelayedActionRunnable) owner.pending;
            if (pending != null) {
                FileExplorerApp.removePendingRunnable(pending);
                owner.pending = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public final void onPostCreate(android.os.Bundle b) {
        super.onPostCreate(b);
        // Runs after the view tree exists, so the font can be applied to the views built in
        // onCreate.
        AppFont.applyToActivity(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        long passUntil = getApplicationContext().getSharedPreferences("pro_pass", MODE_PRIVATE).getLong("pro_pass_until", 0);
        // Fires only once per expiry: pro_pass_end_seen is stored as true, and the pass's end time
        // is copied into pro_pass_ended_at.
        if (passUntil > 0 && System.currentTimeMillis() >= passUntil && !getApplicationContext().getSharedPreferences("pro_pass", MODE_PRIVATE).getBoolean("pro_pass_end_seen", false)) {
            proPassEnded = true;
            getApplicationContext().getSharedPreferences("pro_pass", MODE_PRIVATE).edit()
                    .putBoolean("pro_pass_end_seen", true)
                    .putLong("pro_pass_ended_at", getApplicationContext().getSharedPreferences("pro_pass", MODE_PRIVATE).getLong("pro_pass_until", 0))
                    .apply();
            Analytics.logEvent("games_pass_ended");
            if (!MainActivity.isPremium) {
                // The end offer is tracked only for non-premium users, matching the pass card
                // being hidden for premium users.
                Analytics.track(new DrawOfferListener((byte) 7, "pro_pass_end", false));
            }
        }
        // The reload result arrives through the callback, while refreshContent below runs right
        // away on the data already stored.
        progressStore.load(this, new DataCallback(this, (byte) 1));
        LeaderboardResult profile = BackgroundExecutors.getProfile(this);
        // A missing profile passes a null URL to the avatar loader.
        LeaderboardActivity.loadAvatar(profileButton, profile == null ? null : profile.avatarUrl, 40);
        // Rebuilt on every resume, so changes made on other screens show when returning here.
        refreshContent();

        DispatchRunnable5 refreshRunnable = new DispatchRunnable5(this, (byte) 16);
        ChallengeRepository.refresh(this, null);
        // Read right after the refresh call, so it reflects the stored state at that moment rather
        // than the refresh result.
        boolean challengesEnabled = ChallengeRepository.hasNewResults(this);
        boolean wasEnabled = challengesEnabled;
        MultiHandler multiHandler = new MultiHandler(this, wasEnabled, refreshRunnable);
        BackgroundTasks.execute(multiHandler, new ApiTask(getApplicationContext(), (byte) 0));
        progressStore.sync(this);

        // Roll the previous day's play counts over for sending, then send them once signed in
        DayClock store = progressStore;
        long today = DayClock.today();
        JSONObject plays = store.readJson("plays");
        SharedPreferences storePrefs = (SharedPreferences) store.prefs;
        // Moves counts into the pending batch only when plays_day is no longer today, there are
        // counts, and no earlier batch is still waiting. The today default means a store with no
        // plays_day never rolls over. The counts are then cleared and plays_day is set to today.
        if (storePrefs.getLong("plays_day", today) != today && plays.length() > 0 && store.readJson("plays_send").length() == 0) {
            storePrefs.edit().putString("plays_send", plays.toString()).putLong("plays_send_day", storePrefs.getLong("plays_day", 0L))
                    .putString("plays", "{}").putLong("plays_day", today).apply();
        }
        JSONObject pendingPlays = store.readJson("plays_send");
        // Sends only if a batch is waiting and a token is stored, so without sign-in the batch
        // stays in plays_send. The rollover above then waits until plays_send is empty.
        if (pendingPlays.length() != 0 && BackgroundExecutors.getPrefs(this).getString("token", null) != null) {
            String payload = pendingPlays.toString();
            // The stored day is read as an epoch day and formatted as an ISO date; if it is
            // missing, yesterday is used.
            String day = LocalDate.ofEpochDay(storePrefs.getLong("plays_send_day", today - 1L)).toString();
            SendCallback sendCallback = new SendCallback(store, payload, (byte) 14);
            BackgroundExecutors.execute(sendCallback, new PlaysSendTask(getApplicationContext(), pendingPlays, day));
        }
        // Runs on every resume, after progress and play counts are handled.
        GameReminder.schedule(this);
    }

}
