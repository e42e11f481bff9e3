/*
 * Drives a ZIP panel with three screens chosen by the "mode" preference: a home menu, an archive
 * view that lists and extracts the entries of an opened archive, and a create view that packs a
 * user-built file list into a new archive. Picker results arrive in onPicked, which writes
 * preferences, starts ZipWorker reading or a background thread for extraction or packing, sets
 * ZipWorker.activeJob and calls rebuildUi. rebuildUi discards and rebuilds the whole view tree
 * from the preferences and the active job each time. Progress widgets built during a rebuild are
 * kept in fields so updateProgress can change them between rebuilds. The entry list from the last
 * read job is cached in static fields so it still shows once an extraction job replaces the read
 * job.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ZipToolPage extends BaseToolPanel {
    /**
     * Name of the archive whose entry list is held in cachedFiles; rebuildUi uses the cache only
     * while this matches the "zip" preference.
     */
    public static String cachedZipName = "";
    /**
     * Entry list (ZipEntryInfo items) from the last read job, static so it outlives this panel and
     * stays reachable after ZipWorker.activeJob points at another job.
     */
    public static List cachedFiles;

    public final SharedPreferences prefs;
    public final ScrollView scrollView;
    /**
     * Main-thread handler that schedules refreshTask; pause, resume and addCancelableProgress each
     * remove the pending copy before posting, so at most one is queued through these paths.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Set only by addProgressRow and cleared at the start of every rebuild, so updateProgress
     * never touches a bar from a discarded view tree.
     */
    public ProgressBar progressBar;
    public TextView titleView;
    /**
     * Job and its retryCount as seen by the latest rebuildUi; currentStep is -1 when no job was
     * active.
     */
    public ZipJob currentJob;
    public int currentStep = -1;

    public final ColorResetRunnable refreshTask = new ColorResetRunnable(this, (byte) 20);
    public final BackController backController;

    /**
     * Fields are assigned before rebuildUi runs because it reads prefs, scrollView and
     * backController.
     */
    public ZipToolPage(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("app_zip", Context.MODE_PRIVATE);
        scrollView = new ScrollView(activity);
        addView(scrollView);
        backController = new BackController(this, new DeferredNavigation(this, (byte) 0));
        rebuildUi();
    }

    @Override
    public final void pause() {
        // Stops the scheduled refreshTask while the panel is paused; resume schedules it again.
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public final void onPicked(int requestCode, List uris) {
        if (uris.isEmpty()) {
            return;
        }
        Context context = getContext();
        // Opening an archive stores its URI and name, drops the old selection ("sel") because
        // entry paths belong to the previous archive, and switches to archive mode before reading
        // starts.
        if (requestCode == 81) {
            if (ZipWorker.isBusy()) {
                ParcelWriter.showToast(context, R.string.ap_zip_busy);
                return;
            }
            Uri uri = (Uri) uris.get(0);
            prefs.edit().putString("zip", uri.toString())
                    .putString("zip_name", ParcelWriter.displayName(context, uri))
                    .remove("sel").putString("mode", "archive")
                    .apply();
            ZipWorker.startReading(context, uri, new NoopRunnable((byte) 3));
            // Scrolling to the top first means rebuildUi captures a scroll offset of 0, so the new
            // archive view opens at its top.
            scrollView.scrollTo(0, 0);
            rebuildUi();
        } else if (requestCode == 82) {
            Uri uri = (Uri) uris.get(0);
            Context context1 = getContext();
            if (ZipWorker.isBusy()) {
                ParcelWriter.showToast(context1, R.string.ap_zip_busy);
                return;
            }
            String zipName = prefs.getString("zip", "");
            if (zipName.isEmpty()) {
                return;
            }
            // A null set is passed when every entry is to be extracted; otherwise the saved
            // selection limits the extraction.
            HashSet set = prefs.getBoolean("only_chosen", false)
                    ? loadSelection()
                    : null;
            // The extraction job about to be installed replaces the read job in
            // ZipWorker.activeJob, so the read job's entry list is copied into the static cache
            // now while it is still reachable; rebuildUi then shows it beside the extraction
            // progress.
            if (cachedFiles == null || !zipName.equals(cachedZipName)) {
                ZipJob activeJob = ZipWorker.activeJob;
                if (activeJob != null && activeJob.type == 0 && zipName.equals(activeJob.name)) {
                    cachedFiles = activeJob.listeners;
                    cachedZipName = zipName;
                }
            }
            Uri zipUri = Uri.parse(zipName);
            String name = prefs.getString("zip_name", "unzipped");
            long bytes = prefs.getLong("extract_bytes", 0L);
            NoopRunnable onUpdate = new NoopRunnable((byte) 3);
            ZipJob job = new ZipJob(1, zipUri.toString());
            // Clamping to at least 1 keeps updateProgress's division defined and the bar
            // determinate; with extract_bytes of 0 the total becomes 1.
            job.totalBytes = Math.max(1L, bytes);
            ZipWorker.activeJob = job;
            ContentResolver contentResolver = context1.getApplicationContext().getContentResolver();
            // Extraction runs on its own thread with the application-level ContentResolver so the
            // work does not hold this page's context.
            new Thread(new UiTask(uri, name, contentResolver, zipUri, set, job, onUpdate), "zip-extract")
                    .start();
            prefs.edit().putString("mode", "archive").apply();
            rebuildUi();
        } else if (requestCode == 83) {
            // Existing URIs seed the set, so set.add returns false for a file already listed and
            // also for a URI repeated within the same pick; only the first copy is stored.
            JSONArray readFileList = readFileList();
            HashSet set = new HashSet<>();
            for (int i = 0; i < readFileList.length(); i++) {
                set.add(readFileList.optJSONObject(i).optString("u"));
            }
            for (Uri uri : (List<Uri>) uris) {
                if (!set.add(uri.toString())) {
                    continue;
                }
                try {
                    // Each entry stores the URI ("u"), display name ("n") and size ("s"); if
                    // building the object throws, that file is skipped and the rest are still
                    // added.
                    readFileList.put(new JSONObject()
                            .put("u", uri.toString())
                            .put("n", ParcelWriter.displayName(context, uri))
                            .put("s", ParcelWriter.querySize(context, uri)));
                } catch (JSONException ignored) {
                }
            }
            prefs.edit().putString("files", readFileList.toString()).apply();
            rebuildUi();
        } else if (requestCode == 84) {
            Uri uri = (Uri) uris.get(0);
            Context context1 = getContext();
            if (ZipWorker.isBusy()) {
                ParcelWriter.showToast(context1, R.string.ap_zip_busy);
                return;
            }
            JSONArray readFileList = readFileList();
            // inputUris and inputNames are parallel lists in file-list order, passed together to
            // the packing task.
            ArrayList inputUris = new ArrayList<>();
            ArrayList inputNames = new ArrayList<>();
            long total = 0;
            for (int i = 0; i < readFileList.length(); i++) {
                JSONObject optJSONObject = readFileList.optJSONObject(i);
                inputUris.add(Uri.parse(optJSONObject.optString("u")));
                inputNames.add(optJSONObject.optString("n"));
                // Negative sizes count as 0, so unknown sizes do not shrink the total; e.g. sizes
                // 100, -1 and 50 give 150.
                total += Math.max(0L, optJSONObject.optLong("s"));
            }
            // The output URI is saved so rebuildUi can match the running job to this screen by
            // comparing it with job.name.
            prefs.edit().putString("out", uri.toString()).putString("mode", "create").apply();
            NoopRunnable onUpdate = new NoopRunnable((byte) 3);
            ZipJob job = new ZipJob(2, uri.toString());
            job.totalBytes = Math.max(1L, total);
            ZipWorker.activeJob = job;
            ContentResolver contentResolver = context1.getApplicationContext().getContentResolver();
            new Thread(new ViewTask(contentResolver, uri, inputUris, job, inputNames, onUpdate), "zip-create").start();
            rebuildUi();
        }
    }

    @Override
    public final void resume() {
        // Removing before posting keeps a single refreshTask pending even if resume is called
        // twice.
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
    }

    /**
     * Builds the title and a horizontal bar scaled to 1000 steps, stores both in fields and fills
     * them at once from the job.
     */
    public final void addProgressRow(LinearLayout linearLayout, ZipJob job) {
        Context context = getContext();
        titleView = ViewFactory2.createText(context, 14.0f, R.color.tg_text_primary, false);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        linearLayout.addView(titleView);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // 1000 matches the per-mille scale computed in updateProgress.
        progressBar.setMax(1000);
        ViewStyler.applyProgressStyle(progressBar, context.getColor(R.color.tg_accent));
        LinearLayout.LayoutParams newParams = ParcelWriter.matchWidthParams();
        ParcelWriter.setMarginsDp(newParams, context, 0, 8, 0, 4);
        linearLayout.addView(progressBar, newParams);
        updateProgress(job);
    }

    /**
     * Builds a tappable home-menu card: a rounded glyph tile on the left and a title over a
     * subtitle on the right, with the given listener on the whole card.
     */
    public final LinearLayout createMenuCard(String title, String subtitle, String glyph, View.OnClickListener onClickListener) {
        Context context = getContext();
        LinearLayout linearLayout = ViewFactory2.createCard(context);
        linearLayout.setOrientation(0);
        linearLayout.setGravity(16);
        linearLayout.setPadding(dp(16.0f), dp(18), dp(16.0f), dp(18));
        int radius = dp(20.0f);
        linearLayout.setBackground(ThemeUtils.roundedBackground(radius, 0xFFFB8C00, context));
        linearLayout.addOnAttachStateChangeListener(new AttachStateListener((byte) 1));
        TextView textView = ViewFactory2.createText(context, 26.0f, R.color.tg_on_accent, true);
        textView.setText(glyph);
        textView.setGravity(17);
        int white = -1;
        textView.setTextColor(white);
        textView.setBackground(DrawableFactory.roundedRect(dp(16.0f), 0xFFFB8C00, context));
        ThemeUtils.applyRipple(textView);
        linearLayout.addView(textView, new LinearLayout.LayoutParams(dp(52), dp(52)));
        LinearLayout createRow = ParcelWriter.createRow(context);
        createRow.setPadding(dp(16.0f), 0, 0, 0);
        TextView titleText = ViewFactory2.createText(context, 17.0f, R.color.tg_text_primary, true);
        titleText.setText(title);
        createRow.addView(titleText);
        TextView subtitleText = ViewFactory2.createText(context, 14.0f, R.color.tg_text_secondary, false);
        subtitleText.setText(subtitle);
        createRow.addView(subtitleText);
        linearLayout.addView(createRow, ParcelWriter.wrapParams());
        ParcelWriter.makeClickable(linearLayout);
        linearLayout.setOnClickListener(onClickListener);
        return linearLayout;
    }

    /**
     * Returns the saved pack list, or an empty array when the preference holds malformed JSON.
     */
    public final JSONArray readFileList() {
        try {
            return new JSONArray(prefs.getString("files", "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * Resets the scroll position before rebuilding so the new screen starts at the top instead of
     * keeping the old screen's offset.
     */
    public final void setMode(String mode) {
        StringFormatter.putString(prefs, "mode", mode);
        scrollView.scrollTo(0, 0);
        rebuildUi();
    }

    /**
     * Saves whether only chosen entries are extracted and the byte total, then opens the folder
     * picker; the result returns to onPicked with code 82, which reads these two preferences back.
     */
    public final void startExtraction(boolean only, long total) {
        prefs.edit().putBoolean("only_chosen", only)
                .putLong("extract_bytes", total).apply();
        ((ToolActivity) getContext()).launchOpenTree(82);
    }

    /**
     * Card with a progress row and a cancel button bound to the job; refreshTask is rescheduled
     * 150 ms later.
     */
    public final void addCancelableProgress(LinearLayout linearLayout, ZipJob job) {
        Context context = getContext();
        LinearLayout card = ViewFactory2.createCard(context);
        card.setPadding(dp(16.0f), dp(14), dp(16.0f), dp(14));
        addProgressRow(card, job);
        TextView textView = ParcelWriter.createButton(context, context.getString(android.R.string.cancel), new ClickActionHandler(job, (byte) 10));
        LinearLayout.LayoutParams newButtonParams = ParcelWriter.wrapParams();
        ParcelWriter.setMarginsDp(newButtonParams, context, 0, 8, 0, 0);
        card.addView(textView, newButtonParams);
        linearLayout.addView(card);
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, 150L);
    }

    /**
     * Shows the outcome of a finished job: the given message on success with a skipped-entries
     * note when failedCount is positive, a cancelled title, or a failed title with the job's error
     * text when errorCode names a string resource.
     */
    public final void addResultRow(LinearLayout linearLayout, ZipJob job, String message) {
        Context context = getContext();
        LinearLayout card = ViewFactory2.createCard(context);
        card.setPadding(dp(16.0f), dp(14), dp(16.0f), dp(14));
        TextView textView = ViewFactory2.createText(context, 16.0f, R.color.tg_text_primary, true);
        TextView tv = ViewFactory2.createText(context, 14.0f, R.color.tg_text_secondary, false);
        tv.setPadding(0, dp(4), 0, 0);
        if (job.retryCount == 1) { // success
            textView.setText(message);
            textView.setTextColor(ThemeUtils.isDarkTheme(context) ? 0xFF5BD37A : 0xFF2E7D32);
            tv.setText(job.failedCount > 0 ? context.getString(R.string.ap_zip_skipped, job.failedCount) : "");
        } else if (job.retryCount == 3) { // cancelled
            textView.setText(R.string.ap_zip_cancelled);
        } else {
            textView.setText(R.string.ap_zip_failed);
            textView.setTextColor(0xFFE53935);
            tv.setText(job.errorCode != 0 ? context.getString(job.errorCode) : "");
        }
        card.addView(textView);
        // The second line is added only when it has text, so a cancelled job or a failure with
        // errorCode 0 shows a single line.
        if (tv.getText().length() > 0) {
            card.addView(tv);
        }
        linearLayout.addView(card);
    }

    /**
     * Returns the chosen entry paths from the "sel" preference; malformed JSON gives an empty set.
     */
    public final HashSet loadSelection() {
        HashSet hashSet = new HashSet<>();
        try {
            JSONArray jSONArray = new JSONArray(prefs.getString("sel", "[]"));
            for (int i = 0; i < jSONArray.length(); i++) {
                hashSet.add(jSONArray.optString(i));
            }
        } catch (JSONException ignored) {
        }
        return hashSet;
    }

    /**
     * Rebuilds the whole page from the "mode" preference and ZipWorker.activeJob, preserving the
     * scroll offset across the rebuild.
     */
    public final void rebuildUi() {
        Context context = getContext();
        String mode = prefs.getString("mode", "home");
        // The back controller is active on every screen except home.
        backController.setActive(!"home".equals(mode));
        ZipJob activeJob = ZipWorker.activeJob;
        currentJob = activeJob;
        int step = activeJob == null ? -1 : activeJob.retryCount;
        currentStep = step;
        // Cleared before the old views are removed; only a progress row built in this pass sets
        // them again.
        progressBar = null;
        titleView = null;
        // Read before removeAllViews, because removing the content resets what getScrollY reports.
        int scrollY = scrollView.getScrollY();
        scrollView.removeAllViews();
        LinearLayout linearLayout = ParcelWriter.createColumn(context);
        scrollView.addView(linearLayout);
        String archive = "archive";
        content:
        if (archive.equals(mode)) {
            Context context1 = getContext();
            String zipName = prefs.getString("zip", "");
            TextView header = ViewFactory2.createText(context1, 20.0f, R.color.tg_text_primary, true);
            header.setText(prefs.getString("zip_name", ""));
            header.setPadding(dp(4), dp(4), 0, dp(4));
            header.setMaxLines(2);
            header.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            linearLayout.addView(header);
            // The job belongs to this screen only if it works on the same archive URI and is not a
            // create job.
            if (activeJob != null && zipName.equals(activeJob.name) && activeJob.type != 2) {
                // retryCount 0 means the job is still running, so a running read shows only its
                // progress card.
                if (activeJob.type == 0 && activeJob.retryCount == 0) {
                    addCancelableProgress(linearLayout, activeJob);
                } else if (activeJob.type == 0 && activeJob.retryCount != 1) {
                    addResultRow(linearLayout, activeJob, "");
                    TextView openAnother = ParcelWriter.createButton(context1, context1.getString(R.string.ap_zip_open_another), new PageClick(this, (byte) 0));
                    LinearLayout.LayoutParams openAnotherParams = ParcelWriter.matchWidthParams();
                    ParcelWriter.setMarginsDp(openAnotherParams, context1, 0, 8, 0, 0);
                    linearLayout.addView(openAnother, openAnotherParams);
                } else {
                    // A read job supplies its own entry list and refreshes the static cache; an
                    // extraction job falls back to the cache, which is ignored when it belongs to
                    // a different archive, so no list is shown then.
                    List allFiles;
                    if (activeJob.type == 0) {
                        allFiles = activeJob.listeners;
                    } else {
                        allFiles = cachedFiles;
                    }
                    if (activeJob.type == 0) {
                        cachedFiles = allFiles;
                        cachedZipName = zipName;
                    } else if (!zipName.equals(cachedZipName)) {
                        allFiles = null;
                    }
                    if (activeJob.type == 1) { // extract
                        if (activeJob.retryCount == 0) {
                            addCancelableProgress(linearLayout, activeJob);
                        } else {
                            int extracted = activeJob.doneCount;
                            addResultRow(linearLayout, activeJob, context1.getString(R.string.ap_zip_extracted, extracted));
                        }
                    }
                    // Directories are skipped; entries without a safePath are counted as unsafe
                    // and left out of the byte total. For example, files of 10 and 20 bytes plus
                    // one unsafe file give a summary of 2 files and 30 bytes.
                    if (allFiles != null) {
                        ArrayList entries = new ArrayList<>();
                        int unsafeCount = 0;
                        long totalSize = 0;
                        for (ZipEntryInfo zipEntry : (List<ZipEntryInfo>) allFiles) {
                            if (!zipEntry.isDirectory) {
                                entries.add(zipEntry);
                                if (zipEntry.safePath == null) {
                                    unsafeCount++;
                                } else {
                                    totalSize += zipEntry.size;
                                }
                            }
                        }
                        TextView summary = ViewFactory2.createText(context1, 14.0f, R.color.tg_text_secondary, false);
                        int size = entries.size() - unsafeCount;
                        summary.setText(context1.getString(R.string.ap_zip_summary, size, Formatter.formatFileSize(context1, totalSize)));
                        summary.setPadding(dp(4), 0, 0, dp(6));
                        linearLayout.addView(summary);
                        if (unsafeCount > 0) {
                            TextView note = ViewFactory2.createText(context1, 14.0f, R.color.tg_text_primary, false);
                            note.setTextColor(0xFFE53935);
                            note.setText(context1.getString(R.string.ap_zip_unsafe, unsafeCount));
                            note.setPadding(dp(4), 0, 0, dp(6));
                            linearLayout.addView(note);
                        }
                        // Covers both an archive with no files and one whose files are all unsafe.
                        if (entries.size() == unsafeCount) {
                            linearLayout.addView(ParcelWriter.emptyState(context1, context1.getString(R.string.ap_zip_no_files), ""));
                        } else {
                            boolean busy = ZipWorker.isBusy();
                            HashSet selection = loadSelection();
                            long chosenSize = 0;
                            for (Object entryObj : entries) {
                                ZipEntryInfo zipEntry = (ZipEntryInfo) entryObj;
                                // The chosen-size total counts only selected entries of this
                                // listing that have a safePath.
                                if (zipEntry.safePath != null && selection.contains(zipEntry.safePath)) {
                                    chosenSize += zipEntry.size;
                                }
                            }
                            LinearLayout buttonRow = ParcelWriter.createRow(context1);
                            TextView extractAllButton = ParcelWriter.createButton(context1, context1.getString(R.string.ap_zip_extract_all), new AmountClickListener(this, totalSize, (byte) 0));
                            LinearLayout.LayoutParams wrapParams = ParcelWriter.wrapParams();
                            ParcelWriter.setMarginsDp(wrapParams, context1, 0, 4, 4, 8);
                            buttonRow.addView(extractAllButton, wrapParams);
                            TextView extractChosenButton = ParcelWriter.createButton(context1, context1.getString(R.string.ap_zip_extract_chosen, selection.size()), new AmountClickListener(this, chosenSize, (byte) 1));
                            LinearLayout.LayoutParams chosenParams = ParcelWriter.wrapParams();
                            ParcelWriter.setMarginsDp(chosenParams, context1, 4, 4, 0, 8);
                            buttonRow.addView(extractChosenButton, chosenParams);
                            // Both extract buttons are dimmed while a worker is busy; "extract
                            // chosen" is also dimmed when nothing is selected.
                            if (busy) {
                                extractAllButton.setEnabled(false);
                                extractAllButton.setAlpha(0.5f);
                            }
                            if (busy || selection.isEmpty()) {
                                extractChosenButton.setEnabled(false);
                                extractChosenButton.setAlpha(0.5f);
                            }
                            linearLayout.addView(buttonRow);
                            LinearLayout selectRow = ParcelWriter.createRow(context1);
                            TextView filesLabel = ViewFactory2.createLabel(context1, context1.getString(R.string.ap_zip_files));
                            selectRow.addView(filesLabel, ParcelWriter.wrapParams());
                            // Compares counts rather than membership: with 5 safe files and 5
                            // saved paths the button reads "choose none" and is built with
                            // allChosen true.
                            boolean allChosen = selection.size() >= entries.size() - unsafeCount;
                            String buttonText = context1.getString(allChosen ? R.string.ap_zip_choose_none : R.string.ap_zip_choose_all);
                            selectRow.addView(ParcelWriter.createButton(context1, buttonText, new ClickActionListener((byte) 6, this, entries, allChosen)));
                            linearLayout.addView(selectRow);
                            LinearLayout fileBox = ViewFactory2.createCard(context1);
                            fileBox.setPadding(dp(4), dp(4), dp(4), dp(4));
                            int shown = 0;
                            for (Object entryObj : entries) {
                                ZipEntryInfo zipEntry = (ZipEntryInfo) entryObj;
                                int next = shown + 1;
                                // The list shows at most 400 rows.
                                if (shown >= 400) {
                                    // The remainder counts every non-directory entry past the
                                    // first 400, unsafe ones included; 450 entries show 400 rows
                                    // and a hint for 50.
                                    fileBox.addView(ViewFactory2.createHint(context1, context1.getString(R.string.ap_zip_more_files, entries.size() - 400)));
                                    break;
                                }
                                Context context3 = getContext();
                                LinearLayout inner = ParcelWriter.createRow(context3);
                                inner.setMinimumHeight(dp(52));
                                inner.setPadding(dp(12), dp(4), dp(12), dp(4));
                                String safePath = zipEntry.safePath;
                                // Unsafe entries are never marked selected, so their check circle
                                // is always an outline.
                                boolean selected = safePath != null && selection.contains(safePath);
                                TextView innerCheck = new TextView(context3);
                                GradientDrawable tickBack = new GradientDrawable();
                                tickBack.setShape(GradientDrawable.OVAL);
                                if (selected) {
                                    tickBack.setColor(context3.getColor(R.color.tg_accent));
                                } else {
                                    tickBack.setStroke(dp(2.0f), context3.getColor(R.color.tg_text_secondary));
                                }
                                innerCheck.setBackground(tickBack);
                                innerCheck.setText(selected ? "✓" : "");
                                innerCheck.setTextColor(0xffffffff);
                                innerCheck.setGravity(17);
                                innerCheck.setTextSize(13.0f);
                                inner.addView(innerCheck, new LinearLayout.LayoutParams(dp(24), dp(24)));
                                LinearLayout body = ParcelWriter.createRow(context3);
                                body.setPadding(dp(12), 0, dp(8), 0);
                                // Unsafe entries fall back to rawName for display. For
                                // "docs/a.txt" the row shows "a.txt" with "docs" below; a
                                // top-level name gets no second line unless it is unsafe, where
                                // that line shows the unsafe warning.
                                String displayPath = safePath != null
                                        ? safePath : zipEntry.rawName;
                                int lastSlash = displayPath.lastIndexOf('/');
                                TextView checkLabel = ViewFactory2.createText(context3, 15.0f, R.color.tg_text_primary, false);
                                checkLabel.setText(displayPath.substring(lastSlash + 1));
                                checkLabel.setSingleLine(true);
                                checkLabel.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                                body.addView(checkLabel);
                                if (lastSlash > 0 || safePath == null) {
                                    TextView pathLabel = ViewFactory2.createText(context3, 12.0f, R.color.tg_text_secondary, false);
                                    pathLabel.setText(safePath == null
                                            ? context3.getString(R.string.ap_zip_unsafe_name) : displayPath.substring(0, lastSlash));
                                    if (safePath == null) {
                                        pathLabel.setTextColor(0xFFE53935);
                                    }
                                    pathLabel.setSingleLine(true);
                                    pathLabel.setEllipsize(TextUtils.TruncateAt.START);
                                    body.addView(pathLabel);
                                }
                                inner.addView(body, ParcelWriter.wrapParams());
                                TextView sizeLabel = ViewFactory2.createText(context3, 13.0f, R.color.tg_text_secondary, false);
                                long itemSize = zipEntry.size;
                                sizeLabel.setText(Formatter.formatFileSize(context3, itemSize));
                                inner.addView(sizeLabel);
                                // Only entries with a safePath can be tapped; unsafe rows are
                                // dimmed and get no click listener.
                                if (safePath != null) {
                                    ParcelWriter.makeClickable(inner);
                                    inner.setOnClickListener(new ClickActionDispatcher(this, zipEntry, (byte) 18));
                                } else {
                                    inner.setAlpha(0.6f);
                                }
                                fileBox.addView(inner);
                                shown = next;
                            }
                            linearLayout.addView(fileBox);
                        }
                    }
                }
            } else if (!zipName.isEmpty() && !ZipWorker.isBusy()) {
                ZipWorker.startReading(context1, Uri.parse(zipName), new NoopRunnable((byte) 3));
                // Posted rather than run now so it executes after this rebuild finishes.
                handler.post(new DeferredNavigation(this, (byte) 1));
            }
        } else if ("create".equals(mode)) {
            Context context4 = getContext();
            TextView makeTitle = ViewFactory2.createText(context4, 20.0f, R.color.tg_text_primary, true);
            makeTitle.setText(R.string.ap_zip_make);
            makeTitle.setPadding(dp(4), dp(4), 0, dp(4));
            linearLayout.addView(makeTitle);
            String outUri = prefs.getString("out", "");
            // The job is shown here only if it is a create job whose target equals the saved
            // output URI.
            if (activeJob != null && activeJob.type == 2 && activeJob.name.equals(outUri)) {
                if (activeJob.retryCount == 0) {
                    addCancelableProgress(linearLayout, activeJob);
                    // While packing runs, the rest of the create screen is skipped, so the name
                    // field and file list cannot be edited during the job.
                    break content;
                }
                int made = activeJob.doneCount;
                addResultRow(linearLayout, activeJob, context4.getString(R.string.ap_zip_made, made));
                // The share button appears only for a successful job and opens the saved output
                // URI.
                if (activeJob.retryCount == 1) {
                    FileOpenClickListener openListener = new FileOpenClickListener(context4, outUri, (byte) 2);
                    TextView shareBtn = ParcelWriter.createButton(context4, context4.getString(R.string.ap_money_share), openListener);
                    LinearLayout.LayoutParams shareParams = ParcelWriter.matchWidthParams();
                    ParcelWriter.setMarginsDp(shareParams, context4, 0, 4, 0, 8);
                    linearLayout.addView(shareBtn, shareParams);
                }
            }
            JSONArray files = readFileList();
            LinearLayout nameBox = ViewFactory2.createCard(context4);
            nameBox.setPadding(dp(16), dp(4), dp(16), dp(16));
            EditText nameInput = ParcelWriter.addEditText(nameBox, context4.getString(R.string.ap_zip_name), "archive.zip", 16385);
            // The archive name is restored from "zip_out_name" each rebuild; the text watcher is
            // attached after setText.
            nameInput.setText(prefs.getString("zip_out_name", ""));
            ParcelWriter.addTextWatcher(nameInput, new NameWatcher(this, (byte) 13));
            linearLayout.addView(nameBox);
            TextView addBtn = ParcelWriter.createButton(context4, MathUtils3.appendString(context4, R.string.ap_zip_add_files, new StringBuilder("+  ")), new PageClick(this, (byte) 3));
            LinearLayout.LayoutParams addParams = ParcelWriter.matchWidthParams();
            ParcelWriter.setMarginsDp(addParams, context4, 0, 8, 0, 4);
            linearLayout.addView(addBtn, addParams);
            if (files.length() == 0) {
                linearLayout.addView(ParcelWriter.emptyState(context4, context4.getString(R.string.ap_zip_no_files_yet), context4.getString(R.string.ap_zip_no_files_hint)));
            } else {
                LinearLayout fileList = ViewFactory2.createCard(context4);
                fileList.setPadding(dp(4), dp(4), dp(4), dp(4));
                long listTotal = 0;
                // Each row gets a remove button carrying its index in the saved array, and the
                // total adds only non-negative sizes.
                for (int i6 = 0; i6 < files.length(); i6++) {
                    JSONObject entry = files.optJSONObject(i6);
                    listTotal += Math.max(0L, entry.optLong("s"));
                    LinearLayout fileRow = ParcelWriter.createRow(context4);
                    fileRow.setMinimumHeight(dp(52));
                    fileRow.setPadding(dp(12), dp(4), 0, dp(4));
                    TextView fileName = ViewFactory2.createText(context4, 15.0f, R.color.tg_text_primary, false);
                    fileName.setText(entry.optString("n"));
                    fileName.setSingleLine(true);
                    fileName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    fileRow.addView(fileName, ParcelWriter.wrapParams());
                    TextView fileSize = ViewFactory2.createText(context4, 13.0f, R.color.tg_text_secondary, false);
                    // A negative stored size leaves the size label blank.
                    fileSize.setText(entry.optLong("s") >= 0 ? Formatter.formatFileSize(context4, entry.optLong("s")) : "");
                    fileRow.addView(fileSize);
                    fileRow.addView(ParcelWriter.iconButton(context4, "×", context4.getString(R.string.ap_zip_remove_file), new IndexedClick(this, i6, (byte) 11)));
                    fileList.addView(fileRow);
                }
                TextView listSummary = ViewFactory2.createText(context4, 14.0f, R.color.tg_text_secondary, false);
                listSummary.setText(context4.getString(R.string.ap_zip_summary, files.length(), Formatter.formatFileSize(context4, listTotal)));
                listSummary.setPadding(dp(4), dp(6), 0, dp(2));
                linearLayout.addView(listSummary);
                linearLayout.addView(fileList);
                TextView makeBtn = ParcelWriter.createButton(context4, context4.getString(R.string.ap_zip_make_button), new PageClick(this, (byte) 4));
                // Packing is disabled while any worker job is busy, since onPicked with code 84
                // would refuse it anyway.
                if (ZipWorker.isBusy()) {
                    makeBtn.setEnabled(false);
                    makeBtn.setAlpha(0.5f);
                }
                LinearLayout.LayoutParams makeParams = ParcelWriter.matchWidthParams();
                ParcelWriter.setMarginsDp(makeParams, context4, 0, 12, 0, 0);
                linearLayout.addView(makeBtn, makeParams);
            }
        } else {
            Context context4 = getContext();
            linearLayout.addView(createMenuCard(context4.getString(R.string.ap_zip_open), context4.getString(R.string.ap_zip_open_hint), "⇩", new PageClick(this, (byte) 1)));
            linearLayout.addView(createMenuCard(context4.getString(R.string.ap_zip_make), context4.getString(R.string.ap_zip_make_hint), "⇧", new PageClick(this, (byte) 2)));
            // A running extract or create job is shown on the home screen as a tappable progress
            // strip; running read jobs are left out.
            if (activeJob != null && activeJob.retryCount == 0 && activeJob.type != 0) {
                LinearLayout strip = ViewFactory2.createCard(context4);
                strip.setPadding(dp(16), dp(12), dp(16), dp(12));
                addProgressRow(strip, activeJob);
                ParcelWriter.makeClickable(strip);
                strip.setOnClickListener(new ClickActionDispatcher(this, activeJob, (byte) 19));
                linearLayout.addView(strip);
            }
            int res = R.string.ap_zip_safety_note;
            MathUtils3.addNote(context4, res, context4, linearLayout);
        }
        // The saved offset is applied after this rebuild's views are attached, through the view's
        // message queue.
        scrollView.post(new ScrollRunnable(this, scrollY, (byte) 6));
    }

    /**
     * Updates the title and bar built by addProgressRow; does nothing when this rebuild created no
     * progress row.
     */
    public final void updateProgress(ZipJob job) {
        Context context = getContext();
        if (progressBar == null || titleView == null) {
            return;
        }
        // Title text depends on the job type, 0 reading, 1 extracting, otherwise packing, and
        // includes job.message.
        titleView.setText(context.getString(job.type == 0 ? R.string.ap_zip_reading
                : (job.type == 1)
                ? R.string.ap_zip_extracting : R.string.ap_zip_packing, job.message));
        if (job.totalBytes > 0) {
            progressBar.setIndeterminate(false);
            // Progress is per mille and capped at 1000; with 250 of 1000 bytes done the bar shows
            // 250, and overshooting totals still stop at full.
            progressBar.setProgress((int) Math.min(1000L, (job.doneBytes * 1000L) / job.totalBytes));
        } else {
            // Reached only when totalBytes is zero or negative, which the extract and create paths
            // in onPicked never set.
            progressBar.setIndeterminate(true);
        }
    }
}
