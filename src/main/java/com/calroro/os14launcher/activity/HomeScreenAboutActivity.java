/*
 * Shows the about screen. It inflates a view binding, styles the cards and system bars, and wires
 * three click targets to AboutClickListener with selectors 0, 1 and 2. It fills the app icon and
 * version text from the package manager. It then requests a task from the launcher service and
 * hands the success result to CallbackAdapter2. The static openAppStorePage helper takes any
 * Activity and opens this package's store listing.
 */
package com.calroro.os14launcher.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import unnamed.AboutClickListener;
import unnamed.BaseActivity;
import unnamed.CallbackAdapter2;
import unnamed.DataSource;
import unnamed.DesktopUtils;
import unnamed.DownloadDir;
import unnamed.EdgeToEdgeHelper;
import unnamed.FontContextWrapper;
import unnamed.LauncherUtils;
import unnamed.ListenerExecutors;
import unnamed.TextBuffer;
import unnamed.ToastHelper;

public class HomeScreenAboutActivity extends BaseActivity {
    public static final int LAUNCH_MODE_DEFAULT = 0;
    public DataSource binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdgeHelper.enable(this);
        // If inflation fails, a toast is shown and the activity finishes. Returning here keeps the
        // rest of onCreate from touching a null binding.
        try {
            this.binding = DataSource.inflate(this.getLayoutInflater());
            this.setContentView((RelativeLayout) this.binding.root);
        } catch (Exception e) {
            ToastHelper.makeText(this, R.string.something_went_wrong, 1).show();
            this.finish();
            return;
        }

        View rootView = this.findViewById(android.R.id.content);
        DownloadDir.applyPaddingInsets(rootView, this.getColor(R.color.list_selector_color), true, true, true);
        DesktopUtils.applySystemBarStyle(this);
        ((LinearLayout)this.binding.firstCard).setClipToOutline(true);
        ((LinearLayout)this.binding.secondCard).setClipToOutline(true);
        ((ImageView)this.binding.startActionIcon).setOnClickListener(new AboutClickListener(this, (byte)0));
        ((ImageView)this.binding.endActionIcon).setOnClickListener(new AboutClickListener(this, (byte)1));
        ((LinearLayout)this.binding.actionRow).setOnClickListener(new AboutClickListener(this, (byte)2));

        // Falls back to the bundled launcher mipmap when the package manager cannot resolve this
        // package.
        try {
            Drawable appIcon = this.getPackageManager().getApplicationIcon(this.getPackageName());
            ((ImageView)this.binding.appIcon).setImageDrawable(appIcon);
        } catch (PackageManager.NameNotFoundException e) {
            ((ImageView)this.binding.appIcon).setImageResource(R.mipmap.ic_launcher);
        }

        // Null covers both a failed lookup and a package whose versionName is unset. In either
        // case the text is formatted with an empty string and then hidden with GONE.
        String version = null;

        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = null;
        }

        ((TextView)this.binding.versionText).setText(this.getString(R.string.about_version, new Object[]{version != null ? version : ""}));
        ((TextView)this.binding.versionText).setVisibility(version != null ? View.VISIBLE : View.GONE);

        // A RuntimeException from getting the service or requesting the task is swallowed, so the
        // screen still opens. The callback runs only on success, on the ListenerExecutors.DEFAULT
        // executor.
        try {
            TextBuffer task = LauncherUtils.getServiceInstance(this.getApplicationContext()).requestTask();
            CallbackAdapter2 callback = new CallbackAdapter2(this, (byte)0);
            task.addOnSuccessListener(ListenerExecutors.DEFAULT, callback::accept);
        } catch (RuntimeException e) {
        }

    }

    /**
     * When theme_prefs holds applied_font_path, the base context is wrapped in a
     * FontContextWrapper, so views inflated later get the chosen font. With no stored path, the
     * context passes through unchanged. Mode 0 is MODE_PRIVATE.
     */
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

    /**
     * Tries the store app first through a market: details URI for this package. If no activity
     * handles it, it retries with the store's web page. If that also fails, it shows a
     * feature-not-supported toast. The second attempt catches any exception, not only
     * ActivityNotFoundException.
     */
    public static void openAppStorePage(Activity activity) {
        String packageName = activity.getPackageName();

        try {
            Intent marketIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
            activity.startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            try {
                Uri playStoreUri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
                Intent webIntent = new Intent("android.intent.action.VIEW", playStoreUri);
                activity.startActivity(webIntent);
            } catch (Exception e1) {
                ToastHelper.makeText(activity, R.string.feature_not_supported, 1).show();
            }
        }

    }
}
