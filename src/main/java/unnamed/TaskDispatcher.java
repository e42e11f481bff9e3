/*
 * A single Runnable carries three Object slots, an int and a byte kind, and run switches on kind
 * to cast those slots to the types each case expects and do one small job. Many cases deliver a
 * result computed elsewhere: they compare the int against a generation, serial or load counter
 * held by the target and return early when a newer request has replaced this one. Several cases
 * hand their outcome onward instead of finishing it. Case 2 queues a kind 3 dispatcher on the UI
 * thread, case 18 and case 22 post follow-up tasks to the view's handler, and case 20 posts
 * callbacks through LauncherUtils2.runOnUiThread. Any kind without its own case reaches the
 * default widget-preview branch, and the static dispatch helper posts an arbitrary task to the
 * main looper.
 */
package unnamed;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfRenderer;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioRecord;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.calroro.os14launcher.model.FontItem;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

/** Runnable that performs one of several small tasks, selected by {@code kind}. */
public final class TaskDispatcher implements Runnable {
    /**
     * The meaning of target, payload, extra and index depends on kind; run casts each slot to the
     * type its case expects, so pairing a kind with slots of other types ends in a
     * ClassCastException.
     */
    public final Object target;
    public final Object payload;
    public final Object extra;
    public final int index;
    /**
     * Selects the branch in run; a value with no case of its own, such as 1 or 4, falls to the
     * default widget-preview branch.
     */
    public final byte kind;

    /**
     * Fixed to kind 25 (rotateFrames): the imported count goes into index, the picked list into
     * extra and the context into payload.
     */
    public TaskDispatcher(MultiModeToolView page, int imported, ArrayList picked, Context context) {
        this.kind = 25;
        this.target = page;
        this.index = imported;
        this.extra = picked;
        this.payload = context;
    }


    /**
     * The three general constructors differ only in where the int parameter sits; each assigns all
     * five fields unchanged, so callers choose whichever order suits them.
     */
    public TaskDispatcher(Object target, int index, Object payload, Object extra, byte kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.payload = payload;
        this.extra = extra;
    }

    public TaskDispatcher(Object target, Object payload, int index, Object extra, byte kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.index = index;
        this.extra = extra;
    }

    public TaskDispatcher(Object target, Object payload, Object extra, int index, byte kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
        this.index = index;
    }

    /**
     * Fixed to kind 20: the page number goes into index, the activity into target, the callback
     * into payload and the on-screen items into extra.
     */
    public TaskDispatcher(int page, Activity activity, ResultCallback callback, ArrayList items) {
        this.kind = 20;
        this.index = page;
        this.target = activity;
        this.payload = callback;
        this.extra = items;
    }

    @Override
    public final void run() {
        byte type = kind;
        switch (type) {
            case 0: {
                AnagramGame board = (AnagramGame) this.target;
                int generation = this.index;
                char[] letters = (char[]) this.payload;
                ArrayList words = (ArrayList) this.extra;

                // A board with a newer game id ignores this result. tileUsed is rebuilt to
                // the length of the new letters.
                if (generation == board.gameId) {
                    board.letters = letters;
                    board.tileUsed = new boolean[letters.length];
                    board.validWords = words;
                    board.gameStarted = true;
                    board.shuffleStartTime = SystemClock.uptimeMillis();
                    board.invalidate();
                }
                break;
            }

            case 2: {
                FileExplorerFragment adapter   = (FileExplorerFragment) this.target;
                File        widthBitmap    = (File) this.payload;
                Activity    exportAppId    = (Activity) this.extra;
                int         reloadValue    = this.index;


                // The persisted document entry for this directory may be null, and case 3 reads
                // null as the signal to list the directory directly instead.
                DocumentEntry keyToUse = DownloadDir.findPersistedDocument(exportAppId, widthBitmap);

                // The same load token travels to the UI thread, so case 3 can check it against
                // fragment.loadCounter there; this constructor order puts the entry in payload and
                // the File in extra.
                exportAppId.runOnUiThread(
                        new TaskDispatcher(adapter, reloadValue, keyToUse, widthBitmap, (byte) 3)
                );
                break;
            }

            case 3: {
                FileExplorerFragment fragment   = (FileExplorerFragment) this.target;
                int expectedIn             = this.index;
                DocumentEntry spaceBitmap = (DocumentEntry) this.payload;
                File separatorBitmap       = (File) this.extra;


                // The reply is dropped if a newer listing has changed the load token or the
                // fragment has lost its view.
                if (expectedIn != fragment.loadCounter || !fragment.isAdded() || fragment.getView() == null) return;

                // With an entry, the loading dialog is dismissed, old entries are cleared and a
                // kind 6 TaskRunnable4 thread takes over; without one, the directory is listed by
                // DirectoryListTask.
                if (spaceBitmap != null) {
                    fragment.loadingDialog.dismiss();
                    if (fragment.entries != null) fragment.entries.clear();
                    new Thread(new TaskRunnable4((byte) 6, fragment, spaceBitmap, false)).start();
                } else {
                    // THREAD_POOL_EXECUTOR lets this listing run alongside other AsyncTasks
                    // instead of waiting behind them on the serial default executor.
                    new DirectoryListTask(fragment, fragment.getActivity())
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new File[]{separatorBitmap});
                }
                break;
            }

            case 5: {
                HomeItem icon    = (HomeItem) this.target;
                String iconTitle = (String) this.payload;
                MainActivity mainActivity  = (MainActivity) this.extra;
                int layerId       = this.index;

                // The item gets the new label first; the page is then fetched by layerId, and the
                // folder is opened by that same name only when the page is a HomeScreenView.
                icon.label = iconTitle;
                HomeScreenCallback layer = mainActivity.getPage(layerId);
                if (layer instanceof HomeScreenView) {
                    ((HomeScreenView) layer).openFolderByName(iconTitle);
                }
                break;
            }

            case 11: {
                NumberTools page             = (NumberTools) this.target;
                int currentPage      = this.index;
                BigInteger number          = (BigInteger) this.payload;
                FactorState factorResult   = (FactorState) this.extra;

                // A result whose generation no longer matches taskGeneration belongs to an older
                // request and is dropped before any view changes.
                if (currentPage != page.taskGeneration) return;

                page.pendingTask = null;
                Context context = page.getContext();

                // The status line is hidden and the row table emptied, so a later result replaces
                // the rows rather than adding to them.
                page.primeStatus.setVisibility(View.GONE);
                LinearLayout table = page.primeRow;
                table.setVisibility(View.VISIBLE);
                table.removeAllViews();

                CharSequence yesOrNo = context.getText(R.string.tl_numbers_is_prime);
                CharSequence value   = context.getText(factorResult.probablePrime ? R.string.tl_numbers_yes : R.string.tl_numbers_no);
                DisplayUtils.addRow(table, yesOrNo.toString()).setText(value);

                StringBuilder factorString = new StringBuilder();
                // The divisor count is the product of (exponent + 1). For 12 the map holds {2:2,
                // 3:1}; the text becomes 2 with a superscript 2, then " × 3", and the divisors
                // come to 3 × 2 = 6.
                BigInteger divisors     = BigInteger.ONE;
                // A TreeMap iterates in ascending key order, so the factors print smallest first.
                TreeMap<BigInteger, Integer> factors = (TreeMap<BigInteger, Integer>) factorResult.factors;
                for (Map.Entry<BigInteger, Integer> entry : factors.entrySet()) {
                    if (factorString.length() > 0) factorString.append(" × ");
                    factorString.append(entry.getKey());
                    Integer expVal = entry.getValue();
                    if (expVal > 1) factorString.append(CalcViews.toSuperscript(expVal));
                    divisors = divisors.multiply(BigInteger.valueOf(expVal + 1));
                }
                // A non-null remainder is a part that was not split into primes; it is appended
                // through the tl_numbers_unsplit format string.
                BigInteger unsplit = (BigInteger) factorResult.remainder;
                if (unsplit != null) {
                    if (factorString.length() > 0) factorString.append(" × ");
                    factorString.append(context.getString(R.string.tl_numbers_unsplit, unsplit.toString()));
                }

                CharSequence label    = context.getText(R.string.tl_numbers_factors);
                String equation = number + " = " + factorString;
                DisplayUtils.addRow(table, label.toString()).setText(equation);

                // The divisor row appears only when there is no remainder, since the product
                // covers just the listed prime factors.
                if (factorResult.remainder == null) {
                    CharSequence divisorLabel  = context.getText(R.string.tl_numbers_divisors);
                    String divisorText = divisors.toString();
                    DisplayUtils.addRow(table, divisorLabel.toString()).setText(divisorText);
                }
                // The previous-prime row is left out when previousPrime is null.
                BigInteger previousPrime = factorResult.previousPrime;
                if (previousPrime != null) {
                    CharSequence prevLabel = context.getText(R.string.tl_numbers_previous);
                    String prevValue = factorResult.previousPrime.toString();
                    DisplayUtils.addRow(table, prevLabel.toString()).setText(prevValue);
                }
                CharSequence nexttext    = context.getText(R.string.tl_numbers_next);
                BigInteger nextPrime  = factorResult.nextPrime;
                DisplayUtils.addRow(table, nexttext.toString()).setText(nextPrime.toString());
                break;
            }

            case 12: {
                RotatableView viewItem = (RotatableView) this.target;
                int stageId  = this.index;
                Bitmap itemText      = (Bitmap) this.payload;
                PdfRenderer adData     = (PdfRenderer) this.extra;

                // The page leaves pendingPages before the checks, so a null bitmap or a stale
                // renderer still frees it for a later request.
                viewItem.pendingPages.remove(Integer.valueOf(stageId));
                // A bitmap from a renderer that has since been swapped out is discarded instead of
                // cached.
                if (itemText == null || viewItem.pdfRenderer != adData) return;
                viewItem.pageCache.put(stageId, itemText);
                viewItem.invalidate();
                break;
            }

            case 13: {
                PinType accent        = (PinType) this.target;
                Activity activity              = (Activity) this.payload;
                Runnable style                = (Runnable) this.extra;
                int slot               = this.index;
                accent.showPinPrompt(activity, slot, style);
                break;
            }

            case 14: {
                QrCodeToolView qrView         = (QrCodeToolView) this.target;
                int scheme       = this.index;
                QrCode select       = (QrCode) this.payload;
                String iconPack  = (String) this.extra;
                if (scheme != qrView.generation) return; // a newer request already replaced this one
                // tl_qrmaker_too_long is passed as the message resource for showQrCode to use.
                qrView.showQrCode(select, iconPack, R.string.tl_qrmaker_too_long);
                break;
            }
            case 17: {
                SudokuView sudokuView       = (SudokuView) this.target;
                int generation = this.index;
                int[] puzzleSolution     = (int[]) this.payload;
                int[]    puzzle      = (int[]) this.extra;

                // A puzzle generated for an earlier game serial is ignored.
                if (generation != sudokuView.gameSerial) return;
                // Each array holds 81 cells (9 × 9) and is copied into the view's existing arrays,
                // not replaced. The puzzle fills both givenCells and cellValues, so play starts
                // from the given digits.
                System.arraycopy(puzzleSolution, 0, sudokuView.solution, 0, 81);
                System.arraycopy(puzzle, 0, sudokuView.givenCells, 0, 81);
                System.arraycopy(puzzle, 0, sudokuView.cellValues, 0, 81);
                Arrays.fill(sudokuView.cellNotes, 0);
                sudokuView.started = true;
                // The game timer starts from the view's own elapsed clock.
                sudokuView.startMillis = sudokuView.getElapsedMillis();
                sudokuView.invalidate();
                break;
            }

            case 18: {
                TextToolsView view             = (TextToolsView) this.target;
                String sourceText   = (String) this.payload;
                Locale lang               = (Locale) this.extra;
                int generation        = this.index;

                // The counts are computed on this thread; the generation travels with them in a
                // kind 27 DispatchTask2 posted to the view's handler.
                int[] stats = TextToolsView.countTextStats(sourceText, lang);
                view.handler.post(new DispatchTask2(view, generation, stats, (byte) 27));
                break;
            }
            case 20: {
                int page   = this.index;
                Activity scope    = (Activity) this.target;
                ResultCallback callback = (ResultCallback) this.payload;
                ArrayList<ViewItem> siblings        = (ArrayList<ViewItem>) this.extra;

                // Locking on the DAO object serializes concurrent kind 20 runs, so one page's read
                // and update cannot interleave with another's.
                synchronized (FileExplorerApp.getDatabase().getLocalThemeInfoDao()) {
                    // Rows are paired with siblings by position, so the pinned-first sort order
                    // has to match the order of the on-screen items.
                    List<ItemEntity> rows = HomeScreenView.sortPinnedFirst(
                            FileExplorerApp.getDatabase().getLocalThemeInfoDao().getPageItems(page));
                    // An empty page posts a kind 16 DelayedMove and returns, so no ScrollRunnable
                    // is posted.
                    if (rows.isEmpty()) {
                        DelayedMove taskUndo = new DelayedMove(callback, (byte) 16);
                        LauncherUtils2.runOnUiThread(scope, taskUndo);
                        return;
                    }
                    int lastId = 0;
                    // Pairing stops at the shorter list. With 5 rows and 3 siblings, only the
                    // first three rows are updated and lastId ends as the third row's id; with no
                    // siblings it stays 0.
                    for (int i = 0; i < rows.size() && i < siblings.size(); i++) {
                        lastId = rows.get(i).id;
                        ViewItem sibling = siblings.get(i);
                        ItemEntity row = rows.get(i);
                        // ensureColor runs on the sibling before its fields, color included, are
                        // copied into the row.
                        LauncherUtils2.ensureColor(sibling);
                        row.userId = sibling.userId;
                        row.pkg = sibling.pkg;
                        row.label = sibling.label;
                        row.rename = sibling.rename;
                        row.type = sibling.type;
                        row.useMask = sibling.useMask;
                        row.widgetId = sibling.widgetId;
                        row.widgetWidthDp = sibling.widgetWidthDp;
                        row.widgetHeightDp = sibling.widgetHeightDp;
                        row.parentFolder = sibling.parentFolder;
                        row.useTheme = sibling.useTheme;
                        row.themePackage = sibling.themePackage;
                        row.themeResIdName = sibling.themeResIdName;
                        row.url = sibling.url;
                        row.resIdName = sibling.resIdName;
                        row.time = sibling.time;
                        row.infoName = sibling.infoName;
                        row.notiCount = sibling.noti_count;
                        row.folderIconIndex = sibling.folderIconIndex;
                        row.isHidden = sibling.isHidden;
                        row.isLocked = sibling.isLocked;
                        row.isSystemWidget = sibling.isSystemWidget;
                        row.isCurrentUser = sibling.isCurrentUser;
                        row.color = sibling.color;
                        row.spanX = sibling.spanX;
                        row.spanY = sibling.spanY;
                        row.cellSpanX = sibling.cellSpanX;
                        row.cellSpanY = sibling.cellSpanY;
                        row.blockRowP = sibling.blockRowP;
                        row.blockColP = sibling.blockColP;
                        row.blockRowL = sibling.blockRowL;
                        row.blockColL = sibling.blockColL;
                        row.colorPos = sibling.colorPos;
                        row.pageNo = sibling.pageNo;
                        row.isResizeEnabled = sibling.isResizeEnabled;
                        // A failed update is logged and the loop goes on with the next row.
                        try {
                            FileExplorerApp.getDatabase().getLocalThemeInfoDao().updateItem(row);
                        } catch (Exception e) {
                            ErrorReporter.logHandled("Utils", e);
                        }
                    }
                    ScrollRunnable scrollRunnable = new ScrollRunnable(callback, lastId, (byte) 3);
                    LauncherUtils2.runOnUiThread(scope, scrollRunnable);
                }
                break;
            }
            case 22: {
                VoiceChangerView view         = (VoiceChangerView) this.target;
                int sampleRate     = this.index;
                AudioRecord record           = (AudioRecord) this.payload;
                short[] targetBuf        = (short[]) this.extra;
                int count     = 0;
                // sampleRate / 50 samples is 20 ms per read; at 44100 Hz that is 882 samples.
                short[] buf           = new short[sampleRate / 50];
                try {
                    record.startRecording();
                    // Recording stops when view.playing turns false, when targetBuf is full, or
                    // when read returns zero or a negative error code.
                    while (view.playing && count < targetBuf.length) {
                        // Capping each read at the space left keeps arraycopy inside targetBuf.
                        int allowed = Math.min(buf.length, targetBuf.length - count);
                        int read = record.read(buf, 0, allowed);
                        if (read <= 0) break;
                        System.arraycopy(buf, 0, targetBuf, count, read);
                        count += read;
                        int peak = 0; // normalize the level bar to the chunk's peak
                        for (int k = 0; k < read; k++) peak = Math.max(peak, Math.abs(buf[k]));
                        // The level is peak / 9000 clamped to 1; a chunk peaking at 4500 posts
                        // 0.5.
                        LevelTask levelRunnable = new LevelTask(view, Math.min(1f, peak / 9000f), (byte) 3);
                        view.handler.post(levelRunnable);
                    }
                    record.stop();
                } catch (IllegalStateException ignored) {
                } finally {
                    // release runs in finally, so the recorder is freed even after an
                    // IllegalStateException.
                    record.release();
                }
                if (count > sampleRate / 4) { // keep anything over 0.25 s as the new input
                    // Writing to a .tmp file first leaves the existing clip in place when the
                    // write fails.
                    File tmp = new File(view.clipFile + ".tmp");
                    boolean saved = false;
                    try (OutputStream out = new BufferedOutputStream(
                            new FileOutputStream(tmp))) {
                        // Samples are written as 16-bit little-endian: low byte first, then high
                        // byte. The sample 0x1234 becomes 0x34, 0x12.
                        byte[] bytes = new byte[count * 2];
                        for (int k = 0; k < count; k++) {
                            bytes[2 * k]     = (byte) targetBuf[k];
                            bytes[2 * k + 1] = (byte) (targetBuf[k] >> 8);
                        }
                        out.write(bytes);
                        saved = true;
                    } catch (IOException e) {
                        saved = false;
                        Log.w("VoiceChangerView", "clip write failed", e);
                    }
                    // The sample rate is stored only after the rename succeeds; otherwise the
                    // temporary file is deleted.
                    if (saved && tmp.renameTo(new File(String.valueOf(view.clipFile)))) {
                        view.prefs.edit().putInt("rate", sampleRate).apply();
                    } else {
                        tmp.delete();
                    }
                }
                // Report the recorded samples back to the view.
                RecordingDoneTask finish = new RecordingDoneTask(view, targetBuf, count, sampleRate, (byte) 3);
                view.handler.post(finish);
                break;
            }
            case 23: {
                updateWaveform();
                break;
            }
            case 24: {
                applyWallpaper();
                break;
            }
            case 25: {
                rotateFrames();
                break;
            }
            case 26: {
                copyFrames();
                break;
            }

            default: {
                // Sets the widget preview while the activity is still alive.
                WidgetPickerAdapter adapter  = (WidgetPickerAdapter) this.target;
                ImageView holder     = (ImageView) this.payload;
                String identity = (String) this.extra;
                int size     = this.index;
                Activity activity = adapter.activity;
                // The preview is applied only while isBoundTo accepts this holder and identity
                // and the activity is still alive.
                if (ListImageLoader.isBoundTo(holder, identity)
                        && !activity.isFinishing() && !activity.isDestroyed()) {
                    try {
                        // Catching Throwable turns a failed preview render into a log line rather
                        // than a crash.
                        holder.setImageDrawable(WidgetPreviewRenderer.renderPreview(activity, size));
                    } catch (Throwable e) {
                        Log.w("WidgetPickerAdapter", "widget preview failed", e);
                    }
                }
                break;
            }
        }
    }

    /** Stores the rendered samples and plays them if the effect settings still match. */
    private void updateWaveform() {
        // The play button is re-enabled, and the rendered samples are stored with their serial as
        // renderKey, whether or not they are played.
        VoiceChangerView view = (VoiceChangerView) this.target;
        short[] rendered = (short[]) this.payload;
        Runnable audition = (Runnable) this.extra;
        int serial = this.index;
        view.playButton.setEnabled(true);
        view.outputSamples = rendered;
        view.renderKey = serial;
        // The expected key is effectIndex × 1000, plus round(100 × speed) only for effect 7.
        // Effect 7 at speed 1.25 gives 7125, and effect 3 gives 3000. audition runs only when
        // serial equals the key.
        boolean stale = view.effectIndex * 1000 + (view.effectIndex == 7
                ? Math.round(100f * view.speed) : 0) != serial;
        if (!stale) audition.run();
    }

    /**
     * Renders the bitmap, sets it as wallpaper for the given flags, recycles it
     * and reports whether it worked.
     */
    private void applyWallpaper() {
        ToolPageView2 page = (ToolPageView2) this.target;
        WallpaperDesign key = (WallpaperDesign) this.payload;
        Context context = (Context) this.extra;
        int what = this.index; // WallpaperManager FLAG_SYSTEM / FLAG_LOCK bits

        Bitmap bitmap = null;
        boolean ok = false;

        try {
            // render the final bitmap
            bitmap = page.renderBitmap(key);

            // set it as wallpaper if we got a bitmap
            if (bitmap != null) {
                WallpaperManager wm = WallpaperManager.getInstance(context);
                // The bitmap is applied with no visible crop hint and backup allowed, to the
                // targets chosen by the flag bits in what.
                wm.setBitmap(bitmap, null, true, what);
                ok = true;
            }
        } catch (IOException e) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = null;
        } catch (RuntimeException e) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = null;
        } catch (OutOfMemoryError e) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            bitmap = null;
        } catch (Throwable t) {
            if (bitmap != null) {
                bitmap.recycle();
            }
            throw t;
        }

        // recycle the bitmap on the normal path
        if (bitmap != null) {
            bitmap.recycle();
        }

        // report the result
        BackgroundExecutor.execute(new BackgroundTask((byte) 6, page, context, ok));
    }

    /**
     * Moves the imported frame files into place, clears the old frames and
     * refreshes the preview.
     */
    private void rotateFrames() {
        MultiModeToolView page = (MultiModeToolView) this.target;
        ArrayList picked = (ArrayList) this.extra;
        Context context = (Context) this.payload;

        // A toast warns when fewer files were imported than picked; with 5 picked and 3 imported,
        // it shows and the rest still proceeds with 3.
        int total = picked.size();
        int imported = this.index;
        if (imported < total) {
            BackgroundExecutor.showToast(context, R.string.ap_photokit_open_failed);
        }
        // With nothing imported, the old frames and the stored count stay untouched.
        if (imported == 0) {
            return;
        }

        // --- drop the old frames ---
        for (int index = 0; index < 9; index++) {
            File source = page.pageFile(index);
            source.delete();
            ((Bitmap[]) page.traceView)[index] = null;
        }

        // --- move the imported files into sequential page files ---
        for (int index = 0; index < imported; index++) {
            // Each imported file, named by concatenating "in" and its index inside page.resource,
            // is renamed to the page file for that index.
            File source = new File((File) page.resource, StringFormatter.concat("in", index));
            source.renameTo(page.pageFile(index));
        }

        // The frame count is set to the import count and the shown frame reset to 0, both in
        // memory and in prefs, before the preview is refreshed.
        page.set = imported;
        page.index = 0;
        page.prefs.edit().putInt("count", page.set).putInt("shown", 0).apply();
        page.refreshPreview();
    }

    /** Installs the decoded frames and redraws the grid. */
    private void copyFrames() {
        MultiModeToolView page = (MultiModeToolView) this.target;
        Bitmap sheet = (Bitmap) this.payload;
        Bitmap[] frames = (Bitmap[]) this.extra;
        int width = this.index;

        // The sheet bitmap is stored on the page before the frames are copied and the options
        // rebuilt.
        page.progressLabel = sheet;
        // Only the first width frames are copied, so traceView must have at least that many slots.
        System.arraycopy(frames, 0, (Bitmap[]) page.traceView, 0, width);
        // buildOptions runs after the copy, so it sees the new frames before the container
        // redraws.
        page.buildOptions();
        ((WatermarkPreviewView) page.container).invalidate();
    }

    /** Runs task on the main thread, after the current event (the menus hand their follow-up dialogs here). */
    public static void dispatch(Runnable task) {
        // A fresh Handler on the main looper is created for each call, so this can be called from
        // any thread.
        new android.os.Handler(android.os.Looper.getMainLooper()).post(task);
    }
}
