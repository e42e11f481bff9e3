/*
 * Shows every badge in a grid, greyed out until earned, with a small progress bar on locked badges
 * that are partly done. onCreate builds only the static shell: a header with a back button and
 * title, and a scrolling vertical container. onResume clears that container and rebuilds its
 * contents from a fresh DayClock each time. This way, badges earned on another screen appear when
 * the user returns. Each cell gets a click listener carrying its badge and earned flag.
 */
package com.calroro.os14launcher.games;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import java.util.List;

import unnamed.ActivityClickListener;
import unnamed.AppFont;
import unnamed.Analytics;
import unnamed.BadgeRegistry;
import unnamed.BaseActivity;
import unnamed.ClickActionListener;
import unnamed.DayClock;
import unnamed.ProgressTrackFactory;
import unnamed.RewardIconDrawable;
import unnamed.RewardItem;

/**
 * Full badge collection: unlocked badges in colour, locked ones greyed with a
 * mini progress bar when partly done.
 */
public final class BadgesActivity extends BaseActivity {

    public static final int INITIAL_STATE = 0;

    public LinearLayout badgeContainer;

    /**
     * Converts dp to pixels, rounding to the nearest whole pixel. At density 2.75, for example,
     * dp(4) gives 11.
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

        // Root
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setFitsSystemWindows(true);
        root.setBackgroundColor(getColor(R.color.tg_picker_background));

        // Header row: back button and title
        LinearLayout header = new LinearLayout(this);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(dp(4), dp(8), dp(12), dp(8));

        ImageView backButton = new ImageView(this);
        backButton.setImageResource(R.drawable.tg_ic_back);
        backButton.setContentDescription(getString(R.string.games_back));
        backButton.setPadding(dp(12), dp(12), dp(12), dp(12));
        TypedValue outValue = new TypedValue();
        // Resolves the theme's borderless ripple so the back button gets touch feedback that
        // matches the platform.
        this.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);
        backButton.setBackgroundResource(outValue.resourceId);
        backButton.setColorFilter(getColor(R.color.tg_text_primary));
        backButton.setOnClickListener(new ActivityClickListener(this, (byte) 2));
        header.addView(backButton, new LinearLayout.LayoutParams(dp(48), dp(48)));

        TextView title = ProgressTrackFactory.createText(this, 20, R.color.tg_text_primary, true/*bold*/);
        title.setText(R.string.eng_badges);
        title.setPadding(dp(8), 0, 0, 0);
        header.addView(title);
        root.addView(header);

        badgeContainer = new LinearLayout(this);
        badgeContainer.setOrientation(LinearLayout.VERTICAL);
        badgeContainer.setPadding(dp(16), 0, dp(16), dp(24));

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(badgeContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Zero height with weight 1 lets the scroll view take all space below the header.
        root.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(root);
        Analytics.logEvent("games_badges_open");
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        AppFont.applyToActivity(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Clearing first is required, because onResume runs on every return and would otherwise
        // stack duplicate grids.
        badgeContainer.removeAllViews();

        DayClock c = new DayClock(this);

        TextView sub = ProgressTrackFactory.createText(this, 15, R.color.tg_text_secondary, false);
        // Subtitle of the form "level · earned of total", using the same DayClock the grid reads
        // below.
        sub.setText(getString(R.string.eng_level, c.getLevel()) + " \u00b7 " + getString(R.string.eng_badges_count, c.getEarnedBadges().length(), BadgeRegistry.getBadges().size()));
        sub.setPadding(dp(4), 0, 0, dp(12));
        badgeContainer.addView(sub);

        // Uses the current screen width rather than the smallest width, so a phone in landscape
        // past 600dp also gets 6 columns.
        int columns = getResources().getConfiguration().screenWidthDp >= 600 ? 6 : 3;
        GridLayout grid = new GridLayout(this);
        grid.setColumnCount(columns);

        for (RewardItem badge : (List<RewardItem>) BadgeRegistry.getBadges()) {
            String id = badge.id;
            boolean earned = c.getEarnedBadges().has(id);

            LinearLayout cell = new LinearLayout(this);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(dp(4), dp(10), dp(4), dp(10));

            ImageView icon = new ImageView(this);
            icon.setImageDrawable(new RewardIconDrawable(badge, !earned));
            cell.addView(icon, new LinearLayout.LayoutParams(dp(60), dp(60)));

            TextView name = ProgressTrackFactory.createText(this, 13, earned ? R.color.tg_text_primary : R.color.tg_text_secondary, earned);
            name.setText(badge.getName(this));
            name.setGravity(Gravity.CENTER);
            name.setMaxLines(2);
            name.setPadding(0, dp(6), 0, 0);
            cell.addView(name);

            // Locked cell with progress toward its condition gets a mini track.
            if (!earned) {
                float progress;
                // Badges with a numeric target and no custom condition show fractional progress.
                // For example, a stat of 3 against a target of 10 gives 0.3. Every other locked
                // badge is 0 or 1, so it never gets a bar.
                if (badge.target > 0 && badge.condition == null) {
                    progress = Math.min(1f, c.getStat(badge.statKey) / (float) badge.target);
                } else {
                    progress = badge.isSatisfied(c) ? 1f : 0f;
                }
                if (progress > 0f && progress < 1f) {
                    // A throwaway track is created only to read the factory's default bar height.
                    // The real bar is then given a fixed 56dp width at that height.
                    LinearLayout.LayoutParams barLp = (LinearLayout.LayoutParams) ProgressTrackFactory.createProgressTrack(0f, 0, this).getLayoutParams();
                    FrameLayout track = ProgressTrackFactory.createProgressTrack(progress, getColor(R.color.tg_accent), this);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(56), barLp.height);
                    lp.topMargin = dp(4);
                    cell.addView(track, lp);
                }
            }

            cell.setOnClickListener(new ClickActionListener((byte) 0, BadgesActivity.this, badge, earned));

            // A column weight of 1 with width 0 makes every column share the row width equally.
            GridLayout.LayoutParams gp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            gp.width = 0;
            grid.addView(cell, gp);
        }

        // Pad the last row with empty cells so the columns keep equal widths
        for (int x = grid.getChildCount() % columns; x > 0 && x < columns; x++) {
            View filler = new View(this);
            GridLayout.LayoutParams gp = new GridLayout.LayoutParams(GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
            gp.width = 0;
            gp.height = 0;
            grid.addView(filler, gp);
        }

        badgeContainer.addView(grid);
    }
}
