package com.calroro.os14launcher.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

/** Screen size and permission checks. */
public final class Util {
    private Util() {
    }

    /** The screen's height (height true) or width, in pixels. */
    public static int getHeightOrWidth(Context context, boolean height) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return height ? metrics.heightPixels : metrics.widthPixels;
    }

    /** True when every one of the permissions is granted. */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
