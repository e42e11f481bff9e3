/*
 * Shows a preview of one depth wallpaper passed in as JSON and lets the user apply or customize
 * it. onCreate parses the JSON and closes the screen if there are no layers. Otherwise it fills in
 * the title and placeholder image, then queues a DepthLoadTask on the static executor with the
 * apply button disabled and the progress bar showing. onResume compares the wallpaper with the one
 * DepthHelper reports as current to label the apply button and to show or hide customize.
 * loadBitmap is a blocking helper that fetches images through Glide.
 */
package com.calroro.os14launcher.depth;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.FutureTarget;
import com.google.gson.Gson;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import unnamed.BaseActivity;
import unnamed.DepthLoadTask;
import unnamed.DepthPreviewClickListener;
import unnamed.EdgeToEdgeHelper;
import unnamed.EventBus;
import unnamed.LauncherUtils3;
import unnamed.PinType;

public class DepthPreviewActivity extends BaseActivity {
    /**
     * Static, so every instance of this screen queues its load tasks on the same executor.
     */
    public static final ThreadPoolExecutor executor = EventBus.createExecutor(1, null);
    public DepthWallpaper depthWallpaper;
    public DepthWallpaperView depthPreview;
    public View progressBar;
    public Button applyButton;
    public Button customizeButton;
    public boolean destroyed;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdgeHelper.enable(this);
        setContentView(com.system.launcher.ios14.R.layout.activity_depth_preview);

        try {
            // Any parse error, and a missing extra (Gson returns null for null input), leaves
            // depthWallpaper null, so the check below closes the screen.
            depthWallpaper = new Gson().fromJson(getIntent().getStringExtra("depth_item_json"), DepthWallpaper.class);
        } catch (Exception e) {
            depthWallpaper = null;
        }

        if (depthWallpaper == null || depthWallpaper.layers == null) {
            finish();
            return;
        }

        LauncherUtils3.applyPaddingInsets(findViewById(com.system.launcher.ios14.R.id.fl_top_insets), -2, true, false, true);
        LauncherUtils3.applyPaddingInsets(findViewById(com.system.launcher.ios14.R.id.fl_bottom_insets), -2, false, true, true);

        depthPreview = findViewById(com.system.launcher.ios14.R.id.depth_preview);
        progressBar = findViewById(com.system.launcher.ios14.R.id.pb_depth);
        applyButton = findViewById(com.system.launcher.ios14.R.id.btn_depth_apply);
        customizeButton = findViewById(com.system.launcher.ios14.R.id.btn_depth_customize);

        ((TextView) findViewById(com.system.launcher.ios14.R.id.tv_depth_title)).setText(depthWallpaper.title);
        findViewById(com.system.launcher.ios14.R.id.iv_back_depth).setOnClickListener(new DepthPreviewClickListener(this, (byte) 0));

        ImageView placeholder = findViewById(com.system.launcher.ios14.R.id.iv_depth_placeholder);
        // ORing with 0xff000000 forces full alpha, so the placeholder is opaque whatever alpha the
        // blended color carries.
        placeholder.setBackgroundColor(EmptyOverrides.blendColor(Color.BLACK, depthWallpaper.placeholder_color) | 0xff000000);
        if (depthWallpaper.preview_url != null) {
            Glide.with(this).load(depthWallpaper.preview_url).centerCrop().into(placeholder);
        }

        applyButton.setEnabled(false);
        applyButton.setOnClickListener(new DepthPreviewClickListener(this, (byte) 1));
        customizeButton.setOnClickListener(new DepthPreviewClickListener(this, (byte) 2));

        progressBar.setVisibility(View.VISIBLE);
        // The task receives both this activity and the application context, and starts while the
        // apply button is disabled and the progress bar is visible.
        DepthLoadTask loadTask = new DepthLoadTask(this, depthWallpaper, getApplicationContext());
        executor.execute(loadTask);
    }

    @Override
    public final void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Returns early when onCreate left the buttons or the wallpaper unset.
        if (customizeButton == null || depthWallpaper == null) {
            return;
        }

        DepthWallpaper appliedDepth = DepthHelper.current(this);
        // The preview counts as applied when the current depth wallpaper has the same id and a
        // version at least as high. For example, current version 3 against preview version 2 is
        // applied, while current 1 against preview 2 is not, so the button offers Apply again.
        boolean isApplied = appliedDepth != null
                && depthWallpaper.id.equals(appliedDepth.id)
                && appliedDepth.version >= depthWallpaper.version;

        customizeButton.setVisibility(isApplied ? View.VISIBLE : View.GONE);
        // A start drawable of 0 means no icon, so the pro badge appears only while the depth
        // editor is locked.
        customizeButton.setCompoundDrawablesRelativeWithIntrinsicBounds(
                PinType.DEPTH_EDITOR.isLocked(this, 0) ? com.system.launcher.ios14.R.drawable.pro_mini : 0, 0, 0, 0);
        applyButton.setText(isApplied ? com.system.launcher.ios14.R.string.depth_applied : com.system.launcher.ios14.R.string.apply);
    }

    // Loads the bitmap synchronously (resized when a width is given) and returns an ARGB_8888 copy, or null on failure.
    public static Bitmap loadBitmap(Context context, String url, int width, int height) {
        if (url == null) {
            return null;
        }

        RequestBuilder<Bitmap> builder = Glide.with(context).asBitmap().load(url);
        if (width > 0) {
            builder = builder.override(width, height).centerInside();
        }
        FutureTarget<Bitmap> future = builder.submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
        try {
            // get blocks for up to 30 seconds, so this must run off the main thread. A timeout, an
            // interruption or a load error lands in the catch and yields null.
            Bitmap bitmap = future.get(30, TimeUnit.SECONDS);
            if (bitmap != null) {
                // A copy is returned because the finally block clears the future, which releases
                // the bitmap Glide handed out.
                return bitmap.copy(Bitmap.Config.ARGB_8888, false);
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            Glide.with(context).clear(future);
        }
    }
}
