/*
 * Shows one wallpaper full screen and lets the user apply or share it. The item comes either as
 * Gson JSON in "item_json" or as separate intent extras, and exactly one preview is chosen:
 * three-layer parallax, video, 3D model, or a plain Glide image, tested in that order against the
 * intent flags and the URLs present. The apply and share buttons hand this activity to listener
 * objects. showApplySuccess plays a check-mark animation and then finishes, and finish returns the
 * item as JSON when the static hasUpdatedItem flag is set. wallpaperApplied is kept in saved
 * state, so after a configuration change the success overlay is replayed and the screen closes.
 */
package com.calroro.os14launcher.activity;

import com.google.gson.Gson;

import com.calroro.os14launcher.util.ContentUrls;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.model.WallpaperItem;
import com.system.launcher.ios14.R;

import desktop.CustomViews.ParallaxView;
import desktop.CustomViews.ThreeDWallpaperView;
import desktop.CustomViews.VideoWallpaperView;

import org.json.JSONObject;

import unnamed.ClickActionDispatcher;
import unnamed.RewardUtils;
import unnamed.ErrorLog;
import unnamed.EdgeToEdgeHelper;
import unnamed.BasicAuthRequest;
import unnamed.WallpaperDetailClickListener;
import unnamed.WallpaperDetailsListener;
import unnamed.ParallaxLayerTarget;
import unnamed.ErrorReporter;
import unnamed.WallpaperDetailHelper;
import unnamed.BaseActivity;
import unnamed.Logger3;
import unnamed.LauncherUtils3;

public class WallpaperDetailActivity extends BaseActivity {
    public static final String TAG = "WallpaperDetailActivity";

    public static final String MAIN_KEY = MainActivity.MAIN_KEY;

    public ImageView previewImage;
    public TextView titleView;
    public TextView metaView;
    public Button applyButton;
    public ImageView shareButton;
    public TextView fixedOption;
    public TextView scrollableOption;
    public ProgressBar detailProgress;
    public ParallaxView parallaxView;
    public VideoWallpaperView videoView;
    public ThreeDWallpaperView threeDView;
    public String imageUrl;
    public String title;
    public String wallpaperId;
    public WallpaperItem wallpaperItem;
    public String itemJson;
    public boolean isParallax;
    public boolean isVideo;
    public boolean is3d;
    public int screenWidth;
    public int screenHeight;

    public View applyOverlay;
    public ProgressBar applyProgress;
    public ImageView applyDoneIcon;
    public TextView applyStatusText;
    public boolean wallpaperApplied;

    /**
     * Static, so a single helper instance is shared by every instance of this activity for the
     * life of the process.
     */
    public static final WallpaperDetailHelper sharedHelper = new WallpaperDetailHelper();
    /**
     * Starts true; tapping the fixed option sets it false and tapping the scrollable option sets
     * it back to true.
     */
    public boolean canApply = true;
    /**
     * Static, so a true value set by trackApplyEvent stays visible to later instances of this
     * activity; finish() reads it to decide whether to return a result.
     */
    public static boolean hasUpdatedItem = false; // Flag to track if item was updated


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdgeHelper.enable(this);

        // requestWindowFeature must run before setContentView below, otherwise Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_wallpaper_detail);

        // On API 30+ content may always extend into the cutout; on API 28–29 only along short
        // edges. Below API 28 the cutout mode is left unchanged because these constants do not
        // exist there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Logger3.setCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Logger3.setCutoutMode(getWindow().getAttributes(), WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        }

        previewImage = findViewById(R.id.iv_wallpaper_preview);
        parallaxView = findViewById(R.id.parallax_view);
        videoView = findViewById(R.id.video_wallpaper_view);
        threeDView = findViewById(R.id.threed_wallpaper_view);
        titleView = findViewById(R.id.tv_wallpaper_title);
        metaView = findViewById(R.id.tv_wallpaper_meta);
        applyButton = findViewById(R.id.btn_apply);
        shareButton = findViewById(R.id.iv_share);
        detailProgress = findViewById(R.id.progressBarDetail);
        applyOverlay = findViewById(R.id.fl_apply_overlay);
        applyProgress = findViewById(R.id.pb_apply);
        applyDoneIcon = findViewById(R.id.iv_apply_done);
        applyStatusText = findViewById(R.id.tv_apply_status);
        ImageView backButton = findViewById(R.id.iv_back_detail);
        View topInsetsHost = findViewById(R.id.fl_top_insets);
        LauncherUtils3.applyPaddingInsets(topInsetsHost, -2, true, false, true);
        View bottomInsetsHost = findViewById(R.id.fl_bottom_insets);
        LauncherUtils3.applyPaddingInsets(bottomInsetsHost, -2, false, true, true);
        
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // getRealMetrics includes the system bar areas, so screenWidth and screenHeight are the
        // full physical display size that cropToScreen targets.
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        screenWidth = displayMetrics.widthPixels;
        screenHeight = displayMetrics.heightPixels;

        fixedOption = findViewById(R.id.tv_option_fixed);
        scrollableOption = findViewById(R.id.tv_option_scrollable);

        fixedOption.setOnClickListener(v -> canApply = false);
        scrollableOption.setOnClickListener(v -> canApply = true);

        itemJson = getIntent().getStringExtra("item_json");

        isParallax = getIntent().getBooleanExtra("is_parallax", false);
        isVideo = getIntent().getBooleanExtra("is_video", false);
        is3d = getIntent().getBooleanExtra("is_3d", false);

        // If parsing or size formatting throws, the error is only logged. Fields assigned before
        // the failure keep their values, so wallpaperItem may be null and the meta line may stay
        // empty.
        if (itemJson != null) {
            try {
                Gson gson = new Gson();
                wallpaperItem = gson.fromJson(itemJson, WallpaperItem.class);
                imageUrl = wallpaperItem.imageUrl;
                title = wallpaperItem.title;
                wallpaperId = wallpaperItem.id;
                String sizeFormatted = LauncherUtils3.formatFileSize(wallpaperItem.fileSize);
                metaView.setText(getString(R.string.stats_format, sizeFormatted, String.valueOf(wallpaperItem.downloadCount)));
            } catch (Exception e) {
                ErrorReporter.logHandled("WallpaperDetailActivity", e);
            }
        } else {
            // Builds the item from loose extras. Defaults are back -0.5, middle 0.5, top 1.1,
            // camera distance 0, and yaw and pitch 15. This path assigns no backUrl, videoUrl or
            // modelUrl, so the parallax branch cannot match, and a video preview falls through to
            // imageUrl.
            imageUrl = getIntent().getStringExtra("url");
            title = getIntent().getStringExtra("title");
            wallpaperId = getIntent().getStringExtra("wallpaper_id");
            wallpaperItem = new WallpaperItem();
            wallpaperItem.id = wallpaperId;
            wallpaperItem.title = title;
            wallpaperItem.imageUrl = imageUrl;
            wallpaperItem.backFactor = getIntent().getFloatExtra("back_factor", -0.5f);
            wallpaperItem.middleFactor = getIntent().getFloatExtra("middle_factor", 0.5f);
            wallpaperItem.topFactor = getIntent().getFloatExtra("top_factor", 1.1f);
            wallpaperItem.backgroundUrl = getIntent().getStringExtra("background_url");
            wallpaperItem.cameraDistance = getIntent().getFloatExtra("camera_distance", 0f);
            wallpaperItem.maxYawOffset = getIntent().getIntExtra("max_yaw_offset", 15);
            wallpaperItem.maxPitchOffset = getIntent().getIntExtra("max_pitch_offset", 15);
        }

        if (title != null) {
            titleView.setText(title);
        }

        // Only the first matching branch runs. If none matches and imageUrl is null, nothing is
        // loaded and every view keeps its layout visibility.
        if (isParallax && wallpaperItem != null && wallpaperItem.backUrl != null) {
            previewImage.setVisibility(View.GONE);
            parallaxView.setVisibility(View.VISIBLE);
            if (videoView != null) videoView.setVisibility(View.GONE);
            findViewById(R.id.ll_wallpaper_toggle).setVisibility(View.GONE);

            if (wallpaperItem != null) {
                 // The three targets share these arrays: slot 0 is the back layer, 1 the middle
                 // and 2 the top. The one-element int array lets each target update a shared count
                 // of finished loads from its callback.
                 Bitmap[] bitmaps = new Bitmap[3];
                 int[] loadedCount = {0};
                 String[] urls = {wallpaperItem.backUrl, wallpaperItem.middleUrl, wallpaperItem.topUrl};
                 
                 // Load the three layers; the target collects them into bitmaps
                 for (int i = 0; i < 3; i++) {
                     RequestBuilder<Bitmap> request = Glide.with(this)
                            .asBitmap()
                            .load(urls[i]);
                     request.into(new ParallaxLayerTarget(this, bitmaps, i, loadedCount));
                 }
            }
        } else if (isVideo && wallpaperItem != null) {
             // Picks the video source in priority order: videoUrl, then fileUrl, then imageUrl. If
             // all three are null, the video view stays hidden while the preview and parallax
             // views are already gone.
             String url = null;
             if (wallpaperItem.videoUrl != null) {
                 url = wallpaperItem.videoUrl;
             } else if (wallpaperItem.fileUrl != null) {
                 // Fallback to fileUrl
                 url = wallpaperItem.fileUrl;
             } else {
                 url = wallpaperItem.imageUrl; 
             }

             previewImage.setVisibility(View.GONE);
             parallaxView.setVisibility(View.GONE);
             if (videoView != null) {
                 if (url != null) {
                     videoView.setVisibility(View.VISIBLE);
                     videoView.setVideoUrl(url);
                 }
             }
             findViewById(R.id.ll_wallpaper_toggle).setVisibility(View.GONE);
        } else if (is3d && wallpaperItem != null && wallpaperItem.modelUrl != null) {
             previewImage.setVisibility(View.GONE);
             parallaxView.setVisibility(View.GONE);
             if (videoView != null) videoView.setVisibility(View.GONE);
             if (threeDView != null) {
                 threeDView.setVisibility(View.VISIBLE);
                 threeDView.applyCustomSettings(
                     wallpaperItem.modelUrl, 
                     wallpaperItem.backgroundUrl,
                     wallpaperItem.cameraDistance,
                     wallpaperItem.useAsBackground,
                     wallpaperItem.maxYawOffset,
                     wallpaperItem.maxPitchOffset,
                     wallpaperItem.cameraAzimuth,
                     wallpaperItem.cameraPolar
                 );
                 Log.d("3DWallpaper", "Applying offsets in detail: " + wallpaperItem.maxYawOffset + ", " + wallpaperItem.maxPitchOffset);
             }
             findViewById(R.id.ll_wallpaper_toggle).setVisibility(View.GONE);
        } else if (imageUrl != null) {
            Glide.with(this).load(imageUrl).into(previewImage);
            parallaxView.setVisibility(View.GONE);
            if (videoView != null) videoView.setVisibility(View.GONE);
            if (threeDView != null) threeDView.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(v -> finish());

        applyButton.setOnClickListener(new WallpaperDetailClickListener(this, (byte) 3));

        shareButton.setOnClickListener(new ClickActionDispatcher(this, shareButton, (byte) 8));

        // Restore overlay state after configuration change
        if (savedInstanceState != null && savedInstanceState.getBoolean("wallpaperApplied")) {
            showApplySuccess();
        }

    }

    /**
     * Does nothing without a wallpaper id. For stock items the endpoint depends on the type flags,
     * with parallax winning over video and video over 3D. Example: is_stock with isParallax and
     * isVideo both true uses the parallax endpoint. Non-stock items always use the download
     * endpoint. The request goes on the app-wide queue; responses go to WallpaperDetailsListener
     * and errors to ErrorLog.
     */
    public final void fetchDetails() {
        if (wallpaperId == null || wallpaperId.isEmpty()) {
            return;
        }

        String url;
        if (getIntent().getBooleanExtra("is_stock", false)) {
            if (isParallax) {
                url = ContentUrls.resolve("https://api.launcher.example/parallax-wallpapers-api");
            } else if (isVideo) {
                url = ContentUrls.resolve("https://api.launcher.example/video-wallpapers-api");
            } else if (is3d) {
                url = ContentUrls.resolve("https://api.launcher.example/threed-wallpapers-api");
            } else {
                url = ContentUrls.resolve("https://api.launcher.example/stock-wallpapers-api");
            }
        } else {
            url = ContentUrls.resolve("https://api.launcher.example/wallpaper-download");
        }
        try {
            JSONObject payload = new JSONObject();
            // Stock endpoints take the id under "id", while the download endpoint expects
            // "wallpaper_id".
            if (getIntent().getBooleanExtra("is_stock", false)) {
                payload.put("id", wallpaperId);
            } else {
                payload.put("wallpaper_id", wallpaperId);
            }

            BasicAuthRequest request = new BasicAuthRequest(
                    this,
                    url,
                    payload,
                    new WallpaperDetailsListener(this),
                    new ErrorLog((byte) 10)
            );
            // Any exception while building the JSON payload or the request is logged, and no
            // request is sent.
            FileExplorerApp.getInstance().getRequestQueue().add(request);
        } catch (Exception e) {
            ErrorReporter.logHandled("WallpaperDetailActivity", e);
        }
    }

    /**
     * Expects wallpaperItem to be set, because its id is read directly. The static flag it raises
     * makes finish() return the item to the caller.
     */
    public final void trackApplyEvent() {
        hasUpdatedItem = true; // Mark item as potentially updated
        RewardUtils.resetRewardIfChanged(this, "Wallpapers", wallpaperItem.id);
    }

    /**
     * wallpaperApplied is set before the null check, so onSaveInstanceState records it even when
     * there is no overlay and the screen closes at once.
     */
    public final void showApplySuccess() {
        wallpaperApplied = true;

        if (applyOverlay == null) {
            finish();
            return;
        }

        // Hide spinner, show result
        applyProgress.setVisibility(View.GONE);
        applyStatusText.setText(R.string.wallpaper_set_successfully);
        // The check icon grows from 40% to full size over 250 ms with an overshoot. finish runs
        // 900 ms later, posted on the overlay view.
        applyDoneIcon.setScaleX(0.4f);
        applyDoneIcon.setScaleY(0.4f);
        applyDoneIcon.setVisibility(View.VISIBLE);
        applyDoneIcon.animate()
                .scaleX(1f).scaleY(1f)
                .setDuration(250)
                .setInterpolator(new OvershootInterpolator())
                .start();

        // Finish after a short delay
        applyOverlay.postDelayed(this::finish, 900);
    }

    /**
     * Center-crops the source to the screen's aspect ratio, then scales the crop to exactly the
     * screen size. Example: a 1000x2000 source on a 1080x2400 screen gives scale max(1.08, 1.2) =
     * 1.2. The crop is 900x2000 at x=50, y=0, and the matrix scales it by 1.2 to 1080x2400.
     */
    public final Bitmap cropToScreen(Bitmap source) {
        float srcWidth = source.getWidth();
        float srcHeight = source.getHeight();
        float scale = Math.max(screenWidth / srcWidth, screenHeight / srcHeight);

        // dimensions in source pixels of the view window
        int cropWidth = Math.round(screenWidth / scale);
        int cropHeight = Math.round(screenHeight / scale);

        // Clamping matters because rounding can make the crop one pixel larger than the source,
        // and createBitmap throws IllegalArgumentException when the region leaves the bitmap.
        if (cropWidth > source.getWidth()) cropWidth = source.getWidth();
        if (cropHeight > source.getHeight()) cropHeight = source.getHeight();

        int x = (source.getWidth() - cropWidth) / 2;
        int y = (source.getHeight() - cropHeight) / 2;

        Matrix matrix = new Matrix();
        matrix.setScale((float) screenWidth / cropWidth, (float) screenHeight / cropHeight);

        // The true argument turns on bilinear filtering while the matrix scales the crop.
        return Bitmap.createBitmap(source, x, y, cropWidth, cropHeight, matrix, true);
    }

    @Override
    public final void finish() {
        // Sets a result only after an apply was tracked and the item has an id. The caller then
        // gets the full item as JSON plus its id. Otherwise no result is set here, so the caller
        // sees RESULT_CANCELED unless a result was set earlier.
        if (hasUpdatedItem && wallpaperItem != null && wallpaperItem.id != null) {
            Intent resultIntent = new Intent();
            Gson gson = new Gson();
            String updatedJson = gson.toJson(wallpaperItem);
            resultIntent.putExtra("updated_item_json", updatedJson);
            resultIntent.putExtra("wallpaper_id", wallpaperItem.id);
            setResult(RESULT_OK, resultIntent);
        }
        super.finish();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreate to replay the success overlay after recreation.
        outState.putBoolean("wallpaperApplied", wallpaperApplied);
    }

}
