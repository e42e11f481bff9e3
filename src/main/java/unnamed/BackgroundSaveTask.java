/*
 * A Runnable that finishes several kinds of background work; each kind is chosen by the type byte.
 * Each constructor packs its arguments into the same five generic fields (target, flag, data,
 * context, extra). run() switches on type and casts the fields back to the types that constructor
 * stored. Cases 0 to 5 each handle one tool or screen. Any other value, including the 6 set by the
 * QR constructor, saves a QR bitmap to the gallery or to a cache file.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.calroro.os14launcher.activity.GridPickerActivity;
import com.calroro.os14launcher.settings.GridPreviewView;
import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BackgroundSaveTask implements Runnable {

    /**
     * The meaning of each field depends on type, so the casts in run() must match the constructor
     * that was used. A wrong pairing fails with a ClassCastException.
     */
    public final Object target;
    public final boolean flag;
    public final Object data;
    public final Object context;
    public final Object extra;
    public final byte type;

    public BackgroundSaveTask(FileExplorerFragment fragment, boolean refresh, File directory, Activity activity,
                          String fileName) {
        super();
        this.type = 2;
        this.target = fragment;
        this.flag = refresh;
        this.data = directory;
        this.context = activity;
        this.extra = fileName;
    }

    public BackgroundSaveTask(ImagesPdfTool tool, ArrayList<JSONObject> newItems, ArrayList existing,
                          Context context, boolean tooMany) {
        super();
        this.type = 5;
        this.target = tool;
        this.data = newItems;
        this.extra = existing;
        this.context = context;
        this.flag = tooMany;
    }

    public BackgroundSaveTask(BitmapLoader loader, boolean success,
                          int[] size, Context context, File file) {
        super();
        this.type = 1;
        this.target = loader;
        this.flag = success;
        this.extra = size;
        this.context = context;
        this.data = file;
    }

    /**
     * Here the field named context holds the wallpaper Bitmap, not a Context. Case 4 reads it back
     * as a Bitmap.
     */
    public BackgroundSaveTask(GridPickerActivity gridPickerActivity, Bitmap wallpaper, Bitmap blurredWallpaper, Bitmap drawerWallpaper,
                              boolean fromUri) {
        super();
        this.type = 4;
        this.target = gridPickerActivity;
        this.context = wallpaper;
        this.data = blurredWallpaper;
        this.extra = drawerWallpaper;
        this.flag = fromUri;
    }

    /**
     * The caller supplies the type. run() handles 0 by casting target to DocScanTool and 3 by
     * casting it to GifMakerPage, so the page passed in must be of the matching class.
     */
    public BackgroundSaveTask(ToolPage page, boolean lockedJustNow, Context context, File outputFile,
                          ToolActivity toolActivity, byte task) {
        super();
        this.type = task;
        this.target = page;
        this.flag = lockedJustNow;
        this.context = context;
        this.data = outputFile;
        this.extra = toolActivity;
    }

    public BackgroundSaveTask(QrCodeToolView qrCodeToolView, Context context, Bitmap bitmap, boolean saveToCache,
                          String connectResponse) {
        super();
        this.type = 6;
        this.target = qrCodeToolView;
        this.context = context;
        this.data = bitmap;
        this.flag = saveToCache;
        this.extra = connectResponse;
    }

    @Override
    public final void run() {
        byte type = this.type;
        boolean flag = this.flag;
        Object data = this.data;
        Object extra = this.extra;
        Object target = this.target;
        Object context = this.context;
		// Used only as the loop index in case 5.
		int i = 0;
        switch (type) {
            case 0: {
                final DocScanTool docScanTool = (DocScanTool) target;
                final Context toastContext = (Context) context;
                final File file = (File) data;
                final ToolActivity toolActivity = (ToolActivity) extra;
                // The busy flag is cleared and the status refreshed before the outcome is checked,
                // so a failed save also releases the tool. With flag false the failure toast
                // shows. With a file present the PDF is shared. With no file the save is logged
                // and confirmed with a toast.
                DocScanTool.busy = false;
                docScanTool.updateStatus();
				if (!flag) {
					BackgroundExecutor.showToast(toastContext,  R.string.tl_doc_scan_save_failed);
				} else if (file != null) {
					// If the activity is finishing or destroyed, sharing is skipped and nothing is
					// shown.
					if (!toolActivity.isFinishing() && !toolActivity.isDestroyed()) {
						BackgroundExecutor.shareFiles(toolActivity, Collections.singletonList(file),
										   "application/pdf");
					}
				} else {
					Analytics.logEvent("tool_doc_scan_pdf");
					BackgroundExecutor.showToast(toastContext, R.string.tl_doc_scan_saved);
				}
                break;
            }
            case 1: {
                final BitmapLoader photoKitPage = (BitmapLoader) target;
                final int[] size = (int[]) extra;
                final Context toastContext = (Context) context;
                final File tempFile = (File) data;
                final File photoFile = photoKitPage.photoFile;
                // Success also needs a positive size[0]; otherwise the open-failed toast is shown.
                if (flag && size[0] > 0) {
                    // The old photo is deleted before the temp file is renamed into its place. The
                    // rename result is not checked.
                    BackgroundExecutor.deleteRecursively(photoFile);
					tempFile.renameTo(photoFile);
					// The aspect is built from size[1] and size[0], clamped to 0.3–3.0, and saved
					// to prefs before it is applied and the photo reloaded.
					photoKitPage.aspect = MathUtil.fitHeight(size[1], size[0], 3.0f, 0.3f);
					photoKitPage.prefs.edit().putFloat("aspect", photoKitPage.aspect).apply();
					photoKitPage.applyAspect();
					photoKitPage.reloadPhoto();
				} else {
					BackgroundExecutor.showToast(toastContext, R.string.ap_photokit_open_failed);
				}
                break;
            }
            case 2: {
				final FileExplorerFragment fileManagerPage = (FileExplorerFragment) target;
				final File directory = (File) data;
				final Activity activity = (Activity) context;
				final String fileName = (String) extra;
				// The listing reloads only when a refresh was asked for and the user is still in
				// that directory; a storage refresher is then posted after 500 ms. The media scan
				// below runs in every case.
				if (flag && directory.equals(fileManagerPage.currentDir)) {
					final File currentDir = fileManagerPage.currentDir;
					fileManagerPage.navigateTo(currentDir, null);
					fileManagerPage.thisPcLayout.postDelayed(new StorageRefresher(fileManagerPage, (byte) 0), 500L);
				}
				// The scanned path is the directory's absolute path, a separator and the file
				// name; for example "/sdcard/Download", "/" and "a.pdf" give
				// "/sdcard/Download/a.pdf".
				DownloadDir.scanInBackground(activity, new File(MathUtil.appendAll(new StringBuilder().append(directory.getAbsolutePath()), File.separator, fileName)));
				break;
			}

            case 3: {
				final GifMakerPage gifMakerPage = (GifMakerPage) target;
				final Context toastContext = (Context) context;
				final File file = (File) data;
				final ToolActivity toolActivity = (ToolActivity) extra;
				// Same order as case 0: the saving flag is cleared and the label updated before
				// any result is shown, and the GIF is shared only if the activity is still alive.
				GifMakerPage.isSaving = false;
				gifMakerPage.updateCountLabel();
				if (!flag) {
					BackgroundExecutor.showToast(toastContext, R.string.tl_gif_maker_failed);
				} else if (file != null) {
					if (!toolActivity.isFinishing() && !toolActivity.isDestroyed()) {
						BackgroundExecutor.shareFiles(toolActivity, Collections.singletonList(file),
										   "image/gif");
					}
				} else BackgroundExecutor.showToast(toastContext, R.string.tl_gif_maker_saved);
				break;
			}

            case 4: {
                final GridPickerActivity gridPickerActivity = (GridPickerActivity) target;
                final Bitmap wallpaper = (Bitmap) context;
                final Bitmap blurredWallpaper = (Bitmap) data;
                final Bitmap drawerWallpaper = (Bitmap) extra;
                // The preview is updated only while the activity is alive. All three bitmaps are
                // set before a single invalidate, and then the dock glass state is set from flag.
                if (!gridPickerActivity.isFinishing() && !gridPickerActivity.isDestroyed()) {
                    final GridPreviewView gridPreviewView = (GridPreviewView) gridPickerActivity.binding.secondary;
                    gridPreviewView.wallpaper = wallpaper;
                    gridPreviewView.blurredWallpaper = blurredWallpaper;
                    gridPreviewView.drawerWallpaper = drawerWallpaper;
                    gridPreviewView.invalidate();
                    ((GridPreviewView) gridPickerActivity.binding.secondary).setDockGlass(flag);
                }
        		break;
			}

            case 5: {
				final ImagesPdfTool imagesPdfTool = (ImagesPdfTool) target;
				final ArrayList<JSONObject> loaded = (ArrayList<JSONObject>) data;
				final ArrayList requested = (ArrayList) extra;
				final Context toastContext = (Context) context;
				imagesPdfTool.adding = false;
				// At most one toast is shown, and the open-failure toast wins. With 5 requested
				// and 3 loaded, the open-failure toast shows and the 3 loaded items are still
				// added below.
				if (loaded.size() < requested.size()) {
					ParcelWriter.showToast(toastContext, R.string.tl_images_pdf_open_failed);
				} else if (flag) {
					ParcelWriter.showToast(toastContext, R.string.tl_images_pdf_too_many);
				}
				// The loaded items are appended in order to the saved list, which is then stored,
				// the UI rebuilt and any missing thumbnails loaded.
				final JSONArray items = imagesPdfTool.loadItems();
				final ArrayList<JSONObject> newItems = loaded;
				for (int size = newItems.size(); i < size; i++) items.put((JSONObject) newItems.get(i));
				imagesPdfTool.saveItems(items);
				imagesPdfTool.buildUi();
				imagesPdfTool.loadMissingThumbnails();
				break;
			}

            default: {
                final QrCodeToolView qrCodeToolView = (QrCodeToolView) target;
                final Context viewContext = (Context) context;
                final Bitmap qrBitmap = (Bitmap) data;
                final String connectResponse = (String) extra;
                final ContentResolver contentResolver = viewContext.getContentResolver();
                // Locale.ROOT keeps the digits of the timestamp locale-independent, giving names
                // of the form QR_yyyyMMdd_HHmmss.png.
                final String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(new Date());
                final StringBuilder sb = new StringBuilder();
                sb.append("QR_");
                sb.append(timestamp);
                sb.append(".png");
                final String displayName = sb.toString();
                final ContentValues contentValues = new ContentValues();
                contentValues.put("_display_name", displayName);
                contentValues.put("mime_type", "image/png");
                final int sdkInt = Build.VERSION.SDK_INT;
                // On API 29 and up the image goes to Pictures/QR codes and is inserted as pending.
                // It is published by clearing is_pending only after the PNG has been written.
                if (sdkInt >= 29) {
                    final StringBuilder relativePath = new StringBuilder();
                    relativePath.append(Environment.DIRECTORY_PICTURES);
                    relativePath.append("/QR codes");
                    contentValues.put("relative_path", relativePath.toString());
                    contentValues.put("is_pending", Integer.valueOf(1));
				}
				Uri galleryUri = null;
				try {
					// insert may return null. In that case nothing is written and no exception
					// occurs, so savedUri below stays null.
					galleryUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
					if (galleryUri != null) {
						try (final OutputStream stream = contentResolver.openOutputStream(galleryUri)) {
							final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
							final int quality = 100;
							// A null stream or a failed compress is turned into an IOException so
							// that the catch below deletes the entry.
							if (stream == null || !qrBitmap.compress(compressFormat, quality, stream)) {
								throw new IOException("PNG not written");
							}
						}
						if (sdkInt >= 29) {
							final ContentValues publishValues = new ContentValues();
							publishValues.put("is_pending", Integer.valueOf(0));
							contentResolver.update(galleryUri, publishValues, (String) null, (String[]) null);
						}
					}
				} catch (final IOException | RuntimeException ex) {
					// Remove the half-written gallery entry
					if (galleryUri != null) try {
						// Errors from delete are ignored. galleryUri is then set to null so the code
						// below treats the gallery save as failed.
						contentResolver.delete(galleryUri, (String) null, (String[]) null);
					} catch (final RuntimeException ex2) {}
					galleryUri = null;
				}
				final Uri savedUri = galleryUri;
				// cacheFallback is the saveToCache argument. It also goes to the result task so
				// the UI knows whether a fallback was allowed.
				final boolean cacheFallback = this.flag;
				Uri fileUri = null;
				// The cache copy is made only when the gallery save failed and fallback is
				// allowed. Otherwise fileUri is the gallery Uri, which may be null.
				if (savedUri == null && cacheFallback) {
					// Fall back to a private cache file shared through the FileProvider
					final File directory = new File(viewContext.getCacheDir(), "pet_photos");
					if (directory.isDirectory() || directory.mkdirs()) {
						// A single fixed file name, so each fallback save overwrites the previous
						// one.
						final File cacheFile = new File(directory, "qr_code.png");
						try {
							Uri cacheUri = null;
							try (final FileOutputStream fileOutputStream = new FileOutputStream(cacheFile)) {
								final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
								final int quality = 100;
								if (qrBitmap.compress(compressFormat, quality, fileOutputStream)) {
									// A Uri is produced only if compress succeeded. Its authority
									// is the package name followed by ".petphotos", so the app's
									// FileProvider must declare that authority.
									cacheUri = FileProvider.getUriForFile(viewContext, viewContext.getPackageName() + ".petphotos", cacheFile);
								}
							}
							// An exception from writing or from getUriForFile skips this
							// assignment and leaves fileUri null.
							fileUri = cacheUri;
						} catch (final IOException | RuntimeException ex3) {}
					}
				} else {
					fileUri = savedUri;
				}
				// The result is posted to the view's handler. savedUri is the gallery Uri or null, and
				// fileUri is whichever Uri is available to share.
				qrCodeToolView.handler.post(new UiResultTask(qrCodeToolView, savedUri, connectResponse, cacheFallback, fileUri, viewContext, (byte) 2));
				break;
			}
		}
	}
}
