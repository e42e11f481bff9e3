package unnamed;

import android.content.Intent;
import android.view.View;

import com.calroro.os14launcher.activity.ThemesActivity;
import com.calroro.os14launcher.activity.ThemesNewActivity;
import com.system.launcher.ios14.R;

/**
 * The catalogue screen's header: 0 the back arrow; 1 the section button, which on Themes puts the
 * default theme back (the caller applies it), on Fonts the default font, and on Profile opens the
 * store's apps.
 */
public final class NavClickListener implements View.OnClickListener {
    public final ThemesNewActivity activity;
    public final byte type;

    public NavClickListener(ThemesNewActivity activity, byte type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        if (type == 0) {
            activity.getOnBackPressedDispatcher().onBackPressed();
            return;
        }
        int tab = activity.pager.getCurrentItem();
        if (tab == 0) {
            activity.setResult(-1, new Intent().putExtra("isApplyDefaultTheme", true));
            activity.finish();
        } else if (tab == 3) {
            activity.getSharedPreferences("theme_prefs", 0).edit().remove("applied_font_id").remove("applied_font_path").apply();
            ToastHelper.makeText(activity, R.string.font_applied, 0).show();
        } else if (tab == 5) {
            activity.startActivity(new Intent(activity, ThemesActivity.class).putExtra("tab_pos", 2));
        }
    }
}
