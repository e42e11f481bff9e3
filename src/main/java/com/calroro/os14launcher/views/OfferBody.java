package com.calroro.os14launcher.views;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

/**
 * Body of the premium offer dialog (layout dialog_premium_features). PremiumFeaturesDialog hands it the dialog's
 * window; on every configuration change it sizes that window: the screen width less 24 dp margins, at most 420 dp.
 */
public class OfferBody extends LinearLayout {
    public Window window;
    public int windowWidth;

    public OfferBody(Context context) {
        super(context);
    }

    public OfferBody(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyConfiguration(Configuration configuration) {
        if (window == null) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int widthDp = Math.min(configuration.screenWidthDp - 48, 420);
        int width = widthDp > 0 ? Math.round(widthDp * density) : windowWidth;
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyConfiguration(newConfig);
    }
}
