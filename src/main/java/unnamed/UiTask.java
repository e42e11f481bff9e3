/*
 * Runs one of several UI or file jobs chosen by kind, with the inputs kept in six untyped slots
 * whose meaning depends on kind. Each typed constructor fixes kind and places its arguments in
 * slots, and run casts them back in the same layout, so a constructor and its case must change
 * together. Kind 0 shows a formula's molar mass breakdown, kind 1 compares three unit prices, kind
 * 3 fetches an unread count for a dock icon, kind 4 shows a colour picker, and any other kind
 * extracts a zip into a new folder.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class UiTask implements Runnable {
    public final byte kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;

    /**
     * Slots are stored as given; for kind 3, run reads first to sixth as MainActivity, String key,
     * ImageView, DockItem and two Strings, so callers must keep that order or get a
     * ClassCastException.
     */
    public UiTask(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, byte kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    /**
     * Each array is read at indexes 0 to 2, so all three need at least three entries.
     */
    public UiTask(EditText[] priceFields, EditText[] quantityFields, TextView[] unitPriceViews, Context context, TextView summaryView, String[] labels) {
        this.kind = (byte) 1;
        this.first = priceFields;
        this.third = quantityFields;
        this.fourth = unitPriceViews;
        this.sixth = context;
        this.second = summaryView;
        this.fifth = labels;
    }

    public UiTask(NoteEditorTool noteEditorTool, HorizontalScrollView scrollView, Context context, NoteItem noteItem, LinearLayout noteLayout, Runnable[] runnables) {
        this.kind = (byte) 4;
        this.second = noteEditorTool;
        this.third = scrollView;
        this.sixth = context;
        this.fourth = noteItem;
        this.first = noteLayout;
        this.fifth = runnables;
    }

    public UiTask(LinearLayout breakdownLayout, TextView noteView, EditText formulaInput, TextView errorView, Context context, TextView resultView) {
        this.kind = (byte) 0;
        this.first = breakdownLayout;
        this.second = noteView;
        this.fifth = formulaInput;
        this.third = errorView;
        this.sixth = context;
        this.fourth = resultView;
    }

    /**
     * progressState receives the outcome through its retryCount and errorCode fields.
     */
    public UiTask(Uri treeUri, String fileName, ContentResolver contentResolver, Uri zipUri, HashSet selection, ZipJob progressState, NoopRunnable noopRunnable) {
        this.kind = (byte) 6;
        this.first = treeUri;
        this.second = fileName;
        this.third = contentResolver;
        this.fourth = zipUri;
        this.fifth = selection;
        this.sixth = progressState;
    }

    @Override
    public final void run() {
        // Any kind other than 0, 1, 3 and 4 runs the zip extraction under default.
        switch (this.kind) {
            case 0:
                LinearLayout breakdownLayout = (LinearLayout) this.first;
                TextView noteView = (TextView) this.second;
                Object[] messageArgs = new Object[1];
                Object[] formatArgs = new Object[1];
                EditText formulaInput = (EditText) this.fifth;
                TextView errorView = (TextView) this.third;
                Context context = (Context) this.sixth;
                TextView resultView = (TextView) this.fourth;
                // Clearing rows and hiding the note first means a failed parse leaves no stale
                // breakdown.
                breakdownLayout.removeAllViews();
                noteView.setVisibility(View.GONE);
                LinkedHashMap counts;
                try {
                    // On success the error text is cleared; on FormulaException the message from
                    // messageRes with detail is shown, the result cleared, the breakdown hidden,
                    // and run stops.
                    counts = FormulaParser.parse(formulaInput.getText().toString());
                    errorView.setText("");
                } catch (FormulaException e) {
                    Object[] errorArgs = new Object[1];
                    int messageId = e.messageRes;
                    errorArgs[0] = e.detail;
                    errorView.setText(context.getString(messageId, errorArgs));
                    resultView.setText("");
                    breakdownLayout.setVisibility(View.GONE);
                    return;
                }
                double molarMass = FormulaParser.evaluate(counts);
                Locale locale = Locale.getDefault();
                formatArgs[0] = Double.valueOf(molarMass);
                // Three decimals in the default locale, e.g. 18.0152 shows as 18.015 g/mol, with
                // the locale's decimal sign.
                messageArgs[0] = String.format(locale, "%.3f g/mol", formatArgs);
                resultView.setText(context.getString(R.string.tl_chem_molar_mass_is, messageArgs));
                breakdownLayout.setVisibility(View.VISIBLE);
                // LinkedHashMap keeps parse order, so rows appear in formula order; symbols
                // PeriodicTable.find does not know get no row.
                Iterator it = counts.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    Element element = PeriodicTable.find((String) entry.getKey());
                    if (element != null) {
                        // The shared note becomes visible if any listed element has showsNote.
                        if (element.showsNote) {
                            noteView.setVisibility(View.VISIBLE);
                        }
                        Object[] rowArgs = new Object[2];
                        // Row mass is atomic mass times count, and its share is that mass over the
                        // total, e.g. 4.0 of 16.0 prints 25.0 %.
                        double mass = element.atomicMass * ((Integer) entry.getValue()).intValue();
                        String label = element.name + "  " + element.symbol + " × " + entry.getValue();
                        Locale rowLocale = Locale.getDefault();
                        rowArgs[0] = Double.valueOf(mass);
                        rowArgs[1] = Double.valueOf((mass * 100.0d) / molarMass);
                        String rowText = String.format(rowLocale, "%.3f g/mol  (%.1f %%)", rowArgs);
                        TextView row = DisplayUtils.addRow(breakdownLayout, label);
                        row.setText(rowText);
                    }
                }
                return;
            case 1:
                EditText[] priceFields = (EditText[]) this.first;
                EditText[] quantityFields = (EditText[]) this.third;
                TextView[] unitPriceViews = (TextView[]) this.fourth;
                Context unitContext = (Context) this.sixth;
                TextView summaryView = (TextView) this.second;
                String[] labels = (String[]) this.fifth;
                // Invalid rows keep NaN so the colouring pass below can skip them.
                double[] unitPrices = new double[3];
                int cheapest = -1;
                int dearest = -1;
                int validCount = 0;
                for (int index = 0; index < 3; index++) {
                    double price = CalculatorsView.parseInput(priceFields[index]);
                    double quantity = CalculatorsView.parseInput(quantityFields[index]);
                    // A row is invalid when either input fails to parse, the price is negative or
                    // the quantity is zero or less; a zero price is allowed.
                    if (Double.isNaN(price) || Double.isNaN(quantity) || price < 0.0d || quantity <= 0.0d) {
                        unitPrices[index] = Double.NaN;
                        unitPriceViews[index].setText("");
                        unitPriceViews[index].setTextColor(unitContext.getColor(R.color.tg_text_primary));
                    } else {
                        double unitPrice = price / quantity;
                        unitPrices[index] = unitPrice;
                        TextView unitPriceView = unitPriceViews[index];
                        NumberFormat numberInstance = NumberFormat.getNumberInstance(Locale.getDefault());
                        numberInstance.setMinimumFractionDigits(2);
                        // At least two decimals, and up to four below 1 or three otherwise, e.g.
                        // 0.125 shows as 0.125 and 2.5 as 2.50.
                        numberInstance.setMaximumFractionDigits(unitPrice < 1.0d ? 4 : 3);
                        unitPriceView.setText(numberInstance.format(unitPrice));
                        validCount++;
                        // Strict comparisons keep the first index on ties, so cheapest and dearest
                        // are the earliest rows with the lowest and highest price.
                        if (cheapest < 0 || unitPrices[index] < unitPrices[cheapest]) {
                            cheapest = index;
                        }
                        if (dearest < 0 || unitPrices[index] > unitPrices[dearest]) {
                            dearest = index;
                        }
                    }
                }
                for (int index = 0; index < 3; index++) {
                    if (!Double.isNaN(unitPrices[index])) {
                        // Only the cheapest row turns green, and only with at least two valid rows
                        // and a price strictly below the dearest; every other valid row resets to
                        // the primary colour.
                        unitPriceViews[index].setTextColor(unitContext.getColor((index != cheapest || validCount <= 1 || unitPrices[cheapest] >= unitPrices[dearest]) ? R.color.tg_text_primary : R.color.tg_tool_good));
                    }
                }
                if (validCount < 2) {
                    summaryView.setText(R.string.tl_calcs_unit_need_two);
                    return;
                }
                double lowest = unitPrices[cheapest];
                double highest = unitPrices[dearest];
                // Prices within a relative billionth of each other count as the same, so
                // near-equal results of the division give the same-price message.
                if (lowest >= highest * 0.999999999d) {
                    summaryView.setText(R.string.tl_calcs_unit_same);
                    return;
                }
                String cheapestLabel = labels[cheapest];
                Object[] summaryArgs = new Object[3];
                Object[] percentArgs = new Object[1];
                // Saving relative to the dearest, e.g. unit prices 1.5 and 2.0 give (1 - 0.75) ×
                // 100 = 25, printed as 25%.
                percentArgs[0] = Double.valueOf((1.0d - (lowest / highest)) * 100.0d);
                summaryArgs[0] = cheapestLabel;
                summaryArgs[1] = String.format(Locale.getDefault(), "%.0f%%", percentArgs);
                summaryArgs[2] = labels[dearest];
                summaryView.setText(unitContext.getString(R.string.tl_calcs_unit_cheapest, summaryArgs));
                return;
            case 3:
                MainActivity mainActivity = (MainActivity) this.first;
                String appKey = (String) this.second;
                ImageView imageView = (ImageView) this.third;
                DockItem appEntry = (DockItem) this.fourth;
                String primaryText = (String) this.fifth;
                String secondaryText = (String) this.sixth;
                // The count and the other slots go to a MultiTaskRunnable; runOnUiThread runs it
                // on the UI thread, at once if run already executes there.
                int iconRes = mainActivity.getUnreadCount(appKey);
                mainActivity.runOnUiThread(new MultiTaskRunnable(mainActivity, imageView, appEntry, iconRes, primaryText, secondaryText));
                return;
            case 4:
                NoteEditorTool noteEditorTool = (NoteEditorTool) this.second;
                HorizontalScrollView scrollView = (HorizontalScrollView) this.third;
                Context paletteContext = (Context) this.sixth;
                NoteItem noteItem = (NoteItem) this.fourth;
                LinearLayout noteLayout = (LinearLayout) this.first;
                Runnable[] runnables = (Runnable[]) this.fifth;
                // Removing old content first keeps one picker in the scroll view; it starts at the
                // note's colour and reports through a ReminderAction bound to the tool, note,
                // layout and runnables.
                scrollView.removeAllViews();
                scrollView.addView(ColorPalette2.colourPicker(paletteContext, noteItem.colour, new ReminderAction(noteEditorTool, noteItem, noteLayout, runnables)));
                return;
            default:
                Uri treeUri = (Uri) this.first;
                String fileName = (String) this.second;
                ContentResolver contentResolver = (ContentResolver) this.third;
                Uri zipUri = (Uri) this.fourth;
                Set selection = (Set) this.fifth;
                ZipJob progressState = (ZipJob) this.sixth;
                try {
                    // Documents are created under the tree's root document, found from the tree
                    // URI's own document id.
                    Uri rootUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, DocumentsContract.getTreeDocumentId(treeUri));
                    // Locale.ROOT keeps the suffix test independent of the device locale; e.g.
                    // Photos.ZIP gives the folder Photos, and a name of only .zip gives unzipped.
                    String lowerName = fileName.toLowerCase(Locale.ROOT);
                    if (lowerName.endsWith(".zip")) {
                        fileName = fileName.substring(0, fileName.length() - 4);
                    }
                    Uri folderUri = DocumentsContract.createDocument(contentResolver, rootUri, "vnd.android.document/directory", fileName.isEmpty() ? "unzipped" : fileName);
                    // A null result becomes an IOException so it takes the same failure path
                    // below.
                    if (folderUri == null) {
                        throw new IOException("no folder");
                    }
                    try {
                        // UTF-8 entry names are tried first; an IllegalArgumentException repeats
                        // the extraction into the same folder with the code page named below.
                        ZipWorker.extract(contentResolver, zipUri, folderUri, selection, progressState, StandardCharsets.UTF_8);
                    } catch (IllegalArgumentException e) {
                        ZipWorker.extract(contentResolver, zipUri, folderUri, selection, progressState, Charset.forName("IBM437"));
                    }
                    // retryCount holds the outcome: 1 after completion, 2 after a failure, and 3
                    // whenever cancelled is set, on either path.
                    progressState.retryCount = progressState.cancelled ? 3 : 1;
                    return;
                } catch (IOException | RuntimeException e) {
                    // An error code set during extraction is kept; only a zero code gets the
                    // generic write-failed message.
                    if (progressState.errorCode == 0) {
                        progressState.errorCode = R.string.ap_zip_write_failed;
                    }
                    // An IllegalArgumentException from the second attempt is a RuntimeException
                    // and also ends here.
                    progressState.retryCount = progressState.cancelled ? 3 : 2;
                    return;
                }
        }
    }
}
