/*
 * Runs one background job whose kind is fixed by the constructor used. Each constructor stores its
 * arguments into the same five generic slots plus a type tag, and run casts the slots back
 * according to that tag. Case 1 warps a document page and saves it. Case 2 loads home icons. Case
 * 3 collapses a folder in the database. Case 4 estimates compressed size for image resizing. The
 * default case sets up puzzle state. Results go back through a main-thread post or runOnUiThread,
 * except the puzzle case, which writes straight into its view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;

import com.calroro.os14launcher.DB.AppDatabase;
import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.IntroActivity;
import com.calroro.os14launcher.home.HomeScreenView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;

/** Runnable that performs one of several background jobs, selected by a type tag. */
public final class WorkTask implements Runnable {
    /**
     * Set only by the constructors and used as the switch key in run.
     */
    public final byte wtResType;
    /**
     * Slot meanings depend on the tag. For example, this one is the binarize mode for tag 1, the
     * icon size for 2, the source folder id for 3 and a generation number for 4 and 6.
     */
    public final int wtnumber;
    public final Object wtData;
    public final int wtLimit;
    public final Object wtExtra;
    public final Object wtResult;

    // ---- Type 1: document scan warp ----
    public WorkTask(DocScanTool DocScanTool,
                    float[] geometry, int target, int bg, Context generation) {
        this.wtResType = (byte) 1;
        this.wtData = DocScanTool;
        this.wtExtra = geometry;
        this.wtnumber = target;
        this.wtLimit = bg;
        this.wtResult = generation;
    }

    // ---- Type 4: image resize size estimate ----
    public WorkTask(ImageResizePanel panel, int generation, int[] dims,
                    Bitmap.CompressFormat format, int quality) {
        this.wtResType = (byte) 4;
        this.wtData = panel;
        this.wtnumber = generation;
        this.wtExtra = dims;
        this.wtResult = format;
        this.wtLimit = quality;
    }

    // ---- Type 6: picture cross puzzle setup ----
    public WorkTask(PictureCrossView view, int generation, int gridSize,
                    boolean[] solution, byte[] cellStates) {
        this.wtResType = (byte) 6;
        this.wtData = view;
        this.wtnumber = generation;
        this.wtLimit = gridSize;
        this.wtExtra = solution;
        this.wtResult = cellStates;
    }

    // ---- Types 0 and 5: import and intro slide preparation ----
    public WorkTask(KeyEvent.Callback owner, List list, Context context, int size, int iconSize, byte index) {
        this.wtResType = index;
        this.wtData = owner;
        this.wtExtra = list;
        this.wtResult = context;
        this.wtnumber = size;
        this.wtLimit = iconSize;
    }

    // ---- Type 2: home icon loading ----
    public WorkTask(ArrayList items, Activity context, int px, int iconPx, IconsLoadedListener listener) {
        this.wtResType = (byte) 2;
        this.wtExtra = items;
        this.wtData = context;
        this.wtnumber = px;
        this.wtLimit = iconPx;
        this.wtResult = listener;
    }

    // ---- Type 3: folder collapse ----
    public WorkTask(int sourceFolderId, String sourceLabel, int targetFolderId,
                    Activity context, HomeScreenView viewPager) {
        this.wtResType = (byte) 3;
        this.wtnumber = sourceFolderId;
        this.wtData = sourceLabel;
        this.wtLimit = targetFolderId;
        this.wtExtra = context;
        this.wtResult = viewPager;
    }

    @Override
    public final void run() {
        switch (wtResType) {
            case 1: {
                DocScanTool panel = (DocScanTool) wtData;
                float[] geometry = (float[]) wtExtra;
                int target = wtnumber;
                int bg = wtLimit;
                Context context = (Context) wtResult;
                boolean ok = false;
                try {
                    Bitmap src = BackgroundExecutor.decodeScaled(panel.sourceFile, 2600);
                    if (src != null) {
                        Bitmap warped = DocumentImageUtils.warpPerspective(src, geometry);
                        // The source is freed as soon as the warped copy exists, before
                        // binarizing, so both large bitmaps are not held longer than needed.
                        src.recycle();
                        if (warped != null) {
                            // The same mode value also chooses the JPEG quality: 90 when it is 0,
                            // otherwise 85.
                            DocumentImageUtils.binarizeBitmap(target, warped);
                            // bg is used both as the page index for the output file and as the
                            // value passed back with the result.
                            File out = panel.pageFile(bg);
                            boolean saved = BackgroundExecutor.saveBitmap(out, warped,
                                    Bitmap.CompressFormat.JPEG, target == 0 ? 90 : 85);
                            warped.recycle();
                            // ok is true only when the file was saved. A null decode, a null warp
                            // or an out-of-memory error leaves it false.
                            ok = saved;
                        }
                    }
                } catch (OutOfMemoryError ignored) {
                }
                // Posted whether or not the job succeeded, so the panel always gets an answer.
                BackgroundExecutor.postToMain(new TaskRunner2(panel, ok, bg, context));
                break;
            }
            case 2: {
                ArrayList list = (ArrayList) wtExtra;
                Activity context = (Activity) wtData;
                int px = wtnumber;
                int iconPx = wtLimit;
                IconsLoadedListener cb = (IconsLoadedListener) wtResult;
                for (int i = 0; i < list.size(); i++) {
                    HomeItem item = (HomeItem) list.get(i);
                    // Empty cells and widgets are skipped and keep whatever icon they already had.
                    if (item.isEmptyCell() || Interpolator3.isWidget(item.itemType)) {
                        continue;
                    }
                    // Each item's failures are caught and logged on their own, so one bad icon
                    // does not stop the rest of the list.
                    try {
                        item.icon = HomeIconLoader.loadIcon(context, item, px);
                    } catch (Exception e) {
                        Log.e("HomeIconLoader", "icon failed for " + item.label + ": " + e.getMessage());
                    }
                    try {
                        // Only large app folders get folderInfo; every other item has it reset to
                        // null.
                        item.folderInfo = item.isLargeAppFolder()
                                ? IconGridUtils.loadAppIcons(context, item, iconPx)
                                : null;
                    } catch (Exception e) {
                        item.folderInfo = null;
                        Log.e("HomeIconLoader", "large folder failed for " + item.label + ": " + e.getMessage());
                    }
                }
                // The callback gets the same list, updated in place, once all items have been
                // processed.
                context.runOnUiThread(new DispatchRunnable5(cb, list));
                break;
            }
            case 3: {
                int sourceFolderId = wtnumber;
                String sourceLabel = (String) wtData;
                int targetFolderId = wtLimit;
                Activity context = (Activity) wtExtra;
                HomeScreenView viewPager = (HomeScreenView) wtResult;
                boolean collapsed = false;
                // The lock is held across both lookups and the transaction so no other user of the
                // lock changes the layout in between. The UI call is made after the lock is
                // released.
                synchronized (HomeLayoutHelper.lock) {
                    try {
                        AppDatabase db = FileExplorerApp.getDatabase();
                        ControlPanel itemDao = db.getLocalThemeInfoDao();
                        List<ItemEntity> source = itemDao.findById(sourceFolderId);
                        List<ItemEntity> target = itemDao.findInFolder(targetFolderId, sourceLabel);
                        // Collapses only when the source row exists, its parentFolder is
                        // "Desktop", and the lookup by target folder and label returns exactly one
                        // row.
                        if (!source.isEmpty() && target.size() == 1 && "Desktop".equals(source.get(0).parentFolder)) {
                            ItemEntity folder = source.get(0);
                            ItemEntity leaf = target.get(0);
                            db.runInTransaction(new TransactionTask(
                                    new ConfirmAction(leaf, folder, itemDao, (byte) 24),
                                    (byte) 16));
                            // Set only after the transaction returns. If it throws, the catch
                            // leaves this false and no UI refresh is posted.
                            collapsed = true;
                        }
                    } catch (Exception e) {
                        Log.e("HomeRepository", "folder collapse failed", e);
                    }
                }
                if (collapsed) {
                    context.runOnUiThread(new CancelCallback(viewPager, (byte) 0));
                }
                break;
            }
            case 4: {
                ImageResizePanel panel = (ImageResizePanel) wtData;
                int generation = wtnumber;
                int[] dims = (int[]) wtExtra;
                Bitmap.CompressFormat format = (Bitmap.CompressFormat) wtResult;
                int quality = wtLimit;
                // If the panel's resize generation has moved on since this job was queued, the job
                // ends without posting anything.
                if (generation != panel.resizeGeneration) break;
                // Stays -1 when no sample could be made, and that value is what the result
                // carries.
                double bpp = -1;
                // Compressed bytes per pixel of a sample render
                {
                    Bitmap sample = panel.createResized(0, dims, format);
                    if (sample != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        sample.compress(format, quality, baos);
                        // Bytes per pixel of the sample. For example, 1000 by 800 compressing to
                        // 240000 bytes gives 0.3. The long multiply keeps large sizes such as
                        // 50000 by 50000 from overflowing int.
                        bpp = (double) baos.size() / ((long) dims[0] * dims[1]);
                        sample.recycle();
                    }
                }
                double finalBpp = bpp;
                BackgroundExecutor.postToMain(new SizeEstimateResult(panel, generation, finalBpp));
                break;
            }
            default: {
                final PictureCrossView view = (PictureCrossView) wtData;
                final int generation = wtnumber;
                final int gridSize = wtLimit;
                final boolean[] solution = (boolean[]) wtExtra;
                final byte[] cellStates = (byte[]) wtResult;
                // A stale job, whose generation no longer matches the view's, changes nothing.
                if (generation != view.generationId) return;
                view.gridSize = gridSize;
                view.solution = solution;
                view.cellStates = cellStates;
                // The per-cell arrays have gridSize squared entries, for example 100 for a 10 by
                // 10 grid.
                view.wrongCells = new boolean[gridSize * gridSize];
                view.lockedCells = new boolean[gridSize * gridSize];
                for (int i = 0; i < view.gridSize * view.gridSize; i++) {
                    // Any cell whose state is nonzero starts out locked.
                    view.lockedCells[i] = (view.cellStates[i] != 0);
                }
                view.fillTimes = new long[view.gridSize * view.gridSize];
                view.columnDoneTimes = new long[view.gridSize];
                view.rowDoneTimes = new long[view.gridSize];
                view.columnDone = new boolean[view.gridSize];
                view.rowDone = new boolean[view.gridSize];
                for (int i = 0; i < view.gridSize; i++) {
                    // Columns pass true and rows false, the same convention the clue loop below
                    // uses.
                    view.columnDone[i] = view.isLineComplete(i, true);
                    view.rowDone[i] = view.isLineComplete(i, false);
                }
                view.waveStart = 0L;
                view.columnClues = new int[view.gridSize][];
                view.rowClues = new int[view.gridSize][];
                for (int i = 0; i < view.gridSize; i++) {
                    // Clues come from the solution's run lengths, not from the player's current
                    // cell states.
                    view.columnClues[i] = PictureCrossView.runLengths(view.solution, view.gridSize, i, true);
                    view.rowClues[i] = PictureCrossView.runLengths(view.solution, view.gridSize, i, false);
                }
                view.startTime = view.getElapsedMillis();
                // The puzzle is marked ready only after every array and the start time are set,
                // just before the redraw.
                view.puzzleReady = true;
                view.invalidate();
                break;
            }
        }
    }
}
