package com.calroro.os14launcher.background;

import com.google.gson.Gson;

import com.calroro.os14launcher.util.ContentUrls;

import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.depth.DepthHelper;
import com.calroro.os14launcher.depth.DepthWallpaper;
import com.calroro.os14launcher.model.CategoriesResponse;
import com.calroro.os14launcher.model.WallpaperItem;
import com.calroro.os14launcher.model.WallpapersResponse;
import com.calroro.os14launcher.util.LiquidGlassTabBar;
import com.google.android.material.button.MaterialButton;
import com.system.launcher.ios14.R;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import unnamed.WallpaperActionListener;
import unnamed.BackClickListener;
import unnamed.BaseActivity;
import unnamed.CachingResponseListener;
import unnamed.DesktopUtils;
import unnamed.DeviceNameFilter;
import unnamed.DisplayUtils;
import unnamed.ErrorLog;
import unnamed.ErrorReporter;
import unnamed.FetchErrorListener;
import unnamed.GalleryFragment;
import unnamed.GridHelper;
import unnamed.InitRunnable;
import unnamed.ItemAdapter;
import unnamed.LauncherPrefs;
import unnamed.LauncherUtils3;
import unnamed.PickImageContract;
import unnamed.PinType;
import unnamed.ResultLauncher;
import unnamed.ScrollListener;
import unnamed.ShortcutHolder;
import unnamed.TabClickListener;
import unnamed.ThemeHelper;
import unnamed.WallpapersCallback;

public class WallpapersActivity extends BaseActivity {

    public static final String SOURCE_TAG = MainActivity.SOURCE_TAG;

    public final ArrayList<WallpaperItem> wallpapers = new ArrayList<>();
    public ArrayList<String> categories = new ArrayList<>();
    public final HashSet<String> hiddenCategories = new HashSet<>();
    public ItemAdapter wallpaperAdapter;
    public ShortcutHolder categoryAdapter;

    public int pageOffset = 0;
    public boolean loading = false;
    public boolean endReached = false;
    public String currentCategory = "All";

    // Wallpaper tab modes: parallax, video, 3D, or depth.
    public boolean parallaxMode = false;
    public boolean videoMode = false;
    public boolean threeDMode = false;
    public boolean depthMode = false;

    /**
     * Returns null for the Static, Depth and Gallery tabs. Callers null-check before calling
     * requiresPro.
     */
    public final PinType getCurrentWallpaperType() {
        if (parallaxMode) return PinType.WALLPAPER_PARALLAX;
        if (videoMode) return PinType.WALLPAPER_VIDEO;
        if (threeDMode) return PinType.WALLPAPER_3D;
        return null;
    }

    /**
     * Depth wallpapers from the last depth response, keyed by id.
     */
    public final HashMap<String, DepthWallpaper> depthCache = new HashMap<>();

    public RecyclerView wallpapersRecycler, categoriesRecycler;
    public View depthEditButton;
    public View restoreDefaultButton;
    public ProgressBar progressLoader;
    public WallpapersActivity hostActivity;
    public RequestQueue requestQueue;

    // ─── Liquid glass tab bar ─────────────────────────────────────────────────
    public LiquidGlassTabBar tabBar;
    public View[] tabViews;          // one per tab_* view
    public int selectedTab;

    // ─── Inline gallery ───────────────────────────────────────────────────────
    public View galleryContainer;
    public GalleryFragment galleryFragment;
    public ResultLauncher galleryLauncher;
    public boolean galleryRequested;

    // PRO state of the current wallpaper type, refreshed in onResume.
    public boolean hasProAccess;

    public static String buildCacheKey(String endpoint, int offset, String category) {
        // For example, offset 20 and category "Nature" give "cache_<url hash>_Nature_offset_20".
        // The URL already carries the offset, and the category too on the Static tab.
        return "cache_" + endpoint.hashCode() + "_" + category + "_offset_" + offset;
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Back is always handled here, and returning true marks it as consumed.
        getBackDispatcher().onBackPressed();
        return true;
    }

    // ─── Lifecycle ───────────────────────────────────────────────────────────

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.apply(this);
        setContentView(R.layout.wallpapers_fragment_layout);
        hostActivity = this;
        LauncherUtils3.applyPaddingInsets(
                this.findViewById(android.R.id.content),
                getColor(R.color.osl_page), true, true, true);
        DesktopUtils.applySystemBarStyle(this);

        ((ImageView) findViewById(R.id.iv_back_btn)).setOnClickListener(new BackClickListener(this, (byte) 11));
        wallpapersRecycler = findViewById(R.id.rv_wallpapers);
        categoriesRecycler = findViewById(R.id.rv_categories);

        // Depth Editor button (visible only in depth mode with a saved layout).
        depthEditButton = findViewById(R.id.btn_depth_edit);
        depthEditButton.setOnClickListener(new WallpaperActionListener(this, (byte) 0));
        restoreDefaultButton = findViewById(R.id.btn_restore_default_wallpaper);
        restoreDefaultButton.setOnClickListener(new WallpaperActionListener(this, (byte) 1));

        progressLoader = findViewById(R.id.pbLoader);

        // ── Liquid glass tab bar setup ────────────────────────────────────────
        tabBar = findViewById(R.id.wallpaper_tabs);
        galleryContainer = findViewById(R.id.gallery_container);
        // After a configuration change the GalleryFragment is restored by the
        // framework; reattach the reference instead of creating a duplicate.
        Fragment restored = getSupportFragmentManager().findFragmentByTag("gallery");
        // Reuse the restored fragment so a later Gallery tab visit does not add a second one under
        // the same tag.
        if (restored instanceof GalleryFragment) {
            galleryFragment = (GalleryFragment) restored;
        }
        tabViews = new View[]{
                findViewById(R.id.tab_static),
                findViewById(R.id.tab_parallax),
                findViewById(R.id.tab_video),
                findViewById(R.id.tab_3d),
                findViewById(R.id.tab_depth),
                findViewById(R.id.tab_gallery),
        };
        // Scroll source for the tab bar.
        tabBar.setSource(wallpapersRecycler);
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            tabViews[i].setOnClickListener(new TabClickListener(this, index, (byte) 7));
        }
        // Mark the initial tab selected and snap the indicator into place.
        selectedTab = 0;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == 0);
        }
        tabBar.setSelectedIndex(0, false);
        // Finish the tab bar setup after the tab views have been laid out.
        tabBar.post(new InitRunnable(this, (byte) 0));

        // Column count comes from resources.
        int columnCount = getResources().getInteger(R.integer.no_of_columns);
        GridLayoutManager layoutManager = new GridLayoutManager(this, columnCount);
        wallpapersRecycler.setLayoutManager(layoutManager);
        wallpaperAdapter = new ItemAdapter(this, wallpapers, (byte) 5);

        // Grid setup for the wallpaper list.
        GridHelper.setupGrid(this, wallpapersRecycler, wallpaperAdapter, columnCount);

        // An intent extra takes priority over the category saved in onSaveInstanceState.
        if (getIntent().hasExtra("category")) {
            currentCategory = getIntent().getStringExtra("category");
        } else if (savedInstanceState != null) {
            // Restore category after process death or config change.
            String savedCategory = savedInstanceState.getString("currentCategory");
            // An empty saved string is ignored and the default "All" is kept.
            if (savedCategory != null && !savedCategory.isEmpty()) {
                currentCategory = savedCategory;
            }
        }
        // Never let an excluded category become the selected filter — fall back
        // to the unfiltered "All" view.
        if (DeviceNameFilter.isExcludedName(currentCategory)) {
            currentCategory = "All";
        }

        // ── Inline gallery launcher ───────────────────────────────────────────
        PickImageContract pickImageContract = new PickImageContract((byte) 3);
        galleryLauncher = registerLauncher(
                new WallpapersCallback(this, (byte) 2),
                pickImageContract
        );

        wallpaperAdapter.extra = new WallpapersCallback(this, (byte) 3);

        wallpapersRecycler.addOnScrollListener(new ScrollListener(this, layoutManager, (byte) 1));

        // Show cached categories instantly.
        SharedPreferences catPrefs = getSharedPreferences("categories_prefs", MODE_PRIVATE);
        String cachedJson = catPrefs.getString("stock_categories_data", null);
        // A missing or unparsable cache only logs. The fresh request below still runs either way.
        if (cachedJson != null) {
            try {
                CategoriesResponse catRes = new Gson().fromJson(cachedJson, CategoriesResponse.class);
                if (catRes != null && catRes.success && catRes.data != null) {
                    applyCategories(catRes.data.stockWallpapers);
                }
            } catch (Exception e) {
                ErrorReporter.logHandled("WallpapersActivity", e);
            }
        }

        // Always fetch fresh categories in background.
        if (requestQueue == null) requestQueue = FileExplorerApp.getInstance().getRequestQueue();
        StringRequest catReq = new StringRequest(
                0,
                ContentUrls.resolve("https://api.launcher-content.example/categories-api?section=stock_wallpapers"),
                new WallpapersCallback(this, (byte) 0),
                new ErrorLog((byte) 11));
        requestQueue.add(catReq);

        int tabExtra = getIntent().getIntExtra("wallpaper_tab", 0);
        // Only tabs 1 to the last index are selected through selectTab. A value of 0 or out of
        // range leaves the Static tab and fetches it directly.
        if (tabExtra > 0 && tabExtra < tabViews.length) {
            selectTab(tabExtra);
        } else {
            fetchWallpapers(currentCategory, false);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) requestQueue.cancelAll("WallpapersActivityRequest");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A depth layout may have been saved while this screen was in the background.
        updateDepthEditButton();
        if (restoreDefaultButton != null) {
            // The restore button is hidden only when the launcher's own launcher_wallpaper.png is
            // the current wallpaper and no parallax, video, 3D or depth wallpaper is set.
            restoreDefaultButton.setVisibility(DisplayUtils.isLauncherWallpaperSet(hostActivity)
                    && new File(hostActivity.getFilesDir(), "launcher_wallpaper.png").getAbsolutePath().equals(LauncherPrefs.getLocalWallpaperPath(hostActivity))
                    && !LauncherPrefs.isParallaxActive(hostActivity)
                    && !LauncherPrefs.isVideoActive(hostActivity)
                    && !LauncherPrefs.isThreeDActive(hostActivity)
                    && DepthHelper.current(hostActivity) == null
                    ? View.GONE : View.VISIBLE);
        }
        // PRO state may have changed while this screen was in the background.
        boolean pro = getCurrentWallpaperType() != null && getCurrentWallpaperType().requiresPro(this, 0);
        // Rebind the grid only when the result actually changed since the last check.
        if (pro != hasProAccess) {
            hasProAccess = pro;
            wallpaperAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("currentCategory", currentCategory);
    }

    // ─── Categories ──────────────────────────────────────────────────────────

    public final void applyCategories(List<String> newCategories) {
        // A null or empty response keeps the categories already shown.
        if (newCategories == null || newCategories.isEmpty()) return;
        // Derive display order from the API response; drop excluded entries
        // before anything reaches the UI.
        ArrayList<String> fetched = DeviceNameFilter.filterNames(newCategories, true);
        // Drop categories that already turned out empty so they don't reappear
        // in the filter bar.
        fetched.removeAll(hiddenCategories);
        // If every entry was excluded or hidden, the previous list stays in place.
        if (fetched.isEmpty()) return;
        // Ensure "All" is always first, then set the API's full category list as-is.
        if (!fetched.get(0).equalsIgnoreCase("All")) {
            fetched.add(0, "All");
        }
        // An identical list skips the rebuild, which would otherwise create a new adapter and
        // reapply the selection.
        if (categories != null && categories.equals(fetched)) return;
        categories = fetched;
        refreshCategories();
    }

    public final void refreshCategories() {
        if (categoriesRecycler == null) return;
        if (categories.isEmpty()) {
            categoriesRecycler.setVisibility(View.GONE);
            return;
        }
        categoryAdapter = new ShortcutHolder(hostActivity, categories, new WallpapersCallback(this, (byte) 1));
        // indexOf returns -1 when the current category is not in the list, and then no chip is
        // highlighted.
        int initialPos = categories.indexOf(currentCategory);
        categoriesRecycler.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false));
        categoriesRecycler.setAdapter(categoryAdapter);
        // The category chips belong to the Static tab only. Other tabs hide them
        // but keep the view in the layout (INVISIBLE) so the wallpaper grid
        // doesn't resize.
        categoriesRecycler.setVisibility(selectedTab == 0 ? View.VISIBLE : View.INVISIBLE);
        if (initialPos != -1) {
            // Move the selection highlight to the current category and scroll to it.
            int prev = categoryAdapter.selectedPosition;
            categoryAdapter.selectedPosition = initialPos;
            categoryAdapter.refreshItem(prev);
            categoryAdapter.refreshItem(categoryAdapter.selectedPosition);
            categoriesRecycler.scrollToPosition(initialPos);
        }
    }

    // ─── Tab selection ──────────────────────────────────────────────────────

    public final void selectTab(int index) {
        // selectedTab starts at 0, so selectTab(0) does nothing on a fresh screen. That is why
        // onCreate fetches directly when no valid tab extra is given.
        if (index == selectedTab) return;
        selectedTab = index;

        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
        tabBar.setSelectedIndex(index, true);

        // These three flags must be set before getCurrentWallpaperType() is read below. depthMode
        // is set afterwards, but it does not affect that method.
        parallaxMode = index == 1;
        videoMode = index == 2;
        threeDMode = index == 3;
        wallpaperAdapter.host = getCurrentWallpaperType();
        // hasProAccess holds the requiresPro result for the new type. It is false on the Static,
        // Depth and Gallery tabs, where the type is null.
        hasProAccess = getCurrentWallpaperType() != null && getCurrentWallpaperType().requiresPro(this, 0);
        depthMode = index == 4;
        boolean galleryMode = index == 5;

        // The category chips are shown only on the Static tab. Use INVISIBLE
        // (not GONE) so the view keeps its layout space and doesn't resize the
        // wallpaper grid.
        categoriesRecycler.setVisibility(index == 0 ? View.VISIBLE : View.INVISIBLE);

        updateDepthEditButton();
        // This empties the grid, cancels tagged in-flight loads and clears loading and the offset
        // before the new tab's first page is requested.
        resetLoadState();

        // The Gallery tab shows a fragment instead of the grid, so no wallpaper page is fetched
        // for it below.
        if (galleryMode) {
            // Lazy-create the inline gallery on first tab visit.
            if (galleryFragment == null) {
                galleryFragment = new GalleryFragment();
                Bundle args = new Bundle();
                args.putString("screen", "Wallpapers");
                args.putBoolean("finish_on_apply", true);
                galleryFragment.setArgs(args);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.gallery_container, galleryFragment, "gallery").commit();
            }
            // Request the category list only once per activity.
            if (!galleryRequested) {
                galleryRequested = true;
                if (requestQueue == null) requestQueue = FileExplorerApp.getInstance().getRequestQueue();
                StringRequest req = new StringRequest(
                        0,
                        ContentUrls.resolve("https://api.launcher-content.example/categories-api"),
                        new WallpapersCallback(this, (byte) 4),
                        new ErrorLog((byte) 12));
                req.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(req);
            }
            if (progressLoader != null) progressLoader.setVisibility(View.GONE);
            wallpapersRecycler.setVisibility(View.GONE);
            galleryContainer.setVisibility(View.VISIBLE);
            // The tab bar follows the scrolling of whichever content is currently visible.
            tabBar.setSource(galleryContainer);
        } else {
            galleryContainer.setVisibility(View.GONE);
            wallpapersRecycler.setVisibility(View.VISIBLE);
            tabBar.setSource(wallpapersRecycler);
        }

        if (!galleryMode) fetchWallpapers(currentCategory, false);
    }

    // ─── Depth edit button visibility ────────────────────────────────────────

    public final void updateDepthEditButton() {
        if (depthEditButton == null) return;
        boolean visible = depthMode && hostActivity != null && DepthHelper.current(hostActivity) != null;
        depthEditButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        MaterialButton button = (MaterialButton) depthEditButton;
        // A locked depth editor shows the PRO badge instead of the edit icon.
        boolean locked = PinType.DEPTH_EDITOR.requiresPro(this, 0);
        button.setIconResource(locked ? R.drawable.pro_mini : R.drawable.ic_edit_depth);
        // A null tint keeps the badge's own colors.
        button.setIconTint(locked ? null : ColorStateList.valueOf(Color.WHITE));
        // 16 dp in pixels, for example 44 px at density 2.75. A size of 0 lets MaterialButton use
        // the edit icon's intrinsic size.
        button.setIconSize(locked ? Math.round(getResources().getDisplayMetrics().density * 16.0F) : 0);
    }

    // ─── Loading ─────────────────────────────────────────────────────────────

    public final void fetchWallpapers(String category, boolean append) {
        // Only one page load runs at a time. resetLoadState clears this flag after cancelling
        // tagged requests, so a tab switch can start a new load straight away.
        if (loading) return;
        loading = true;

        String url;
        if (depthMode) {
            // Depth tab loads up to 100 depth wallpapers in a single request.
            url = ContentUrls.resolve("https://api.launcher-content.example/lock-themes-api?kind=depth&limit=100");
        } else if (parallaxMode) {
            url = ContentUrls.resolve("https://api.launcher-content.example/parallax-wallpapers-api")
                    + "?limit=20&offset=" + pageOffset;
        } else if (videoMode) {
            url = ContentUrls.resolve("https://api.launcher-content.example/video-wallpapers-api")
                    + "?limit=20&offset=" + pageOffset;
        } else if (threeDMode) {
            url = ContentUrls.resolve("https://api.launcher-content.example/threed-wallpapers-api")
                    + "?limit=20&offset=" + pageOffset;
        } else {
            url = ContentUrls.resolve("https://api.launcher-content.example/stock-wallpapers-api")
                    + "?limit=20&offset=" + pageOffset;
            // "All" means no category filter. Other names are URL-encoded before being appended.
            if (!category.equalsIgnoreCase("All")) {
                url += "&category=" + URLEncoder.encode(category, StandardCharsets.UTF_8);
            }
        }

        // Show the loader when a fresh first page is requested or the list is
        // still empty.
        if (!append || wallpapers.isEmpty()) {
            if (progressLoader != null) progressLoader.setVisibility(View.VISIBLE);
            if (wallpapersRecycler != null) wallpapersRecycler.setVisibility(View.GONE);
        }

        // Each page's response is cached under its own (url, category, offset) key.
        String cacheKey = buildCacheKey(url, pageOffset, category);
        String cached = readCachedResponse(cacheKey);
        if (cached != null) {
            // parseResponse resets loading, so returning here does not leave the guard set.
            parseResponse(cached, append);
            return;
        }

        if (requestQueue == null) requestQueue = FileExplorerApp.getInstance().getRequestQueue();
        StringRequest request = new StringRequest(
                0,
                url,
                new CachingResponseListener(this, cacheKey, append),
                new FetchErrorListener(this, append));
        // onDestroy and resetLoadState cancel by this tag. The category requests carry no tag and
        // are not cancelled by those calls.
        request.setTag("WallpapersActivityRequest");
        // Depth responses are not cached by the request itself.
        if (depthMode) request.setShouldCache(false);
        requestQueue.add(request);
    }

    // ─── Cache ───────────────────────────────────────────────────────────────

    /**
     * Returns the cached JSON if it's still within TTL, otherwise null.
     */
    public final String readCachedResponse(String cacheKey) {
        try {
            SharedPreferences prefs = getSharedPreferences("store_api_cache", MODE_PRIVATE);
            long timestamp = prefs.getLong(cacheKey + "_timestamp", 0);
            // Entries expire after 300000 ms, which is 5 minutes. A missing timestamp reads as 0
            // and counts as never cached.
            if (timestamp > 0 && (System.currentTimeMillis() - timestamp) < 300000L) {
                return prefs.getString(cacheKey, null);
            }
        } catch (Exception e) {
            ErrorReporter.logHandled("WallpapersActivity", e);
        }
        return null;
    }

    public final void cacheResponse(String cacheKey, String json) {
        try {
            SharedPreferences prefs = getSharedPreferences("store_api_cache", MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(cacheKey, json);
            editor.putLong(cacheKey + "_timestamp", System.currentTimeMillis());
            editor.apply();
        } catch (Exception e) {
            ErrorReporter.logHandled("WallpapersActivity", e);
        }
    }

    // ─── Response parsing ────────────────────────────────────────────────────

    public final void parseResponse(String json, boolean append) {
        loading = false;
        if (progressLoader != null) progressLoader.setVisibility(View.GONE);
        if (wallpapersRecycler != null) wallpapersRecycler.setVisibility(View.VISIBLE);

        // Depth data arrives as one page of up to 100. endReached stops scroll paging, and any
        // append reply is dropped without touching the list.
        if (depthMode) {
            // The depth list comes in a single page, so it is treated as
            // complete and appends are ignored.
            endReached = true;
            // The depth list is complete after the first page, so an append reply adds nothing.
            if (append) return;
            try {
                DepthWallpaper.ListResponse resp = new Gson().fromJson(json, DepthWallpaper.ListResponse.class);
                wallpapers.clear();
                depthCache.clear();
                if (resp != null && resp.data != null) {
                    for (DepthWallpaper dw : resp.data) {
                        // Entries without an id or layers are skipped, so every grid item has a
                        // matching depthCache entry.
                        if (dw.id == null || dw.layers == null) continue;
                        if (DeviceNameFilter.matchesIdOrName(dw.id, dw.title)) continue;
                        depthCache.put(dw.id, dw);
                        WallpaperItem item = new WallpaperItem();
                        item.id = dw.id;
                        item.title = dw.title;
                        item.thumbnailUrl = dw.thumb_url;
                        item.isPaid = dw.is_paid;
                        wallpapers.add(item);
                    }
                }
                wallpaperAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                ErrorReporter.logHandled("WallpapersActivity", e);
            }
            return;
        }

        try {
            WallpapersResponse response = new Gson().fromJson(json, WallpapersResponse.class);
            // A failed or malformed reply leaves the current list untouched. loading was already
            // cleared above, so a retry can start.
            if (response == null || !response.success || response.data == null) return;

            // A fresh first page replaces the list. An appended page only adds to it.
            if (!append) {
                wallpapers.clear();
                wallpaperAdapter.notifyDataSetChanged();
            }

            if (response.data.isEmpty()) {
                endReached = true;
            } else {
                // Drop excluded entries before they hit the grid.
                ArrayList<WallpaperItem> visible = filterWallpapers(response.data);
                // Capture the start index before addAll so the inserted range matches exactly what
                // was added.
                int insertStart = wallpapers.size();
                wallpapers.addAll(visible);
                wallpaperAdapter.notifyItemRangeInserted(insertStart, visible.size());
                // Advance by the raw page size, not by what survived filtering, so the next offset
                // lines up with the server's paging. For example, a page of 20 with 8 excluded
                // shows 12 items but still moves the offset from 0 to 20.
                pageOffset += response.data.size();
                // Use the raw page size for the end check so a filtered page
                // doesn't look short.
                if (response.data.size() < 20) endReached = true;
            }

            // If too few items are left after filtering, load the next page; if the
            // whole category turned out empty, fall back to "All".
            if (!endReached && wallpapers.size() < 10) {
                fetchWallpapers(currentCategory, true);
            } else if (endReached && wallpapers.isEmpty()) {
                revertToAllCategory();
            }
        } catch (Exception e) {
            ErrorReporter.logHandled("WallpapersActivity", e);
        }
    }

    // ─── Filtering ───────────────────────────────────────────────────────────

    /**
     * Drops excluded wallpapers by id/title and, on the Static tab only, by
     * category too.
     */
    public final ArrayList<WallpaperItem> filterWallpapers(List<WallpaperItem> items) {
        // Category exclusion applies only on the Static tab, because the other tabs never set a
        // category.
        boolean checkCategory = !parallaxMode && !videoMode && !threeDMode && !depthMode;
        ArrayList<WallpaperItem> kept = new ArrayList<>();
        for (WallpaperItem item : items) {
            String id = item.id;
            String title = item.title;
            boolean excluded = checkCategory
                    ? DeviceNameFilter.matchesIdOrName(id, title)
                    || DeviceNameFilter.isExcludedName(item.category)
                    : DeviceNameFilter.matchesIdOrName(id, title);
            if (!excluded) kept.add(item);
        }
        return kept;
    }

    /**
     * The current category yielded no usable wallpapers (it was excluded): drop it
     * from the bar, make "All" the active filter, and reload. Only needed on the
     * Static tab — other tabs never set a category.
     */
    public final void revertToAllCategory() {
        // Only the Static tab has categories to fall back from.
        if (parallaxMode || videoMode || threeDMode || depthMode
                || "All".equalsIgnoreCase(currentCategory)) return;
        categories.remove(currentCategory);
        // applyCategories subtracts this set, so a later category response cannot bring the empty
        // category back.
        hiddenCategories.add(currentCategory); // keep it out of later category updates
        currentCategory = "All";
        refreshCategories();
        resetLoadState();
        fetchWallpapers(currentCategory, false);
    }

    // ─── Helpers ─────────────────────────────────────────────────────────────

    public final void resetLoadState() {
        pageOffset = 0;
        endReached = false;
        wallpapers.clear();
        wallpaperAdapter.notifyDataSetChanged();
        if (requestQueue != null) requestQueue.cancelAll("WallpapersActivityRequest");
        loading = false;
    }

}
