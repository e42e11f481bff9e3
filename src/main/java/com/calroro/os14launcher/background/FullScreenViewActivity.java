/*
 * Shows one wallpaper full screen, fetched by the name passed in the "image_name" extra, and lets
 * the user set, save or share it. onCreate sets up an edge-to-edge window and wires the three
 * action buttons to onClick, then fetchFullResolutionImage uses Glide to load a screen-sized
 * bitmap into imageBitmap, the shared state that every action reads. The actions stay hidden while
 * the load runs and reappear only when it succeeds. Saving and sharing run on a background thread
 * behind a non-cancelable ProgressDialog that is dismissed on the UI thread. Saving may first go
 * through an EasyPermissions request with code 36, whose result comes back through
 * onRequestPermissionsResult to onPermissionsGranted or onPermissionsDenied.
 */
package com.calroro.os14launcher.background;

import com.calroro.os14launcher.util.ContentUrls;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.content.FileProvider;
import androidx.core.view.WindowCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.dialogs.SetWallpaperDialog;
import com.calroro.os14launcher.interfaces.OkListener;
import com.calroro.os14launcher.util.Util;
import com.system.launcher.ios14.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as the click listener for the three action buttons and as the callback target for storage
 * permission results.
 */
public class FullScreenViewActivity extends AppCompatActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    private static final String TAG = "FullScreenViewActivity";
    private ImageView iv_preview;
    private Utils utils;
    private String selectedPhoto;
    private LinearLayout llSetWallpaper;
    private LinearLayout llDownloadWallpaper;
    private LinearLayout llshare;

    /**
     * Holds this activity, used as the Context for Util calls, the set-wallpaper dialog and
     * toasts.
     */
    private Activity mContext;
    /**
     * Built once in onCreate; showProgressDialog shows it and the set-wallpaper dialog's
     * OkListener dismisses it, both guarded by isShowing and isFinishing.
     */
    private ProgressDialog pd_progressDialog;
    private ProgressBar pbLoader;
    /**
     * Stays null until Glide's onResourceReady runs; download, share and set all read this field.
     */
    private Bitmap imageBitmap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_full_screen_view);
        mContext = this;
        // The ContextThemeWrapper applies the AlertDialogCustom style to the dialog.
        pd_progressDialog = new ProgressDialog(new ContextThemeWrapper(this, R.style.AlertDialogCustom));
        pd_progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd_progressDialog.setTitle("Applying Wallpaper");
        pd_progressDialog.setMessage("Please Wait...");
        pd_progressDialog.setCancelable(false);
        Window window = getWindow();
        // On API 35 and above, not fitting system windows lets content draw under the bars, and
        // turning off contrast enforcement keeps the navigation bar see-through. The insets
        // listener returns the insets unchanged, so child views still receive them; it only clears
        // the root background.
        if (android.os.Build.VERSION.SDK_INT >= 35) {
            WindowCompat.setDecorFitsSystemWindows(window, false);
            window.setNavigationBarContrastEnforced(false);

            View rootView = findViewById(android.R.id.content);
            rootView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    v.setBackgroundColor(Color.TRANSPARENT);
                    return insets;
                }
            });
        }else{
            // Older releases reach the same behind-the-bars layout with the no-limits flag, a
            // status bar color of 0 and the stable, fullscreen layout flags; each step logs and
            // continues if it throws.
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            try {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

            try {
                window.setStatusBarColor(0);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        iv_preview = (ImageView) findViewById(R.id.iv_preview);
        llSetWallpaper = (LinearLayout) findViewById(R.id.llSetWallpaper);
        llDownloadWallpaper = (LinearLayout) findViewById(R.id.llDownloadWallpaper);
        llshare = (LinearLayout) findViewById(R.id.llShare);
        pbLoader = findViewById(R.id.pbLoader);

        utils = new Utils(this);

        llSetWallpaper.setOnClickListener(this);
        llDownloadWallpaper.setOnClickListener(this);
        llshare.setOnClickListener(this);
        // Alpha runs from 0 to 255, so 70 gives the button backgrounds roughly 27% opacity.
        llSetWallpaper.getBackground().setAlpha(70);
        llDownloadWallpaper.getBackground().setAlpha(70);
        llshare.getBackground().setAlpha(70);


        getIntent();
        selectedPhoto = getIntent().getStringExtra("image_name");

        // Without the extra nothing is loaded and imageBitmap stays null, so the actions have no
        // bitmap to work on.
        if (selectedPhoto != null) {
            fetchFullResolutionImage(selectedPhoto);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Exceptions are logged and swallowed, so dismissing while the window is being torn down does
     * not crash the activity.
     */
    private void dismissProgressDialog() {
        try {
            if (pd_progressDialog != null && pd_progressDialog.isShowing() && !isFinishing()) {
                pd_progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void fetchFullResolutionImage(String imagePath) {
        // imagePath is appended to the resolved base exactly as received.
        String imageUrl = ContentUrls.resolve("https://cdn.example/wallpapers/archive/images/")+imagePath;

        // The boolean picks the dimension, false for width and true for height, matching how the
        // two variables are used below.
        int screenWidth = Util.getHeightOrWidth(mContext, false);
        int screenHeight = Util.getHeightOrWidth(mContext, true);

        // Hiding the actions during the load keeps them from running before imageBitmap is set.
        pbLoader.setVisibility(View.VISIBLE);
        llSetWallpaper.setVisibility(View.GONE);
        llDownloadWallpaper.setVisibility(View.GONE);
        llshare.setVisibility(View.GONE);

        // override plus centerCrop yields a bitmap exactly the size of the screen. For example, a
        // 2000x1500 source on a 1080x2340 screen scales by max(0.54, 1.56) = 1.56 to 3120x2340,
        // then the width is cropped to 1080. A CustomTarget is used so the raw bitmap can be kept
        // as well as displayed.
        Glide.with(this)
                .asBitmap()
                .load(imageUrl) // Full URL of the image
                .override(screenWidth, screenHeight)
                .centerCrop()
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // Handle error if loading fails
                        pbLoader.setVisibility(View.GONE);
                        // On failure only the loader is hidden; the actions stay GONE, so no
                        // action can run with a null bitmap.
                        super.onLoadFailed(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        imageBitmap = resource;
                        iv_preview.setImageBitmap(resource);
                        pbLoader.setVisibility(View.GONE);
                        llSetWallpaper.setVisibility(View.VISIBLE);
                        llDownloadWallpaper.setVisibility(View.VISIBLE);
                        llshare.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        // Nothing to release when the load is cleared
                    }
                });
    }

    /**
     * Writes the bitmap as a quality-100 JPEG to a fixed path, files/unsent/Wallpaper.jpg, so each
     * share replaces the previous file. On any write error it deletes the partial file and returns
     * null.
     */
    private File getOutPutMediaFile(Bitmap bitmap) {
        // Create a directory for saving the image
        File folder = new File(getFilesDir().getAbsolutePath() + File.separator + "unsent" + File.separator);
        folder.mkdirs();

        // Create the file
        File outFile = new File(folder, "Wallpaper" + ".jpg");

        // Delete the file if it already exists
        if (outFile.exists()) {
            outFile.delete();
        }

        // Create a file output stream
        try (FileOutputStream outStream = new FileOutputStream(outFile)) {

            // Compress the bitmap and write to the output stream
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);

            // Flush the output stream; it is closed when the block exits
            outStream.flush();
        } catch (Exception e) {
            // Print stack trace in case of an exception
            e.printStackTrace();
            // Removing the partial file and returning null tells shareWallpaper to report an error
            // instead of sharing a broken image.
            outFile.delete();
            return null;
        }

        return outFile;
    }

    /**
     * Each call creates its own dialog and runs the save on a new thread. The dismissal is posted
     * back with runOnUiThread because dialogs must be touched on the UI thread, and it is skipped
     * if the activity is finishing.
     */
    public void downloadWallpaper() {
        final ProgressDialog progress = new ProgressDialog(this, R.style.AlertDialogCustom);
        progress.setTitle("Downloading Wallpaper");
        progress.setMessage("Please Wait...");
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The photo name and the cached bitmap are handed to utils on the worker thread.
                utils.saveImageToSDCard(selectedPhoto, imageBitmap, FullScreenViewActivity.this);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (progress.isShowing() && !isFinishing()) {
                                progress.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }).start();
    }

    public void shareWallpaper() {
        // The field is copied to a local before the thread starts, so the worker always uses the
        // bitmap that existed at click time.
        Bitmap bitmap = imageBitmap;
        final ProgressDialog progress = new ProgressDialog(this, R.style.AlertDialogCustom);
        progress.setTitle("Sharing Wallpaper");
        progress.setMessage("Please Wait...");
        progress.setCancelable(false); // disable dismiss by tapping outside of the dialog
        progress.show();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final Intent share = new Intent(Intent.ACTION_SEND);

                // The file write happens on the worker thread; a null result takes the error path,
                // which dismisses the dialog and shows a toast.
                File root = getOutPutMediaFile(bitmap);
                if (root == null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (progress.isShowing() && !isFinishing()) {
                                    progress.dismiss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            Toast.makeText(getApplicationContext(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                        }
                    });
                    return;
                }
                // The read-grant flag lets the app chosen in the chooser open the content URI. The
                // FileProvider authority is the package name plus ".fileprovider".
                share.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Uri contentUri = FileProvider.getUriForFile(FullScreenViewActivity.this, getPackageName() + ".fileprovider", root);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        share.setType("image/jpeg");
                        share.putExtra(Intent.EXTRA_STREAM, contentUri);
                        // The chooser and the dismissal run on the UI thread after the URI has
                        // been built off it.
                        startActivity(Intent.createChooser(share, "Select"));
                        try {
                            if (progress.isShowing() && !isFinishing()) {
                                progress.dismiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        }).start();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.llDownloadWallpaper) {
            // On Android 12 (S) and above the save runs without a permission check. Below that it
            // needs MainActivity.STORAGE_PERMISSIONS and otherwise requests them with code 36.
            if (Util.hasPermissions(this, MainActivity.STORAGE_PERMISSIONS) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                downloadWallpaper();
            else
                EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage_save), 36, MainActivity.STORAGE_PERMISSIONS);
        } else if (id == R.id.llSetWallpaper) {
            // The dialog receives the cached bitmap, and its OkListener closes the shared
            // "Applying Wallpaper" progress dialog.
            SetWallpaperDialog dialog = new SetWallpaperDialog(mContext, imageBitmap, new OkListener() {
                @Override
                public void onOk() {
                    dismissProgressDialog();
                }
            });
            dialog.showDialog();
        } else if (id == R.id.llShare) {
            shareWallpaper();
        }
    }

    /**
     * Shows the shared dialog only when it is not already showing and the activity is not
     * finishing; exceptions are logged.
     */
    public void showProgressDialog() {
        try {
            if (pd_progressDialog != null && !pd_progressDialog.isShowing() && !isFinishing()) {
                pd_progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        // Code 36 matches the request in onClick. The full permission set is checked again because
        // this callback can report a partial grant.
        if (requestCode == 36) {
            if (Util.hasPermissions(mContext, MainActivity.STORAGE_PERMISSIONS)) {
                downloadWallpaper();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // If a permission was permanently denied, the user is sent to the app settings screen;
        // otherwise a toast explains that the save cannot continue.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            AppSettingsDialog.Builder builder = new AppSettingsDialog.Builder(this);
            builder.setThemeResId(R.style.AlertDialogCustom);
            AppSettingsDialog dialog = builder.build();
            dialog.show();
        } else {
            Toast.makeText(mContext, "Required permission is not granted.!", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
