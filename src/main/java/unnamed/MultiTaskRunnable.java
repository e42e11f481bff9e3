package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;
import android.widget.ImageView;

import com.calroro.os14launcher.DB.AppDatabase;
import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.dock.HomeDock;
import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

/**
 * One Runnable whose five object fields and size mean different things per kind: 0 page export, 1
 * hangman round timeout, 2 folder from two home items, anything else dock icon refresh.
 */
public final class MultiTaskRunnable implements Runnable {
    public final byte kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int size;
    public final Object fifth;

    /**
     * Generic form: size comes second in the parameter list but is stored apart from the five
     * objects.
     */
    public MultiTaskRunnable(byte type, int i, Object obj, Object obj2, Object obj3, Object obj4, Object obj5) {
        this.kind = type;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
        this.size = i;
        this.fifth = obj5;
    }

    /**
     * Kind 3, which run handles in its default branch.
     */
    public MultiTaskRunnable(MainActivity mainActivity, ImageView imageView, DockItem dockItem, int i, String str, String str2) {
        this.kind = (byte) 3;
        this.first = mainActivity;
        this.second = imageView;
        this.third = dockItem;
        this.size = i;
        this.fourth = str;
        this.fifth = str2;
    }

    public MultiTaskRunnable(HangmanGame hangmanGame, int i, RoundState hangmanWord, String str, String str2, FeedbackType roundInfo) {
        this.kind = (byte) 1;
        this.first = hangmanGame;
        this.size = i;
        this.second = hangmanWord;
        this.third = str;
        this.fourth = str2;
        this.fifth = roundInfo;
    }

    @Override
    public final void run() {
        byte type = this.kind;
        int i = 1;
        boolean z = false;
        boolean z2 = true;
        switch (type) {
            case 0:
                PageExporter pageExporter = (PageExporter) this.first;
                Uri uri = (Uri) this.second;
                Context context = (Context) this.third;
                File file = (File) this.fourth;
                int pageCount = this.size;
                ToolActivity toolActivity = (ToolActivity) this.fifth;
                boolean written = false;
                try {
                    // "wt" opens the document for writing and truncates it. Without a URI the
                    // plain file is written.
                    OutputStream outputStream = uri != null ? context.getContentResolver().openOutputStream(uri, "wt") : new FileOutputStream(file);
                    if (outputStream != null) {
                        try {
                            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream, 65536);
                            FrameClock2 frameClock2 = new FrameClock2(bufferedOutputStream);
                            for (int page = 0; page < pageCount; page++) {
                                BackgroundExecutor.execute(new PageRenderTask(pageExporter, context, page, pageCount));
                                File pageFile = pageExporter.pageFile(page);
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                // Only the image bounds are decoded. An unreadable page leaves
                                // outWidth at -1 and is skipped, so it does not add a page.
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(pageFile.getPath(), options);
                                if (options.outWidth > 0 && options.outHeight > 0) {
                                    byte[] all = Files.readAllBytes(pageFile.toPath());
                                    // landscape images get a landscape A4 page, in points
                                    boolean landscape = options.outWidth > options.outHeight;
                                    float pageWidth = landscape ? 842.0f : 595.0f;
                                    float pageHeight = landscape ? 595.0f : 842.0f;
                                    // The image is fitted inside the page and centred. A 1000 x
                                    // 2000 portrait image gets scale min(0.595, 0.421) = 0.421. It
                                    // is drawn at 421 x 842, offset about 87 pt from the left.
                                    float scale = Math.min(pageWidth / options.outWidth, pageHeight / options.outHeight);
                                    float drawWidth = options.outWidth * scale;
                                    float drawHeight = options.outHeight * scale;
                                    frameClock2.addImagePage(pageWidth, pageHeight, all, options.outWidth, options.outHeight, (pageWidth - drawWidth) / 2.0f, (pageHeight - drawHeight) / 2.0f, drawWidth, drawHeight);
                                }
                            }
                            frameClock2.finish();
                            bufferedOutputStream.flush();
                            // The export counts as written only if at least one page was added.
                            if (((ArrayList) frameClock2.pages).size() > 0) {
                                written = true;
                            }
                        } catch (Throwable th) {
                            // Closes the stream on any failure, keeps a close error as suppressed,
                            // and rethrows to the handler below.
                            try {
                                outputStream.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                            throw th;
                        }
                    }
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    z = written;
                } catch (IOException | SecurityException | IllegalArgumentException | OutOfMemoryError e) {
                }
                // A failed or empty export deletes the target document so no empty file is left.
                // Errors while deleting are ignored.
                if (!z && uri != null) {
                    ContentResolver contentResolver = context.getContentResolver();
                    ExecutorService executor = ConversionTaskManager.executor;
                    try {
                        DocumentsContract.deleteDocument(contentResolver, uri);
                    } catch (Exception e) {
                    }
                }
                // The result is always reported with its success flag, also after a swallowed
                // error.
                BackgroundExecutor.execute(new BackgroundSaveTask(pageExporter, z, context, file, toolActivity, (byte) 0));
                break;
            case 1:
                HangmanGame hangmanGame = (HangmanGame) this.first;
                RoundState hangmanWord = (RoundState) this.second;
                String endTitle = (String) this.third;
                String endMessage = (String) this.fourth;
                FeedbackType roundInfo = (FeedbackType) this.fifth;
                // The timeout acts only if it still belongs to the current round of an unfinished
                // game; a stale timer does nothing.
                if (this.size != hangmanGame.requestId || hangmanGame.gameRunning) {
                    z2 = false;
                }
                if (z2) {
                    hangmanGame.roundOver = false;
                    String answer = hangmanGame.answerWord;
                    // With no answer string set, the answer is rebuilt from the word's code
                    // points.
                    if (answer == null) {
                        int[] codePoints = hangmanWord.letters;
                        answer = new String(codePoints, 0, codePoints.length);
                    }
                    hangmanGame.endGame(-1, endTitle, hangmanGame.getLocalizedString(new Object[]{answer}, R.string.g_hangman_was) + "\n" + endMessage, roundInfo);
                    break;
                }
                break;
            case 2:
                String str2 = (String) this.first;
                ViewItem viewItem = (ViewItem) this.second;
                ViewItem viewItem2 = (ViewItem) this.third;
                Activity activity = (Activity) this.fourth;
                int position = this.size;
                ResultCallback resultCallback = (ResultCallback) this.fifth;
                // The database work runs under the shared home layout lock.
                synchronized (HomeLayoutHelper.lock) {
                    AppDatabase database = FileExplorerApp.getDatabase();
                    ControlPanel localThemeInfoDao = database.getLocalThemeInfoDao();
                    try {
                        HomeItem homeItem = LauncherUtils2.toHomeItem(str2, viewItem);
                        HomeItem homeItem2 = LauncherUtils2.toHomeItem(str2, viewItem2);
                        FolderCreationTask folderCreationTask = new FolderCreationTask(localThemeInfoDao, viewItem, viewItem2, activity, position, str2, homeItem, homeItem2);
                        // Success is reported only when the call returns 0.
                        i = ((Integer) database.r(new DatabaseCallback(folderCreationTask, (byte) 15))).intValue();
                        if (i != 0) {
                            z2 = false;
                        }
                        z = z2;
                    } catch (Exception e2) {
                        // On failure i is 0 and z is false, unlike a success that returned 0, so
                        // the callback can tell the two apart.
                        Log.e("HomeRepository", "folder from two apps failed", e2);
                        i = 0;
                    }
                    // The callback always reaches the UI thread, whether the work succeeded or
                    // failed.
                    activity.runOnUiThread(new TaskRunner2(i, activity, resultCallback, z));
                }
                break;
            default:
                MainActivity mainActivity = (MainActivity) this.first;
                ImageView imageView = (ImageView) this.second;
                DockItem dockItem = (DockItem) this.third;
                int value = this.size;
                String str3 = (String) this.fourth;
                String str4 = (String) this.fifth;
                boolean active = MainActivity.isActive;
                // The stored view may be detached if the dock was rebuilt. In that case the
                // current view for the same dock item is looked up.
                if (!imageView.isAttachedToWindow()) {
                    HomeDock homeDock = mainActivity.homeDock;
                    if (homeDock != null) {
                        imageView = homeDock.iconViewAt(homeDock.indexOf(dockItem));
                    }
                }
                // If no view is found for the item, the update is dropped.
                if (imageView != null) {
                    mainActivity.runOnUiThread(new WallpaperTask(mainActivity, value, imageView, str3, str4));
                    break;
                }
                break;
        }
    }
}
