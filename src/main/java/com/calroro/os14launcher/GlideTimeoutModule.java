package com.calroro.os14launcher;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

@GlideModule
public final class GlideTimeoutModule extends AppGlideModule {
    /** Network image loads wait this long (ms) before they fail; Glide's own default is 2500. */
    public static final int TIMEOUT_MS = 30000;

    @Override
    public final void applyOptions(Context context, GlideBuilder glideBuilder) {
        // Replaces any earlier default request options with ones built from default request
        // settings.
        glideBuilder.setDefaultRequestOptions(new RequestOptions().timeout(TIMEOUT_MS));
    }
}
