/*
 * Shows a grid of themes fetched page by page from the URL given in the fragment's arguments. Each
 * page is first looked up in a one-day SharedPreferences cache, and only then requested through
 * Volley. onCreateView builds the loading dialog, the grid and the adapter, then loads the first
 * page. A cached body goes to parseResponse, which adds items to the list shared with the adapter,
 * advances page and sets reachedEnd. On the appsMarket screen, an item named by the launching
 * intent is scrolled to and highlighted once.
 */
package unnamed;

import com.google.gson.Gson;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.LauncherItem;
import com.calroro.os14launcher.model.LauncherResponse;
import com.system.launcher.ios14.R;

import java.util.ArrayList;

public class ThemeFragment2 extends BaseFragment {
    public static final String TAG = MainActivity.THEME_TAG;
    /**
     * The same list instance is handed to the adapter, so changes here show up after
     * notifyDataSetChanged without copying.
     */
    public final ArrayList items = new ArrayList<>();
    public LoadingDialog loadingView;
    public BaseActivity activity;
    public ThemeDownloadListener adapter;
    public RequestQueue requestQueue;
    public String url;
    public String screen;
    /**
     * The next page to load, starting at 1; it advances only when a page returns items.
     */
    public int page = 1;
    public boolean reachedEnd = false;
    /**
     * Guards loadPage against starting a second load while one is in progress.
     */
    public boolean loading = false;
    public String highlightAdId;
    public String highlightAdPkg;
    /**
     * Tag attached to each request from this fragment so that onDestroyView can cancel them
     * together.
     */
    public final Object requestTag = new Object();

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            LoadingDialog loadingDialog = this.loadingView;
            if (loadingDialog != null && loadingDialog.isShowing()) {
                // Dismisses a dialog left showing, for example when the fragment ends while the
                // first page is still loading.
                LauncherUtils3.dismissDialog(this.loadingView);
            }
        } catch (Exception e) {
            ErrorReporter.logHandled("ThemeFragment", e);
        }
    }

    public final void loadPage() {
        // Nothing happens while a load is in progress, after the last page, or when the URL is
        // null or empty.
        if (!this.loading && !this.reachedEnd) {
            if (this.url == null) {
                return;
            }
            if (!this.url.isEmpty()) {
                this.loading = true;
                if (this.page == 1) {
                    this.loadingView.show();
                }

                // Create a cache key based on URL and page number
                String cacheKey = "cache_" + this.url.hashCode() + "_page_" + this.page;
                String cachedResponse = null;

                // Check if we have a cached response that's still valid (24 hours)
                try {
                    SharedPreferences cachePrefs =
                            activity.getSharedPreferences("theme_api_cache", android.content.Context.MODE_PRIVATE);
                    long cacheTime = cachePrefs.getLong(cacheKey + "_timestamp", 0);
                    long currentTime = System.currentTimeMillis();
                    long cacheTimeout = 24 * 60 * 60 * 1000; // 24 hours in milliseconds

                    // A timestamp of 0 means nothing is cached. A page saved 23 hours ago gives
                    // 82,800,000 ms, under the 86,400,000 ms limit, so the cached body is used; at
                    // 25 hours it is ignored.
                    if (cacheTime > 0 && (currentTime - cacheTime) < cacheTimeout) {
                        cachedResponse = cachePrefs.getString(cacheKey, null);
                    }
                } catch (Exception e) {
                    ErrorReporter.logHandled("ThemeFragment", e);
                }

                // If we have a valid cached response, use it instead of making API call
                if (cachedResponse != null) {
                    try {
                        // The dialog was shown above for page 1, and no request will follow, so it
                        // is dismissed here.
                        if (this.page == 1) {
                            LoadingDialog loadingDialog = this.loadingView;
                            if (loadingDialog != null && loadingDialog.isShowing()) {
                                LauncherUtils3.dismissDialog(this.loadingView);
                            }
                        }
                        parseResponse(cachedResponse);
                        Log.d("ThemeFragment", "Using cached response for page " + this.page);
                    } catch (Exception e) {
                        ErrorReporter.logHandled("ThemeFragment", e);
                    }
                    // Cleared once the cached page is handled so that later pages can load.
                    this.loading = false;
                    return;
                }

                // No valid cache found, request the page from the server
                if (this.requestQueue == null) {
                    this.requestQueue = FileExplorerApp.getInstance().getRequestQueue();
                }

                String finalUrl = this.url + "?page=" + this.page;

                BasicAuthRequest request = new BasicAuthRequest(
                        this,
                        finalUrl,
                        new ThemePageListener(this, cacheKey, false),
                        new RequestErrorHandler(this, (byte) 24));
                request.setTag(this.requestTag);
                this.requestQueue.add(request);
            }
        }
    }

    public final void parseResponse(String response) {
        try {
            Gson gson = new Gson();
            LauncherResponse launcherResponse = gson.fromJson(response, LauncherResponse.class);
            // A missing body or data list is treated as the end of the feed.
            if (launcherResponse == null || launcherResponse.getData() == null) {
                reachedEnd = true;
                return;
            }

            ArrayList newData = new ArrayList<>(launcherResponse.getData());

            // Page 1 replaces any existing items; later pages append.
            if (this.page == 1) {
                this.items.clear();
                this.items.addAll(newData);
            } else {
                this.items.addAll(newData);
            }

            // With 3 total pages, parsing page 3 makes page 4, which exceeds 3 and ends paging. An
            // empty page also ends it, and a total of 0 or less skips the check.
            if (!newData.isEmpty()) {
                this.page++;
                if (launcherResponse.getTotalPages() > 0 && this.page > launcherResponse.getTotalPages()) {
                    reachedEnd = true;
                }
            } else {
                reachedEnd = true;
            }

            this.adapter.notifyDataSetChanged();

            // Handle highlighted item for appsMarket
            scrollToHighlightedItem();

        } catch (Exception e) {
            // Any parsing error stops further paging instead of retrying the same page.
            ErrorReporter.logHandled("ThemeFragment", e);
            reachedEnd = true;
        }
    }

    public final void scrollToHighlightedItem() {
        // Runs after each parsed page until a match is found, since the target may arrive on a
        // later page.
        if ((highlightAdId != null || highlightAdPkg != null) && items != null && adapter != null) {
            for (int i = 0; i < items.size(); i++) {
                LauncherItem item = (LauncherItem) items.get(i);
                boolean matches = false;

                // The ID is checked before the package, and the first matching item wins.
                if (highlightAdId != null && highlightAdId.equals(item.getId())) {
                    matches = true;
                } else if (highlightAdPkg != null && highlightAdPkg.equals(item.getPackage())) {
                    matches = true;
                }

                if (matches) {
                    // Scroll to the item
                    RecyclerView recyclerView = null;
                    if (getView() != null) {
                        recyclerView = (RecyclerView) getView().findViewById(R.id.recycler);
                    }
                    if (recyclerView != null) {
                        recyclerView.scrollToPosition(i);
                    }
                    // Set selected ID for highlighting
                    adapter.highlightedId = item.getId();
                    adapter.notifyDataSetChanged();
                    // Clearing both targets makes the highlight happen only once.
                    highlightAdId = null;
                    highlightAdPkg = null;
                    break;
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.theme_fragment_layout, container, false);
        this.activity = (BaseActivity) requireActivity();

        this.loadingView = new LoadingDialog(activity);
        this.loadingView.setMessage(this.activity.getString(R.string.please_wait));
        this.loadingView.build();
        this.loadingView.setSubMessage(this.activity.getString(R.string.loading));

        // Get arguments from bundle
        this.url = null;
        this.screen = "";
        if (getArguments() != null) {
            this.url = getArguments().getString("url");
            this.screen = getArguments().getString("screen");
        }
        // Highlight targets are read from the activity's intent only on the appsMarket screen.
        if ("appsMarket".equals(this.screen)) {
            Intent intent = requireActivity().getIntent();
            if (intent != null) {
                if (intent.hasExtra("highlight_ad_id")) {
                    this.highlightAdId = intent.getStringExtra("highlight_ad_id");
                }
                if (intent.hasExtra("highlight_ad_pkg")) {
                    this.highlightAdPkg = intent.getStringExtra("highlight_ad_pkg");
                }
            }
        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler);

        // Calculate span count based on screen width
        // At least 200dp per card, never fewer than 2 columns
        float screenWidthDp = requireContext().getResources().getConfiguration().screenWidthDp;
        // An 800dp-wide screen gives 4 columns; a 360dp screen gives 1, which is raised to 2.
        int spanCount = Math.max(2, (int) (screenWidthDp / 200));

        recyclerView.setLayoutManager(new GridLayoutManager(this.activity, spanCount));

        ThemeDownloadListener themeAdapter = new ThemeDownloadListener();
        themeAdapter.activity = this.activity;
        themeAdapter.items = this.items;
        this.adapter = themeAdapter;
        recyclerView.setAdapter(themeAdapter);

        recyclerView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this.activity, R.anim.w11_layout_anim_grid));

        recyclerView.addOnScrollListener(new ListScrollHandler(this, (byte) 2));

        // Starts with the current page, which is 1 on first creation.
        loadPage();

        return view;
    }

    @Override
    public final void onDestroyView() {
        if (this.requestQueue != null) {
            // Cancels in-flight requests so their responses are not delivered after the view is
            // gone. Clearing loading lets a recreated view load again.
            this.requestQueue.cancelAll(this.requestTag);
        }
        this.loading = false;
        super.onDestroyView();
    }
}
