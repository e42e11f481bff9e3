package com.calroro.os14launcher.depth;

import android.content.Context;

/** Where the home screen reads the depth choices the user made (see DepthSettings). */
public abstract class DepthPresets {
    public static DepthSettings get(Context context) {
        return DepthSettings.load(context);
    }
}
