/*
 * Shares a wallpaper from WallpaperDetailActivity as an AsyncTask in mode 0. Before the work, the
 * activity's progress view is shown and its apply and share buttons are disabled. In the
 * background, the image at the given URL is downloaded into the external cache. Afterwards the
 * controls are restored and the file is offered to a share chooser through a FileProvider URI, or
 * a toast reports the failure. In other modes doInBackground returns null, onPostExecute does
 * nothing and onPreExecute only calls the base class.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.calroro.os14launcher.activity.WallpaperDetailActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;
import java.util.TreeMap;

public final class ShareWallpaperTask extends AsyncTask {
    /**
     * In mode 0 this must be a WallpaperDetailActivity; it is cast to one in every step.
     */
    public final Object target;
    public final byte mode;

    public ShareWallpaperTask(Object obj, byte b) {
        super();
        this.mode = b;
        this.target = obj;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        switch (this.mode) {
            case 0:
                // The first argument is the image URL as a string.
                String imageUrl = ((String[]) objArr)[0];
                try {
                    final URL url = new URL(imageUrl);
                    final HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    final InputStream input;
                    try {
                        // If the stream cannot be opened, e.g. on an HTTP error status, the
                        // connection is closed before the exception reaches the outer catch.
                        input = conn.getInputStream();
                    } catch (IOException e) {
                        conn.disconnect();
                        throw e;
                    }
                    final File cacheDir = new File(((WallpaperDetailActivity) this.target).getExternalCacheDir(), "images");
                    // The images folder is created when absent.
                    cacheDir.mkdirs();

                    String contentType = conn.getContentType();
                    // The extension follows the content type: "image/jpeg" gives .jpg,
                    // "image/webp" gives .webp, and a missing or other type such as "image/gif"
                    // keeps .png.
                    String extension = ".png";
                    if (contentType != null) {
                        if (contentType.contains("jpeg") || contentType.contains("jpg")) {
                            extension = ".jpg";
                        } else if (contentType.contains("webp")) {
                            extension = ".webp";
                        }
                    }

                    // The file name is fixed, so each share overwrites the last download with the
                    // same extension.
                    final File outputFile = new File(cacheDir, "shared_wallpaper" + extension);
                    FileOutputStream output = null;

                    try {
                        output = new FileOutputStream(outputFile);
                        byte[] buffer = new byte[8192];
                        int bytesRead;
                        // Copies in 8 KB chunks until read returns -1 at end of stream.
                        while ((bytesRead = input.read(buffer)) != -1) {
                            output.write(buffer, 0, bytesRead);
                        }
                    } finally {
                        // Nested finally blocks make sure the input is closed and the connection
                        // dropped even when closing the output throws.
                        try {
                            if (output != null) output.close();
                        } finally {
                            try {
                                input.close();
                            } finally {
                                conn.disconnect();
                            }
                        }
                    }
                    return outputFile;
                } catch (final IOException e) {
                    // Any download failure is logged and yields null, which onPostExecute turns
                    // into the download-failure toast.
                    ErrorReporter.logHandled("WallpaperDetailActivity", e);
                    return null;
                }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (this.mode) {
            case 0:
                File resultFile = (File) result;
                final WallpaperDetailActivity activity = (WallpaperDetailActivity) this.target;
                // The controls are restored whether or not the download worked, undoing
                // onPreExecute.
                if (activity.detailProgress != null) {
                    activity.detailProgress.setVisibility(View.GONE);
                }
                if (activity.applyButton != null) {
                    activity.applyButton.setEnabled(true);
                }
                if (activity.shareButton != null) {
                    activity.shareButton.setEnabled(true);
                }

                if (resultFile != null) {
                    try {
                        Uri fileUri;
                        // The authority must match the FileProvider declared for the app; a file
                        // outside its configured paths makes this throw, which is caught below as
                        // a share failure.
                        fileUri = FileProvider.getUriForFile(activity,
                                activity.getPackageName() + ".fileprovider",
                                resultFile);

                        if (fileUri != null) {
                            final Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND);
                            // Lets the app chosen in the chooser read the content URI.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // The MIME type comes from the content resolver for that URI.
                            shareIntent.setDataAndType(fileUri, activity.getContentResolver().getType(fileUri));
                            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                            activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.share_wallpaper)));
                        }
                    } catch (final Exception e) {
                        ErrorReporter.logHandled("WallpaperDetailActivity", e);
                        ToastHelper.makeText(activity, R.string.failed_to_share_wallpaper, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ToastHelper.makeText(activity, R.string.failed_to_download_wallpaper_share, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onPreExecute() {
        switch (this.mode) {
            case 0:
                super.onPreExecute();
                final WallpaperDetailActivity activity = (WallpaperDetailActivity) this.target;
                if (activity.detailProgress != null) {
                    activity.detailProgress.setVisibility(View.VISIBLE);
                }
                if (activity.applyButton != null) {
                    activity.applyButton.setEnabled(false);
                }
                if (activity.shareButton != null) {
                    activity.shareButton.setEnabled(false);
                }
                break;
            default:
                super.onPreExecute();
                break;
        }
    }
}
