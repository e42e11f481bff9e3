/*
 * Builds the explore screen in code: a title, a search bar, a scrolling results area with an
 * empty-state message, and an ad bar at the bottom. updateResults rebuilds the results area for a
 * query string. An empty query shows category cards for games, for tools in titleless sections,
 * and for each titled section that has at least one available tool. Any other query shows a grid
 * of available tools whose title matches, or the empty message when none match. onCreate must
 * create resultsContainer and emptyView before the first updateResults call, because that method
 * uses both.
 */
package com.calroro.os14launcher.tools;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import unnamed.AdBanner;
import unnamed.ActionListener;
import unnamed.AppFont;
import unnamed.AppSection;
import unnamed.DeferredTask3;
import unnamed.HubTool;
import unnamed.CategoryListener;
import unnamed.GameLongClickListener;
import unnamed.ThemeUtils;
import unnamed.SearchBar;
import unnamed.RunnableClickListener;
import unnamed.TaskUtils;
import unnamed.GameType2;
import unnamed.BaseActivity;
import unnamed.ViewFactory2;

public final class ExploreActivity extends BaseActivity {

    /**
     * Cleared and refilled on each updateResults call, so it only ever holds the latest results.
     */
    public LinearLayout resultsContainer;

    /**
     * Shown only when a non-empty query matches no available tool; hidden at the start of every
     * update.
     */
    public TextView emptyView;

    public boolean pending;
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(AppFont.wrapContext(base));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setFitsSystemWindows(true);
        ThemeUtils.applyBackground(root);

        TextView title = ViewFactory2.createText(this, 28f, R.color.tg_text_primary, true);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        ThemeUtils.applyTextColor(-1, title);
        title.setText(R.string.explore_title);
        title.setPadding(ViewFactory2.dp(20, this), ViewFactory2.dp(20, this),
                ViewFactory2.dp(20, this), ViewFactory2.dp(12, this));
        root.addView(title);

        SearchBar search = new SearchBar(this, R.string.explore_search_hint, new ActionListener(this, (byte) 20));
        LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        searchParams.setMargins(ViewFactory2.dp(20, this), 0, ViewFactory2.dp(20, this), ViewFactory2.dp(8, this));
        root.addView(search, searchParams);

        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(ViewFactory2.dp(12, this), ViewFactory2.dp(4, this),
                ViewFactory2.dp(12, this), ViewFactory2.dp(24, this));
        resultsContainer = new LinearLayout(this);
        resultsContainer.setOrientation(LinearLayout.VERTICAL);
        content.addView(resultsContainer);

        emptyView = ViewFactory2.createText(this, 15f, R.color.tg_text_secondary, false);
        emptyView.setText(R.string.search_none);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setPadding(ViewFactory2.dp(24, this), ViewFactory2.dp(48, this),
                ViewFactory2.dp(24, this), ViewFactory2.dp(24, this));
        // Starts hidden so the first, empty-query update shows the category grid without the "no
        // results" text.
        emptyView.setVisibility(View.GONE);
        content.addView(emptyView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Runs only after resultsContainer and emptyView exist; the empty query fills the
        // container with category cards before the scroll view is attached.
        updateResults("");

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // A height of 0 with weight 1 makes the scroll view take whatever height the title, search
        // bar and ad bar leave over.
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        FrameLayout adBar = new FrameLayout(this);
        root.addView(adBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        AdBanner.load(this, adBar);

        setContentView(root);
    }

    public final void updateResults(String query) {
        // Clearing first makes each call replace the previous results instead of appending to
        // them.
        resultsContainer.removeAllViews();
        emptyView.setVisibility(View.GONE);
        boolean showHomeGrid = query.isEmpty();

        if (showHomeGrid) {
            GridLayout grid = new GridLayout(this);
            // The category grid uses two columns below 600dp of screen width and three otherwise;
            // for example, a 411dp-wide phone gets two.
            grid.setColumnCount(getResources().getConfiguration().screenWidthDp < 600 ? 2 : 3);
            grid.setClipChildren(false);
            int gameCount = 0;
            // Only available games are counted. The games card is added even when this count is 0.
            for (GameType2 g : GameType2.values()) if (g.isAvailable(this)) gameCount++;
            grid.addView(createCategoryCard(R.string.games_title, R.drawable.overview_ic_games, -8691201, gameCount,
                    R.string.explore_games_count, "GAMES", new CategoryListener(this, (byte) 0)));
            int toolsCount = 0;
            // This card counts only tools in titleless sections, because each titled section gets
            // its own card in the loop below.
            for (HubTool tool : HubTool.values()) if (tool.section.isTitleless() && tool.isAvailable(this)) toolsCount++;
            grid.addView(createCategoryCard(R.string.tools_title, R.drawable.overview_ic_tools, -24822, toolsCount,
                    R.string.explore_apps_count, "TOOLS", new CategoryListener(this, (byte) 1)));
            for (AppSection s : AppSection.values()) {
                if (s.isTitleless()) continue;
                int count = 0;
                for (HubTool tool : HubTool.values()) if (tool.section == s && tool.isAvailable(this)) count++;
                // A titled section with no available tool gets no card. The games and tools cards
                // above are added regardless of their counts.
                if (count == 0) continue;
                grid.addView(createCategoryCard(s.titleRes, s.iconRes, s.color, count, R.string.explore_apps_count, s.name(),
                        new DeferredTask3(this, s, (byte) 5)));
            }
            resultsContainer.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return;
        }

        GridLayout grid = new GridLayout(this);
        // Search results use a denser grid than the category cards: three columns below 600dp and
        // five at 600dp or more.
        grid.setColumnCount(getResources().getConfiguration().screenWidthDp < 600 ? 3 : 5);
        for (HubTool tool : HubTool.values()) {
            if (!tool.isAvailable(this)) continue;
            // Tools are matched against their displayed, localized title rather than their enum
            // name.
            if (SearchBar.matches(query, getString(tool.titleRes))) {
                grid.addView(TaskUtils.createToolCard(this, tool));
            }
        }
        // When nothing matches, the empty message is shown and the empty grid is never added.
        if (grid.getChildCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        TaskUtils.layoutGrid(this, grid);
        resultsContainer.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        AppFont.applyToActivity(this);
    }

    public final LinearLayout createCategoryCard(int titleRes, int iconRes, int accent, int count,
            int countRes, String tag, Runnable action) {
        // On tablets, the padding, icon size, minimum height and text sizes all take their larger
        // values.
        boolean tablet = TaskUtils.isTablet(this);
        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setPadding(ViewFactory2.dp(16, this), ViewFactory2.dp(16, this),
                ViewFactory2.dp(12, this), ViewFactory2.dp(14, this));
        card.setBackground(ThemeUtils.roundedBackground(ViewFactory2.dp(24, this), accent, this));

        ImageView icon = new ImageView(this);
        icon.setImageResource(iconRes);
        card.addView(icon, ThemeUtils.iconParams(icon, accent, ViewFactory2.dp(tablet ? 18 : 14, this),
                ViewFactory2.dp(tablet ? 56 : 46, this), ViewFactory2.dp(tablet ? 12 : 10, this)));

        TextView name = ViewFactory2.createText(this, tablet ? 19f : 16f, R.color.tg_text_primary, true);
        name.setText(titleRes);
        name.setMaxLines(2);
        name.setPadding(0, ViewFactory2.dp(12, this), 0, 0);
        card.addView(name);

        TextView count2 = ViewFactory2.createText(this, tablet ? 14f : 12f, R.color.tg_text_secondary, false);
        // A zero count shows a single space instead of a formatted count, so the second text line
        // is still present.
        count2.setText(count > 0 ? getString(countRes, count) : " ");
        count2.setPadding(0, ViewFactory2.dp(2, this), 0, 0);
        card.addView(count2);

        // Width 0 combined with a column weight of 1 makes the columns split the row width
        // equally. FILL gravity then stretches each card to its cell, so cards in a row share one
        // size.
        GridLayout.LayoutParams params = new GridLayout.LayoutParams(
                GridLayout.spec(GridLayout.UNDEFINED),
                GridLayout.spec(GridLayout.UNDEFINED, 1f));
        params.width = 0;
        params.setMargins(ViewFactory2.dp(6, this), ViewFactory2.dp(6, this),
                ViewFactory2.dp(6, this), ViewFactory2.dp(6, this));
        params.setGravity(Gravity.FILL);
        card.setLayoutParams(params);
        // The minimum height keeps short cards from collapsing below the others when a title takes
        // one line instead of two.
        card.setMinimumHeight(ViewFactory2.dp(tablet ? 150 : 132, this));
        // A tap runs the action passed in for this category. A long press is handled with the tag,
        // which is a section name, "GAMES" or "TOOLS".
        card.setOnClickListener(new RunnableClickListener(action, (byte) 1));
        card.setOnLongClickListener(new GameLongClickListener(this, tag, (byte) 0));
        return card;
    }
}
