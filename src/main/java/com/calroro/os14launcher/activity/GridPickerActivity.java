/*
 * Lets the user pick a grid size for the home screen, the apps screen or folders, chosen by the
 * gridKind extra. onCreate builds candidate sizes as {columns, rows} pairs, adds the applied size
 * if missing, sorts them, and creates one option label per entry. selectOption highlights a label
 * and pushes its size to the GridPreviewView. The preview is sized from the screen, or from the
 * main screen's live geometry when close enough, and a background thread is started with the
 * wallpaper and screen size. The chosen index survives recreation through the saved instance
 * state.
 */
package com.calroro.os14launcher.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.os14launcher.settings.GridPreviewView;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.ActionClickListener5;
import unnamed.ActivityBinding;
import unnamed.AddMenuItem;
import unnamed.AppIconLoader;
import unnamed.BaseActivity;
import unnamed.DeferredTask3;
import unnamed.EdgeToEdgeHelper;
import unnamed.FontContextWrapper;
import unnamed.GridMetrics;
import unnamed.GridPickerClickListener;
import unnamed.DesktopUtils;
import unnamed.LauncherUtils3;
import unnamed.SortComparator;
import unnamed.ToastHelper;

public class GridPickerActivity extends BaseActivity {

    public static final int DEFAULT_STATE = 0;

    private static final String KEY_PICKED = "picked";

    public ActivityBinding binding;
    /**
     * 0 builds home screen options, 1 apps screen options, and any other value folder options.
     */
    public int gridKind;
    /**
     * Each entry is {columns, rows}; apps screen entries carry 0 rows.
     */
    public int[][] gridOptions = new int[0][];
    public int selectedIndex;

    public final ArrayList<TextView> optionViews = new ArrayList<>();
    /**
     * Typeface of the first inflated option, kept so selection can switch between its bold and
     * normal styles.
     */
    public Typeface defaultTypeface;

    public static Intent createIntent(Context context, int kind) {
        return new Intent(context, GridPickerActivity.class).putExtra("gridKind", kind);
    }

    /**
     * Out-of-range indexes are ignored. Columns and rows reach the preview as at least 1, so an
     * apps entry with 0 rows is previewed as one row.
     */
    public final void selectOption(int index) {
        if (index < 0 || index >= gridOptions.length) {
            return;
        }
        selectedIndex = index;
        for (int i = 0; i < optionViews.size(); i++) {
            TextView optionView = optionViews.get(i);
            optionView.setSelected(i == index);
            optionView.setTypeface(Typeface.create(defaultTypeface, i == index ? Typeface.BOLD : Typeface.NORMAL));
        }
        // The selected label goes to a task posted on the scroll view, so that work runs later on
        // the UI thread rather than inside this call.
        if (index < optionViews.size()) {
            TextView selectedView = optionViews.get(index);
            ((HorizontalScrollView) binding.quinary).post(new DeferredTask3(this, selectedView, (byte) 19));
        }
        GridPreviewView preview = (GridPreviewView) binding.secondary;
        int[] selectedOption = gridOptions[index];
        int rows = Math.max(1, selectedOption[1]);
        preview.layoutMode = gridKind;
        preview.columns = Math.max(1, selectedOption[0]);
        preview.rows = Math.max(1, rows);
        preview.refreshLayout();
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // A font path saved in theme_prefs wraps the base context before the activity uses it;
        // without one the context is passed on unchanged.
        SharedPreferences p = newBase.getSharedPreferences("theme_prefs", MODE_PRIVATE);
        String fontPath = p.getString("applied_font_path", null);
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
        // If the binding cannot be inflated, the activity shows a toast and finishes instead of
        // running with a null binding.
        try {
            binding = ActivityBinding.inflate(getLayoutInflater());
            setContentView((LinearLayout) binding.primary);
        } catch (Exception e) {
            ToastHelper.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        LauncherUtils3.applyPaddingInsets(findViewById(android.R.id.content),
                getColor(R.color.list_selector_color), true, true, true);
        DesktopUtils.applySystemBarStyle(this);

        gridKind = getIntent().getIntExtra("gridKind", 0);
        ((TextView) binding.septenaryProvider).setText(gridKind == 1 ? R.string.apps_screen_grid
                : gridKind == 2 ? R.string.folder_grid : R.string.home_screen_grid);

        ArrayList<int[]> options = new ArrayList<>();
        if (gridKind == 0) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int suggestedColumns = GridMetrics.suggestedColumns(this,
                    Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels));
            // Column counts run from 4 to the maximum. The suggested count and the one above it
            // also try one row fewer than their default, never below 3; other counts try only
            // their default. With suggested 5 and 6 default rows, 5 columns tries 5 and 6 rows. A
            // pair is kept only when computeMetrics returns exactly those columns and rows.
            for (int columns = 4; columns <= GridMetrics.maxColumns(this); columns++) {
                int defaultRows = AddMenuItem.computeMetrics(this, columns, 0).rows;
                int rows;
                if (columns != suggestedColumns && columns != suggestedColumns + 1) {
                    rows = defaultRows;
                } else {
                    rows = Math.max(3, defaultRows - 1);
                }
                for (; rows <= defaultRows; rows++) {
                    if (rows >= 3) {
                        GridMetrics metrics = AddMenuItem.computeMetrics(this, columns, rows);
                        if (metrics.layoutColumns == columns && metrics.columns == columns && metrics.rows == rows) {
                            options.add(new int[]{columns, rows});
                        }
                    }
                }
            }
        } else if (gridKind == 1) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // On a screen 411dp wide this gives 401dp; 401 divided by 4, 5 and 6 stays at or above
            // 64 while 7 gives about 57, so 4, 5 and 6 columns are offered.
            float widthDp = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels) / displayMetrics.density
                    - 10.0f;
            // Offer every column count that leaves at least 64dp per column
            for (int columns = 4; widthDp / columns >= 64.0f; columns++) {
                options.add(new int[]{columns, 0});
            }
        } else {
            for (int i = 0; i < 3; i++) {
                // Cloned so that changes to an option array leave the shared folderSizes entries
                // untouched.
                options.add(AddMenuItem.folderSizes[i].clone());
            }
        }

        int[] current = AddMenuItem.sizeFor(this, gridKind);
        boolean currentListed = false;
        for (int i = 0; i < options.size() && !currentListed; i++) {
            currentListed = options.get(i)[0] == current[0] && options.get(i)[1] == current[1];
        }
        // The applied size is always offered, even outside the generated range, so the list is
        // never empty and the selection loop below always finds a match.
        if (!currentListed) {
            options.add(current);
        }
        Collections.sort(options, new SortComparator((byte) 23));
        gridOptions = options.toArray(new int[0][]);

        // With no saved state, selection falls on the last entry equal to the applied size.
        int[] now = AddMenuItem.sizeFor(this, gridKind);
        selectedIndex = 0;
        for (int i = 0; i < gridOptions.length; i++) {
            if (gridOptions[i][0] == now[0] && gridOptions[i][1] == now[1]) {
                selectedIndex = i;
            }
        }
        // A restored index is clamped into the list, which may have a different length than when
        // it was saved.
        if (savedInstanceState != null) {
            selectedIndex = Math.max(0,
                    Math.min(gridOptions.length - 1, savedInstanceState.getInt(KEY_PICKED, selectedIndex)));
        }

        GridPreviewView preview = (GridPreviewView) binding.secondary;
        int sw = LauncherUtils3.getScreenSize(this, false);
        int sh = LauncherUtils3.getScreenSize(this, true);
        int statusId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // These system dimension lookups give 0 when the resource is absent, leaving that inset at
        // 0.
        int top = statusId > 0 ? getResources().getDimensionPixelSize(statusId) : 0;
        int navId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        int nav = navId > 0 ? getResources().getDimensionPixelSize(navId) : 0;
        // The preview is portrait: width is the shorter screen side and height the longer, both at
        // least 1.
        preview.previewWidth = Math.max(1, Math.min(sw, sh));
        preview.previewHeight = Math.max(1, Math.max(sw, sh));
        preview.topInset = Math.max(0, top);
        preview.bottomInset = Math.max(0, nav);
        int[] screenSize = MainActivity.screenSize;
        // The main screen's live size is used only if its width is within 10% of the computed
        // width. For 1080px, that allows up to 108px of difference.
        // The home screen keeps only its width and height there; the preview reads the 11-entry geometry
        // (grid origin, content width, dock rectangle), so a shorter array counts as none.
        int[] live = screenSize != null && screenSize.length > 10 ? screenSize.clone() : null;
        preview.screenMetrics = live != null
                && Math.abs(live[0] - preview.previewWidth) <= preview.previewWidth / 10 ? live : null;
        // When accepted, the live geometry also replaces the computed preview width and height.
        if (preview.screenMetrics != null) {
            preview.previewWidth = preview.screenMetrics[0];
            preview.previewHeight = preview.screenMetrics[1];
        }
        // The gradient runs top to bottom over the whole preview height and clamps beyond it.
        preview.wallpaperShader =
                new LinearGradient(0, 0, 0, preview.previewHeight, -12956038, -4744256, Shader.TileMode.CLAMP);
        preview.refreshLayout();

        LinearLayout optionsRow = (LinearLayout) binding.quaternary;
        for (int i = 0; i < gridOptions.length; i++) {
            TextView option =
                    (TextView) getLayoutInflater().inflate(R.layout.grid_picker_option, optionsRow, false);
            if (defaultTypeface == null) {
                defaultTypeface = option.getTypeface();
            }
            option.setText(AddMenuItem.labelFor(this, gridKind, gridOptions[i]));
            // Each listener carries its option's index.
            option.setOnClickListener(new ActionClickListener5(this, i, (byte) 13));
            optionsRow.addView(option);
            optionViews.add(option);
        }
        selectOption(selectedIndex);

        ((ImageView) binding.tertiary).setOnClickListener(new GridPickerClickListener(this, (byte) 0));
        TextView done = (TextView) binding.senaryProvider;
        done.setOnClickListener(new GridPickerClickListener(this, (byte) 1));

        // All inputs from the home screen are read on the UI thread before the thread starts; with
        // no home instance, the wallpaper is null and both flags are false.
        MainActivity home = MainActivity.getInstance();
        Bitmap wallpaper = home != null ? home.getWallpaperBitmap() : null;
        boolean workspace = home != null;
        boolean apps = home != null && home.appDrawer != null;
        int screenWidth = LauncherUtils3.getScreenSize(this, false);
        int screenHeight = LauncherUtils3.getScreenSize(this, true);
        int iconSize = Math.round(48f * getResources().getDisplayMetrics().density);
        Context app = getApplicationContext();
        Thread renderer = new Thread(new AppIconLoader(this, app, wallpaper, workspace, screenWidth, screenHeight, apps, iconSize), "grid_picker_preview");
        // The renderer runs one step below normal thread priority.
        renderer.setPriority(Thread.NORM_PRIORITY - 1);
        renderer.start();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back and clamped into the option list in onCreate.
        outState.putInt(KEY_PICKED, selectedIndex);
    }
}
