/*
 * Builds a document-scanner tool panel that keeps an ordered, process-wide list of page images,
 * shows them as a grid of rotated thumbnails with move, rotate and delete controls, and exports
 * them as an A4 PDF. The list is read from pages.json in the tool directory when the first panel
 * in a process is constructed, and savePageList rewrites that file after each change. Reads and
 * edits of the list in this class lock it, and refresh renders from a copy. Imports and PDF
 * exports run on background threads started by onPicked and exportPdf, which raise pendingJobs and
 * refresh first so the status line switches to its working text. The panel attached to a window
 * publishes its callback in activeCallback.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ScannerPanel extends BaseToolPanel {
    // Pages shared by every panel instance; all access is synchronised on the list.
    public static final    ArrayList<PhotoResult> pages           = new ArrayList<>();
    /**
     * Checked and set under the pages lock in the constructor, so only the first panel in a
     * process reads pages.json into the shared list.
     */
    public static          boolean                scanInitialized = false;
    // Background imports and exports still running; while above zero the status
    // line shows the working text.
    public static          int                    pendingJobs     = 0;
    // Callback of the panel that is currently attached to a window, if any.
    public static          ScannerCallback        activeCallback;
    /**
     * Private "app_scanner" store. Its "document" flag picks between the original and the Document
     * look for both the thumbnails and the PDF export.
     */
    public final           SharedPreferences      prefs;
    // Directory holding the page images, their thumbnails and pages.json.
    public final           File                   scanDir;
    public final           LinearLayout           modeBar;
    public final           TextView               statusText;
    public final           LinearLayout           pageGrid;
    public final           LinearLayout           actionBar;
    // Published as the active callback while this panel is attached.
    public final           ScannerCallback        callback;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread.
     */
    public final           Handler                handler         = new Handler(Looper.getMainLooper());

    /**
     * The "Document" look: greyscale with boosted contrast, so scans read like paper
     * sheets. Used by both the PDF export and the thumbnails.
     */
    public static ColorMatrix documentFilterMatrix() {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 first turns each pixel grey. The contrast step is concatenated after it, so
        // it works on the grey value rather than on the separate colours.
        matrix.setSaturation(0f);
        // Each channel becomes 1.6·c − 48.5. For example, 128 maps to 156.3 and 50 maps to 31.5;
        // values above about 189.7 clip to 255 and values below about 30.3 clip to 0, and about
        // 80.8 maps to itself.
        matrix.postConcat(new ColorMatrix(new float[] {
                1.6f, 0, 0, 0, -48.5f, // R
                0, 1.6f, 0, 0, -48.5f, // G
                0, 0, 1.6f, 0, -48.5f, // B
                0, 0, 0, 1, 0, // A
        }));
        return matrix;
    }

    /**
     * Render every page onto an A4 portrait PDF page with its rotation applied, scaled to
     * fit inside the margins and centred. Returns false when memory runs out.
     */
    public static boolean writePdf(File scanDir, ArrayList<PhotoResult> pages, boolean documentLook,
                                   OutputStream out) throws IOException {
        // One PdfDocument for the whole export, closed in the finally block whether writing
        // succeeds or not.
        PdfDocument page = new PdfDocument();
        // One Paint for every page.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        if (documentLook) {
            paint.setColorFilter(new ColorMatrixColorFilter(documentFilterMatrix()));
        }
        boolean ok = false;
        // One matrix reused for every page.
        Matrix matrix = new Matrix();
        try {
            // Each page's image is decoded at full size, drawn, and recycled before the next one,
            // so only one page bitmap is held at a time.
            for (int i = 0; i < pages.size(); i++) {
                Bitmap bitmap = BitmapFactory.decodeFile(new File(scanDir, pages.get(i).fileName).getPath());
                // A missing or undecodable image is skipped without failing the export.
                if (bitmap == null) continue;
                // 595 × 842 points is A4 portrait at 72 points per inch.
                PdfDocument.Page current = page.startPage(
                        new PdfDocument.PageInfo.Builder(595, 842, i + 1).create());
                // White page background
                current.getCanvas().drawColor(Color.WHITE);
                // At 90 or 270 degrees the bitmap's height lies across the page, so the fit below
                // swaps width and height.
                boolean quarterTurn = pages.get(i).rotation % 180 != 0;
                // Fit inside 24pt margins, then centre on the page
                float scale = Math.min(547f / (quarterTurn ? bitmap.getHeight() : bitmap.getWidth()),
                        794f / (quarterTurn ? bitmap.getWidth() : bitmap.getHeight()));
                // The order matters. The bitmap is centred on the origin so rotating and scaling
                // pivot on its middle, and then that centre is moved to (297.5, 421), the middle
                // of the page.
                matrix.reset();
                matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
                matrix.postRotate(pages.get(i).rotation);
                matrix.postScale(scale, scale);
                matrix.postTranslate(297.5f, 421f);
                current.getCanvas().drawBitmap(bitmap, matrix, paint);
                page.finishPage(current);
                // Return the pixels now rather than waiting for the collector.
                bitmap.recycle();
            }
            // The document reaches out only after every page is finished. An IOException from out
            // still reaches the caller, after the document is closed.
            page.writeTo(out);
            ok = true;
        } catch (OutOfMemoryError e) {
            ok = false;
        } finally {
            page.close();
        }
        return ok;
    }

    // [{name, rotation}], in page order.
    public static void savePageList(File dir) {
        JSONArray array = new JSONArray();
        // The array is built under the lock, and the file is written after the lock is released,
        // so the disk write doesn't block other users of the list.
        synchronized (pages) {
            try {
                for (PhotoResult row : pages)
                    array.put(new JSONObject()
                            .put("name", row.fileName)
                            .put("rotation", row.rotation));
            } catch (JSONException ignored) {
                // On a JSON error nothing is written, so the previous pages.json stays in place.
                return;
            }
        }
        ColorPalette2.writeJsonArray(new File(dir, "pages.json"), array);
    }

    /**
     * Builds the fixed view tree once: add buttons, mode chips, status line and page grid inside a
     * scroll view, with the action bar pinned below it. refresh then fills in the parts that
     * change.
     */
    public ScannerPanel(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("app_scanner", Context.MODE_PRIVATE);
        scanDir = ColorPalette2.toolDir(activity, "scanner");
        // Load the saved page list once per process.
        synchronized (pages) {
            if (!scanInitialized) {
                loadPages();
                scanInitialized = true;
            }
        }
        // Created once per panel, so onDetachedFromWindow can compare it by identity with
        // activeCallback.
        callback = new ScannerCallback(this, (byte) 0);

        // One scrolling column above a fixed action bar
        LinearLayout column = LayoutFactory.linearLayout(activity, LinearLayout.VERTICAL);
        column.setPadding(dp(16), dp(4), dp(16), 0);
        addView(column);

        ScrollView scroll = new ScrollView(activity);
        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(body);
        // Zero height with weight 1 lets the scroll area take all the height left above the action
        // bar.
        column.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // Camera and photo import, as equal halves of one row
        LinearLayout addRow = new LinearLayout(activity);
        LinearLayout camera =
                createToolButton(13, R.string.ap_scanner_camera, new ScannerClickListener(this, (byte) 1));
        // Zero width with weight 1 gives each button half the row. Only the first button has an
        // end margin, which leaves a 6dp gap between them.
        LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, dp(56), 1);
        half.setMarginEnd(dp(6));
        addRow.addView(camera, half);
        LinearLayout photos =
                createToolButton(14, R.string.ap_scanner_photos, new ScannerClickListener(this, (byte) 2));
        LinearLayout.LayoutParams end = new LinearLayout.LayoutParams(0, dp(56), 1);
        end.setMarginEnd(0);
        addRow.addView(photos, end);
        body.addView(addRow);

        modeBar = new LinearLayout(activity);
        modeBar.setGravity(Gravity.CENTER_VERTICAL);
        modeBar.setPadding(0, dp(10), 0, dp(2));
        body.addView(modeBar);

        statusText = ViewFactory2.createText(activity, 13, R.color.tg_text_secondary, false);
        statusText.setPadding(dp(4), dp(4), 0, dp(4));
        body.addView(statusText);

        pageGrid = new LinearLayout(activity);
        pageGrid.setOrientation(LinearLayout.VERTICAL);
        pageGrid.setPadding(0, 0, 0, dp(16));
        body.addView(pageGrid);

        actionBar = new LinearLayout(activity);
        actionBar.setGravity(Gravity.CENTER_VERTICAL);
        actionBar.setPadding(0, dp(8), 0, dp(8));
        actionBar.addView(ColorUtil.createOutlinedButton(activity,
                activity.getString(R.string.ap_scanner_clear),
                new ClickDispatcher(this, activity, (byte) 25)));
        View space = new View(activity);
        // This weighted spacer of zero width pushes the share and save buttons to the end of the
        // bar, with Clear at the start.
        actionBar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        actionBar.addView(ColorUtil.createOutlinedButton(activity,
                activity.getString(R.string.ap_notes_share), new ScannerClickListener(this, (byte) 3)));
        actionBar.addView(ParcelWriter.createButton(activity,
                activity.getString(R.string.ap_scanner_save_pdf), new ScannerClickListener(this, (byte) 4)));
        column.addView(actionBar);

        // First fill of the chips, status line and grid, using whatever pages are already in the
        // shared list.
        refresh();
    }

    // Request 3 carries the PDF destination; anything else carries images to import.
    @Override
    public final void onPicked(int target, List uris) {
        // An empty list starts no job and leaves the status line alone.
        if (uris.isEmpty()) return;
        if (target == 3) {
            // Only the first URI is used, as the PDF destination, with no revision file.
            exportPdf((Uri) uris.get(0), null);
            return;
        }
        // Import off the main thread; the status line shows the working text meanwhile.
        Context appContext = getContext().getApplicationContext();
        // The job is counted and refresh runs before the thread starts, so the working text shows
        // at once.
        pendingJobs++;
        refresh();
        // The import gets the application context and the scan directory as values, not through
        // this panel's fields.
        new Thread(new FileTaskRunner(this, uris, appContext, scanDir,
                (byte) 0), "scanner-import").start();
    }

    public final String newPdfFileName() {
        // Hours and minutes are joined by a dot rather than a colon, and Locale.US keeps the
        // digits Western whatever the device locale. The stamp goes into the localised name
        // string, and ".pdf" is added at the end.
        String stamp = new SimpleDateFormat("yyyy-MM-dd HH.mm", Locale.US)
                .format(new Date());
        return getContext().getString(R.string.ap_scanner_file_name, stamp) + ".pdf";
    }

    // Equal-width cell for the buttons under a page thumbnail.
    public final LinearLayout.LayoutParams pageCellParams() {
        return new LinearLayout.LayoutParams(0, dp(48), 1);
    }

    /**
     * Appends to pages without clearing it, so it relies on being called once, under the lock,
     * from the constructor.
     */
    public final void loadPages() {
        // Only entries whose image file still exists are kept.
        JSONArray order = ColorPalette2.readJsonArray(new File(scanDir, "pages.json"));
        for (int i = 0; i < order.length(); i++) {
            JSONObject row = order.optJSONObject(i);
            // Rows that aren't objects, and names whose file no longer exists, are dropped. The
            // rows that remain keep their saved order.
            if (row == null || !new File(scanDir, row.optString("name")).isFile()) continue;
            PhotoResult parcable = new PhotoResult();
            parcable.fileName = row.optString("name");
            // optInt gives 0 when rotation is absent, so such pages show unrotated.
            parcable.rotation = row.optInt("rotation");
            pages.add(parcable);
        }
    }

    /**
     * Moves the page at index by delta places, then saves the new order and redraws. Example: with
     * five pages, movePage(4, 1) targets 5 and returns with nothing changed.
     */
    public final void movePage(int index, int delta) {
        synchronized (pages) {
            int target = index + delta;
            if (target < 0 || target >= pages.size()) return;
            // Remove-then-insert works in both directions. Moving index 1 by +1 removes it, the
            // old index 2 slides to 1, and the page is put back at 2, so the two swap. index
            // itself isn't range-checked here and must be valid.
            pages.add(target, pages.remove(index));
        }
        // Saved after the lock is released; savePageList takes the lock again to copy the order.
        savePageList(scanDir);
        refresh();
    }

    /**
     * Rebuilds the mode chips, status line, action bar and grid from scratch. It touches views, so
     * it must run on the UI thread.
     */
    public final void refresh() {
        Context context = getContext();
        modeBar.removeAllViews();
        // The Original chip is selected when the "document" flag is false and the Document chip
        // when it is true, so exactly one of them is selected.
        modeBar.addView(ColorPalette2.choiceChip(context,
                context.getString(R.string.ap_scanner_original), !prefs.getBoolean("document", false),
                new ScannerClickListener(this, (byte) 5)));
        modeBar.addView(ColorPalette2.choiceChip(context,
                context.getString(R.string.ap_scanner_document), prefs.getBoolean("document", false),
                new ScannerClickListener(this, (byte) 0)));

        // Work on a snapshot so background jobs can change the list meanwhile.
        ArrayList<PhotoResult> snapshot;
        synchronized (pages) {
            snapshot = new ArrayList<>(pages);
        }
        // pendingJobs is read without the lock. Any positive count shows the working text in place
        // of the page count.
        if (pendingJobs > 0) {
            statusText.setText(R.string.ap_scanner_working);
        } else {
            // With 3 pages, the plural string is chosen for the quantity 3 and the 3 is formatted
            // into it.
            statusText.setText(snapshot.isEmpty() ? "" :
                    context.getResources().getQuantityString(
                            R.plurals.ap_scanner_pages, snapshot.size(), snapshot.size()));
        }
        // An empty status string hides the line completely instead of leaving a blank gap.
        statusText.setVisibility(statusText.getText().length() > 0 ? View.VISIBLE : View.GONE);
        actionBar.setVisibility(snapshot.isEmpty() ? View.GONE : View.VISIBLE);
        // The mode switch only shows once there are pages
        modeBar.setVisibility(snapshot.isEmpty() ? View.GONE : View.VISIBLE);
        pageGrid.removeAllViews();

        if (snapshot.isEmpty()) {
            pageGrid.addView(ColorPalette2.emptyState(context, 25, -16742021, context.getString(R.string.ap_scanner_empty), context.getString(R.string.ap_scanner_empty_hint)));
            return;
        }

        // Thumbnails in rows that fit the screen width: between two and five columns.
        int columns = Math.max(2, Math.min(5, (getResources().getConfiguration().screenWidthDp - 32)
                / 190));
        boolean documentLook = prefs.getBoolean("document", false);
        // One filter is shared by every thumbnail. null clears any earlier filter, so the original
        // colours show.
        ColorMatrixColorFilter filter = documentLook ? new ColorMatrixColorFilter(documentFilterMatrix()) : null;
        LinearLayout row = null;
        for (int i = 0; i < snapshot.size(); i++) {
            // A new row starts at every multiple of columns. For i = 0 this always happens, so row
            // is set before it is used.
            if (i % columns == 0) {
                row = new LinearLayout(context);
                pageGrid.addView(row);
            }
            // Every card has the same weight, so the cards in a row share its width equally.
            LinearLayout.LayoutParams weight = new LinearLayout.LayoutParams(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            weight.setMargins(dp(4), dp(6), dp(4), dp(6));
            PhotoResult entry = snapshot.get(i);
            int size = snapshot.size();

            LinearLayout card = LayoutFactory.linearLayout(context, LinearLayout.VERTICAL);
            card.setPadding(dp(8), dp(8), dp(8), dp(2));
            card.setBackground(ColorPalette2.roundRect(dp(16), context.getColor(R.color.tg_sheet_group)));
            PageFrame frame = new PageFrame(context);
            frame.setBackground(ColorPalette2.roundRect(dp(8), context.getColor(R.color.tg_sheet_cell)));

            // Thumbnail with the page's rotation applied
            ImageView thumb = new ImageView(context);
            thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Reads the "t_" thumbnail saved next to the page image, not the full image.
            Bitmap bitmap = BitmapFactory.decodeFile(new File(scanDir, "t_" + entry.fileName).getPath());
            // A missing thumbnail leaves the frame empty but keeps the card, its number and its
            // controls.
            if (bitmap != null) {
                if (entry.rotation != 0) {
                    Matrix matrix = new Matrix();
                    matrix.postRotate(entry.rotation);
                    // The rotation is applied to a new bitmap, and only when it isn't 0. The true
                    // argument smooths the resampled pixels.
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                }
                thumb.setImageBitmap(bitmap);
            }
            thumb.setColorFilter(filter);
            int inset = dp(6);
            thumb.setPadding(inset, inset, inset, inset);
            frame.addView(thumb, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // Page number badge in the top start corner
            TextView number = ViewFactory2.createText(context, 12, R.color.tg_on_accent, true);
            // The badge shows the 1-based position in the snapshot.
            number.setText(String.valueOf(i + 1));
            number.setGravity(Gravity.CENTER);
            number.setBackground(ColorPalette2.roundRect(dp(11), -16742021));
            number.setMinWidth(dp(22));
            number.setPadding(dp(6), 0, dp(6), 0);
            FrameLayout.LayoutParams badge = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    dp(22), Gravity.TOP | Gravity.START);
            badge.setMargins(dp(6), dp(6), 0, 0);
            frame.addView(number, badge);
            card.addView(frame);

            // Move earlier, rotate, delete, move later
            LinearLayout controls = StringFormatter.createRow(context, Gravity.CENTER);
            // The move buttons capture the index i from this snapshot, while rotate and delete
            // below capture the page object itself.
            View earlier = ColorPalette2.iconButton(context, 18, R.color.tg_text_primary,
                    context.getString(R.string.ap_scanner_earlier), new MoveClickListener(this, i, (byte) 0));
            View later = ColorPalette2.iconButton(context, 19, R.color.tg_text_primary,
                    context.getString(R.string.ap_scanner_later), new MoveClickListener(this, i, (byte) 1));
            // The first page can't move earlier and the last can't move later. Those buttons are
            // disabled and dimmed to 30 percent.
            earlier.setEnabled(i > 0);
            earlier.setAlpha(i > 0 ? 1f : 0.3f);
            later.setEnabled(i < size - 1);
            later.setAlpha(i < size - 1 ? 1f : 0.3f);
            controls.addView(earlier, pageCellParams());
            controls.addView(ColorPalette2.iconButton(context, 15, R.color.tg_text_primary,
                    context.getString(R.string.ap_scanner_rotate), new ImageClickListener(this, entry, (byte) 0)),
                    pageCellParams());
            controls.addView(ColorPalette2.iconButton(context, 4, R.color.tg_text_primary,
                    context.getString(R.string.ap_notes_delete), new ImageClickListener(this, entry, (byte) 1)),
                    pageCellParams());
            controls.addView(later, pageCellParams());
            card.addView(controls);
            row.addView(card, weight);
        }
        // Fill the last row's empty cells so its cards keep the width they'd have
        // if the row were full
        int remainder = snapshot.size() % columns;
        for (int i = 0; remainder != 0 && i < columns - remainder; i++) {
            // Same weight and side margins as a card, with a height of 1, so each spacer takes up
            // exactly one card's width.
            LinearLayout.LayoutParams spacer = new LinearLayout.LayoutParams(0, 1, 1);
            spacer.setMargins(dp(4), 0, dp(4), 0);
            row.addView(new View(context), spacer);
        }
    }

    // Large icon-and-label button for the add row
    public final LinearLayout createToolButton(int icon, int label, View.OnClickListener onTap) {
        Context context = getContext();
        LinearLayout button = StringFormatter.createRow(context, Gravity.CENTER);
        button.setBackground(
                ColorPalette2.roundRect(dp(18), context.getColor(R.color.tg_sheet_group)));
        ImageView glyph = new ImageView(context);
        // The icon is tinted with the same accent colour value used by the empty state and the
        // page badges.
        glyph.setImageDrawable(new IconDrawable(icon, -16742021));
        button.addView(glyph, new LinearLayout.LayoutParams(dp(24), dp(24)));
        TextView text = ViewFactory2.createText(context, 15, R.color.tg_text_primary,
                true);
        text.setText(label);
        text.setPadding(dp(10), 0, 0, 0);
        button.addView(text);
        button.setOnClickListener(onTap);
        return button;
    }

    /**
     * external is the chosen destination. revisionFile is passed to SaveFileTask unchanged, and
     * onPicked always passes null.
     */
    public final void exportPdf(Uri external, File revisionFile) {
        Context context = getContext().getApplicationContext();
        ArrayList<PhotoResult> snapshot;
        synchronized (pages) {
            snapshot = new ArrayList<>(pages);
        }
        // With no pages there is nothing to export, so no job is counted and no thread starts.
        if (snapshot.isEmpty()) return;
        // The look is read now and passed as a value, so switching modes while the export runs
        // doesn't change it.
        boolean documentLook = prefs.getBoolean("document", false);
        // Render the PDF off the main thread; the status line shows the working text meanwhile.
        File scans = scanDir;
        pendingJobs++;
        refresh();
        // Assumes the view's context is a ToolActivity; any other context throws
        // ClassCastException.
        ToolActivity host = (ToolActivity) getContext();
        new Thread(new SaveFileTask(this, external, context, revisionFile, scans, snapshot, documentLook, host), "scanner-pdf").start();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The most recently attached panel takes over the shared slot.
        activeCallback = callback;
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cleared only while this panel still owns the slot. If an old panel detaches after a new
        // one attached, the new panel's callback stays in place.
        if (activeCallback == callback) activeCallback = null;
    }

}
