/*
 * Shows the top-100 board for one game taken from an intent extra, with a row of period tabs, a
 * "your rank" card, and a scrolling list under a centered loading and error stack. onCreate parses
 * the game, period and event id from the extras and builds the whole view tree in code. onResume
 * refreshes the header avatar and starts a fetch. loadLeaderboard shows the spinner and hands a
 * ServerRequestTask to BackgroundExecutors, paired with a LeaderboardCallback bound to this
 * activity and to the period current at that moment. Tab clicks change the shared period field,
 * rebuild the tabs and fetch again. The static helpers turn server error codes, scores and photo
 * URLs into text and images.
 */
package com.calroro.os14launcher.games;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.system.launcher.ios14.R;

import java.text.NumberFormat;
import java.util.Locale;

import unnamed.AppFont;
import unnamed.BackgroundExecutors;
import unnamed.BaseActivity;
import unnamed.GameType2;
import unnamed.LeaderboardCallback;
import unnamed.LeaderboardResult;
import unnamed.MathUtil;
import unnamed.MathUtils3;
import unnamed.Preconditions3;
import unnamed.ProgressTrackFactory;
import unnamed.ServerRequestTask;

/**
 * Top-100 leaderboard for one game, with period tabs (all time, week, today and, when an event id
 * is given, the event) and the player's avatar in the header.
 */
public final class LeaderboardActivity extends BaseActivity {

    public static final int NONE = 0;

    private static final String extraGame = "game";
    private static final String extraPeriod = "period";
    /** The event id for the event tab; ignored for other periods. */
    private static final String extraEvent = "event";

    public GameType2 gameType;
    /** 1 all time, 2 week, 3 today, 4 event. */
    /** No period: the tabs hold 1 all-time, 2 week, 3 day, 4 event. */
    public static final int INVALID_PERIOD = 0;
    /**
     * Set in onCreate from the intent and later by tab clicks. loadLeaderboard and buildTabs read
     * it at call time, so assign it before calling either.
     */
    public int period = 1;
    /**
     * When null, the event tab is left out and a requested event period falls back to all time.
     */
    public String eventId;

    public ImageView avatarView;
    public LinearLayout tabLayout;
    public LinearLayout myRankLayout;
    public LinearLayout listLayout;
    /**
     * loadingBar, statusText and retryButton share the status stack drawn over the list.
     * loadLeaderboard leaves only the bar showing.
     */
    public ProgressBar loadingBar;
    public TextView statusText;
    public TextView retryButton;

    /** Round-crop the fetched photo, falling back to a neutral person icon. */
    public static void loadAvatar(ImageView view, String photoUrl, int sizeDp) {
        var context = view.getContext();
        // The size is converted to pixels once and used both for the decode size and for the
        // placeholder padding. For example, 40 dp at density 2.75 gives 110 px.
        int px = Math.round(sizeDp * context.getResources().getDisplayMetrics().density);
        var circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(context.getColor(R.color.tg_sheet_cell));
        view.setBackground(circle); // shows through while loading and behind placeholders
        // Clipping to the outline of the oval background makes both the photo and the icon round.
        view.setClipToOutline(true);
        view.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Clearing Glide first stops a still-running photo load from later overwriting the icon.
        // The padding is a fifth of the size, so 110 px leaves 22 px on each side.
        if (photoUrl == null || photoUrl.isEmpty()) {
            Glide.with(view).clear(view);
            int pad = px / 5;
            view.setPadding(pad, pad, pad, pad);
            view.setImageResource(R.drawable.ic_player);
            view.setColorFilter(context.getColor(R.color.tg_text_secondary));
        } else {
            // The same view is reloaded on every resume, so padding and tint left over from a
            // placeholder must be undone before showing a photo.
            view.setPadding(0, 0, 0, 0);
            view.clearColorFilter();
            // override() decodes the image at the displayed pixel size rather than its full size.
            Glide.with(view).load(photoUrl).centerCrop().override(px, px).into(view);
        }
    }

    @Override
    public final void attachBaseContext(Context base) {
        // The base context is wrapped before super, so every resource lookup in the activity goes
        // through AppFont's context.
        super.attachBaseContext(AppFont.wrapContext(base));
    }

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);

        try {
            // String.valueOf turns a missing extra into the text "null", and valueOf rejects it
            // like any unknown name. A missing or bad game therefore closes the activity before
            // any view is built.
            gameType = GameType2.valueOf(String.valueOf(getIntent().getStringExtra(extraGame)));
        } catch (IllegalArgumentException e) {
            finish();
            return;
        }
        eventId = getIntent().getStringExtra(extraEvent);
        // an unknown period name falls back to all-time
        int parsed;
        try {
            // Because of String.valueOf, a missing period extra arrives as "null" and takes the
            // unknown-name branch rather than the null branch.
            String periodName = String.valueOf(getIntent().getStringExtra(extraPeriod));
            if (periodName != null) {
                if (periodName.equals("ALL")) {
                    parsed = 1;
                } else if (periodName.equals("WEEK")) {
                    parsed = 2;
                } else if (periodName.equals("DAY")) {
                    parsed = 3;
                } else if (periodName.equals("EVENT")) {
                    parsed = 4;
                } else {
                    Preconditions3.requirementFailed("No enum constant com.calroro.os14launcher.games.Leaderboard.Period."
                            .concat(periodName));
                    parsed = 0;
                }
            } else {
                java.util.Objects.requireNonNull(null, "Name is null");
                parsed = 0;
            }
            period = parsed;
        } catch (IllegalArgumentException ignored) {
            // Both variables are reset, so the event check below sees the fallback value.
            period = 1;
            parsed = 1;
        }
        // For example, "EVENT" with no event extra becomes all time, since no event board could be
        // fetched and buildTabs hides that tab.
        if (parsed == 4 && eventId == null) {
            period = 1;
        }

        var root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setFitsSystemWindows(true);
        root.setBackgroundColor(getColor(R.color.tg_picker_background));

        // header: back · title · avatar
        var header = new LinearLayout(this);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(dpToPx(4), dpToPx(8), dpToPx(12), dpToPx(8));
        var back = new ImageView(this);
        back.setImageResource(R.drawable.tg_ic_back);
        back.setContentDescription(getString(R.string.games_back));
        back.setPadding(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12));
        var ripple = new TypedValue();
        // Resolves the theme's borderless ripple to a resource id for the back button's touch
        // feedback.
        getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, ripple, true);
        back.setBackgroundResource(ripple.resourceId);
        back.setColorFilter(getColor(R.color.tg_text_primary));
        back.setOnClickListener(v -> finish());
        header.addView(back, new LinearLayout.LayoutParams(dpToPx(48), dpToPx(48)));
        var titles = new LinearLayout(this);
        titles.setOrientation(LinearLayout.VERTICAL);
        titles.setPadding(dpToPx(8), 0, 0, 0);
        var title = newTextView(20, R.color.tg_text_primary, true);
        title.setText(R.string.lb_title);
        var subtitle = newTextView(13, R.color.tg_text_secondary, false);
        subtitle.setText(getString(gameType.titleRes) + " · " + getString(R.string.lb_top100));
        titles.addView(title);
        titles.addView(subtitle);
        // Zero width with weight 1 gives the titles all the spare width, which pushes the avatar
        // to the right edge.
        header.addView(titles, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        avatarView = new ImageView(this);
        avatarView.setContentDescription(getString(R.string.lb_profile)); // opens profile settings
        avatarView.setOnClickListener(v ->
                startActivity(new Intent(this, PlayerProfileActivity.class)));
        // 40 dp matches the sizeDp that onResume passes to loadAvatar, so the decoded photo fits
        // this box.
        header.addView(avatarView, new LinearLayout.LayoutParams(dpToPx(40), dpToPx(40)));
        root.addView(header);

        // segmented period tabs
        tabLayout = new LinearLayout(this);
        tabLayout.setPadding(dpToPx(16), 0, dpToPx(16), dpToPx(6));
        // Tabs sit in a horizontal scroller so they can run past the edge of a narrow screen.
        var tabScroller = new HorizontalScrollView(this);
        tabScroller.setHorizontalScrollBarEnabled(false);
        tabScroller.addView(tabLayout);
        root.addView(tabScroller);
        // Must follow the parsing of period and eventId, because buildTabs uses both to pick the
        // highlighted tab and to decide whether to show the event tab.
        buildTabs();

        // "your rank" card
        myRankLayout = new LinearLayout(this);
        myRankLayout.setOrientation(LinearLayout.HORIZONTAL);
        myRankLayout.setGravity(Gravity.CENTER_VERTICAL);
        myRankLayout.setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(12));
        var card = new GradientDrawable();
        card.setCornerRadius(dpToPx(16));
        card.setColor(getColor(R.color.tg_sheet_group));
        myRankLayout.setBackground(card);
        var rankParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rankParams.setMargins(dpToPx(16), dpToPx(4), dpToPx(16), dpToPx(8));
        // Starts GONE. Like the avatar, tapping it opens PlayerProfileActivity.
        myRankLayout.setVisibility(View.GONE);
        myRankLayout.setOnClickListener(v ->
                startActivity(new Intent(this, PlayerProfileActivity.class)));
        root.addView(myRankLayout, rankParams);

        // the list, above a centered status stack
        var contentStack = new FrameLayout(this);
        listLayout = new LinearLayout(this);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setPadding(dpToPx(16), 0, dpToPx(16), dpToPx(24));
        var scroller = new ScrollView(this);
        scroller.addView(listLayout);
        // The FrameLayout draws the status stack, added second, on top of the scrolling list.
        contentStack.addView(scroller);

        var status = new LinearLayout(this);
        status.setOrientation(LinearLayout.VERTICAL);
        status.setGravity(Gravity.CENTER);
        status.setPadding(dpToPx(32), 0, dpToPx(32), 0);
        loadingBar = new ProgressBar(this);
        status.addView(loadingBar);
        statusText = newTextView(15, R.color.tg_text_secondary, false);
        statusText.setGravity(Gravity.CENTER);
        status.addView(statusText);
        retryButton = newTextView(15, R.color.tg_on_accent, true);
        retryButton.setText(R.string.lb_retry);
        // The drawable returned here becomes a 20 dp-radius accent pill behind the retry text.
        var pill = MathUtil.paddedBackground(retryButton, dpToPx(20), dpToPx(10), dpToPx(20), dpToPx(10));
        pill.setCornerRadius(dpToPx(20));
        pill.setColor(getColor(R.color.tg_accent));
        retryButton.setBackground(pill);
        // Retry fetches again using whatever period is current at the moment of the tap.
        retryButton.setOnClickListener(v -> loadLeaderboard());
        var retryParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        retryParams.topMargin = dpToPx(16);
        status.addView(retryButton, retryParams);
        contentStack.addView(status, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Zero height with weight 1 lets the list area fill everything below the header, tabs and
        // card.
        root.addView(contentStack, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    public final void onPostCreate(Bundle state) {
        super.onPostCreate(state);
        // Runs after onCreate has built the views, so AppFont can reach the whole tree.
        AppFont.applyToActivity(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // refresh the header avatar, then the board
        LeaderboardResult profile = BackgroundExecutors.getProfile(this);
        loadAvatar(avatarView, profile == null ? null : profile.avatarUrl, 40);
        // Fetching on every resume also refreshes the board after returning from
        // PlayerProfileActivity.
        loadLeaderboard();
    }

    public final void loadLeaderboard() {
        // The request carries the event id only for period 4 and names the game by its enum name.
        // For example, a week fetch sends period 2 with a null event.
        loadingBar.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        // the callback gets the period this fetch was started for
        BackgroundExecutors.execute(new LeaderboardCallback(this, period),
                new ServerRequestTask(period, getApplicationContext(),
                        period == 4 ? eventId : null, gameType.name()));
    }

    /** Rebuild the period tabs, highlighting the one currently shown. */
    public final void buildTabs() {
        // Called again on every tab click, so old tabs must be removed before new ones are added.
        tabLayout.removeAllViews();
        for (int tab : MathUtils3.allCodes(4)) {
            if (tab == 4 && eventId == null) {
                continue; // no event id, no event board to show
            }
            // Code 3 is labelled today, 2 week and 4 event; any other code gets the all-time
            // label.
            int text = tab == 3 ? R.string.eng_tab_today
                    : tab == 2 ? R.string.eng_tab_week
                    : tab == 4 ? R.string.eng_event : R.string.eng_tab_all;
            // Only the tab equal to period is drawn as a primary button. If period is 0, no tab is
            // highlighted.
            View tabView = tab == period
                    ? ProgressTrackFactory.createPrimaryButton(this, getString(text))
                    : ProgressTrackFactory.createSecondaryButton(this, getString(text));
            // The lambda captures its own tab code. The rebuild moves the highlight, and an
            // earlier fetch still reports with the period its callback was given.
            tabView.setOnClickListener(v -> {
                period = tab;
                buildTabs();
                loadLeaderboard();
            });
            var params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = dpToPx(8);
            tabLayout.addView(tabView, params);
        }
    }

    /**
     * Maps a server error code to a message. Both a null code and an unknown code get the generic
     * lb_error text.
     */
    public static String errorMessage(Context context, String error) {
        if (error == null) {
            return context.getString(R.string.lb_error);
        }
        switch (error) {
            case "invalid_name":
                return context.getString(R.string.lb_name_invalid);
            case "name_not_allowed":
                return context.getString(R.string.lb_name_blocked);
            case "invalid_image":
                return context.getString(R.string.lb_photo_invalid);
            case "image_too_large":
                return context.getString(R.string.lb_photo_too_large);
            case "name_locked":
                return context.getString(R.string.report_name_held);
            case "avatar_held":
                return context.getString(R.string.report_photo_held);
            case "rate_limited":
                return context.getString(R.string.lb_rate_limited);
            case "game_disabled":
                return context.getString(R.string.lb_game_off);
            case "offline":
                return context.getString(R.string.lb_offline);
            default:
                return context.getString(R.string.lb_error);
        }
    }

    /** Unit-aware label for a score shown in rows and cards. */
    public static String formatValue(Context context, String unit, long value) {
        // A null unit is treated as "points", which falls to the default branch and is shown as a
        // grouped integer, e.g. 12345 as "12,345" in an English locale.
        switch (unit == null ? "points" : unit) {
            case "level":
                return context.getString(R.string.lb_unit_level, (int) value);
            case "ms":
                return context.getString(R.string.lb_unit_ms, (int) value);
            case "seconds":
                // Minutes are not wrapped into hours: 125 gives "2:05" and 3725 gives "62:05".
                return String.format(Locale.getDefault(), "%d:%02d", value / 60, value % 60);
            case "streak":
                return context.getString(R.string.lb_unit_streak, (int) value);
            case "cards":
                return context.getString(R.string.lb_unit_cards, (int) value);
            case "moves":
                return context.getString(R.string.lb_unit_moves, (int) value);
            case "goals":
                return context.getString(R.string.lb_unit_goals, (int) value);
            case "steps":
                return context.getString(R.string.lb_unit_steps, (int) value);
            default:
                return NumberFormat.getIntegerInstance().format(value);
        }
    }

    public final int dpToPx(float dp) {
        // Rounds to the nearest pixel, e.g. 12 dp at density 2.75 gives 33 px.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * Only the medium flag changes the typeface; other text keeps the default typeface the view is
     * created with.
     */
    public final TextView newTextView(float spSize, int colorRes, boolean medium) {
        var tv = new TextView(this);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, spSize);
        tv.setTextColor(getColor(colorRes));
        if (medium) {
            tv.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        }
        return tv;
    }
}
