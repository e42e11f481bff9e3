/*
 * Shows a confirmation screen for a widget pin request carried in the launch intent. It reads the
 * PinItemRequest, shows the provider's preview image and app label, and keeps the
 * AppWidgetProviderInfo in a field. Choosing to place the widget copies that info into static
 * fields of MainActivity and finishes; cancelling only finishes.
 */
package com.calroro.os14launcher.activity;

import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.LauncherApps;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import unnamed.BaseActivity;
import unnamed.ErrorReporter;

public class AddItemActivity extends BaseActivity {

    /**
     * Set in onCreate from the pin request; it stays null when the request carries no widget info.
     */
    public AppWidgetProviderInfo pendingWidgetInfo;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        LauncherApps.PinItemRequest request;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_item_confirmation_activity);
        float density = getResources().getDisplayMetrics().density;
        // 160 times the density scale equals the screen dpi (scale 2.75 gives 440), which
        // loadPreviewImage takes as the density to load the preview for.
        int scaleSize = (int) (160.0f * density);
        ImageView iconView = (ImageView) findViewById(R.id.widget_cell);
        TextView labelView = (TextView) findViewById(R.id.widget_appName);
        Intent mIntent = getIntent();
        Parcelable request2 = mIntent.getParcelableExtra("android.content.pm.extra.PIN_ITEM_REQUEST");
        // A missing extra or any value that is not a PinItemRequest closes the screen at once.
        if (request2 instanceof LauncherApps.PinItemRequest) {
            request = (LauncherApps.PinItemRequest) request2;
        } else {
            request = null;
        }
        if (request == null) {
            finish();
            return;
        }
        AppWidgetProviderInfo info = request.getAppWidgetProviderInfo(this);
        this.pendingWidgetInfo = info;
        if (info == null) {
            return;
        }
        iconView.setImageDrawable(info.loadPreviewImage(this, scaleSize));
        PackageManager pm = getPackageManager();
        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(this.pendingWidgetInfo.provider.getPackageName(), 0);
            CharSequence appName = pm.getApplicationLabel(appInfo);
            labelView.setText(appName);
        } catch (Exception e) {
            // If the provider's package cannot be looked up, the error is logged and the label
            // keeps its layout text.
            ErrorReporter.logHandled("AddItemActivity", e);
        }
    }

    public void onCancelClick(View view) {
        finish();
    }

    public void onPlaceAutomaticallyClick(View view) {
        // The info reaches MainActivity through static fields, with the flag marking it as waiting
        // to be placed, because this activity finishes right after.
        MainActivity.pendingWidget = this.pendingWidgetInfo;
        MainActivity.hasPendingWidget = true;
        finish();
    }
}
