/*
 * Lists the tools as tiles, grouped into one grid per section. onCreate reads the optional
 * "category" extra into selectedCategory and builds the title, a search bar, a scrollable
 * container and an ad banner. It then fills the container once with an empty query; filterTools
 * rebuilds it from scratch for every query. With a section selected, only that section's tools
 * show; without one, only sections whose isTitleless() is true show, each under a header while the
 * query is empty. A "scan" extra on a fresh start also runs startScan.
 */
package com.calroro.os14launcher.tools;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import unnamed.AdBanner;
import unnamed.ToolScanner;
import unnamed.ToolsCallback;
import unnamed.TextBuffer;
import unnamed.AppFont;
import unnamed.AppSection;
import unnamed.HubTool;
import unnamed.ThemeUtils;
import unnamed.SearchBar;
import unnamed.TaskUtils;
import unnamed.BaseActivity;
import unnamed.TaskExecutors;
import unnamed.ViewFactory2;
import unnamed.TaskExecutor;
import unnamed.ScanOptions;

/**
 * The catalogue of tools: a searchable grid of tiles, filterable per section.
 */
public final class ToolsActivity extends BaseActivity {

    public static final int NO_CATEGORY = 0;

    /**
     * Rebuilt on each filterTools call. It holds one grid per shown section that has matches, each
     * preceded by a header when no category is selected and the query is empty.
     */
    public LinearLayout toolsContainer;
    public TextView emptyView;
    /// The section selected by the launching intent. Null shows every tool.
    public AppSection selectedCategory;
    public boolean scanRequested;

    /**
     * A tool counts only when it belongs to the section, isAvailable returns true and
     * SearchBar.matches accepts its title for the query. The tile total decides whether emptyView
     * shows.
     */
    public final void filterTools(String query) {
        int matches = 0;
        toolsContainer.removeAllViews();
        for (AppSection section : AppSection.values()) {
            AppSection appSection = this.selectedCategory;
            // With a category, only that exact section passes. Without one, only sections whose
            // isTitleless() returns true pass.
            if ((appSection != null ? section == appSection : section.isTitleless())) {
                GridLayout grid = new GridLayout(this);
                // Five columns on screens at least 600dp wide, three otherwise. The width is read
                // afresh on every call, so a new query after a configuration change uses the new
                // count.
                int cols = getResources().getConfiguration().screenWidthDp >= 600 ? 5 : 3;
                grid.setColumnCount(cols);
                for (HubTool tool : HubTool.values()) {
                    if (tool.section == section && tool.isAvailable(this) && SearchBar.matches(query, getString(tool.titleRes))) {
                        grid.addView(TaskUtils.createTile(this, tool));
                    }
                }
                // Empty grids are dropped together with their header, so a section with no matches
                // adds nothing to the container.
                if (grid.getChildCount() != 0) {
                    matches += grid.getChildCount();
                    TaskUtils.decorateGrid(this, grid);
                    /* With every section shown and no query, head each group
                       with its section name. */
                    if (query.isEmpty() && this.selectedCategory == null) {
                        // The header is size 20 on large screens and 17 otherwise. STUDY and
                        // EVERYDAY have their own strings, and any other section uses the phone
                        // string.
                        TextView header = ViewFactory2.createText(this, TaskUtils.isLargeScreen(this) ? 20 : 17, R.color.tg_text_primary, true);
                        header.setText(section == AppSection.STUDY ? R.string.tools_section_study
                                : section == AppSection.EVERYDAY ? R.string.tools_section_everyday : R.string.tools_section_phone);
                        header.setPadding(ViewFactory2.dp(8, this), ViewFactory2.dp(16, this), ViewFactory2.dp(8, this), ViewFactory2.dp(4, this));
                        toolsContainer.addView(header);
                    }
                    toolsContainer.addView(grid, new LinearLayout.LayoutParams(-1, -2));
                }
            }
        }
        // 8 is View.GONE and 0 is View.VISIBLE. Example: a query matching two tiles in one section
        // and none elsewhere gives matches 2 and hides the empty message; a query matching nothing
        // shows it.
        emptyView.setVisibility(matches != 0 ? 8 : 0);
    }

    /// Starts a scan and listens for its success or failure.
    public final void startScan() {
        // Both the success and the failure listener are new ToolsCallback instances run on
        // TaskExecutors.MAIN.
        ScanOptions options = new ScanOptions(0);
        TextBuffer task = new ToolScanner(this, options).start();
        ToolsCallback onSuccess = new ToolsCallback(this);
        TaskExecutor executor = TaskExecutors.MAIN;
        task.addOnSuccessListener(executor, onSuccess);
        task.addOnFailureListener(executor, new ToolsCallback(this));
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // The base context is wrapped by AppFont.wrapContext before the framework attaches it.
        super.attachBaseContext(AppFont.wrapContext(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AppSection category;
        super.onCreate(savedInstanceState);
        // The loop takes the first non-titleless section whose name equals the extra exactly. A
        // missing extra is null, which equals no name, so category stays null.
        String name = getIntent().getStringExtra("category");
        AppSection[] values = AppSection.values();
        int length = values.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                category = null;
                break;
            }
            category = values[i];
            if (!category.isTitleless() && category.name().equals(name)) {
                break;
            }
            i++;
        }
        this.selectedCategory = category;
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setFitsSystemWindows(true);
        ThemeUtils.applyBackground(page);
        TextView titleView = ViewFactory2.createText(this, 28, R.color.tg_text_primary, true);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        ThemeUtils.styleTitle(-1, titleView);
        if (this.selectedCategory != null) {
            titleView.setText(this.selectedCategory.titleRes);
        } else {
            titleView.setText(R.string.tools_title);
        }
        titleView.setPadding(ViewFactory2.dp(20, this), ViewFactory2.dp(20, this), ViewFactory2.dp(20, this), ViewFactory2.dp(12, this));
        page.addView(titleView);
        /* One search bar serves both views: a category filters its own tiles,
           the bare Tools tab searches the whole catalogue — and says so. */
        SearchBar search = new SearchBar(this, this.selectedCategory != null
                ? R.string.explore_search_hint : R.string.tools_search_hint, new ToolsCallback(this));
        LinearLayout.LayoutParams searchParams = new LinearLayout.LayoutParams(-1, -2);
        searchParams.setMargins(ViewFactory2.dp(20, this), 0, ViewFactory2.dp(20, this), ViewFactory2.dp(8, this));
        page.addView(search, searchParams);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(ViewFactory2.dp(12, this), 0, ViewFactory2.dp(12, this), ViewFactory2.dp(24, this));
        // Both toolsContainer and emptyView are created before filterTools("") below, which uses
        // both of them. Calling it earlier would throw NullPointerException.
        this.toolsContainer = new LinearLayout(this);
        this.toolsContainer.setOrientation(LinearLayout.VERTICAL);
        content.addView(this.toolsContainer);
        this.emptyView = ViewFactory2.createText(this, 15, R.color.tg_text_secondary, false);
        this.emptyView.setText(R.string.search_none);
        // 17 is Gravity.CENTER, combining horizontal (1) and vertical (16) centring.
        this.emptyView.setGravity(17);
        this.emptyView.setPadding(ViewFactory2.dp(24, this), ViewFactory2.dp(48, this), ViewFactory2.dp(24, this), ViewFactory2.dp(24, this));
        this.emptyView.setVisibility(View.GONE);
        content.addView(this.emptyView, new LinearLayout.LayoutParams(-1, -2));
        // The initial fill uses the empty query, so section headers show when no category is
        // selected.
        filterTools("");
        ScrollView scroll = new ScrollView(this);
        scroll.addView(content, new FrameLayout.LayoutParams(-1, -2));
        // Height 0 with weight 1 lets the scroll view take all the height between the search bar
        // and the banner.
        page.addView(scroll, new LinearLayout.LayoutParams(-1, 0, 1.0f));
        FrameLayout banner = new FrameLayout(this);
        page.addView(banner, new LinearLayout.LayoutParams(-1, -2));
        AdBanner.load(this, banner);
        setContentView(page);
        // Runs only on a fresh start: after recreation savedInstanceState is non-null, so a
        // rotation does not start the scan again.
        if (savedInstanceState == null && getIntent().getBooleanExtra("scan", false)) {
            startScan();
        }
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate's setContentView, so AppFont.applyToActivity sees the finished view
        // tree.
        AppFont.applyToActivity(this);
    }
}
