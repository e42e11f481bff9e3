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
import java.util.concurrent.ExecutorService;

/** Runnable that performs one of several small tasks, selected by {@code kind}. */
public final class TaskDispatcher implements Runnable {
    public final Object target;
    public final Object payload;
    public final Object extra;
    public final int index;
    public final byte kind;

    public TaskDispatcher(MultiModeToolView page, int imported, ArrayList picked, Context context) {
        this.kind = 25;
        this.target = page;
        this.index = imported;
        this.extra = picked;
        this.payload = context;
    }

    public TaskDispatcher(MainActivity activity, ArrayList steps, int step, MainActivityTask2 onDone) {
        this.kind = 9;
        this.target = activity;
        this.extra = steps;
        this.index = step;
        this.payload = onDone;
    }

    public TaskDispatcher(Object target, int index, Object payload, Object extra, byte kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * The three general constructors differ only in where the int sits. The argument order picks
     * the overload, and every one stores the same fields.
     */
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

    public TaskDispatcher(int page, Activity activity, DoneCallback callback, ArrayList items) {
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

            case 1: {
                SensorReader reader = (SensorReader) this.target;
                SensorManager sensorManager = (SensorManager) this.payload;
                Sensor sensor = (Sensor) this.extra;
                int sensorIndex = this.index;

                Handler handler = reader.handler;
                // The sampling period is 16000 µs, which is 16 ms or about 62.5 Hz. If
                // registration fails, the reader is told on its own handler.
                if (!sensorManager.registerListener(reader, sensor, 16000, handler)) {
                    handler.post(new IntArgTask(reader, sensorIndex, (byte) 5));
                }
                break;
            }

            case 2: {
                ChecklistAdapter adapter   = (ChecklistAdapter) this.target;
                File        widthBitmap    = (File) this.payload;
                Activity    exportAppId    = (Activity) this.extra;
                int         reloadValue    = this.index;

                String[] appParts = ChecklistAdapter.exportFile;

                FileLoadResult keyToUse = PhotoUtils.exportWallpaper(exportAppId, widthBitmap);

                exportAppId.runOnUiThread(
                        new TaskDispatcher(adapter, reloadValue, keyToUse, widthBitmap, (byte) 3)
                );
                break;
            }

            case 3: {
                ChecklistAdapter activity2   = (ChecklistAdapter) this.target;
                int expectedIn             = this.index;
                FileLoadResult spaceBitmap = (FileLoadResult) this.payload;
                File separatorBitmap       = (File) this.extra;

                String[] appParts = ChecklistAdapter.exportFile;

                // The reply is dropped if a newer export has changed the wallpaper token or the
                // fragment has lost its view.
                if (expectedIn != activity2.wallpaper || !activity2.isAdded() || activity2.getView() == null) return;

                if (spaceBitmap != null) {
                    activity2.progressDialog.dismiss();
                    if (activity2.dataList != null) activity2.dataList.clear();
                    new Thread(new UpdateThread((byte) 6, activity2, spaceBitmap, false)).start();
                } else {
                    new LoadWallpaperTask(activity2, activity2.getActivity())
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new File[]{separatorBitmap});
                }
                break;
            }

            case 4: {
                ((FontPicker) this.target).applyFont((FontItem) this.payload, (File) this.extra, this.index);
                break;
            }

            case 5: {
                HomeItem icon    = (HomeItem) this.target;
                String iconTitle = (String) this.payload;
                MainActivity mainActivity  = (MainActivity) this.extra;
                int layerId       = this.index;

                // The label is set before the folder is looked up by that name.
                icon.label = iconTitle;
                HomeScreenCallback layer = mainActivity.getPageCallback(layerId);
                if (layer instanceof HomeScreenView) {
                    ((HomeScreenView) layer).openFolderByName(iconTitle);
                }
                break;
            }

            case 6: {
                HomeScreenView scope = (HomeScreenView) this.target;
                Activity activity       = (Activity) this.payload;
                HomeItem homeItem     = (HomeItem) this.extra;
                int pageId        = this.index;

                Set<String> excludedIds = HomeScreenView.hiddenItemIds;
                FolderContents rawItems   = null;
                try {
                    // A failed load is logged, and the UI task still runs, with null contents.
                    rawItems = IconGridUtils.loadAppIcons(activity, homeItem, pageId);
                } catch (Exception e) {
                    Log.e("HomeScreenView", "large folder read failed", e);
                }
                activity.runOnUiThread(new TaskDispatcher8(scope, homeItem, rawItems, (byte) 0));
                break;
            }

            case 7: {
                OnlineMatchDialog match                 = (OnlineMatchDialog) this.target;
                int newStutusValue = this.index;
                ProgressRingView token  = (ProgressRingView) this.payload;
                SyncTask task2                = (SyncTask) this.extra;

                ViewGroup activity2     = match.dialogContent;

                boolean allNamesExported = newStutusValue == match.dialogVersion
                        && match.dimOverlay.getVisibility() == View.VISIBLE;
                if (!allNamesExported) return;

                if (match.isCompactScreen()) token.setVisibility(View.GONE);

                TextView empty = match.createMessageText(0);
                empty.setText(R.string.online_nobody_yet);
                // Inserting at childCount - 1 keeps the existing last child at the end. The button
                // added next lands after the text but still before it.
                activity2.addView(empty, activity2.getChildCount() - 1);

                View button = match.createActionButton(OnlineMatchDialog.warningGradient, R.string.online_invite_button);
                button.setOnClickListener(new ClickDispatcher(match, task2, (byte) 9));
                activity2.addView(button, activity2.getChildCount() - 1,
                        match.createButtonParams(12));
                break;
            }

            case 8: {
                MainActivity activity  = (MainActivity) this.target;
                Bitmap payload2 = (Bitmap) this.payload;
                int generation        = this.index;
                String title        = (String) this.extra;

                boolean paused          = MainActivity.DEBUG;
                if (activity.isFinishing() || activity.isDestroyed() || activity.rootLayout == null) return;

                activity.previewBitmap = payload2;
                // Without a bitmap, the index is reset to 0 and the label to an empty string.
                activity.previewIndex  = (payload2 != null) ? generation : 0;
                activity.previewLabel  = (payload2 == null) ? "" : title;

                Drawable previewDrawable = activity.previewDrawable;
                if (previewDrawable != null) {
                    previewDrawable.invalidateSelf();
                } else {
                    activity.clearPreview();
                }
                activity.updatePreviewUi();
                break;
            }

            case 9: {
                MainActivity anInt2    = (MainActivity) this.target;
                ArrayList<Integer> anIntArr = (ArrayList<Integer>) this.extra;
                int n2                = this.index;
                MainActivityTask2 dialogContext        = (MainActivityTask2) this.payload;
                boolean     flag                 = MainActivity.DEBUG;

                // Each step is handed a dispatcher for the next index, so the steps run one after
                // another. With three steps, finishing step 2 gives next = 3 and onDone runs. An
                // empty list runs onDone at once for any non-negative step.
                int next = n2 + 1;
                if (next >= anIntArr.size()) {
                    dialogContext.run();
                } else {
                    anInt2.runStep(anIntArr.get(next), 0,
                            new TaskDispatcher(anInt2, anIntArr, next, dialogContext));
                }
                break;
            }

            case 10: {
                MainActivity activity2   = (MainActivity) this.target;
                HomeScreenView view         = (HomeScreenView) this.payload;
                ArrayList anIntArr = (ArrayList) this.extra;
                int pageId2   = this.index;
                boolean  flag       = MainActivity.DEBUG;

                // The page after pageId2 is passed on.
                activity2.placeItems(view, anIntArr, pageId2 + 1);
                break;
            }

            case 11: {
                NumberTools page             = (NumberTools) this.target;
                int currentPage      = this.index;
                BigInteger number          = (BigInteger) this.payload;
                FactorState factorResult   = (FactorState) this.extra;

                // Results from an older request carry an outdated generation and are dropped
                // before any view is touched. pendingTask is cleared only for the current one.
                if (currentPage != page.taskGeneration) return;

                page.pendingTask = null;
                Context context2 = page.getContext();

                page.primeStatus.setVisibility(View.GONE);
                LinearLayout table = page.primeRow;
                table.setVisibility(View.VISIBLE);
                table.removeAllViews();

                CharSequence yesOrNo = context2.getText(R.string.tl_numbers_is_prime);
                CharSequence value   = context2.getText(factorResult.probablePrime ? R.string.tl_numbers_yes : R.string.tl_numbers_no);
                DisplayUtils.addRow(table, yesOrNo.toString()).setText(value);

                StringBuilder factorString = new StringBuilder();
                BigInteger divisors     = BigInteger.ONE;
                TreeMap<BigInteger, Integer> factors = (TreeMap<BigInteger, Integer>) factorResult.factors;
                // TreeMap iterates keys in ascending order, so the factors are listed smallest
                // first.
                for (Map.Entry<BigInteger, Integer> entry : factors.entrySet()) {
                    if (factorString.length() > 0) factorString.append(" × ");
                    factorString.append(entry.getKey());
                    Integer expVal = entry.getValue();
                    // An exponent of 1 gets no superscript, so 12 shows as "2² × 3".
                    if (expVal > 1) factorString.append(CalcViews.toSuperscript(expVal));
                    // The divisor count is the product of (exponent + 1) over the prime factors.
                    // For 12 = 2² × 3 that is (2+1)(1+1) = 6. It only covers the split factors, so
                    // it is shown only when nothing is left unsplit.
                    divisors = divisors.multiply(BigInteger.valueOf(expVal + 1));
                }
                BigInteger unsplit = (BigInteger) factorResult.remainder;
                if (unsplit != null) {
                    if (factorString.length() > 0) factorString.append(" × ");
                    factorString.append(context2.getString(R.string.tl_numbers_unsplit, unsplit.toString()));
                }

                CharSequence label    = context2.getText(R.string.tl_numbers_factors);
                String equation = number + " = " + factorString;
                DisplayUtils.addRow(table, label.toString()).setText(equation);

                if (factorResult.remainder == null) {
                    CharSequence divisorLabel  = context2.getText(R.string.tl_numbers_divisors);
                    String divisorCount2 = divisors.toString();
                    DisplayUtils.addRow(table, divisorLabel.toString()).setText(divisorCount2);
                }
                BigInteger previousPrime = factorResult.previousPrime;
                if (previousPrime != null) {
                    CharSequence prevLabel = context2.getText(R.string.tl_numbers_previous);
                    String prevValue = factorResult.previousPrime.toString();
                    DisplayUtils.addRow(table, prevLabel.toString()).setText(prevValue);
                }
                CharSequence nexttext    = context2.getText(R.string.tl_numbers_next);
                BigInteger nextPrime  = factorResult.nextPrime;
                // Unlike previousPrime, nextPrime is read without a null check, so FactorState
                // must always fill it.
                DisplayUtils.addRow(table, nexttext.toString()).setText(nextPrime.toString());
                break;
            }

            case 12: {
                RotatableView viewItem = (RotatableView) this.target;
                int stageId  = this.index;
                Bitmap itemText      = (Bitmap) this.payload;
                PdfRenderer adData     = (PdfRenderer) this.extra;

                // The page leaves the pending set even when its bitmap is dropped, so it can be
                // requested again.
                viewItem.pendingPages.remove(Integer.valueOf(stageId));
                // A bitmap from a renderer that has since been replaced is not cached.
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
                QrCodeToolView view2         = (QrCodeToolView) this.target;
                int scheme       = this.index;
                QrCode select       = (QrCode) this.payload;
                String iconPack  = (String) this.extra;
                if (scheme != view2.generation) return; // a newer request already replaced this one
                view2.showQrCode(select, iconPack, R.string.tl_qrmaker_too_long);
                break;
            }
            case 15: {
                StatsToolView toolView        = (StatsToolView) this.target;
                String schemeName = (String) this.payload;
                Double columnCount     = (Double) this.extra;
                int scheme        = this.index;
                RegressionResult regressionResult = new RegressionResult();
                regressionResult.highlightX = columnCount;

                ArrayList<double[]> points = new ArrayList<>();
                String[]       toks   = schemeName.split("\\r?\\n");
                boolean parsed = true;
                for (int i = 0; i < toks.length; i++) {
                    // Brackets become spaces, so "(1, 2)" parses the same as "1, 2".
                    String t = toks[i].replace('(', ' ').replace(')', ' ').trim();
                    if (t.isEmpty()) continue;
                    String[] p;
                    // When a semicolon is present it alone separates x from y, so a comma can
                    // serve as the decimal mark, as in "1,5; 2,5".
                    if (t.indexOf(';') >= 0) {
                        p = t.split("\\s*;\\s*");
                    } else {
                        p = t.split("[,\\s]+");
                        // "1,5 2,5" splits into four parts on commas and spaces, so it is split
                        // again on whitespace alone, giving "1,5" and "2,5".
                        if (p.length != 2) p = t.split("\\s+");
                    }
                    double[] xy = null;
                    if (p.length == 2) {
                        Double x = CalcViews.parseNumber(p[0]), y = CalcViews.parseNumber(p[1]);
                        if (x != null && y != null) xy = new double[]{x, y};
                    }
                    if (xy == null) {
                        // errorLine is 1-based and counts blank lines too, so it matches the line
                        // the user sees.
                        regressionResult.errorLine = i + 1;
                        parsed = false;
                        break;
                    }
                    points.add(xy);
                }
                if (parsed) {
                    regressionResult.xValues = new double[points.size()];
                    regressionResult.yValues = new double[points.size()];
                    for (int i = 0; i < points.size(); i++) {
                        regressionResult.xValues[i] = (points.get(i))[0];
                        regressionResult.yValues[i] = (points.get(i))[1];
                    }
                    // With fewer than two points only the x and y arrays are filled, and slope,
                    // intercept and correlation keep their defaults.
                    if (points.size() >= 2) {
                        double sx = 0, sy = 0;
                        for (int i = 0; i < regressionResult.xValues.length; i++) {
                            sx += regressionResult.xValues[i];
                            sy += regressionResult.yValues[i];
                        }
                        double mx = sx / regressionResult.xValues.length;
                        double my = sy / regressionResult.yValues.length;
                        double sxx = 0, syy = 0, sxy = 0;
                        for (int i = 0; i < regressionResult.xValues.length; i++) {
                            double dx = regressionResult.xValues[i] - mx;
                            double dy = regressionResult.yValues[i] - my;
                            sxx += dx * dx;
                            syy += dy * dy;
                            sxy += dx * dy;
                        }
                        if (sxx == 0) {
                            regressionResult.degenerate = true; // same x for every point
                        } else {
                            // This is a least-squares fit. For (1,2), (2,4), (3,6): mx = 2, my =
                            // 4, sxx = 2, sxy = 4 and syy = 8, giving slope 2, intercept 0 and
                            // correlation 4 / √16 = 1.
                            regressionResult.slope     = sxy / sxx;
                            regressionResult.intercept = my - regressionResult.slope * mx;
                            // When every y is equal, syy is 0 and the correlation would divide by
                            // zero, so it is NaN instead.
                            regressionResult.correlation   = syy == 0 ? Double.NaN : sxy / Math.sqrt(sxx * syy);
                        }
                    }
                }
                // The result is posted even after a parse error, tagged with the request
                // generation so the view can drop it if it is outdated.
                DispatchTask2 post = new DispatchTask2(toolView, scheme, regressionResult, (byte) 22);
                CalcViews.mainHandler.post(post);
                break;
            }

            case 16: {
                StatsToolView toolView2       = (StatsToolView) this.target;
                int s     = this.index;
                ParseResult result     = (ParseResult) this.payload;
                StatsResult statsResult2 = (StatsResult) this.extra;
                if (s != toolView2.generation) return;
                TextView message       = toolView2.messageView;
                HistogramChartView chart         = toolView2.histogram;
                Context context2       = toolView2.getContext();
                LinearLayout box       = toolView2.statsContainer;
                box.removeAllViews();
                String errorString = (String) result.errorMessage;
                if (errorString != null) {
                    // Long error text is cut to 24 characters plus an ellipsis so the message
                    // stays short.
                    if (errorString.length() > 24) errorString = errorString.substring(0, 24) + "…";
                    message.setText(context2.getString(R.string.tl_stats_bad, errorString));
                    message.setVisibility(View.VISIBLE);
                    box.setVisibility(View.GONE);
                    chart.setVisibility(View.GONE);
                    ((View) chart.getParent()).setVisibility(View.GONE);
                } else if (statsResult2 == null) {
                    // No numbers at all.
                    message.setText(R.string.tl_stats_empty);
                    message.setVisibility(View.VISIBLE);
                    box.setVisibility(View.GONE);
                    ((View) chart.getParent()).setVisibility(View.GONE);
                } else {
                    message.setVisibility(View.GONE);
                    box.setVisibility(View.VISIBLE);
                    ((View) chart.getParent()).setVisibility(View.VISIBLE);
                    chart.setVisibility(View.VISIBLE);
                    double[] sorted = statsResult2.values;
                    int n    = sorted.length;
                    // Min and max come from the two ends of the array, so the values must arrive
                    // sorted ascending and non-empty. The empty case is handled by the null
                    // StatsResult branch.
                    double min    = sorted[0];
                    double max   = sorted[n - 1];

                    double[] histogramValues     = statsResult2.values;
                    double q1 = statsResult2.q1;

                    double median  = statsResult2.median;
                    double q3 = statsResult2.q3;

                    // Each call adds a row with the pending label and the given value,
                    // and returns the label for the next row.
                    CharSequence row      = Interpolator3.addRowAndNextLabel(box, context2.getText(R.string.tl_stats_count), CalcViews.formatNumber(n), context2, R.string.tl_stats_sum);
                    row = Interpolator3.addRowAndNextLabel(box, row, CalcViews.formatNumber(statsResult2.sum), context2, R.string.tl_stats_mean);
                    row = Interpolator3.addRowAndNextLabel(box, row, CalcViews.formatNumber(statsResult2.mean), context2, R.string.tl_stats_median);
                    row = Interpolator3.addRowAndNextLabel(box, row, CalcViews.formatNumber(statsResult2.median), context2, R.string.tl_stats_mode);
                    ArrayList<Double> modes = statsResult2.modes;
                    String modeVal;
                    if (modes.isEmpty()) {
                        modeVal = toolView2.getContext().getString(R.string.tl_stats_mode_none);
                    } else {
                        StringBuilder list = new StringBuilder();
                        // At most 8 values are listed. With 11 modes, 8 are shown followed by the
                        // "more" text for 3.
                        for (int i = 0; i < Math.min(8, modes.size()); i++) {
                            if (list.length() > 0) list.append("; ");
                            list.append(CalcViews.formatNumber(modes.get(i)));
                        }
                        if (modes.size() > 8) {
                            list.append(' ').append(toolView2.getContext().getString(R.string.tl_stats_more, modes.size() - 8));
                        }
                        modeVal = toolView2.getContext().getString(R.string.tl_stats_mode_times, list.toString(), statsResult2.modeCount);
                    }
                    row = Interpolator3.addRowAndNextLabel(box, row, modeVal, context2, R.string.tl_stats_min);
                    row = Interpolator3.addRowAndNextLabel(box, row, CalcViews.formatNumber(min), context2, R.string.tl_stats_max);
                    row = Interpolator3.addRowAndNextLabel(box, row, CalcViews.formatNumber(max), context2, R.string.tl_stats_range);
                    row = Interpolator3.addRowAndNextLabel(box, row, CalcViews.formatNumber(max - min), context2, R.string.tl_stats_var_pop);
                    row = Interpolator3.addRowAndNextLabel(box, row, CalcViews.formatNumber(statsResult2.variance), context2, R.string.tl_stats_sd_pop);
                    row = Interpolator3.addRowAndNextLabel(box, row, CalcViews.formatNumber(Math.sqrt(statsResult2.variance)), context2, R.string.tl_stats_var_sample);
                    row = Interpolator3.addRowAndNextLabel(box, row, CalcViews.formatNumber(statsResult2.sampleVariance), context2, R.string.tl_stats_sd_sample);
                    row = Interpolator3.addRowAndNextLabel(box, row, CalcViews.formatNumber(Math.sqrt(statsResult2.sampleVariance)), context2, R.string.tl_stats_q1);
                    row = Interpolator3.addRowAndNextLabel(box, row, CalcViews.formatNumber(statsResult2.q1), context2, R.string.tl_stats_q3);
                    row = Interpolator3.addRowAndNextLabel(box, row, CalcViews.formatNumber(statsResult2.q3), context2, R.string.tl_stats_iqr);
                    row = Interpolator3.addRowAndNextLabel(box, row, CalcViews.formatNumber(statsResult2.q3 - statsResult2.q1), context2, R.string.tl_stats_outliers);
                    String outVal;
                    ArrayList<Double> outliers = statsResult2.outliers;
                    if (outliers.isEmpty()) {
                        outVal = toolView2.getContext().getString(R.string.tl_stats_none);
                    } else {
                        StringBuilder list = new StringBuilder();
                        for (int i = 0; i < Math.min(8, outliers.size()); i++) {
                            if (list.length() > 0) list.append("; ");
                            list.append(CalcViews.formatNumber(outliers.get(i)));
                        }
                        if (outliers.size() > 8)
                            list.append(' ').append(toolView2.getContext().getString(R.string.tl_stats_more, outliers.size() - 8));
                        outVal = list.toString();
                    }
                    // The last row uses the outliers label returned by the previous addStat call.
                    DisplayUtils.addRow(box, row.toString()).setText(outVal);
                    HistogramChartView h = chart;
                    h.expanded   = false;
                    h.values      = histogramValues;
                    h.lowerBound      = q1;
                    h.midValue     = median; double q3b = q3;
                    h.upperBound = q3b;
                    // whiskers reach 1.5 IQR beyond the quartiles
                    double fence = 1.5 * (q3b - q1);
                    h.selectionStart = q1 - fence; h.selectionEnd = q3b + fence;
                    h.title      = context2.getString(R.string.tl_stats_histogram);
                    h.subtitle   = context2.getString(R.string.tl_stats_boxplot);
                    h.requestLayout(); h.invalidate();
                }
                break;
            }
            case 17: {
                SudokuView view3       = (SudokuView) this.target;
                int generation = this.index;
                int[] puzzleSolution     = (int[]) this.payload;
                int[]    puzzle      = (int[]) this.extra;

                if (generation != view3.gameSerial) return;
                // 81 is 9 × 9 cells, so every array must hold at least 81 entries. The puzzle is
                // copied into both the given cells and the current values, and the notes are
                // cleared.
                System.arraycopy(puzzleSolution, 0, view3.solution, 0, 81);
                System.arraycopy(puzzle, 0, view3.givenCells, 0, 81);
                System.arraycopy(puzzle, 0, view3.cellValues, 0, 81);
                Arrays.fill(view3.cellNotes, 0);
                view3.started = true;
                view3.startMillis = view3.getElapsedMillis();
                view3.invalidate();
                break;
            }

            case 18: {
                TextToolsView view             = (TextToolsView) this.target;
                String sourceText   = (String) this.payload;
                Locale lang               = (Locale) this.extra;
                int generation        = this.index;

                // The count runs on the calling thread, and only the result is posted back with
                // its generation.
                int[] stats = TextToolsView.countTextStats(sourceText, lang);
                view.handler.post(new DispatchTask2(view, generation, stats, (byte) 27));
                break;
            }
            case 20: {
                int page   = this.index;
                Activity scope    = (Activity) this.target;
                DoneCallback callback = (DoneCallback) this.payload;
                ArrayList<ViewItem> siblings        = (ArrayList<ViewItem>) this.extra;

                // Loading and updating the page are done under the control panel's lock, so other
                // code that locks the same object cannot interleave with them.
                synchronized (FileExplorerApp.getDatabase().getLocalThemeInfoDao()) {
                    List<ItemEntity> rows = HomeScreenView.sortPinnedFirst(
                            FileExplorerApp.getDatabase().getLocalThemeInfoDao().getPageItems(page));
                    // An empty page reports through DelayedMove and returns before any scroll is
                    // posted.
                    if (rows.isEmpty()) {
                        DelayedMove taskUndo = new DelayedMove(callback, (byte) 16);
                        LauncherUtils2.runOnUiThread(scope, taskUndo);
                        return;
                    }
                    int lastId = 0;
                    // Rows and items are paired by position, and the loop stops at the shorter
                    // list. If no items are given, lastId stays 0.
                    for (int i = 0; i < rows.size() && i < siblings.size(); i++) {
                        lastId = rows.get(i).id;
                        ViewItem sibling = siblings.get(i);
                        ItemEntity row2 = rows.get(i);
                        LauncherUtils2.ensureColor(sibling);
                        row2.userId = sibling.userId;
                        row2.pkg = sibling.pkg;
                        row2.label = sibling.label;
                        row2.rename = sibling.rename;
                        row2.type = sibling.type;
                        row2.useMask = sibling.useMask;
                        row2.widgetId = sibling.widgetId;
                        row2.widgetWidthDp = sibling.widgetWidthDp;
                        row2.widgetHeightDp = sibling.widgetHeightDp;
                        row2.parentFolder = sibling.parentFolder;
                        row2.useTheme = sibling.useTheme;
                        row2.themePackage = sibling.themePackage;
                        row2.themeResIdName = sibling.themeResIdName;
                        row2.url = sibling.url;
                        row2.resIdName = sibling.resIdName;
                        row2.time = sibling.time;
                        row2.infoName = sibling.infoName;
                        row2.notiCount = sibling.noti_count;
                        row2.folderIconIndex = sibling.folderIconIndex;
                        row2.isHidden = sibling.isHidden;
                        row2.isLocked = sibling.isLocked;
                        row2.isSystemWidget = sibling.isSystemWidget;
                        row2.isCurrentUser = sibling.isCurrentUser;
                        row2.color = sibling.color;
                        row2.spanX = sibling.spanX;
                        row2.spanY = sibling.spanY;
                        row2.cellSpanX = sibling.cellSpanX;
                        row2.cellSpanY = sibling.cellSpanY;
                        row2.blockRowP = sibling.blockRowP;
                        row2.blockColP = sibling.blockColP;
                        row2.blockRowL = sibling.blockRowL;
                        row2.blockColL = sibling.blockColL;
                        row2.colorPos = sibling.colorPos;
                        row2.pageNo = sibling.pageNo;
                        row2.isResizeEnabled = sibling.isResizeEnabled;
                        // A failed row update is logged and the loop moves on to the next row, so
                        // the earlier rows stay written.
                        try {
                            FileExplorerApp.getDatabase().getLocalThemeInfoDao().updateItem(row2);
                        } catch (Exception e) {
                            ErrorReporter.logHandled("Utils", e);
                        }
                    }
                    ScrollRunnable scrollRunnable = new ScrollRunnable(callback, lastId, (byte) 3);
                    LauncherUtils2.runOnUiThread(scope, scrollRunnable);
                }
                break;
            }
            case 21: {
                addItems();
                break;
            }
            case 22: {
                VoiceChangerView view         = (VoiceChangerView) this.target;
                int sampleRate     = this.index;
                AudioRecord record           = (AudioRecord) this.payload;
                short[] targetBuf        = (short[]) this.extra;
                int count     = 0;
                // Each read takes a 20 ms chunk. At 44100 Hz that is 882 samples.
                short[] buf           = new short[sampleRate / 50];
                try {
                    record.startRecording();
                    while (view.playing && count < targetBuf.length) {
                        // A read never asks for more than targetBuf has room left, so the copy
                        // below cannot overrun it.
                        int allowed = Math.min(buf.length, targetBuf.length - count);
                        int read = record.read(buf, 0, allowed);
                        // A zero or negative return from read ends the recording, and the samples
                        // gathered so far are kept.
                        if (read <= 0) break;
                        System.arraycopy(buf, 0, targetBuf, count, read);
                        count += read;
                        int peak = 0; // normalize the level bar to the chunk's peak
                        for (int k = 0; k < read; k++) peak = Math.max(peak, Math.abs(buf[k]));
                        // The level is the chunk peak divided by 9000, capped at 1. A peak of 4500
                        // gives 0.5.
                        LevelTask levelRunnable = new LevelTask(view, Math.min(1f, peak / 9000f), (byte) 3);
                        view.handler.post(levelRunnable);
                    }
                    record.stop();
                } catch (IllegalStateException ignored) {
                } finally {
                    record.release();
                }
                // At 44100 Hz the threshold is 11025 samples. Shorter takes leave the clip file
                // untouched.
                if (count > sampleRate / 4) { // keep anything over 0.25 s as the new input
                    try (OutputStream out = new BufferedOutputStream(
                            new FileOutputStream(view.clipFile))) {
                        byte[] bytes = new byte[count * 2];
                        for (int k = 0; k < count; k++) {
                            // Samples are written as 16-bit little-endian, low byte first. The
                            // sample -2 becomes 0xFE then 0xFF.
                            bytes[2 * k]     = (byte) targetBuf[k];
                            bytes[2 * k + 1] = (byte) (targetBuf[k] >> 8);
                        }
                        out.write(bytes);
                        // The rate is saved only after the bytes have been written, so the stored
                        // rate goes with the file.
                        view.prefs.edit().putInt("rate", sampleRate).apply();
                    } catch (IOException ignored) {
                    }
                }
                // Report the recorded samples back to the view.
                RecordingDoneTask finish = new RecordingDoneTask(view, targetBuf, count, sampleRate, (byte) 3);
                // The samples are reported even when nothing was saved, and count may be 0.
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
                Activity activity2 = adapter.activity;
                // The preview is applied only while shouldLoad accepts this holder and identity
                // and the activity is still alive.
                if (ImageLoader2.shouldLoad(holder, identity)
                        && !activity2.isFinishing() && !activity2.isDestroyed()) {
                    try {
                        holder.setImageDrawable(WidgetPreviewRenderer.renderPreview(activity2, size));
                    } catch (Throwable e) {
                        Log.w("WidgetPickerAdapter", "widget preview failed", e);
                    }
                }
                break;
            }
        }
    }

    /**
     * Copies the given item into the first stored row of its page and reports
     * the outcome on the UI thread.
     */
    private void addItems() {
        Activity contextToKeep = (Activity) this.target;
        ActionDispatcher parent = (ActionDispatcher) this.payload;
        int page = this.index;
        ViewItem pageWidth = (ViewItem) this.extra;
        try {
            FileExplorerApp.getDatabase();
            // Outcome codes for AddItemsResult: 0 null pointer, 1 SQLException, 2 any other
            // exception, 3 no control panel, 4 empty page.
            if (FileExplorerApp.getDatabase().getLocalThemeInfoDao() == null) {
                Log.e("Utils", "Database not initialized in addItems");
                AddItemsResult task9 = new AddItemsResult(parent, (byte) 3);
                contextToKeep.runOnUiThread(task9);
                return;
            }
            synchronized (FileExplorerApp.getDatabase().getLocalThemeInfoDao()) {
                int prefcolumns;
                List<ItemEntity> prefitems = HomeScreenView.sortPinnedFirst(
                        FileExplorerApp.getDatabase().getLocalThemeInfoDao().getPageItems(page));

                if (prefitems.isEmpty()) {
                    AddItemsResult task8 = new AddItemsResult(parent, (byte) 4);
                    contextToKeep.runOnUiThread(task8);
                    return;
                }
                // The item goes into the first row after sorting pinned rows first. Its id is kept
                // for the scroll callback.
                ItemEntity newLastItem = prefitems.get(0);
                prefcolumns = newLastItem.id;
                newLastItem.userId = pageWidth.userId;
                newLastItem.pkg = pageWidth.pkg;
                newLastItem.label = pageWidth.label;
                newLastItem.rename = pageWidth.rename;
                newLastItem.type = pageWidth.type;
                newLastItem.useMask = pageWidth.useMask;
                newLastItem.widgetId = pageWidth.widgetId;
                newLastItem.widgetWidthDp = pageWidth.widgetWidthDp;
                newLastItem.widgetHeightDp = pageWidth.widgetHeightDp;
                newLastItem.parentFolder = pageWidth.parentFolder;
                newLastItem.useTheme = pageWidth.useTheme;
                newLastItem.themePackage = pageWidth.themePackage;
                newLastItem.themeResIdName = pageWidth.themeResIdName;
                newLastItem.url = pageWidth.url;
                newLastItem.resIdName = pageWidth.resIdName;
                newLastItem.time = pageWidth.time;
                newLastItem.infoName = pageWidth.infoName;
                newLastItem.notiCount = pageWidth.noti_count;
                newLastItem.folderIconIndex = pageWidth.folderIconIndex;
                newLastItem.isHidden = pageWidth.isHidden;
                newLastItem.isLocked = pageWidth.isLocked;
                newLastItem.isSystemWidget = pageWidth.isSystemWidget;
                newLastItem.isCurrentUser = pageWidth.isCurrentUser;
                newLastItem.color = pageWidth.color;
                // Unlike case 20, spans and block positions are not copied, so the stored row
                // keeps its own.
                newLastItem.colorPos = pageWidth.colorPos;
                newLastItem.pageNo = pageWidth.pageNo;
                newLastItem.isResizeEnabled = pageWidth.isResizeEnabled;
                try {
                    FileExplorerApp.getDatabase().getLocalThemeInfoDao().updateItem(newLastItem);
                } catch (Exception e5) {
                    ErrorReporter.logHandled("Utils", e5);
                }
                ScrollRunnable task10 = new ScrollRunnable(parent, prefcolumns, (byte) 4);
                contextToKeep.runOnUiThread(task10);
            }
        } catch (NullPointerException e) {
            Log.e("Utils", "NullPointerException in addItems", e);
            AddItemsResult r = new AddItemsResult(parent, (byte) 0);
            contextToKeep.runOnUiThread(r);
        } catch (SQLException e) {
            Log.e("Utils", "SQLException - database connection closed", e);
            AddItemsResult r3 = new AddItemsResult(parent, (byte) 1);
            contextToKeep.runOnUiThread(r3);
        } catch (Exception e4) {
            Log.e("Utils", "Error in addItems", e4);
            AddItemsResult r2 = new AddItemsResult(parent, (byte) 2);
            contextToKeep.runOnUiThread(r2);
        }
    }

    /** Stores the rendered samples and plays them if the effect settings still match. */
    private void updateWaveform() {
        VoiceChangerView view = (VoiceChangerView) this.target;
        short[] rendered = (short[]) this.payload;
        Runnable audition = (Runnable) this.extra;
        int serial = this.index;
        view.playButton.setEnabled(true);
        view.outputSamples = rendered;
        view.renderKey = serial;
        // The key packs the effect into thousands and, for effect 7 only, the speed in hundredths.
        // Effect 7 at speed 1.25 gives 7000 + 125 = 7125, and effect 3 gives 3000 whatever the
        // speed. The samples are stored even when stale; only the audition is skipped.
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
        BitmapKey key = (BitmapKey) this.payload;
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
                // A null crop hint uses the whole bitmap. The final argument is the FLAG_SYSTEM
                // and FLAG_LOCK mask passed in through index.
                wm.setBitmap(bitmap, null, true, what);
                ok = true;
            }
        } catch (IOException e) {
            // Each handled failure recycles the bitmap and nulls it, so the recycle after the try
            // block cannot run twice. ok stays false.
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
            // Any other throwable is rethrown after recycling, so no result is reported for it.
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

        int total = picked.size();
        int imported = this.index;
        // A partial import shows a message but still installs the frames that did arrive.
        if (imported < total) {
            BackgroundExecutor.showToast(context, R.string.ap_photokit_open_failed);
        }
        if (imported == 0) {
            return;
        }

        // --- drop the old frames ---
        for (int index = 0; index < 9; index++) {
            File source = page.pageFile(index);
            ExecutorService pool = BackgroundExecutor.executor;
            source.delete();
            ((Bitmap[]) page.traceView)[index] = null;
        }

        // --- move the imported files into sequential page files ---
        for (int index = 0; index < imported; index++) {
            // renameTo's result is ignored, so a failed move leaves an empty slot.
            File source = new File((File) page.resource, StringFormatter.concat("in", index));
            source.renameTo(page.pageFile(index));
        }

        page.set = imported;
        page.index = 0;
        // The stored count and shown index are written together with the fields, so a restart
        // resumes at frame 0.
        page.prefs.edit().putInt("count", page.set).putInt("shown", 0).apply();
        page.refreshPreview();
    }

    /** Installs the decoded frames and redraws the grid. */
    private void copyFrames() {
        MultiModeToolView page = (MultiModeToolView) this.target;
        Bitmap sheet = (Bitmap) this.payload;
        Bitmap[] frames = (Bitmap[]) this.extra;
        int width = this.index;

        page.counterLabel = sheet;
        // Only the first width frames are copied, so content must have at least that many slots.
        System.arraycopy(frames, 0, (Bitmap[]) page.content, 0, width);
        page.buildOptions();
        ((GridView2) page.container).invalidate();
    }

    /** Runs task on the main thread, after the current event (the menus hand their follow-up dialogs here). */
    public static void dispatch(Runnable task) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(task);
    }
}
