/*
 * Shows one theme's details and previews, checks whether a paid theme is unlocked, and installs a
 * downloaded theme pack as the launcher's icons, wallpaper and widget look. onCreate rebuilds the
 * ThemeItem from the "item_json" extra, fills the views and queues preview loading on the shared
 * static executor. startDownload runs the unlock checks and then starts a BackgroundTask thread;
 * the static downloadAppFilter and downloadWallpaper helpers write their files into the ZIP's
 * folder, where applyTheme and applyWallpaper later look for them. applyTheme unpacks the ZIP,
 * rebuilds the icon rows from appfilter.xml, rewrites "theme_prefs", applies wallpaper and
 * widgets, and broadcasts the result. The applying flag, set when work starts, controls whether
 * handleBack closes the screen or shows a wait dialog.
 */
package com.calroro.os14launcher.activity;

import com.google.gson.Gson;

import android.animation.ValueAnimator;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager2.widget.ViewPager2;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.model.LauncherParam;
import com.calroro.os14launcher.model.ThemeItem;
import com.calroro.os14launcher.model.ThemeWidget;
import com.calroro.os14launcher.model.WidgetInfo;
import com.calroro.os14launcher.model.XMLParserObj;
import com.google.android.material.loadingindicator.LoadingIndicator;
import com.system.launcher.ios14.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.EdgeToEdgeHelper;
import unnamed.ThemeCache;
import unnamed.BackController;
import unnamed.BackgroundTask;
import unnamed.DialogActionListener2;
import unnamed.TodoClearAction;
import unnamed.DisplayUtils;
import unnamed.RewardUtils;
import unnamed.MaterialDialogContext;
import unnamed.ThemeIconCallback;
import unnamed.LauncherUtils2;
import unnamed.WindowBackgroundStyler;
import unnamed.IconPackCache;
import unnamed.WallpaperDownloadTask;
import unnamed.ThemeClickListener;
import unnamed.ErrorMessageRunnable;
import unnamed.LottieValueCallback;
import unnamed.LocalThemeInfo;
import unnamed.EventBus;
import unnamed.ToastHelper;
import unnamed.AlertParams;
import unnamed.ImageImporter;
import unnamed.ZipUtils;
import unnamed.ErrorReporter;
import unnamed.Preconditions3;
import unnamed.BaseActivity;
import unnamed.LauncherPrefs;
import unnamed.HomeLayoutHelper;
import unnamed.LauncherUtils3;
import unnamed.DownloadDir;
import unnamed.PreferencesProvider;
import unnamed.ThemePreviewAdapter;
import unnamed.ThemeDialogBuilder;

public class ThemeDetailActivity extends BaseActivity {
    /**
     * Static, so it is shared by every instance of this screen; the preview-icon import and the
     * ErrorMessageRunnable task both queue here.
     */
    public static final ThreadPoolExecutor backgroundExecutor = EventBus.createExecutor(1, null);
    public ImageView backButton;
    public ImageView shareButton;
    public TextView titleView;
    public TextView priceView;
    public TextView statsView;
    public Button applyButton;
    public ViewPager2 previewPager;
    public LoadingIndicator progressBar;
    public LoadingIndicator previewLoading;

    public ThemeItem themeItem;
    /**
     * Stays -1 when the caller passed no "position" extra, and setUpdateResult then sends no
     * result.
     */
    public int position = -1;
    /**
     * Always this instance once onCreate has run; the apply and wallpaper code read it as the
     * Context.
     */
    public ThemeDetailActivity activity;
    /**
     * Set to true by startApplyTask and by startDownload once the download starts; while it is
     * true, handleBack shows a dialog instead of finishing.
     */
    public boolean applying = false;
    public int progress = 0;
    public ValueAnimator progressAnimator;
    /**
     * Only chooses the button label in startDownload and is passed to the BackgroundTask.
     */
    public boolean isUpdate;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdgeHelper.enable(this);
        setContentView(R.layout.activity_theme_detail);
        activity = this;
        final View rootView = findViewById(android.R.id.content);
        final int baseColor = getColor(R.color.osl_page);
        LauncherUtils3.applyPaddingInsets(rootView, baseColor, true, true, true);
        HomeLayoutHelper.applySystemBarStyle(this);

        backButton = findViewById(R.id.iv_back);
        shareButton = findViewById(R.id.iv_share);
        titleView = findViewById(R.id.tv_theme_title);
        priceView = findViewById(R.id.tv_price);
        statsView = findViewById(R.id.tv_theme_stats);
        applyButton = findViewById(R.id.btn_apply);
        previewPager = findViewById(R.id.vp_previews);
        progressBar = findViewById(R.id.progressBar);
        previewLoading = findViewById(R.id.pb_preview_loading);


        // With no "item_json" extra, themeItem stays null: the views keep their layout defaults
        // and no background work is queued, but the back and share listeners are still attached.
        String json = getIntent().getStringExtra("item_json");
        if (json != null) {
            themeItem = new Gson().fromJson(json, ThemeItem.class);
        }
        position = getIntent().getIntExtra("position", -1);
        if (themeItem != null) {
            titleView.setText(themeItem.name);

            priceView.setText(themeItem.isPaid ? getString(R.string.price_paid) : getString(R.string.price_free));
            if (themeItem.iconPack != null) {
                // The first argument is the pack size as formatted text and the second is the
                // download count; both fill the placeholders of stats_format.
                Object[] formatArgs = new Object[]{LauncherUtils3.formatFileSize(themeItem.iconPack.iconPackSize), String.valueOf(themeItem.downloadCount)};
                statsView.setText(getString(R.string.stats_format, formatArgs));
            }


            ThemePreviewAdapter previewAdapter = new ThemePreviewAdapter(this, themeItem);
            previewPager.setAdapter(previewAdapter);
            // Keeps three pages on each side of the current one built, so nearby previews are
            // ready before the user swipes to them.
            previewPager.setOffscreenPageLimit(3);
            // Child 0 is the pager's inner RecyclerView. Never overscrolling
            // removes the edge glow.
            previewPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);

            // Preview icons are imported only when the pack names a non-empty preview ZIP.
            if (themeItem.iconPack != null && themeItem.iconPack.previewIconsZip != null && !themeItem.iconPack.previewIconsZip.isEmpty()) {
                // A pack with no id falls back to "default" for the preview import; the
                // ErrorMessageRunnable below receives the raw id, which can be null.
                final String itemId = (themeItem.iconPack.id != null) ? themeItem.iconPack.id : "default";
                backgroundExecutor.execute(new ImageImporter(this, itemId, previewAdapter, (byte) 8));
            }

        }

        backButton.setOnClickListener(new ThemeClickListener(this, (byte) 1));
        // Registered with this activity as owner, so the callback is tied to this screen's
        // lifecycle.
        getBackDispatcher().addCallback(this, new BackController((byte) 25, this, false));
        shareButton.setOnClickListener(new ThemeClickListener(this, (byte) 2));

        if (themeItem != null && themeItem.iconPack != null) {
            final String itemId = themeItem.iconPack.id;
            backgroundExecutor.execute(new ErrorMessageRunnable(this, itemId, (byte) 1));
        }
    }

    /**
     * Shows the spinner and disables the button before the worker thread starts, so a second tap
     * cannot start the work again.
     */
    public final void startApplyTask() {
        progressBar.setVisibility(View.VISIBLE);
        applyButton.setEnabled(false);
        applying = true;

        new Thread(new ThemeIconCallback(this, (byte) 4)).start();
    }

    public final void applyWallpaper(File zipFile) {
        // The wallpaper file sits next to the ZIP file
        File wallpaperFile = new File(zipFile.getParentFile(), zipFile.getName().replace(".zip", "_wallpaper.jpg"));

        // A missing wallpaper file is not an error for the theme: this method only logs it and
        // returns, and applyTheme carries on.
        if (!wallpaperFile.exists()) {
            Log.e("ThemeApply", "Wallpaper file missing: " + wallpaperFile.getAbsolutePath());
            return;
        }

        try {
            // When the device cannot set wallpapers this way, the system wallpaper is left alone,
            // but the local copy below is still saved.
            if (DownloadDir.isWallpaperSettable(activity)) {
                WallpaperManager wm = WallpaperManager.getInstance(activity);
                // Set Home
                try (InputStream is = new FileInputStream(wallpaperFile)) {
                    wm.setStream(is, null, true, WallpaperManager.FLAG_SYSTEM);
                }
                // Set Lock
                try (InputStream is = new FileInputStream(wallpaperFile)) {
                    wm.setStream(is, null, true, WallpaperManager.FLAG_LOCK);
                }
            }
            Log.d("ThemeApply", "Wallpaper applied from: " + wallpaperFile.getName());

            // Save local copy for motion effect
            try {
                // Decoding failures return null, so an unreadable image skips the local copy
                // without throwing.
                Bitmap bitmap = BitmapFactory.decodeFile(wallpaperFile.getAbsolutePath());
                if (bitmap != null) {
                    File destFile = new File(getFilesDir(), "launcher_wallpaper.png");
                    try (FileOutputStream fos = new FileOutputStream(destFile)) {
                        // PNG is lossless, so the quality value of 100 has no effect; the decoded
                        // image is saved to the app's private files folder under a fixed name,
                        // replacing the copy from the previous theme.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        // These three preference writes happen only after the PNG has been written
                        // without an exception.
                        LauncherPrefs.setLocalWallpaperPath(activity, destFile.getAbsolutePath());
                        LauncherPrefs.setAppliedWallpaperId(activity, DisplayUtils.getWallpaperId(activity));
                        LauncherPrefs.setLauncherShowsWallpaper(activity, false);
                        Log.d("ThemeApply", "Saved local wallpaper for motion effect: " + destFile.getAbsolutePath());
                    }
                }
            } catch (Exception e) {
                Log.e("ThemeApply", "Error saving local copy for motion effect", e);
            }

        } catch (IOException e) {
            Log.e("ThemeApply", "Error applying wallpaper from disk", e);
        }
    }

    public final void startDownload(File zipFile) {

        // The unlock checks run only when the theme is paid, paid content is locked and the user
        // is not premium; in every other case the download goes straight ahead.
        if (themeItem.isPaid && LauncherPrefs.isPaidContentLocked(activity) && !MainActivity.isPremium) {
            boolean isUnlocked;
            if (themeItem.id != null && !themeItem.id.isEmpty()) {
                SharedPreferences prefs = PreferencesProvider.getPreferences(activity.getApplicationContext());
                // Unlocked by check-in only if the stored id matches this theme's id exactly; a
                // missing preferences object is compared as "", which a non-empty id never equals.
                isUnlocked = themeItem.id.equals(prefs != null ? prefs.getString("checkin_theme_unlocked_id", "") : "");
            } else {
                isUnlocked = false;
            }

            // A reward unlock for the "Theme" type and this id also lets the download go ahead.
            if (!isUnlocked && !RewardUtils.isRewardUnlocked(activity, "Theme", themeItem.id)) {
                if (LauncherPrefs.isCheckinUnlockAvailable(activity)) {
                    showUnlockDialog(zipFile, false);
                } else {
                    new WallpaperDownloadTask(
                            this,
                            "Theme",
                            themeItem.id,
                            themeItem.name,
                            new TodoClearAction(this, zipFile, (byte) 11)
                    ).start();
                }
                // Both locked branches return here, so no progress state is touched and applying
                // stays false.
                return;
            }
        }
        // Checked before any UI change, so a theme with no download URL only shows a toast and
        // leaves the button usable.
        if (themeItem.iconPack.iconPackUrl == null) {
            ToastHelper.makeText(this.activity, R.string.download_url_not_found, Toast.LENGTH_SHORT).show();
            return;
        }

        progress = 0;
        // Stops a progress animation left from an earlier run so it cannot overwrite the reset
        // value.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.cancel();
        }

        applying = true;
        applyButton.setEnabled(false);
        // The label is formatted with 0 as its argument, the starting progress shown to the user.
        applyButton.setText(activity.getString(isUpdate ? R.string.theme_updating : R.string.theme_downloading, 0));
        applyButton.setBackgroundResource(R.drawable.btn_progress_bg);
        // Drawable levels run from 0 to 10000; the new progress background starts at level 0.
        applyButton.getBackground().setLevel(0);

        // The ZIP file and the update flag are handed to the worker thread; this method itself
        // does no file or network work.
        new Thread(new BackgroundTask((byte) 5, this, zipFile, isUpdate)).start();
    }

    /**
     * Called by the back button and by the back callback registered in onCreate.
     */
    public final void handleBack() {
        if (applying) {
            WindowBackgroundStyler styler = new WindowBackgroundStyler(new MaterialDialogContext(this, R.style.MaterialDialogTheme));
            ((AlertParams) styler.params).title = activity.getString(R.string.please_wait);
            ((AlertParams) styler.params).message = activity.getString(R.string.task_in_progress);
            // The OK button has no listener, so it only closes the dialog and the screen stays
            // open until the task ends.
            styler.setPositiveButton(activity.getString(android.R.string.ok), null);
            styler.create().show();
        } else {
            finish();
        }
    }

    public final void applyTheme() {
        String iconPackId = null;
        File zipFile = null;
        File iconPackDir = null;
        try {
            iconPackId = themeItem.iconPack.id;
            // The ZIP is theme_packs/<id>.zip and its contents go into theme_packs/<id>, both in
            // the app's external files folder.
            zipFile = new File(getExternalFilesDir("theme_packs"), iconPackId + ".zip");
            File rawDir = new File(activity.getExternalFilesDir("theme_packs"), iconPackId);

            // Unzipping happens only when ZipUtils says the pack is not already extracted; a
            // failed unzip posts the failure callback and stops before any stored data is changed.
            if (!ZipUtils.isExtracted(this.activity, iconPackId) && !ZipUtils.unzip(zipFile, rawDir)) {
                runOnUiThread(new ThemeIconCallback(this, (byte) 5));
                return;
            }

            // The top-level theme_packs/appfilter.xml is tried first; downloadAppFilter writes it
            // into the ZIP's folder, which is this folder, under the same fixed name for every
            // pack.
            File appFilterFile = new File(getExternalFilesDir("theme_packs"), "appfilter.xml");
            if (appFilterFile.exists()) {
                Log.d("ThemeApply", "Using downloaded appfilter.xml: " + appFilterFile.getAbsolutePath());
            } else {
                // Fallback: check extraction dir
                appFilterFile = new File(rawDir, "appfilter.xml");
                Log.d("ThemeApply", "Using extracted appfilter.xml: " + appFilterFile.getAbsolutePath());
            }
            
            iconPackDir = rawDir;


            List<XMLParserObj> entries = Preconditions3.parseAppFilter(appFilterFile);
            // Returns before the table is cleared, so an empty or unreadable filter leaves the
            // current icons in place.
            if (entries.isEmpty()) {
                runOnUiThread(new ThemeIconCallback(this, (byte) 6));
                return;
            }

            LottieValueCallback dao = FileExplorerApp.getDatabase().getViewItemDao();

            // All old rows are removed before any new row is built; the new rows are gathered in
            // entityList and inserted in one call near the end.
            dao.deleteAll();

            List<LocalThemeInfo> entityList = new ArrayList<>();
            int importedCount = 0;
            int skippedCount = 0;
            int skippedMissingFile = 0;
            for (XMLParserObj entry : entries) {
                // Entries that split into no component parts are counted and skipped; otherwise
                // part 0 is the package and part 1 the activity.
                String[] parts = Preconditions3.splitComponent(entry.pkgName);
                if (parts == null) {
                    skippedCount++;
                    Log.d("ThemeApply", "Skipped: no component parts for: " + entry.pkgName);
                    continue;
                }
                String pkg = parts[0];
                // This local String shadows the activity field inside the loop; later code uses
                // this.activity or lies outside this loop.
                String activity = parts[1];
                String drawableName = entry.iconName;
                
                // Check if icon file actually exists in the theme
                File iconFile = Preconditions3.findIconFile(iconPackDir, drawableName);
                if (iconFile == null) {
                    skippedMissingFile++;
                    Log.w("ThemeApply", "Skipped: icon file NOT FOUND for drawable: " + drawableName + " (pkg: " + pkg + ")");
                    continue;
                }
                
                Log.d("ThemeApply", "Adding entry: pkg=" + pkg + ", activity=" + activity + ", drawable=" + drawableName + ", iconPath=" + iconFile.getAbsolutePath());
                LocalThemeInfo entity = new LocalThemeInfo();
                String iconPath = iconFile.getAbsolutePath();

                entity.iconPackId = iconPackId;
                entity.pkgName = pkg;
                entity.activityName = activity;
                entity.iconPath = iconPath;
                entity.iconName = drawableName;
                entityList.add(entity);

                importedCount++;
            }
            Log.i("ThemeApply", "Theme parsing complete: " + importedCount + " icons added, " + skippedCount + " skipped (no component), " + skippedMissingFile + " skipped (icon file not found)");

            Log.i("ThemeApply", "Processing system icons...");
            int systemIconsAdded = 0;
            // Walks every entry again, including ones already added above, so an entry that
            // matches a marker can produce a second row keyed by the short name with an empty
            // activity.
            for (XMLParserObj entry : entries) {
                String pkgName = entry.pkgName;

                String drawableName = entry.iconName;
                String componentName = pkgName;

                // For "ComponentInfo{computer.theme/x.Y}" the wrapper is stripped to
                // "computer.theme/x.Y" and then cut at "/" to "computer.theme"; names without the
                // wrapper are matched as they are.
                if (pkgName.startsWith("ComponentInfo{") && pkgName.endsWith("}")) {
                    componentName = pkgName.substring("ComponentInfo{".length(), pkgName.length() - 1);
                    if (componentName.contains("/")) {
                        componentName = componentName.substring(0, componentName.indexOf("/"));
                    }
                }
                
                // A substring match against nine fixed markers, so any name that contains a marker
                // counts as a system icon.
                if (componentName.contains("computer.this.pc") || componentName.contains("computer.recycle.bin") ||
                        componentName.contains("computer.theme") || componentName.contains("launcher_widget_setting") ||
                        componentName.contains("launcher_wallpaper") || componentName.contains("launcher_app_locked") ||
                        componentName.contains("launcher_flash") || componentName.contains("launcher_booster") ||
                        componentName.contains("computer.desktop.newfolder")) {
                    File iconFile = Preconditions3.findIconFile(iconPackDir, drawableName);
                    if (iconFile == null) continue;

                    LocalThemeInfo entity = new LocalThemeInfo();
                    String iconPath = iconFile.getAbsolutePath();

                    entity.iconPackId = iconPackId;
                    entity.pkgName = componentName;
                    entity.activityName = "";
                    entity.iconPath = iconPath;
                    entity.iconName = drawableName;
                    entityList.add(entity);
                    systemIconsAdded++;
                    Log.d("ThemeApply", "Added system icon: " + componentName + " (original: " + pkgName + ") -> " + drawableName);
                    
                    // Special handling for folder icon
                    if (componentName.contains("computer.desktop.newfolder")) {
                        LauncherUtils2.applyThemeToItems(iconPackId, drawableName);
                        LauncherPrefs.setThemeFolderName(this.activity, drawableName);
                        Log.d("ThemeApply", "Updated folder icon: " + drawableName);
                    }
                }
            }
            Log.i("ThemeApply", "System icon processing complete: " + systemIconsAdded + " system icons added");

            try {
                // Clear old theme configuration before applying new theme
                getSharedPreferences("theme_prefs", 0).edit()
                        .remove("local_launcher_params_json")
                        .remove("local_launcher_theme_icons")
                        .remove("local_icon_bg_path")
                        .remove("local_icon_mask_path")
                        .remove("local_front_panel_path")
                        .remove("use_foreground_icon")
                        .apply();
                Log.i("ThemeApply", "Cleared previous theme configuration");

                // Process LauncherParam from index 1
                if (entries.size() > 1 && entries.get(1).pkgName != null && 
                        !entries.get(1).pkgName.isEmpty() && entries.get(1).pkgName.contains("icon_size_factor")) {
                    getSharedPreferences("theme_prefs", 0).edit()
                            .putString("local_launcher_params_json", entries.get(1).pkgName)
                            .apply();
                    Log.d("ThemeApply", "Saved LauncherParam JSON: " + entries.get(1).pkgName);
                }

                // Process theme icons list from index 2
                if (entries.size() > 2 && entries.get(2).pkgName != null && 
                        !entries.get(2).pkgName.isEmpty() && entries.get(2).pkgName.contains(",")) {
                    String listContent = entries.get(2).pkgName;
                    // "{a, b ,c}" loses its braces and splits into "a", " b ", "c"; names are
                    // trimmed, and if b has no file the stored list is "a,c".
                    String[] iconNames = listContent.replace("{", "").replace("}", "").split(",");
                    
                    // Filter out icons that don't exist
                    StringBuilder validIcons = new StringBuilder();
                    int validCount = 0;
                    int skippedCount2 = 0;
                    for (String iconName : iconNames) {
                        iconName = iconName.trim();
                        if (!iconName.isEmpty()) {
                            File iconFile = Preconditions3.findIconFile(iconPackDir, iconName);
                            if (iconFile != null) {
                                if (validCount > 0) validIcons.append(",");
                                validIcons.append(iconName);
                                validCount++;
                            } else {
                                skippedCount2++;
                                Log.d("ThemeApply", "Skipping non-existent icon: " + iconName);
                            }
                        }
                    }
                    
                    String filteredList = validIcons.toString();
                    getSharedPreferences("theme_prefs", 0).edit()
                            .putString("local_launcher_theme_icons", filteredList)
                            .apply();
                    Log.d("ThemeApply", "Saved theme icons list: " + validCount + " valid icons, " + skippedCount2 + " skipped");
                    Log.d("ThemeApply", "Valid icons: " + filteredList);
                }

                // Extract icon background and mask paths
                File bgFile = Preconditions3.findIconFile(iconPackDir,"blank");
                if (bgFile != null) {
                    getSharedPreferences("theme_prefs", 0).edit()
                            .putString("local_icon_bg_path", bgFile.getAbsolutePath())
                            .apply();
                    Log.d("ThemeApply", "Saved icon background path: " + bgFile.getAbsolutePath());
                }

                // Save useForegroundIcon flag
                getSharedPreferences("theme_prefs", 0).edit()
                        .putBoolean("use_foreground_icon", themeItem.useForegroundIcon)
                        .apply();

                // Extract from LauncherParam JSON if available
                String paramsJson = getSharedPreferences("theme_prefs", 0).getString("local_launcher_params_json", null);
                if (paramsJson != null && !paramsJson.isEmpty()) {
                    // Has its own catch so bad JSON only skips the mask and front panel paths.
                    try {
                        LauncherParam params = new Gson().fromJson(paramsJson, LauncherParam.class);
                        if (params != null) {
                            // Icon mask
                            if (params.icon_mask != null && !params.icon_mask.isEmpty()) {
                                File maskFile = Preconditions3.findIconFile(iconPackDir,params.icon_mask);
                                if (maskFile != null) {
                                    getSharedPreferences("theme_prefs", 0).edit()
                                            .putString("local_icon_mask_path", maskFile.getAbsolutePath())
                                            .apply();
                                    Log.d("ThemeApply", "Saved icon mask path: " + maskFile.getAbsolutePath());
                                }
                            }
                            
                            // Front panel
                            if (params.front_panel != null && !params.front_panel.isEmpty()) {
                                File panelFile = Preconditions3.findIconFile(iconPackDir,params.front_panel);
                                if (panelFile != null) {
                                    getSharedPreferences("theme_prefs", 0).edit()
                                            .putString("local_front_panel_path", panelFile.getAbsolutePath())
                                            .apply();
                                    Log.d("ThemeApply", "Saved front panel path: " + panelFile.getAbsolutePath());
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("ThemeApply", "Error parsing LauncherParam JSON", e);
                    }
                }
            } catch (Exception e) {
                Log.e("ThemeApply", "Error parsing icon background and mask", e);
            }

            // Single batch insert for all icons
            if (!entityList.isEmpty()) {
                dao.insertAll(entityList);
                Log.i("ThemeApply", "Inserted " + entityList.size() + " total entries into database");
            }

            // Clear external theme when local icon pack is applied (mutual exclusivity)
            LauncherPrefs.clearPackageName(this.activity);
            Log.i("ThemeApply", "Cleared external theme to ensure mutual exclusivity");

            // Store applied icon pack ID
            getSharedPreferences("theme_prefs", 0).edit()
                    .putString("applied_local_icon_pack_id", iconPackId)
                    .putString("applied_local_theme_id", themeItem.id)
                    .apply();

            // The cache is emptied before the reload so the reload reads the rows and preferences
            // written above.
            IconPackCache.clear();
            IconPackCache.reload(this.activity);

            // Apply wallpaper stored next to the ZIP
            applyWallpaper(zipFile);

            // Update the mask setting for system and locked-folder icons
            List<String> noMaskTypes = new ArrayList<>();
            noMaskTypes.add("SystemIcon");
            noMaskTypes.add("LockedAppFolderIcon");
            // Sets the mask flag on every row of these two types.
            FileExplorerApp.getDatabase().getLocalThemeInfoDao().updateUseMask(noMaskTypes);

            Log.i("ThemeApply", "Set useMask=true for icons without themed versions");
            
            // Apply widget configurations
            if (themeItem.widgets != null && !themeItem.widgets.isEmpty()) {
                // Widget folders are created under the ZIP's parent, theme_packs/widgets/<id>.
                applyWidgets(themeItem.widgets, zipFile.getParentFile());
            }

            // Widget colors
            LauncherPrefs.setWidgetTextColor(this.activity, themeItem.widgetTextColor);
            LauncherPrefs.setWidgetBg1(this.activity, themeItem.widgetBg1);
            LauncherPrefs.setWidgetBg2(this.activity, themeItem.widgetBg2);
            LauncherPrefs.setWidgetEmpty(this.activity, themeItem.widgetEmpty);
            LauncherPrefs.setWidgetFill(this.activity, themeItem.widgetFill);
            
            // Widget background image
            if (themeItem.widgetBackground != null && !themeItem.widgetBackground.isEmpty()) {
                SharedPreferences.Editor editor = getSharedPreferences("theme_prefs", 0).edit();
                // The image is downloaded into the ZIP's folder under the fixed name
                // widget_bg.png, and the path is stored only if the download succeeds.
                downloadWidgetImage(themeItem.widgetBackground, zipFile.getParentFile(), "widget_bg.png", editor, "widget_back_path");
                editor.apply();
                // Reset the cached widget background
                synchronized (ThemeCache.class) {
                    ThemeCache.theme = null;
                    ThemeCache.loadedAt = 0L;
                    ThemeCache.pack = null;
                }
                ThemeCache.preload(activity);
            } else {
                LauncherPrefs.clearWidgetBackPath(this.activity);
                synchronized (ThemeCache.class) {
                    ThemeCache.theme = null;
                    ThemeCache.loadedAt = 0L;
                    ThemeCache.pack = null;
                }
            }

            Intent themeReady = new Intent(MainActivity.themeAppliedAction);
            // Setting the package limits delivery to receivers in this app.
            themeReady.setPackage(getPackageName());
            sendBroadcast(themeReady);

            runOnUiThread(new ThemeIconCallback(this, (byte) 7));
        } catch (Exception e) {
            ErrorReporter.logHandled("ThemeDetailActivity", e);
            runOnUiThread(new TodoClearAction(this, e, (byte) 12));
        }
    }

    /**
     * Called from applyTheme's worker path; it downloads over the network and writes all widget
     * keys through one editor.
     */
    public final void applyWidgets(List<ThemeWidget> widgets, File themeDir) {
        SharedPreferences.Editor editor = getSharedPreferences("theme_prefs", 0).edit();
        // Clear old clock keys
        editor.remove("local_clock_bg");
        editor.remove("local_clock_hour");
        editor.remove("local_clock_minute");
        editor.remove("local_clock_second");
        editor.remove("show_date");

        for (ThemeWidget tw : widgets) {
            if (tw.widget == null) continue;
            WidgetInfo w = tw.widget;

            // A widget with no id gets a folder named from the current time, so each run gives it
            // a new folder.
            String widgetId = (w.id != null) ? w.id : "widget_" + System.currentTimeMillis();
            File widgetDir = new File(themeDir, "widgets/" + widgetId);
            if (!widgetDir.exists()) widgetDir.mkdirs();

            // The type match ignores case and accepts only "Analog Clock" or "Clock"; other widget
            // types only get a folder.
            if (w.type != null && ("Analog Clock".equalsIgnoreCase(w.type) || "Clock".equalsIgnoreCase(w.type))) {
                downloadWidgetImage(w.backgroundImage, widgetDir, "clock_bg.png", editor, "local_clock_bg");
                downloadWidgetImage(w.hourHandImage, widgetDir, "clock_hour.png", editor, "local_clock_hour");
                downloadWidgetImage(w.minuteHandImage, widgetDir, "clock_minute.png", editor, "local_clock_minute");
                downloadWidgetImage(w.secondHandImage, widgetDir, "clock_second.png", editor, "local_clock_second");

                // Clock settings
                editor.putBoolean("show_date", w.showDate).commit();
            }
        }
        editor.apply();
        Log.d("ThemeApply", "Widget images processed and saved.");
    }

    /**
     * Does nothing for a null or empty URL; the key is set only after the whole image is copied,
     * and any failure is logged and leaves the key as it was.
     */
    public static void downloadWidgetImage(String url, File dir, String filename, SharedPreferences.Editor editor, String key) {
        if (url == null || url.isEmpty()) return;
        File targetFile = new File(dir, filename);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Ten-second connect and read timeouts keep a slow server from blocking the apply for
            // long; the call blocks on network, so it belongs off the main thread.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            try (InputStream in = connection.getInputStream();
                 FileOutputStream out = new FileOutputStream(targetFile)) {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                editor.putString(key, targetFile.getAbsolutePath());
                Log.d("ThemeApply", "Saved widget image: " + targetFile.getAbsolutePath());
            } finally {
                // Runs after the streams close, whether or not the copy succeeded.
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e("ThemeApply", "Error downloading widget image: " + url, e);
        }
    }


    public final void styleApplyButton() {
        // The 28 dp radius is converted to pixels with the screen density; at a density of 3.0
        // that is 84 px.
        float cornerRadius = 28 * getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(cornerRadius);
        background.setColor(Color.parseColor("#0084FF"));
        // Replaces any progress background that startDownload set with a solid rounded shape.
        applyButton.setBackground(background);
    }

    public final void setUpdateResult() {
        // The result is sent only when the caller passed a list position and a theme was loaded,
        // so the list can replace that one item.
        if (position != -1 && themeItem != null) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("updated_theme_json", new Gson().toJson(themeItem));
            resultIntent.putExtra("updated_position", position);
            // Always true in this result, whether or not applyWallpaper found a wallpaper file.
            resultIntent.putExtra("isWallpaperApplied", true);
            setResult(RESULT_OK, resultIntent);
        }
    }

    public final void showUnlockDialog(File zipFile, boolean isApplyAfterDownload) {
        ThemeDialogBuilder builder = new ThemeDialogBuilder(new MaterialDialogContext(activity, R.style.MaterialDialogTheme));
        String title = activity.getString(R.string.unlock_premium_theme);
        AlertParams params = (AlertParams) builder.params;
        params.title = title;
        params.message = activity.getString(R.string.free_theme_unlock_x, themeItem.name);

        // The ZIP file and the apply-after-download flag are handed to the positive-button
        // listener; Cancel has no listener and only closes the dialog.
        builder.setPositiveButton(activity.getString(R.string.unlock_for_free), new DialogActionListener2((byte) 1, this, zipFile, isApplyAfterDownload));
        builder.setNegativeButton(activity.getString(R.string.cancel), null);

        builder.show();
    }

    /**
     * Writes to a fixed appfilter.xml in the ZIP's folder, replacing any earlier copy from any
     * pack; network and file errors are thrown to the caller.
     */
    public static void downloadAppFilter(File iconPackZip, String appFilterUrl) throws IOException {
        File downloadDir = iconPackZip.getParentFile();
        // The result of mkdirs is not checked; if the folder still cannot be made, opening the
        // output stream throws instead.
        if (downloadDir != null && !downloadDir.exists()) {
            downloadDir.mkdirs();
        }

        // With no parent folder, File takes the name alone, a path relative to the working
        // directory.
        File appFilterFile = new File(downloadDir, "appfilter.xml");

        HttpURLConnection connection = (HttpURLConnection) new URL(appFilterUrl).openConnection();
        // Fifteen-second connect and read timeouts, longer than the ten seconds used for widget
        // images.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);

        try (InputStream in = connection.getInputStream();
             FileOutputStream fos = new FileOutputStream(appFilterFile)) {

            byte[] buffer = new byte[8192];
            int bytesRead;

            while ((bytesRead = in.read(buffer)) != -1) {
                fos.write(buffer, 0, bytesRead);
            }
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Saves the file where applyWallpaper looks for it: the ZIP's folder, with ".zip" in the name
     * replaced by "_wallpaper.jpg".
     */
    public static void downloadWallpaper(File iconPackZip, String wallpaperUrl) throws IOException {
        File downloadDir = iconPackZip.getParentFile();
        if (downloadDir != null && !downloadDir.exists()) {
            downloadDir.mkdirs();
        }

        String fileName = iconPackZip.getName().replace(".zip", "_wallpaper.jpg");
        File wallpaperFile = new File(downloadDir, fileName);

        HttpURLConnection connection = (HttpURLConnection) new URL(wallpaperUrl).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);

        // Both streams close before the connection is released in finally, and an exception from
        // either is passed to the caller.
        try (InputStream in = connection.getInputStream();
             FileOutputStream fos = new FileOutputStream(wallpaperFile)) {

            byte[] buffer = new byte[8192];
            int bytesRead;

            while ((bytesRead = in.read(buffer)) != -1) {
                fos.write(buffer, 0, bytesRead);
            }
        } finally {
            connection.disconnect();
        }
    }
}
