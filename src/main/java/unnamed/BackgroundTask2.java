/*
 * Runs one of two background jobs and hands the outcome back to the UI. The two constructors fill
 * the same generic fields and set kind to 0 or 1. Kind 0 reads a limit from the database, inserts
 * the first items of a list, and posts a ConfirmAction with the new row ids onto the activity's UI
 * thread. Kind 1 takes an opened PDF result and either drops it, shows an error, or installs it in
 * a new RotatableView in the viewer's container. Any other kind throws IllegalArgumentException.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calroro.os14launcher.DB.AppDatabase_Impl;
import com.calroro.os14launcher.FileExplorerApp;
import com.system.launcher.ios14.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class BackgroundTask2 implements Runnable {

    /**
     * Set only by the constructors, to 0 or 1, and it decides how run casts the untyped fields
     * below.
     */
    public final byte kind;
    public final int requestId;
    public final int slotCount;
    /**
     * The Object fields hold different types per kind, for example an ArrayList of ItemEntity for
     * kind 0 and a ScrollOwner for kind 1, so a mismatched cast fails with ClassCastException.
     */
    public final Object primary;
    public final int pageIndex;
    public final Object secondary;
    public final Object tertiary;
    public final Object extra;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                int defaultTab = slotCount;
                try {
                    // Runs a DbTask of kind 11 for requestId on the database through Room's
                    // performBlocking, and its Integer result replaces slotCount as the default;
                    // any exception leaves defaultTab at slotCount.
                    defaultTab = (Integer) androidx.room.util.DBUtil.performBlocking((AppDatabase_Impl) FileExplorerApp.getDatabase().getLocalThemeInfoDao().database, true, false, new DbTask(requestId, (byte) 11));
                } catch (Exception e) {
                    // keep the given slot count
                }
                int numTabs = ((ArrayList<?>)primary).size();
                // targetTab comes from MathUtil.clampPosition with the requested pageIndex, the
                // default and the list size, and it decides how many leading items get inserted.
                var targetTab = MathUtil.clampPosition(pageIndex, defaultTab, numTabs, 0);
                long[] ids = new long[((ArrayList<?>)primary).size()];
                for (var i = 0; i < ((ArrayList<?>)primary).size(); i++) {
                    // Items at or past targetTab are not inserted and get -1, so ids always has
                    // one entry per item in the list. For example, with 5 items and targetTab 3,
                    // ids becomes [id0, id1, id2, -1, -1].
                    if (i >= targetTab) {
                        ids[i] = -1L;
                    } else {
                        try {
                            ids[i] = FileExplorerApp.getDatabase().getLocalThemeInfoDao().insertItem((ItemEntity) ((ArrayList<?>)primary).get(i));
                        } catch (Exception e) {
                            // A failed insert is logged and marked -1, and the loop goes on with
                            // the other items, so one failure does not stop the rest.
                            ids[i] = -1L;
                            Interpolator3.logError(e, new StringBuilder("could not add an empty slot: "), "HomeRepository");
                        }
                    }
                }
                ((Activity)secondary).runOnUiThread(new ConfirmAction(((ArrayList<?>)tertiary), ids, ((ConfirmAction)extra), (byte) 25));
                break;
            }
            case 1: {
                var viewer = ((ScrollOwner)primary);
                var localDocument = ((CityZone)tertiary);
                var documentUri = ((Uri)secondary);
                var fileName = ((String)extra);
                // The result is stale if a newer load has changed viewer.loadRequest or if the
                // viewer is detached. In that case nothing else will take the renderer and
                // descriptor, so they are closed here.
                if (requestId != viewer.loadRequest || !viewer.isAttachedToWindow()) {
                    if (localDocument != null) {
                        ((PdfRenderer) localDocument.renderer).close();
                        try {
                            ((ParcelFileDescriptor) localDocument.descriptor).close();
                        } catch (IOException ioException) {
                            // ignored
                        }
                    }
                } else if (localDocument == null) {
                    // A null result means opening failed, and slotCount holds the value passed to
                    // showError. The second constructor stores its saveOldRenderer argument in
                    // slotCount.
                    viewer.showError(documentUri, slotCount);
                } else {
                    ParcelFileDescriptor descriptor = (ParcelFileDescriptor) localDocument.descriptor;
                    PdfRenderer doc = (PdfRenderer) localDocument.renderer;
                    float[] loadBox = (float[]) localDocument.pageSizes;
                    // onOpened gets pageIndex, which the second constructor fills from its
                    // parameter named slotCount.
                    viewer.onOpened(documentUri, fileName, pageIndex);
                    Context ownerContext = viewer.getContext();
                    ViewGroup searchBigBox = viewer.container;
                    // Any earlier view is removed before either the error path or the new page
                    // view is added, so the container holds at most one child.
                    searchBigBox.removeAllViews();
                    if (loadBox.length == 0) {
                        // document without pages: show the error
                        doc.close();
                        try {
                            descriptor.close();
                        } catch (IOException ioException) {
                            // ignored
                        }
                        viewer.showError(documentUri, R.string.ap_pdf_viewer_broken);
                    } else {
                        // A new RotatableView is built for each opened document, and the controls
                        // become visible only on this path.
                        viewer.pageView = new RotatableView(ownerContext, viewer);
                        viewer.controls.setVisibility(View.VISIBLE);
                        viewer.pageView.setBackground(null);
                        var bigBox = viewer.pageView;
                        // From here the view holds the renderer and descriptor, so this task does
                        // not close them.
                        bigBox.pdfRenderer = doc;
                        bigBox.descriptor = descriptor;
                        bigBox.pageAspectRatios = loadBox;
                        // Clamps the requested page to the range 0 to pages-1. With 5 pages, a
                        // request of 7 gives 4 and a request of -2 gives 0.
                        bigBox.currentPage = Math.max(0, Math.min(loadBox.length - 1, pageIndex));
                        // The scroll position is computed only when the view already has a width.
                        // Otherwise measurePages and the initial scroll are skipped here.
                        if (bigBox.getWidth() > 0) {
                            bigBox.measurePages();
                            var localSearchBigBox = bigBox.pageTops;
                            // Scrolls so the current page's top, scaled by zoom, sits just under
                            // the top inset. With pageTops[2] = 1000, zoom 1.5 and an inset of 40,
                            // the offset is 1460, which clampScroll then keeps in range.
                            bigBox.scrollOffsetY = localSearchBigBox.length == 0 ? 0.0F : localSearchBigBox[bigBox.currentPage] * bigBox.zoom - bigBox.topInset();
                            bigBox.clampScroll();
                        }
                        bigBox.invalidate();

                        searchBigBox.addView(viewer.pageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
                break;
            }
            default:
                // Kind 2 (word-search grid hand-over) is done by GeneratorTask's own post now;
                // see left-out/unnamed/BackgroundTask2.java.cases.
                throw new IllegalArgumentException("BackgroundTask2 kind " + kind);
        }
    }

    /**
     * Builds a kind 0 task. maxSLots becomes requestId, totalLabelValues becomes the fallback
     * slotCount, slotConfirmCount becomes pageIndex, and the Activity is the thread that receives
     * the result.
     */
    public BackgroundTask2(int maxSLots, int totalLabelValues, ArrayList<ItemEntity> initialTab, int slotConfirmCount, Activity localDocument, ArrayList<Long> selectedTrack, ConfirmAction confirmStep) {
        kind = 0;
        this.requestId = maxSLots;
        this.slotCount = totalLabelValues;
        this.primary = initialTab;
        this.pageIndex = slotConfirmCount;
        this.secondary = localDocument;
        this.tertiary = selectedTrack;
        this.extra = confirmStep;
    }

    /**
     * Builds a kind 1 task. The parameter names do not match the fields: saveOldRenderer is stored
     * as slotCount, the error value, and slotCount is stored as pageIndex, the page to open.
     */
    public BackgroundTask2(ScrollOwner viewer, int requestId, CityZone result, Uri localUri, int saveOldRenderer, String fileName, int slotCount) {
        kind = 1;
        this.primary = viewer;
        this.requestId = requestId;
        this.tertiary = result;
        this.secondary = localUri;
        this.slotCount = saveOldRenderer;
        this.extra = fileName;
        this.pageIndex = slotCount;
    }


}
