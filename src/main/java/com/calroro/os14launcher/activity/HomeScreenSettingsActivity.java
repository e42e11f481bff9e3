/*
 * Drives the home screen settings page. It builds glass-styled cards, binds each switch and action
 * row to HomeSettingsToggleListener or HomeSettingsClickListener, and reloads every control from
 * stored preferences in onResume. Changes the launcher must react to are recorded as keys in the
 * static pendingChanges bundle through markChanged and handleGridResult. saveAndFinish copies them
 * into the activity result once and plays the exit reveal from the point given by the x and y
 * extras. A banner ad is created only when the user is not premium and ads are enabled; its
 * resume, pause and destroy follow the activity lifecycle.
 */
package com.calroro.os14launcher.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import java.util.Arrays;
import java.util.List;

import unnamed.AddMenuItem;
import unnamed.AdLifecycle;
import unnamed.AdRequestCallback;
import unnamed.AdRequestBuilder;
import unnamed.AppsListResultCallback;
import unnamed.Assertions;
import unnamed.BackController;
import unnamed.BannerAdListener;
import unnamed.BaseActivity;
import unnamed.BlurUtils;
import unnamed.CheckedChangeListener;
import unnamed.ContextView;
import unnamed.DesktopUtils;
import unnamed.DispatchRunnable5;
import unnamed.DownloadDir;
import unnamed.EdgeToEdgeHelper;
import unnamed.EventBus;
import unnamed.FontContextWrapper;
import unnamed.HomeScreenSettingsBinding;
import unnamed.HomeSettingsClickListener;
import unnamed.HomeSettingsToggleListener;
import unnamed.LauncherPrefs;
import unnamed.PickImageContract;
import unnamed.PinType;
import unnamed.PreferencesProvider;
import unnamed.ResultLauncher;
import unnamed.SettingsPreviewLayout;
import unnamed.SettingsSeekBarListener;
import unnamed.SwipeTarget;
import unnamed.TaskRunnable;
import unnamed.ToastHelper;
import unnamed.ToggleClickListener;

public class HomeScreenSettingsActivity extends BaseActivity {
    /**
     * Because it is static, keys stay here across instances of this activity until removed, and
     * collectChanges is the only place that removes one. Each key maps to true.
     */
    public static final Bundle pendingChanges = new Bundle();
    public static SwipeTarget sharedPreferencesHelper;
    public static String sharedLabel;
    public HomeScreenSettingsBinding binding;
    public SettingsPreviewLayout sliderController;
    public int lastSelection;
    public int startX;
    public int startY;
    public boolean finishing;
    public String controlCenterLabel = "Open control center";
    public boolean featureEnabled;
    public ContextView adView;
    public final ResultLauncher fontPickerLauncher;
    public final ResultLauncher wallpaperPickerLauncher;
    public final ResultLauncher folderPickerLauncher;
    public final ResultLauncher appsListLauncher;
    /**
     * Raised while the activity sets control values itself, in onResume and during
     * onRestoreInstanceState, and lowered right after.
     */
    public boolean restoringState;
    public boolean pendingReload;

    /**
     * All four result launchers are registered in the constructor, so they exist before onCreate
     * runs. The wallpaper, folder and font results go to Assertions callbacks with selectors 7, 8
     * and 9. The apps list result goes to AppsListResultCallback for this activity.
     */
    public HomeScreenSettingsActivity() {
        PickImageContract contract = new PickImageContract((byte)3);
        ResultLauncher launcher = this.registerForResult(new Assertions((byte)7), contract);
        this.wallpaperPickerLauncher = launcher;
        contract = new PickImageContract((byte)3);
        launcher = this.registerForResult(new Assertions((byte)8), contract);
        this.folderPickerLauncher = launcher;
        contract = new PickImageContract((byte)3);
        launcher = this.registerForResult(new Assertions((byte)9), contract);
        this.fontPickerLauncher = launcher;
        contract = new PickImageContract((byte)3);
        launcher = this.registerForResult(new AppsListResultCallback(this), contract);
        this.appsListLauncher = launcher;
    }

    /**
     * Repeated calls with one key leave a single true entry.
     */
    public static void markChanged(String key) {
        pendingChanges.putBoolean(key, true);
    }

    /**
     * Maps a grid picker result to change keys. Here -1 is Activity.RESULT_OK, and a null data
     * intent records nothing. For example, isGridColumnsChange true with isGridRowsChange false
     * marks only isDesktopGridSizeChange.
     */
    public static void handleGridResult(Intent data, int resultCode) {
        if (resultCode == -1 && data != null) {
            if (data.getBooleanExtra("isGridColumnsChange", false)) {
                markChanged("isDesktopGridSizeChange");
            }

            if (data.getBooleanExtra("isGridRowsChange", false)) {
                markChanged("isHomeGridRowsChange");
            }
        }

    }

    /**
     * The desktop grid key survives only while LauncherPrefs.isRefreshGrid is on, and it is
     * removed from the shared static bundle itself, not just from the result. Returns null when
     * nothing is pending; otherwise it returns a new Bundle copied from pendingChanges.
     */
    public static Bundle collectChanges(Context context) {
        if (!LauncherPrefs.isRefreshGrid(context)) {
            pendingChanges.remove("isDesktopGridSizeChange");
        }

        return pendingChanges.isEmpty() ? null : new Bundle(pendingChanges);
    }

    public final void saveAndFinish() {
        // The finishing flag makes this body run once, so repeated back presses or taps neither
        // set the result again nor restart the reveal.
        if (!this.finishing) {
            this.finishing = true;
            // Adding the key while refresh-grid is on lets collectChanges keep it. When the pref
            // is off, the key is dropped even if handleGridResult added it. For example, a column
            // change alone then yields a null bundle, and no result is set.
            if (LauncherPrefs.isRefreshGrid(this)) {
                markChanged("isDesktopGridSizeChange");
            }

            Bundle changes = collectChanges(this);
            if (changes != null) {
                Intent result = (new Intent()).putExtras(changes);
                this.setResult(-1, result);
            }

            RelativeLayout root = this.binding.root;
            // The exit uses the same startX and startY that runOnLayout received in onCreate.
            DownloadDir.revealView(this, root, this.startX, this.startY);
        }

    }

    /**
     * Does nothing once the activity is finishing or destroyed. The isHideApps extra is true, and
     * the result is delivered to AppsListResultCallback.
     */
    public final void openHiddenApps() {
        if (!this.isFinishing()) {
            if (!this.isDestroyed()) {
                Intent intent = (new Intent(this, AppsListActivity.class)).putExtra("isHideApps", true);
                this.appsListLauncher.launch(intent, null);
            }

        }
    }

    /**
     * Refreshes three label rows. For indices 0, 1 and 2, AddMenuItem.sizeFor gives a selection
     * array and labelFor turns it into the displayed text.
     */
    public final void updateBadgeLabels() {
        int[] selection = AddMenuItem.sizeFor(this, 0);
        String label = AddMenuItem.labelFor(this, 0, selection);
        this.binding.firstLabelText.setText(label);
        selection = AddMenuItem.sizeFor(this, 1);
        label = AddMenuItem.labelFor(this, 1, selection);
        this.binding.secondLabelText.setText(label);
        selection = AddMenuItem.sizeFor(this, 2);
        label = AddMenuItem.labelFor(this, 2, selection);
        this.binding.thirdLabelText.setText(label);
    }

    /**
     * The listener is wrapped in a CheckedChangeListener for this activity. Clicks on the whole
     * row go to a ToggleClickListener bound to the same button.
     */
    public final void bindSwitch(View row, CompoundButton button, CompoundButton.OnCheckedChangeListener listener) {
        button.setOnCheckedChangeListener(new CheckedChangeListener(this, listener, (byte)4));
        row.setOnClickListener(new ToggleClickListener(button, (byte)1));
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        SharedPreferences prefs = newBase.getSharedPreferences("theme_prefs", 0);
        String fontPath = prefs.getString("applied_font_path", null);
        if (fontPath != null) {
            super.attachBaseContext(new FontContextWrapper(newBase, fontPath));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdgeHelper.enable(this);

        // On inflation failure, a toast is shown and the activity finishes. The early return keeps
        // the rest of setup from using a null binding.
        try {
            HomeScreenSettingsBinding inflated = HomeScreenSettingsBinding.inflate(this.getLayoutInflater());
            this.binding = inflated;
            this.setContentView(inflated.root);
        } catch (Exception e) {
            ToastHelper.makeText(this, R.string.something_went_wrong, 1).show();
            this.finish();
            return;
        }

        View rootView = findViewById(android.R.id.content);
        DownloadDir.applyPaddingInsets(rootView, -2, true, true, true);
        List<ViewGroup> glassCards = Arrays.asList(binding.firstCard, binding.secondCard, binding.thirdCard, binding.fourthCard, binding.fifthCard);

        RelativeLayout wallpaperpickung = binding.root;
        ScrollView scrollView = binding.scrollView;
        TextView atitle = binding.titleText;
        // Window blur goes on the root first. Each card then gets a glass background, and every
        // direct child row or separator is styled using the display density.
        BlurUtils.applyWindowBlur(this, wallpaperpickung);
        float die = getResources().getDisplayMetrics().density;

        // Glass card backgrounds
        for (ViewGroup card : glassCards) {
            BlurUtils.applyGlassCardWithMargins(card, die);
            for (int x = 0; x < card.getChildCount(); x++) {
                BlurUtils.styleSeparatorOrRow(this, card.getChildAt(x), die);
            }
        }
        // Links the title text to the scroll position of the settings list.
        BlurUtils.addTitleOnScroll(this, scrollView, atitle, die);

        DesktopUtils.applySystemBarStyle(this);
        // The defaults of 50 and 1400 apply when the caller passes no x or y extra. The same pair
        // is reused for the exit reveal.
        this.startX = this.getIntent().getIntExtra("x", 50);
        this.startY = this.getIntent().getIntExtra("y", 1400);
        DownloadDir.runOnLayout(this.binding.root, this.startX, this.startY);
        // Back presses go to a BackController registered against this activity as lifecycle owner,
        // so it is removed when the activity is destroyed.
        this.getOnBackPressedDispatcher().addCallback(this, new BackController((byte)13, this, false));
        this.binding.headerButton.setOnClickListener(new HomeSettingsClickListener(this, (byte)6));
        LinearLayout loaderContainer = this.binding.adContainer;
        // Ads are skipped for premium users or when shouldShowAds is false, and adView then stays
        // null, which the lifecycle methods check. Otherwise the container still starts hidden and
        // is handed to BannerAdListener together with this activity.
        boolean adsOff = MainActivity.isPremium || !LauncherPrefs.shouldShowAds(this);
        if (adsOff) {
            loaderContainer.setVisibility(View.GONE);
        } else {
            loaderContainer.setVisibility(View.GONE);
            this.adView = new ContextView(this);
            this.adView.setAdUnitId(this.getString(R.string.banner_ad_unit_id));
            loaderContainer.addView(this.adView);
            ContextView adsButton = this.adView;
            AdRequestBuilder adSize = new AdRequestBuilder((byte)1);
            AdRequestCallback adRequest = new AdRequestCallback(adSize);
            DownloadDir.loadBannerAd(adsButton, adRequest, this);
            this.adView.setAdListener(new BannerAdListener(this, loaderContainer, (byte)1));
        }
        View[] innerCards = new View[]{
                this.binding.firstCard,
                this.binding.secondCard,
                this.binding.thirdCard,
                this.binding.fourthCard,
                this.binding.fifthCard
        };
        // Clips each card's children to the card outline so content follows the card shape.
        for (int i = 0; i < innerCards.length; i++) {
            innerCards[i].setClipToOutline(true);
        }
        // The preview is laid out once here and again at the end of every onResume.
        this.sliderController = new SettingsPreviewLayout(this, this.binding.previewContainer);
        this.sliderController.relayout();
        // Icon size has five steps, progress 0 to 4. onResume sets it from getDefaultAppIconSize,
        // and SeekBar clamps any value outside that range.
        this.binding.sizeSeekBar.setMax(4);
        this.binding.sizeSeekBar.setOnSeekBarChangeListener(new SettingsSeekBarListener(this, (byte)0));
        this.bindSwitch(this.binding.firstOptionRow, this.binding.firstOptionSwitch, new HomeSettingsToggleListener(this, (byte)7));
        this.binding.firstActionRow.setOnClickListener(new HomeSettingsClickListener(this, (byte)0));
        this.binding.secondActionRow.setOnClickListener(new HomeSettingsClickListener(this, (byte)1));
        this.binding.thirdActionRow.setOnClickListener(new HomeSettingsClickListener(this, (byte)2));
        this.binding.fourthActionRow.setOnClickListener(new HomeSettingsClickListener(this, (byte)3));
        this.bindSwitch(this.binding.secondOptionRow, this.binding.secondOptionSwitch, new HomeSettingsToggleListener(this, (byte)0));
        this.bindSwitch(this.binding.showAppsButtonRow, this.binding.showAppsButtonSwitch, new HomeSettingsToggleListener(this, (byte)1));
        this.bindSwitch(this.binding.thirdOptionRow, this.binding.thirdOptionSwitch, new HomeSettingsToggleListener(this, (byte)2));
        this.bindSwitch(this.binding.createShortcutRow, this.binding.createShortcutSwitch, new HomeSettingsToggleListener(this, (byte)3));
        this.binding.badgeStyleRow.setOnClickListener(new HomeSettingsClickListener(this, (byte)4));
        // This switch is not bound through bindSwitch, so tapping badgeStyleRow runs its own click
        // listener rather than toggling badges.
        this.binding.badgesSwitch.setOnCheckedChangeListener(new HomeSettingsToggleListener(this, (byte)4));
        this.binding.fifthActionRow.setOnClickListener(new HomeSettingsClickListener(this, (byte)5));
        this.bindSwitch(this.binding.dependentOptionRow, this.binding.dependentOptionSwitch, new HomeSettingsToggleListener(this, (byte)5));
        // The dependent row and switch take featureEnabled as it stands when onCreate runs.
        this.binding.dependentOptionRow.setEnabled(this.featureEnabled);
        this.binding.dependentOptionSwitch.setEnabled(this.featureEnabled);
        this.bindSwitch(this.binding.rotateRow, this.binding.rotateSwitch, new HomeSettingsToggleListener(this, (byte)6));
        this.binding.sixthActionRow.setOnClickListener(new HomeSettingsClickListener(this, (byte)7));
        this.binding.seventhActionRow.setOnClickListener(new HomeSettingsClickListener(this, (byte)8));
        // Landscape rotation is not offered on tablets
        if (this.getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            this.binding.rotateDivider.setVisibility(View.GONE);
            this.binding.rotateRow.setVisibility(View.GONE);
        }

    }

    @Override
    public final void onResume() {
        // The ad resumes before super.onResume. A null adView means no ad was created.
        AdLifecycle adLifecycle = this.adView;
        if (adLifecycle != null) {
            adLifecycle.resume();
        }

        super.onResume();
        HomeScreenSettingsBinding currentBinding = this.binding;
        // Nothing is refreshed when binding was never set.
        if (currentBinding != null) {
            // restoringState is true only around the setProgress and setChecked calls. The icon,
            // badge text, labels and posted tasks below run with it false.
            this.restoringState = true;
            currentBinding.sizeSeekBar.setProgress(LauncherPrefs.getDefaultAppIconSize(this));
            this.binding.firstOptionSwitch.setChecked(LauncherPrefs.isShowHomeLabels(this));
            this.binding.secondOptionSwitch.setChecked(LauncherPrefs.isShowHomeSearchBar(this));
            this.binding.showAppsButtonSwitch.setChecked(PreferencesProvider.getPreferences(this.getApplicationContext()).getBoolean("showAppsButton", false));
            this.binding.thirdOptionSwitch.setChecked(LauncherPrefs.isHomeLayoutLocked(this));
            this.binding.createShortcutSwitch.setChecked(PreferencesProvider.getPreferences(this.getApplicationContext()).getBoolean("createAppShortcutEnable", true));
            this.binding.badgesSwitch.setChecked(PreferencesProvider.getPreferences(this.getApplicationContext()).getBoolean("appIconBadges", true));
            this.binding.rotateSwitch.setChecked(PreferencesProvider.getPreferences(this.getApplicationContext()).getBoolean("homeRotateLandscape", true));
            this.restoringState = false;
            ImageView hideAppsIcon = this.binding.hideAppsIcon;
            PinType.HIDE_APP.applyIcon(hideAppsIcon);
            TextView menu_title = this.binding.badgeStyleText;
            // Any stored style other than number, including null, shows the dot label, because
            // equals is called on the literal.
            menu_title.setText("number".equals(LauncherPrefs.getAppIconBadgeStyle(this))
                    ? R.string.badge_style_number : R.string.badge_style_dot);
            this.updateBadgeLabels();
            int currentSelection = this.lastSelection;
            // Posts one task carrying lastSelection with selector 13 and a DispatchRunnable5 with
            // selector 27 to EventBus, then relays out the preview.
            TaskRunnable r = new TaskRunnable(this, currentSelection, (byte)13);
            EventBus.post(r);
            DispatchRunnable5 startUpdates = new DispatchRunnable5(this, (byte)27);
            EventBus.post(startUpdates);
            this.sliderController.relayout();
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        // The try/finally puts restoringState back to false even if the superclass restore throws.
        this.restoringState = true;

        try {
            super.onRestoreInstanceState(savedInstanceState);
        } finally {
            this.restoringState = false;
        }
    }

    @Override
    public final void onPause() {
        // The ad is paused before the superclass pause.
        AdLifecycle adLifecycle = this.adView;
        if (adLifecycle != null) {
            adLifecycle.pause();
        }

        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // The ad is destroyed before the superclass teardown. It is skipped when ads were never
        // created.
        AdLifecycle adLifecycle = this.adView;
        if (adLifecycle != null) {
            adLifecycle.destroy();
        }

        super.onDestroy();
    }
}
