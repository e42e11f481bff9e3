/*
 * Shows a picker of apps in a narrow floating window, in one of three modes chosen by intent
 * extras: hiding apps, adding several apps to a folder, or picking one app to return as the
 * activity result. onCreate sets up the header for the mode, wires the list, search field and tab
 * listeners, and posts a BackgroundTask to the EventBus with the restored hidden-app keys.
 * filterApps rebuilds filteredApps, the list object given to the adapter, from installedApps or
 * launcherApps depending on the tab, and switchTab re-runs it. onAppClicked then flips selections,
 * counts them against maxSelection, or ends with a result intent.
 */
package com.calroro.os14launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.model.AppDetail;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import unnamed.AppPickerAdapter;
import unnamed.AppsListClickListener;
import unnamed.BackgroundTask;
import unnamed.DispatchRunnable;
import unnamed.DispatchingTextWatcher;
import unnamed.EventBus;
import unnamed.LauncherPrefs;
import unnamed.LauncherUtils3;
import unnamed.PinType;
import unnamed.ProFeatureDialog;
import unnamed.ToastHelper;

public class AppsListActivity extends Activity {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Slot index from the intent, -1 when none was given; -1 together with isTaskBar selects the
     * taskbar path when a single app is picked.
     */
    public int position;
    /**
     * Name from the intent; "dock:add" picks the add-apps title, and any taskbar name starting
     * with "dock:" sets isDockItem.
     */
    public String name;
    public String section;

    public String folderName;
    public int pageNo;
    public boolean isTaskBar;
    public boolean isDockItem;
    public boolean isAddAppsMode;
    public boolean isHideAppsMode;

    /**
     * Rows for the installed apps tab; hide mode flips isSelected on these rows and saves state
     * from them, while launcherApps backs the other tab.
     */
    public final ArrayList installedApps = new ArrayList();
    public final ArrayList launcherApps = new ArrayList();

    /**
     * Rows currently shown: filterApps clears and refills this same list object, which was passed
     * to the adapter in onCreate, then refreshes the adapter.
     */
    public final ArrayList filteredApps = new ArrayList();
    public final HashMap appsMap = new HashMap();

    /**
     * Apps ticked in add mode; its size is checked against maxSelection and shown in the subtitle.
     */
    public final HashSet selectedApps = new HashSet();
    // Keys (package plus user flag) whose hidden state was flipped, restored
    // from the saved state.
    public final HashSet hiddenAppKeys = new HashSet();
    // Whether the launcher apps tab is shown instead of the installed apps tab.
    public boolean showLauncherTab;
    /**
     * Upper limit on selectedApps in add mode; at 0 the toast uses the limit-reached text instead
     * of the room-left text.
     */
    public int maxSelection = 60;
    public AppPickerAdapter adapter;
    public EditText searchField;
    public View clearButton;
    public View progressView;
    public View emptyView;
    public TextView addButton;
    public TextView subtitleView;
    public TextView installedTabView;
    public TextView launcherTabView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_picker);
        Intent intent = getIntent();
        this.name = intent.getStringExtra("name");
        this.section = getIntent().getStringExtra("section");
        this.isTaskBar = getIntent().getBooleanExtra("isTaskBar", true);
        this.isDockItem = this.isTaskBar && this.name != null && this.name.startsWith("dock:");
        this.position = getIntent().getIntExtra("position", -1);
        this.isAddAppsMode = getIntent().getBooleanExtra("isAddApps", false);
        this.isHideAppsMode = getIntent().getBooleanExtra("isHideApps", false);
        this.folderName = getIntent().getStringExtra("folderName");
        this.pageNo = getIntent().getIntExtra("pageNo", -1);
        // Flipped keys are restored only in hide mode, the only mode in which onSaveInstanceState
        // writes them.
        if (this.isHideAppsMode && savedInstanceState != null) {
            ArrayList<String> flipped = savedInstanceState.getStringArrayList("hideAppsFlipped");
            if (flipped != null) {
                this.hiddenAppKeys.addAll(flipped);
            }
        }
        Window window = getWindow();
        if (window != null) {
            // A transparent background and a width of 92% of the screen: 1080 px wide gives
            // round(993.6) = 994 px.
            window.setBackgroundDrawable(new ColorDrawable(0));
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            window.setLayout(Math.round(metrics.widthPixels * 0.92f), ViewGroup.LayoutParams.MATCH_PARENT);
            // Screens under 480 dp tall get 3% vertical padding, others 10%; a 2400 px tall screen
            // gets 240 px at top and bottom.
            float marginFraction = getResources().getConfiguration().screenHeightDp < 480 ? 0.03f : 0.1f;
            int verticalMargin = Math.round(metrics.heightPixels * marginFraction);
            findViewById(R.id.app_picker_frame).setPadding(0, verticalMargin, 0, verticalMargin);
        }
        TextView titleView = findViewById(R.id.app_picker_title);
        this.subtitleView = findViewById(R.id.app_picker_subtitle);
        this.searchField = findViewById(R.id.app_picker_search);
        this.clearButton = findViewById(R.id.app_picker_clear);
        this.progressView = findViewById(R.id.app_picker_progress);
        this.emptyView = findViewById(R.id.app_picker_empty);
        this.addButton = findViewById(R.id.app_picker_add);
        this.installedTabView = findViewById(R.id.app_picker_tab_installed);
        this.launcherTabView = findViewById(R.id.app_picker_tab_launcher);
        this.installedTabView.setOnClickListener(new AppsListClickListener(this, (byte) 0));
        this.launcherTabView.setOnClickListener(new AppsListClickListener(this, (byte) 1));
        // The tabs are hidden while picking apps to hide.
        findViewById(R.id.app_picker_tabs).setVisibility(this.isHideAppsMode ? View.GONE : View.VISIBLE);
        updateTabStyles();
        findViewById(R.id.app_picker_back).setOnClickListener(new AppsListClickListener(this, (byte) 2));
        if (this.isHideAppsMode) {
            titleView.setText(R.string.hide_apps_home_apps);
            titleView.setMaxLines(2);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0f);
            // Lets the header grow for the two-line title: its fixed layout height becomes the
            // minimum and the height switches to wrap content.
            View headerBar = (View) titleView.getParent();
            headerBar.setMinimumHeight(headerBar.getLayoutParams().height);
            headerBar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.subtitleView.setText(R.string.hide_apps_hint);
            this.addButton.setVisibility(View.VISIBLE);
            this.addButton.setOnClickListener(new AppsListClickListener(this, (byte) 3));
        } else if (this.isAddAppsMode) {
            titleView.setText(R.string.app_picker_select_apps);
            this.subtitleView.setText(this.folderName);
            this.addButton.setVisibility(View.VISIBLE);
            this.addButton.setOnClickListener(new AppsListClickListener(this, (byte) 4));
            // Add stays disabled and dimmed until updateSelectionUi sees at least one selection.
            this.addButton.setEnabled(false);
            this.addButton.setAlpha(0.38f);
        } else {
            // "dock:add" means adding to the dock; any other name means replacing an app.
            titleView.setText("dock:add".equals(this.name) ? R.string.add_apps : R.string.change_app);
            // The taskbar hint is used when a taskbar request gave no position; on screens under
            // 480 dp tall the subtitle is removed.
            this.subtitleView.setText(this.position == -1 && this.isTaskBar ? R.string.app_picker_taskbar_hint : R.string.app_picker_tile_hint);
            if (getResources().getConfiguration().screenHeightDp < 480) {
                this.subtitleView.setVisibility(View.GONE);
            }
        }
        RecyclerView list = findViewById(R.id.app_picker_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Rows are checkable in both multi-select modes.
        boolean isCheckableMode = this.isAddAppsMode || this.isHideAppsMode;
        this.adapter = new AppPickerAdapter(this, this.filteredApps, isCheckableMode, this.appsMap, this);
        list.setAdapter(this.adapter);
        this.searchField.addTextChangedListener(new DispatchingTextWatcher(this, (byte) 0));
        this.clearButton.setOnClickListener(new AppsListClickListener(this, (byte) 5));
        // Load the app list in the background.
        boolean profileEnabled = LauncherPrefs.isHiddenAppShown(this);
        // The task gets a new set copied from the restored keys, so later changes to hiddenAppKeys
        // do not reach it, along with the isHiddenAppShown preference.
        HashSet<String> hidden = new HashSet(this.hiddenAppKeys);
        EventBus.post(new BackgroundTask((byte) 0, this, hidden, profileEnabled));
    }

    @Override 
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only hide mode saves state.
        if (!this.isHideAppsMode) {
            return;
        }
        // Starts from the keys restored earlier and adds each installed row whose isSelected
        // differs from isHidden; a key is package plus user flag, so "com.example.mail" for the
        // current user gives "com.example.mailtrue".
        HashSet flipped = new HashSet(this.hiddenAppKeys);
        for (int i = 0; i < this.installedApps.size(); i++) {
            AppDetail info = (AppDetail) this.installedApps.get(i);
            if (info.isSelected != info.isHidden) {
                flipped.add(info.pkg + info.isCurrentUser);
            }
        }
        outState.putStringArrayList("hideAppsFlipped", new ArrayList(flipped));
    }

    public final void filterApps(String query) {
        // The query is trimmed and lower-cased with the default locale, so " Ma " matches labels
        // such as "Maps" and "Gmail".
        String lowerCase = query.trim().toLowerCase(Locale.getDefault());
        ArrayList source = this.showLauncherTab ? this.launcherApps : this.installedApps;
        this.filteredApps.clear();
        for (int i = 0; i < source.size(); i++) {
            AppDetail app = (AppDetail) source.get(i);
            // Heading rows show only when the search field is empty.
            if (app.pkg == null && "#picker-heading".equals(app.activityInfoName)) {
                if (lowerCase.isEmpty()) {
                    this.filteredApps.add(app);
                }
            } else if (lowerCase.isEmpty() || (app.label != null && app.label.toLowerCase(Locale.getDefault()).contains(lowerCase))) {
                this.filteredApps.add(app);
            }
        }
        this.adapter.refresh();
        // The empty view shows only when the progress view is not visible and no row matched.
        this.emptyView.setVisibility(this.progressView.getVisibility() == View.VISIBLE || !this.filteredApps.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public final void onAppClicked(AppDetail selectedApp) {
        if (this.isHideAppsMode) {
            // The click toggles: hide is the new value for isSelected.
            boolean hide = !selectedApp.isSelected;
            // Hiding one more app may first need the pro dialog, judged by how
            // many apps are already selected.
            if (hide && !selectedApp.isHidden) {
                // Counts distinct package-and-user keys already ticked but not yet hidden, so
                // duplicate rows of one package count once.
                HashSet<String> preview = new HashSet();
                for (int i = 0; i < this.installedApps.size(); i++) {
                    AppDetail app = (AppDetail) this.installedApps.get(i);
                    if (app.isSelected && !app.isHidden) {
                        preview.add(app.pkg + app.isCurrentUser);
                    }
                }
                PinType type = PinType.HIDE_APP;
                // When isAllowedFor returns true for that count, the dialog is shown with a
                // DispatchRunnable holding the app, and no row is flipped here.
                if (type.isAllowedFor(this, preview.size())) {
                    new ProFeatureDialog(this, type, new DispatchRunnable(this, selectedApp, (byte) 3)).showDialog();
                    return;
                }
            }
            // Every row of the same package for the same user flips together.
            for (int i2 = 0; i2 < this.installedApps.size(); i2++) {
                AppDetail installedApp = (AppDetail) this.installedApps.get(i2);
                // A row with a null package matches only itself; matching rows hidden by the
                // search are updated but not redrawn.
                if (installedApp == selectedApp || (installedApp.isCurrentUser == selectedApp.isCurrentUser && installedApp.pkg != null && installedApp.pkg.equals(selectedApp.pkg))) {
                    installedApp.isSelected = hide;
                    int position = this.filteredApps.indexOf(installedApp);
                    if (position >= 0) {
                        this.adapter.notifyItemChanged(position);
                    }
                }
            }
            return;
        }
        if (this.isAddAppsMode) {
            // Unticking is checked first, so it still works when the limit is reached.
            if (selectedApp.isSelected) {
                selectedApp.isSelected = false;
                this.selectedApps.remove(selectedApp);
            } else if (this.selectedApps.size() >= this.maxSelection) {
                // At the limit, the toast shows the limit-reached text when maxSelection is 0, and
                // otherwise the room-left text with the limit.
                ToastHelper.makeText(this, this.maxSelection == 0 ? getString(R.string.shortcut_limit_reached) : getString(R.string.app_picker_room_left, Integer.valueOf(this.maxSelection)), 0).show();
                return;
            } else {
                selectedApp.isSelected = true;
                this.selectedApps.add(selectedApp);
            }
            // Only a row visible under the current filter is redrawn.
            int filteredPosition = this.filteredApps.indexOf(selectedApp);
            if (filteredPosition >= 0) {
                this.adapter.notifyItemChanged(filteredPosition);
            }
            updateSelectionUi();
            return;
        }
        // Single-pick mode sends the app's identity back to the caller and closes.
        Intent intent = new Intent();
        intent.putExtra("userId", selectedApp.userId);
        intent.putExtra("pkg", selectedApp.pkg);
        intent.putExtra("activity_info", selectedApp.activityInfoName);
        intent.putExtra("isLocked", selectedApp.isLocked);
        intent.putExtra("isCurrentUser", selectedApp.isCurrentUser);
        // A taskbar request with no position gets the original name, the new label and the taskbar
        // flag; otherwise the position, the label as name, and the section are sent back.
        if (this.position == -1 && this.isTaskBar) {
            intent.putExtra("name", this.name);
            intent.putExtra("new_app_name", selectedApp.label);
            intent.putExtra("isTaskBar", true);
        } else {
            intent.putExtra("position", this.position);
            intent.putExtra("name", selectedApp.label);
            intent.putExtra("section", this.section);
        }
        // Hides the soft keyboard opened by the search field before the result is set and the
        // picker closes.
        LauncherUtils3.hideKeyboard(this, this.searchField);
        setResult(RESULT_OK, intent);
        finish();
    }

    public final void switchTab(boolean toLauncherApps) {
        // Picking the current tab does nothing; otherwise the list is filtered again with the
        // current search text and scrolled to the top.
        if (this.showLauncherTab == toLauncherApps) {
            return;
        }
        this.showLauncherTab = toLauncherApps;
        updateTabStyles();
        filterApps(this.searchField.getText().toString());
        ((RecyclerView) findViewById(R.id.app_picker_list)).scrollToPosition(0);
    }

    public final void updateTabStyles() {
        // The active tab gets the highlighted background and the selected state; resource id 0
        // removes the other tab's background.
        this.installedTabView.setBackgroundResource(this.showLauncherTab ? 0 : R.drawable.bg_app_picker_tab_on);
        this.installedTabView.setSelected(!this.showLauncherTab);
        this.launcherTabView.setBackgroundResource(this.showLauncherTab ? R.drawable.bg_app_picker_tab_on : 0);
        this.launcherTabView.setSelected(this.showLauncherTab);
        View heading = findViewById(R.id.app_picker_heading);
        // findViewById returns null when the layout has no heading view, so it is toggled only
        // when present; it is hidden on the launcher tab.
        if (heading != null) {
            heading.setVisibility(this.showLauncherTab ? View.GONE : View.VISIBLE);
        }
    }

    public final void updateSelectionUi() {
        // Only add mode has a selection counter.
        if (!this.isAddAppsMode) {
            return;
        }
        // The subtitle combines the folder name, the selected count and the limit, for example 3
        // of 60.
        this.subtitleView.setText(getString(R.string.app_picker_selected_of, this.folderName, Integer.valueOf(this.selectedApps.size()), Integer.valueOf(this.maxSelection)));
        boolean none = this.selectedApps.isEmpty();
        // Add is enabled only while at least one app is ticked; otherwise it is dimmed to 0.38
        // alpha.
        this.addButton.setEnabled(!none);
        this.addButton.setAlpha(none ? 0.38f : 1.0f);
    }
}
