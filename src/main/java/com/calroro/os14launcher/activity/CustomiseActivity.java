/*
 * Shows the Customise screen: one RecyclerView of tiles inside a root view that receives window
 * insets. The base context is wrapped by AppFont before creation, and AppFont is applied again in
 * onPostCreate after the content view is set. onCreate styles the status and system bars, records
 * the list's starting padding for the insets listener, wires the back button, and sets a
 * CustomiseTileAdapter built with the dark-mode flag and the density. SECTIONS lists eleven fixed
 * entries, each with a key, title, subtitle, icon and two ints.
 */
package com.calroro.os14launcher.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.system.launcher.ios14.R;

import unnamed.ActionListener2;
import unnamed.AppFont;
import unnamed.BaseActivity;
import unnamed.CustomiseInsetsListener;
import unnamed.CustomiseSection;
import unnamed.CustomiseTileAdapter;
import unnamed.HomeLayoutHelper;
import unnamed.ViewInsetsHelper;
import unnamed.WindowStyler;

public class CustomiseActivity extends BaseActivity {

    @Override
    public final void attachBaseContext(Context newBase) {
        // The base context becomes the one AppFont.wrapContext returns, so resources and inflation
        // in this activity go through it.
        super.attachBaseContext(AppFont.wrapContext(newBase));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowStyler.setStatusBarStyle(getWindow(), false);
        HomeLayoutHelper.applySystemBarStyle(this);
        setContentView(R.layout.activity_customise);

        View root = findViewById(R.id.customise_root);
        RecyclerView list = findViewById(R.id.customise_list);
        float density = getResources().getDisplayMetrics().density;
        // Padding is read before applyInsets is called, so the listener receives the layout's own
        // values together with the density.
        final int leftPadPx = list.getPaddingLeft();
        final int bottomPadPx = list.getPaddingBottom();
        CustomiseInsetsListener insetsListener = new CustomiseInsetsListener(this, density, leftPadPx, list, bottomPadPx);
        ViewInsetsHelper.applyInsets(root, insetsListener);

        findViewById(R.id.customise_back).setOnClickListener(new ActionListener2(this, (byte) 8));

        // Dark mode is read once here and passed to the adapter when it is created.
        boolean dark = HomeLayoutHelper.isDarkMode(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new CustomiseTileAdapter(this, dark, density));
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // onPostCreate runs after onCreate has set the content view, so the font is applied once
        // the views are inflated.
        AppFont.applyToActivity(this);
    }

    /**
     * Ordered entries of key, title string, subtitle string, icon and two ints; "appearance"
     * passes 0 where every other entry passes a subtitle string.
     */
    public static final CustomiseSection[] SECTIONS = {
            new CustomiseSection("appearance", R.string.appearance, 0, R.drawable.ic_customise_appearance, -8553729, -10593050),
            new CustomiseSection("styles", R.string.customise_styles, R.string.customise_sub_styles, R.drawable.ic_glass_brush, -2453505, -4236558),
            new CustomiseSection("themes", R.string.themes, R.string.customise_sub_themes, R.drawable.ic_theme, -39806, -2083958),
            new CustomiseSection("wallpapers", R.string.wallpapers, R.string.customise_sub_wallpapers, R.drawable.ic_wallpapers, -10169601, -16087809),
            new CustomiseSection("widgets", R.string.widgets, R.string.customise_sub_widgets, R.drawable.ic_glass_widgets, -10558582, -13584296),
            new CustomiseSection("watch_faces", R.string.watch_faces, R.string.customise_sub_watch_faces, R.drawable.wf_ic_watch, -12531488, -16081992),
            new CustomiseSection("ringtones", R.string.ringtones, R.string.customise_sub_ringtones, R.drawable.ic_ringtone, -19648, -27392),
            new CustomiseSection("fonts", R.string.fonts, R.string.customise_sub_fonts, R.drawable.ic_fonts, -7434605, -10263706),
            new CustomiseSection("stickers", R.string.stickers, R.string.customise_sub_stickers, R.drawable.ic_stickers, -33098, -53896),
            new CustomiseSection("more_apps", R.string.more_apps, R.string.customise_sub_more_apps, R.drawable.ic_glass_more_apps, -24822, -38400),
            new CustomiseSection("profile", R.string.profile, R.string.customise_sub_profile, R.drawable.ic_profile, -5796870, -8561434)
    };
}
