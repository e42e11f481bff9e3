/*
 * Keeps an ordered list of images as a JSON array in the app_images_pdf preferences and renders an
 * editor panel for it inside a scroll view. onPicked handles two kinds of result: requests 9501
 * and 9502 import new images in the background, and request 9503 starts the PDF build with the
 * stored pages and options. buildUi throws away and recreates every view from the preferences and
 * the current ConversionTaskManager status. List edits, chip choices and task changes therefore
 * all end in a buildUi call. The refresher runnable is posted on the main-thread handler after a
 * build starts and on resume, and pause removes it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Combines picked images into one PDF with page size, orientation, margin and
 * quality options. The build runs as a background task through
 * {@link ConversionTaskManager}; the list holds at most 100 images.
 */
public final class ImagesPdfTool extends BaseToolPanel {

    /**
     * Margin values for the none, small and large chips, looked up by the clamped margins
     * preference index; the default choice 1 gives 18.
     */
    public static final int[] margins = {0, 18, 48};
    public static final int[] maxSizes = {1400, 2200, 3200};
    public static final int[] qualities = {60, 80, 92};
    /**
     * True while picked images are being imported; buildUi then shows an adding note and disables
     * the make button.
     */
    public boolean adding;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public final File imageDir;
    public final SharedPreferences prefs;
    public ProgressBar progressBar;
    public final ScrollView scrollView;
    public TextView statusText;
    /**
     * -2 until the first buildUi. After that it is -1 when no images_pdf task exists, or else that
     * task's state.
     */
    public int state = -2;
    /**
     * Decoded thumbnails keyed by the item path stored under f; loadMissingThumbnails decodes only
     * keys that are absent.
     */
    public final HashMap thumbnails = new HashMap();
    public final TaskRunnable5 refresher = new TaskRunnable5(ImagesPdfTool.this, (byte) 22);

    public ImagesPdfTool(ToolActivity activity) {
        super(activity);
        ToolActivity act = activity;
        this.prefs = act.getSharedPreferences("app_images_pdf", Context.MODE_PRIVATE);
        this.imageDir = ParcelWriter.toolDir(activity, "images_pdf");
        this.scrollView = new ScrollView(activity);
        super.addView(this.scrollView);
        this.buildUi();
        // The UI is built first with whatever thumbnails exist, and the missing ones are then
        // decoded in the background.
        this.loadMissingThumbnails();
    }

    @Override
    public final void pause() {
        Handler h = this.handler;
        TaskRunnable5 cb = this.refresher;
        // Stops any pending refresh while the panel is paused.
        h.removeCallbacks(cb);
    }

    @Override
    public final void onPicked(final int request, final List uris) {
        if (!uris.isEmpty()) {
            final Context applicationContext;
            // For request 9503 the first URI is the output destination, and it receives the PDF
            // built from the current list.
            if (request == 9503) {
                final Uri picked = (Uri) uris.get(0);
                applicationContext = this.getContext().getApplicationContext();
                final JSONArray items = this.loadItems();
                // With no stored images nothing is started and no message appears.
                if (items.length() != 0) {
                    final ArrayList inputs = new ArrayList();
                    for (int i = 0; i < items.length(); ++i) {
                        inputs.add(items.optJSONObject(i).optString("f"));
                    }
                    final int size = this.prefs.getInt("size", 0);
                    final int orientation = this.prefs.getInt("orientation", 0);
                    // The margin is resolved to its value from margins, while the quality choice
                    // is passed on as its clamped index.
                    final float margin = margins[PrefsHelper.getClampedInt(this.prefs, "margins", 1, 2, 0)];
                    final int quality = PrefsHelper.getClampedInt(this.prefs, "quality", 1, 2, 0);
                    // The output URI is saved before starting, so that the finished card can offer
                    // the share button for it.
                    this.prefs.edit().putString("out", picked.toString()).apply();
                    // startTask returns null when it will not start the job; the user then sees
                    // the busy toast and the panel is left as it was.
                    if (ConversionTaskManager.startTask("images_pdf", new PdfBuildRunnable(this, inputs, applicationContext, picked, quality, size, orientation, margin)) == null) {
                        ParcelWriter.showToast(applicationContext, R.string.tl_pdf_tools_busy);
                        return;
                    } else {
                        Analytics.logEvent("tool_images_pdf_make");
                        this.buildUi();
                        // Removing first keeps only one refresher pending; it runs 150 ms later to
                        // show the new task.
                        this.handler.removeCallbacks(this.refresher);
                        this.handler.postDelayed(this.refresher, 150L);
                    }
                }
            } else if (request == 9501 || request == 9502) {
                applicationContext = this.getContext().getApplicationContext();
                // add is the room left under the 100-image cap. With 95 stored and 8 picked, add
                // is 5, keep is 5 and warn is true. If add is negative, keep becomes 0.
                final int add = 100 - this.loadItems().length();
                final int keep = Math.min(Math.max(0, add), uris.size());
                final List slice = new ArrayList(uris.subList(0, keep));
                final boolean warn = uris.size() > add;
                // adding is set before buildUi, so the rebuilt panel shows the note and a disabled
                // make button while TaskRunnable6 imports the slice on a background thread.
                this.adding = true;
                this.buildUi();
                BackgroundExecutor.execute(new TaskRunnable6((byte) 4, this, slice, applicationContext, warn));
            }
        }
    }

    @Override
    public final void resume() {
        final Handler h;
        final TaskRunnable5 cb;
        h = this.handler;
        cb = this.refresher;
        // Removing before posting means a resume never queues a second copy of the refresher.
        h.removeCallbacks(cb);
        h.post(cb);
    }

    /**
     * A titled group of options whose current choice is read from the
     * preferences under its key.
     */
    public final void addChoiceGroup(final LinearLayout layout, final int titleRes, final int[] labels, final String key, final int fallback) {
        final Context context;
        context = this.getContext();
        final TextView heading = ViewFactory2.createText(context, 13.0f, R.color.tg_text_secondary, false);
        heading.setText(titleRes);
        heading.setPadding(this.dp(4.0f), this.dp(10.0f), 0, this.dp(2.0f));
        layout.addView(heading);
        final ViewGroup option = new CheckboxFactory(context);
        // If the stored value is outside the label range, no chip shows as selected.
        final int current = this.prefs.getInt(key, fallback);
        for (int i = 0; i < labels.length; ++i) {
            option.addView(ParcelWriter.chip(
                    context,
                    context.getString(labels[i]),
                    i == current,
                    new ActionClickListener6(ImagesPdfTool.this, key, i, (byte) 6)));
        }
        layout.addView(option);
    }

    public final JSONArray loadItems() {
        final JSONArray parsed;
        try {
            // Items default to an empty array, and malformed JSON also yields an empty array, so
            // callers never see the parse exception.
            parsed = new JSONArray(this.prefs.getString("items", "[]"));
            return parsed;
        } catch (JSONException ex) {
            return new JSONArray();
        }
    }

    public final void loadMissingThumbnails() {
        final JSONArray array = this.loadItems();
        final List pending = new ArrayList();
        for (int i = 0; i < array.length(); ++i) {
            final String path = array.optJSONObject(i).optString("f");
            // Only paths without a cached bitmap are queued; bitmaps already in the map are
            // reused.
            if (!this.thumbnails.containsKey(path)) {
                pending.add(path);
            }
        }
        // Nothing is scheduled when every item already has a thumbnail.
        if (pending.isEmpty()) {
            return;
        }
        // Thumbnails are decoded at 88 dp, twice the 44 dp at which the list rows show them.
        final int size = this.dp(88.0f);
        BackgroundExecutor.execute(new DeferredUpdate(ImagesPdfTool.this, pending, size, (byte) 29));
    }

    public final void moveItem(final int index, final int offset) {
        // Reordering is ignored while ConversionTaskManager reports a running task.
        if (!ConversionTaskManager.isRunning()) {
            final JSONArray items = this.loadItems();
            final int target = index + offset;
            // The item is swapped with its neighbor at index + offset. For example, index 2 with
            // offset -1 swaps pages 3 and 2, and moving the first item up (target -1) does
            // nothing.
            if (target >= 0 && target < items.length()) {
                try {
                    final Object held = items.get(index);
                    items.put(index, items.get(target));
                    items.put(target, held);
                } catch (JSONException ex) {
                    return;
                }
                this.saveItems(items);
                this.buildUi();
            }
        }
    }

    /**
     * Adds images through the activity's picker, or through a multi-select
     * request for image/* documents.
     */
    public final void pickImages(boolean documents) {
        // The 100-image cap is checked here before a picker opens, and onPicked later trims the
        // picked list to the remaining room.
        if (this.loadItems().length() >= 100) {
            ParcelWriter.showToast(this.getContext(), R.string.tl_images_pdf_too_many);
        } else {
            if (documents) {
                ((ToolActivity) this.getContext()).launchDocumentPicker(9501);
            } else {
                String[] mime = new String[]{"image/*"};
                ((ToolActivity) this.getContext()).launchIntent(9502, ToolActivity.createOpenDocumentIntent(mime).putExtra("android.intent.extra.ALLOW_MULTIPLE", true), true);
            }
        }
    }

    public final void saveItems(final JSONArray items) {
        // The whole array is rewritten on each save; apply updates the in-memory preferences at
        // once and writes to disk asynchronously.
        this.prefs.edit().putString("items", items.toString()).apply();
    }

    public final void buildUi() {
        final Context context;
        final ConversionTaskManager task;
        context = this.getContext();
        task = ConversionTaskManager.getStatus("images_pdf");
        this.state = (task == null ? -1 : task.state);
        // Both are cleared so that updateProgress does nothing unless the running-task card below
        // recreates them.
        this.progressBar = null;
        this.statusText = null;
        // The scroll position is read before the views are removed and restored by a posted
        // ScrollRestoreRunnable after layout.
        final int scroll = this.scrollView.getScrollY();
        this.scrollView.removeAllViews();
        final LinearLayout content = ParcelWriter.createColumn(context);
        this.scrollView.addView(content);
        if (task != null) {
            // State 0 is a running task, shown with a status line, a progress bar scaled to 1000
            // and a cancel button.
            if (task.state == 0) {
                final Context ctx = this.getContext();
                final LinearLayout card = ViewFactory2.createCard(ctx);
                card.setPadding(this.dp(16.0f), this.dp(14.0f), this.dp(16.0f), this.dp(14.0f));
                this.statusText = ViewFactory2.createText(ctx, 14.0f, R.color.tg_text_primary, false);
                card.addView(this.statusText);
                (this.progressBar = new ProgressBar(ctx, null, android.R.attr.progressBarStyleHorizontal)).setMax(1000);
                ViewStyler.applyProgressStyle(this.progressBar, ctx.getColor(R.color.tg_accent));
                final LinearLayout.LayoutParams pb = ParcelWriter.matchWidthParams();
                ParcelWriter.setMarginsDp(pb, ctx, 0, 8, 0, 4);
                card.addView(this.progressBar, pb);
                final TextView cancel = DisplayUtils.textButton(ctx, ctx.getString(android.R.string.cancel), new DisableOnClickListener(task, (byte) 0));
                final LinearLayout.LayoutParams cp = ParcelWriter.wrapParams();
                ParcelWriter.setMarginsDp(cp, ctx, 0, 8, 0, 0);
                card.addView(cancel, cp);
                this.updateProgress(task);
                content.addView(card);
            } else {
                final Context ctx = this.getContext();
                final LinearLayout card = ViewFactory2.createCard(ctx);
                card.setPadding(this.dp(16.0f), this.dp(14.0f), this.dp(16.0f), this.dp(14.0f));
                final TextView label = ViewFactory2.createText(ctx, 16.0f, R.color.tg_text_primary, true);
                card.addView(label);
                // State 1 is a finished task, shown with the page count message and a share button
                // for the saved out URI when one exists.
                if (task.state == 1) {
                    label.setText(ctx.getResources().getQuantityString(R.plurals.tl_images_pdf_done, task.count, task.count));
                    label.setTextColor(ThemeUtils.isDarkTheme(ctx) ? -10759302 : -13730510);
                    final String out = this.prefs.getString("out", "");
                    if (!out.isEmpty()) {
                        final TextView share = DisplayUtils.textButton(ctx, ctx.getString(R.string.tl_images_pdf_share), new FileOpenClickListener(ctx, out, (byte) 0));
                        final LinearLayout.LayoutParams sp = ParcelWriter.wrapParams();
                        ParcelWriter.setMarginsDp(sp, ctx, 0, 8, 0, 0);
                        card.addView(share, sp);
                    }
                } else if (task.state == 3) {
                    label.setText(R.string.tl_pdf_tools_cancelled);
                } else {
                    label.setText((task.errorRes != 0) ? task.errorRes : R.string.tl_pdf_tools_failed);
                    label.setTextColor(-1754827);
                }
                content.addView(card);
            }
        }
        final JSONArray items = this.loadItems();
        final ViewGroup topRow = ParcelWriter.createRow(context);
        final TextView addPhotos = DisplayUtils.textButton(context, MathUtils3.appendString(context, R.string.tl_images_pdf_add_photos, new StringBuilder("+  ")), new AddPhotosListener(this, (byte) 0));
        final LinearLayout.LayoutParams apParams = ParcelWriter.weightParams();
        ParcelWriter.setMarginsDp(apParams, context, 0, 4, 4, 4);
        topRow.addView(addPhotos, apParams);
        final TextView addFiles = DisplayUtils.textButton(context, MathUtils3.appendString(context, R.string.tl_images_pdf_add_files, new StringBuilder("+  ")), new AddPhotosListener(this, (byte) 1));
        final LinearLayout.LayoutParams afParams = ParcelWriter.weightParams();
        ParcelWriter.setMarginsDp(afParams, context, 4, 4, 0, 4);
        topRow.addView(addFiles, afParams);
        content.addView(topRow);
        if (this.adding) {
            MathUtils3.addNote(context, R.string.tl_images_pdf_adding, context, content);
        }
        // An empty list returns here after posting the scroll restore, so the count row, the
        // options and the make button are not shown.
        if (items.length() == 0) {
            content.addView(ParcelWriter.emptyState(context, context.getString(R.string.tl_images_pdf_empty_title), context.getString(R.string.tl_images_pdf_empty_hint)));
            this.scrollView.post(new ScrollRestoreRunnable(ImagesPdfTool.this, scroll, (byte) 0));
            return;
        }
        final ViewGroup countRow = ParcelWriter.createRow(context);
        countRow.addView(ViewFactory2.createHeader(context, context.getResources().getQuantityString(R.plurals.tl_images_pdf_count, items.length(), items.length())), ParcelWriter.weightParams());
        final TextView clear = DisplayUtils.textButton(context, context.getString(R.string.tl_images_pdf_clear), new ClickDispatcher(this, context, (byte) 4));
        countRow.addView(clear);
        content.addView(countRow);
        final LinearLayout list = ViewFactory2.createCard(context);
        list.setPadding(this.dp(4.0f), this.dp(4.0f), this.dp(4.0f), this.dp(4.0f));
        for (int i = 0; i < items.length(); ++i) {
            final Context ctx = this.getContext();
            final JSONObject item = items.optJSONObject(i);
            final LinearLayout row = ParcelWriter.createRow(ctx);
            row.setMinimumHeight(this.dp(60.0f));
            row.setPadding(this.dp(8.0f), this.dp(4.0f), 0, this.dp(4.0f));
            final ThumbnailView thumb = new ThumbnailView(ctx, (Bitmap) this.thumbnails.get(item.optString("f")), (byte) 1);
            row.addView(thumb, new LinearLayout.LayoutParams(this.dp(44.0f), this.dp(44.0f)));
            final LinearLayout info = ParcelWriter.createColumn(ctx);
            info.setPadding(this.dp(12.0f), 0, this.dp(4.0f), 0);
            final TextView pageTitle = ViewFactory2.createText(ctx, 15.0f, R.color.tg_text_primary, false);
            // Page numbers are 1-based positions in the stored order.
            pageTitle.setText(ctx.getString(R.string.tl_images_pdf_page_n, i + 1));
            info.addView(pageTitle);
            final TextView sub = ViewFactory2.createText(ctx, 12.0f, R.color.tg_text_secondary, false);
            // The subtitle joins the stored name n with the stored width w and height h.
            sub.setText(item.optString("n") + "  \u00b7  " + item.optInt("w") + " \u00d7 " + item.optInt("h"));
            sub.setSingleLine(true);
            sub.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            info.addView(sub);
            row.addView(info, ParcelWriter.weightParams());
            // The first row has no up button and the last row no down button; every row can be
            // removed. Each button passes its row index to CacheItemClickListener.
            if (i > 0) {
                row.addView(ParcelWriter.iconButton(ctx, "\u2191", ctx.getString(R.string.tl_images_pdf_up), new CacheItemClickListener(ImagesPdfTool.this, i, (byte) 0)));
            }
            if (i < items.length() - 1) {
                row.addView(ParcelWriter.iconButton(ctx, "\u2193", ctx.getString(R.string.tl_images_pdf_down), new CacheItemClickListener(ImagesPdfTool.this, i, (byte) 1)));
            }
            row.addView(ParcelWriter.iconButton(ctx, "\u00d7", ctx.getString(R.string.tl_images_pdf_remove), new CacheItemClickListener(ImagesPdfTool.this, i, (byte) 2)));
            list.addView(row);
        }
        content.addView(list);
        content.addView(ViewFactory2.createHeader(context, context.getString(R.string.tl_images_pdf_page)));
        final LinearLayout options = ViewFactory2.createCard(context);
        options.setPadding(this.dp(16.0f), this.dp(4.0f), this.dp(16.0f), this.dp(12.0f));
        final int pageSize = this.prefs.getInt("size", 0);
        // The size labels are A4, Letter and fit, so a stored size of 2 means fit, which the check
        // below tests.
        this.addChoiceGroup(options, R.string.tl_images_pdf_size, new int[]{R.string.tl_images_pdf_a4, R.string.tl_images_pdf_letter, R.string.tl_images_pdf_fit}, "size", 0);
        // Orientation does not apply when pages fit the image
        if (pageSize != 2) {
            this.addChoiceGroup(options, R.string.tl_images_pdf_orientation, new int[]{R.string.tl_images_pdf_auto, R.string.tl_images_pdf_portrait, R.string.tl_images_pdf_landscape}, "orientation", 0);
        }
        this.addChoiceGroup(options, R.string.tl_images_pdf_margins, new int[]{R.string.tl_images_pdf_none, R.string.tl_images_pdf_small, R.string.tl_images_pdf_large}, "margins", 1);
        this.addChoiceGroup(options, R.string.tl_images_pdf_quality, new int[]{R.string.tl_images_pdf_q_small, R.string.tl_images_pdf_q_balanced, R.string.tl_images_pdf_q_sharp}, "quality", 1);
        content.addView(options);
        final TextView make = ParcelWriter.createButton(context, context.getString(R.string.tl_images_pdf_make), new AddPhotosListener(this, (byte) 2));
        // The make button is disabled while any conversion runs or images are still being added.
        if (ConversionTaskManager.isRunning() || this.adding) {
            make.setEnabled(false);
            make.setAlpha(0.5f);
        }
        final LinearLayout.LayoutParams mp = ParcelWriter.matchWidthParams();
        ParcelWriter.setMarginsDp(mp, context, 0, 12, 0, 0);
        content.addView(make, mp);
        MathUtils3.addNote(context, R.string.tl_images_pdf_note, context, content);
        this.scrollView.post(new ScrollRestoreRunnable(ImagesPdfTool.this, scroll, (byte) 1));
    }

    public final void updateProgress(final ConversionTaskManager task) {
        // Does nothing unless buildUi has created the running-task views.
        if (this.progressBar != null && this.statusText != null) {
            // The shown page is progress + 1, capped at total (or 1 when total is 0), and the bar
            // is progress per thousand. With progress 4 and total 10, 5 and 10 go to the string
            // and the bar is set to 400. A total of 0 sets the bar to 0 without dividing.
            this.statusText.setText(this.getContext().getString(R.string.tl_images_pdf_progress, Math.min(task.progress + 1, Math.max(1, task.total)), task.total));
            this.progressBar.setProgress((task.total > 0) ? (task.progress * 1000 / task.total) : 0);
        }
    }


}
