/*
 * Bundles a handful of small jobs into one Runnable: each instance stores a one-byte kind in $id
 * plus up to five untyped values, and run() switches on the kind to cast those values back and do
 * one job. The jobs cover a dilution calculator, a resistor-band solver, dock icon and folder
 * updates, tab-chip rebuilding, dialog and preview setup, and zipping documents to a chosen Uri.
 * Kind 4 loads folder items and then posts a new kind 5 task to the UI thread, so those two run as
 * a pair. Any kind without its own case, such as 16, falls to the zip export.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.RemoteException;
import android.os.Trace;
import android.provider.DocumentsContract;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.activity.IntroActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.dock.HomeDock;
import com.calroro.os14launcher.home.HomeScreenView;
import com.system.launcher.ios14.R;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ViewTask implements Runnable {
    /**
     * Selects the branch in run(); the meaning and type of first through fifth depend entirely on
     * this value.
     */
    public final byte $id;

    /**
     * Untyped slots cast back in run(); each constructor decides which argument lands in which
     * slot, and the order is not always the parameter order.
     */
    public final Object first, second, third, fourth, fifth;

    /**
     * Kind 7: the resistor solver. The edit text goes in first and the tool in second, matching
     * the casts in that case.
     */
    public ViewTask(ElectronicsTool view, EditText editText, TextView updateLabel, Context context, ToolUpdateTask updateFn) {
        this.$id = (byte) 7;
        this.second = view;
        this.first = editText;
        this.fifth = updateLabel;
        this.third = context;
        this.fourth = updateFn;
    }

    /**
     * Kind 16, which run() handles in its default branch: the zip export, with source Uris and
     * their relative paths at matching indexes.
     */
    public ViewTask(ContentResolver resolver, Uri uri, ArrayList sourceUris, ZipJob itemState, ArrayList relativePaths, NoopRunnable filter) {
        this.$id = (byte) 16;
        this.first = resolver;
        this.second = uri;
        this.third = sourceUris;
        this.fourth = itemState;
        this.fifth = relativePaths;
    }

    /** Kind 2 (TaskRunner5's in-app toast): the faded view leaves its parent. */
    public ViewTask(ViewGroup parent, View view, byte id) {
        this(parent, view, null, null, null, id);
    }

    /**
     * General form used by the other kinds; the caller must put each value in the slot its case
     * reads.
     */
    public ViewTask(Object first, Object second, Object third, Object fourth, Object fifth, byte id) {
        this.$id = id;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    /**
     * Kind 9: the flash label. The title view is stored in fifth and the description in third, so
     * run() reads them under swapped local names.
     */
    public ViewTask(FlashState flashState, TextView title, ItemInfo state, TextView desc, TextView status) {
        this.$id = (byte) 9;
        this.first = flashState;
        this.fifth = title;
        this.second = state;
        this.third = desc;
        this.fourth = status;
    }

    // Dispatches on $id; each case reads its own meaning of the five stored values.
    @Override
    public final void run() {
        Object bitmap = null;
        String str = "";
        // Holds View.INVISIBLE (4) so kind 9 can switch it to View.VISIBLE (0).
        int four = 4;
        switch (this.$id) {
            case 2:
                ((ViewGroup) this.first).removeView((View) this.second);
                return;
            case 0:
                EditText[] fields = {(EditText) this.first, (EditText) this.second, (EditText) this.third, (EditText) this.fourth};
                TextView label = (TextView) this.fifth;
                // A negative index means the inputs are not a single blank with three values, so
                // only a hint is shown.
                int missing = ChemLogicToolView.findSingleBlank(fields);
                if (missing < 0) {
                    label.setText(R.string.tl_chem_leave_one_short);
                    return;
                }
                if (!ChemLogicToolView.othersPositive(fields, missing)) {
                    label.setText(R.string.tl_chem_positive);
                    return;
                }
                // The blank field parses along with the others, but its slot is never read by the
                // branch chosen below.
                double[] holder = new double[4];
                for (int field = 0; field < 4; field++) holder[field] = NumberParser.parseValue(fields[field]);
                String[] fieldNames = {"C₁", "V₁", "C₂", "V₂"};
                double value = 0;
                // Solves C₁·V₁ = C₂·V₂ for the blank index: 0 gives C₁ = C₂V₂/V₁, 1 gives V₁ =
                // C₂V₂/C₁, 2 gives C₂ = C₁V₁/V₂, 3 gives V₂ = C₁V₁/C₂. For example, C₁ blank,
                // V₁=10, C₂=2, V₂=50 yields C₁ = 100/10 = 10.
                if (missing != 0) {
                    if (missing != 1) {
                        if (missing != 2) {
                            value = (holder[0] * holder[1]) / holder[2];
                        } else {
                            value = (holder[0] * holder[1]) / holder[3];
                        }
                    } else {
                        value = (holder[2] * holder[3]) / holder[0];
                    }
                } else {
                    value = (holder[2] * holder[3]) / holder[1];
                }
                label.setText(fieldNames[missing] + " = " + NumberParser.formatDigits(value, 5));
                return;
            case 3:
                MainActivity lifecycleActivity = (MainActivity) this.first;
                ImageView imageView = (ImageView) this.second;
                HomeDock dock = (HomeDock) this.third;
                DockItem item = (DockItem) this.fourth;
                Bitmap icon = (Bitmap) this.fifth;
                // The icon may arrive after the activity is closing, so the update is dropped
                // then.
                if (lifecycleActivity.isFinishing() || lifecycleActivity.isDestroyed()) {
                    return;
                }
                ImageView target;
                // If the captured view has left the window, the current icon view is found again
                // by the item's position in the dock; a null result leaves nothing updated.
                if (imageView.isAttachedToWindow()) {
                    target = imageView;
                } else {
                    target = dock.getIconView(dock.indexOf(item));
                }
                if (target != null) {
                    target.setImageBitmap(icon);
                    return;
                }
                return;
            case 4:
                MainActivity launcherActivity = (MainActivity) this.first;
                HomeItem clickedFolder = (HomeItem) this.second;
                HomeDock folderDock = (HomeDock) this.third;
                HomeScreenView home = (HomeScreenView) this.fourth;
                String folderName = (String) this.fifth;
                // Loads the folder's items here and hands them to kind 5 on the UI thread, where
                // the views are built.
                ArrayList folderItems = FolderManager.loadItems(launcherActivity, clickedFolder);
                launcherActivity.runOnUiThread(new ViewTask(launcherActivity, folderDock, home, folderName, folderItems, (byte) 5));
                return;
            case 5:
                MainActivity hostActivity = (MainActivity) this.first;
                HomeDock hostDock = (HomeDock) this.second;
                HomeScreenView hostHome = (HomeScreenView) this.third;
                String openFolderName = (String) this.fourth;
                ArrayList openFolderItems = (ArrayList) this.fifth;
                // A folder already stored in FolderManager.openFolder blocks a second one, so
                // repeated taps open at most one.
                if (hostActivity.isFinishing() || hostActivity.isDestroyed() || FolderManager.openFolder != null) {
                    return;
                }
                Analytics.logEvent("folder");
                TaggedPayload host = new TaggedPayload(hostActivity, hostDock, hostHome, openFolderName);
                FolderView folderView = new FolderView(hostHome, host, hostActivity, openFolderName);
                host.folderView = folderView;
                folderView.setAddAllowed(false);
                ((ViewGroup) hostActivity.getWindow().getDecorView()).addView(folderView, new ViewGroup.LayoutParams(-1, -1));
                FolderManager.openFolder = folderView;
                folderView.setItems(openFolderItems);
                // The icon's screen bounds are handed to the pre-draw handler, which runs once the
                // folder has been laid out.
                Rect bounds = host.iconBounds(openFolderName);
                // Fades the background alpha from 0 to fully opaque (255).
                folderView.animateBackgroundAlpha(0, 255, 0L, 420L, null);
                folderView.getViewTreeObserver().addOnPreDrawListener(new PreDrawHandler(folderView, bounds, (byte) 1));
                return;
            case 7:
                ElectronicsTool electronicsTool = (ElectronicsTool) this.second;
                EditText editText = (EditText) this.first;
                TextView resultLabel = (TextView) this.fifth;
                Context toolContext = (Context) this.third;
                ToolUpdateTask updateFn = (ToolUpdateTask) this.fourth;
                // Set while updateFn runs below, so changes it makes to the field do not trigger
                // this solver again.
                if (electronicsTool.suppressed) {
                    return;
                }
                double entered = NumberParser.parseValue(editText);
                // A blank field clears the label rather than showing the range message.
                if (NumberParser.isBlank(editText)) {
                    resultLabel.setText(str);
                    return;
                }
                // NaN and non-positive input become 0, which skips the band conversion and reports
                // out of range.
                if (Double.isNaN(entered) || entered <= 0) {
                    entered = 0;
                }
                int[] result = entered == 0 ? null : ElectronicsTool.toResistorBands(entered, electronicsTool.resistorBands.length);
                if (result == null) {
                    resultLabel.setText(R.string.tl_elec_out_of_range);
                    return;
                }
                int length = electronicsTool.resistorBands.length;
                // A four-band resistor takes three digits from the result; other band counts take
                // four.
                System.arraycopy(result, 0, electronicsTool.resistorBands, 0, length == 4 ? 3 : four);
                double actual = ElectronicsTool.fromResistorBands(electronicsTool.resistorBands);
                // The band value is compared with the input at a relative tolerance of 1e-9; for
                // 4700 entered and 4700 from the bands nothing is shown, otherwise the label names
                // the rounded value in ohms.
                String lineText = Math.abs(actual - entered) > entered * 1.0E-9d ? toolContext.getString(R.string.tl_elec_rounded, TextNumbers.formatUnit(actual, "Ω")) : "";
                resultLabel.setText(lineText);
                // guard against re-entry while the update runs
                electronicsTool.suppressed = true;
                updateFn.run();
                electronicsTool.suppressed = false;
                return;
            case 8:
                CalculatorsView calculators = (CalculatorsView) this.first;
                LinearLayout body = (LinearLayout) this.second;
                Context ctx = (Context) this.third;
                boolean[] mode = (boolean[]) this.fourth;
                Runnable[] refresh = (Runnable[]) this.fifth;
                // Both chips are rebuilt from scratch, so the selected look follows the current
                // mode[0]: yearly is selected when it is true, monthly when false.
                body.removeAllViews();
                body.addView(calculators.chip(ctx.getString(R.string.tl_calcs_yearly), mode[0], new CalcModeClick(calculators, mode, refresh, (byte) 0)), calculators.chipParams());
                body.addView(calculators.chip(ctx.getString(R.string.tl_calcs_monthly_rows), !mode[0], new CalcModeClick(calculators, mode, refresh, (byte) 1)), calculators.chipParams());
                return;
            case 9:
                FlashState baseState = (FlashState) this.first;
                TextView descText = (TextView) this.fifth;
                ItemInfo cameraState = (ItemInfo) this.second;
                TextView titleText = (TextView) this.third;
                TextView statusText = (TextView) this.fourth;
                // The description uses the camera name for the active side, and the title string
                // follows the same flag.
                descText.setText(baseState.backFlash ? cameraState.backName : cameraState.frontName);
                titleText.setText(baseState.backFlash ? R.string.ap_flash_back : R.string.ap_flash_front);
                if (!baseState.backFlash) {
                    four = 0;
                }
                // The status line is visible only for the front flash and invisible, still taking
                // space, for the back one.
                statusText.setVisibility(four);
                return;
            case 11:
                TileIconController controller = (TileIconController) this.first;
                Bitmap source = (Bitmap) this.second;
                Bitmap refBitmap = (Bitmap) this.third;
                Bitmap mask = (Bitmap) this.fourth;
                Bitmap flatBitmap = (Bitmap) this.fifth;
                Activity dialogActivity = (Activity) controller.host;
                // A missing source or a recycled reference bitmap means the previews cannot be
                // drawn, so no dialog opens.
                if (source == null || refBitmap.isRecycled()) return;
                if (dialogActivity.isFinishing() || dialogActivity.isDestroyed()) return;
                View fullView = LayoutInflater.from(DialogFactory.themed(dialogActivity)).inflate(R.layout.dialog_icon_background, (ViewGroup) null, false);
                ImageView iconView = (ImageView) fullView.findViewById(R.id.icon_background_preview_mask);
                // Each preview falls back to the source bitmap when its own variant is null.
                Bitmap maskPreview = mask;
                if (maskPreview == null) maskPreview = source;
                iconView.setImageBitmap(maskPreview);
                ImageView backgroundView = (ImageView) fullView.findViewById(R.id.icon_background_preview_background);
                Bitmap flatPreview = flatBitmap;
                if (flatPreview == null) flatPreview = source;
                backgroundView.setImageBitmap(flatPreview);
                // The option views are stored on the controller so its click handlers can reach
                // them.
                controller.maskOption = fullView.findViewById(R.id.icon_background_option_mask);
                controller.backgroundOption = fullView.findViewById(R.id.icon_background_option_background);
                ((View) controller.maskOption).setOnClickListener(new IconOptionClick(controller, (byte) 0));
                ((View) controller.backgroundOption).setOnClickListener(new IconOptionClick(controller, (byte) 1));
                ((View) controller.maskOption).setBackground(controller.createTileBackground(!controller.backgroundSelected));
                // The two tiles get opposite selected states: mask is drawn as selected exactly
                // when backgroundSelected is false.
                boolean selected = controller.backgroundSelected;
                ((View) controller.backgroundOption).setBackground(controller.createTileBackground(selected));
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new ContextThemeWrapper(dialogActivity, R.style.MaterialDialogTheme));
                builder.setView(fullView);
                builder.setCancelable(true);
                builder.setPositiveButton(R.string.done, new DialogDismissListener((byte) 1));
                builder.create().show();
                return;
            case 12:
                Context intro = (IntroActivity) this.first;
                View frame = (View) this.second;
                View menu = (View) this.third;
                Bitmap wallpaper = (Bitmap) this.fourth;
                View previewRoot = (View) this.fifth;
                // Any zero size means layout has not happened yet, and a recycled wallpaper cannot
                // be cropped, so the menu keeps its background.
                if (frame.getWidth() != 0 && frame.getHeight() != 0 && menu.getWidth() != 0 && menu.getHeight() != 0
                        && !wallpaper.isRecycled()) {
                    // map the menu's on-screen bounds onto the wallpaper bitmap
                    float scaleX = (float) wallpaper.getWidth() / frame.getWidth();
                    float scaleY = (float) wallpaper.getHeight() / frame.getHeight();
                    // Scales view coordinates into bitmap pixels and clamps them so the crop stays
                    // inside the bitmap. For example, a 1080-wide wallpaper in a 540-wide frame
                    // gives scaleX 2, so a menu at left 100 crops from x 200, with width clamped
                    // to at most 1080 − 200.
                    int left = IntroActivity.clamp(Math.round(menu.getLeft() * scaleX), 0, wallpaper.getWidth() - 1);
                    int top = IntroActivity.clamp(Math.round(menu.getTop() * scaleY), 0, wallpaper.getHeight() - 1);
                    int cropWidth = IntroActivity.clamp(Math.round(menu.getWidth() * scaleX), 1, wallpaper.getWidth() - left);
                    int cropHeight = IntroActivity.clamp(Math.round(menu.getHeight() * scaleY), 1, wallpaper.getHeight() - top);
                    Bitmap crop;
                    try {
                        // Bitmap.createBitmap throws for a bad rectangle; the menu is then left
                        // unchanged.
                        crop = Bitmap.createBitmap(wallpaper, left, top, cropWidth, cropHeight);
                    } catch (Exception e) {
                        return;
                    }
                    Resources introResources = intro.getResources();
                    androidx.core.graphics.drawable.RoundedBitmapDrawable rounded =
                            androidx.core.graphics.drawable.RoundedBitmapDrawableFactory.create(introResources, crop);
                    // 14 dp in pixels, for example 42 px at density 3.
                    float radius = intro.getResources().getDisplayMetrics().density * 14.0f;
                    // apply the corner radius to the rounded drawable
                    rounded.setCornerRadius(radius);
                    ViewGroup.LayoutParams layoutParams = menu.getLayoutParams();
                    // Fixes the layout height at the current measured height before the background
                    // is swapped in.
                    layoutParams.height = menu.getHeight();
                    menu.setLayoutParams(layoutParams);
                    menu.setBackground(rounded);
                    // The menu surface is shown only after its background has been set.
                    previewRoot.findViewById(R.id.preview_menu_surface).setVisibility(View.VISIBLE);
                }
                return;
            case 14:
                PercentTool percentTool = (PercentTool) this.first;
                LinearLayout percentBody = (LinearLayout) this.second;
                Context percentCtx = (Context) this.third;
                boolean[] percentMode = (boolean[]) this.fourth;
                Runnable[] percentRefresh = (Runnable[]) this.fifth;
                percentBody.removeAllViews();
                percentBody.addView(percentTool.createTabButton(percentCtx.getString(R.string.tl_percent_add), !percentMode[0], new VatToggleListener(percentTool, percentMode, percentRefresh, (byte) 0)), percentTool.createButtonParams());
                percentBody.addView(percentTool.createTabButton(percentCtx.getString(R.string.tl_percent_remove), percentMode[0], new VatToggleListener(percentTool, percentMode, percentRefresh, (byte) 1)), percentTool.createButtonParams());
                return;
            case 15:
                WidgetPickerAdapter widgetPickerAdapter = (WidgetPickerAdapter) this.first;
                int[] dimens = (int[]) this.second;
                Typeface clockType = (Typeface) this.third;
                ImageView destin = (ImageView) this.fourth;
                String cacheKey = (String) this.fifth;
                try {
                    // bitmap stays null when painting throws, and the null drawable is still
                    // posted so the image task runs.
                    bitmap = StackedClockPainter.createDrawable(widgetPickerAdapter.activity, dimens[0], dimens[1], clockType);
                } catch (Throwable t) {
                    Log.w("WidgetPickerAdapter", "Big Clock preview failed", t);
                }
                SetImageTask activityRef = new SetImageTask((BitmapDrawable) bitmap, destin, cacheKey, (byte) 0);
                // The image is set on the main thread through the loader's handler, with the key
                // passed along for the cache.
                ListImageLoader.mainHandler.post(activityRef);
                return;
            default:
                // writes the selected documents into a zip at the target uri
                ContentResolver cr = (ContentResolver) this.first;
                Uri outUri = (Uri) this.second;
                ArrayList srcUris = (ArrayList) this.third;
                ZipJob job = (ZipJob) this.fourth;
                ArrayList relPaths = (ArrayList) this.fifth;
                // Tracks entry names already used so uniqueName can keep names distinct in the
                // archive.
                HashSet used = new HashSet();
                byte[] buf = new byte[65536];
                // The "wt" mode opens the target for writing with truncation, so an existing
                // document is overwritten, not appended to.
                try (OutputStream os = cr.openOutputStream(outUri, "wt")) {
                    if (os == null) throw new IOException("no stream");
                    try (ZipOutputStream zip = new ZipOutputStream(new BufferedOutputStream(os, 65536))) {
                        // Cancellation is checked before each file and between reads; an entry cut
                        // short by it is still closed.
                        for (int i = 0; i < srcUris.size() && !job.cancelled; i++) {
                            // Slashes become underscores, so paths are flattened: "photos/a.jpg"
                            // turns into "photos_a.jpg".
                            String entryName = ZipWorker.uniqueName(used, ((String) relPaths.get(i)).replace('/', '_'));
                            // The job's message, byte and file counters are updated as the loop
                            // runs.
                            job.message = entryName;
                            try (InputStream is = cr.openInputStream((Uri) srcUris.get(i))) {
                                // A source that gives no stream, or throws a security or not-found
                                // error, only counts as a failure; the loop goes on.
                                if (is == null) {
                                    job.failedCount++;
                                    continue;
                                }
                                zip.putNextEntry(new ZipEntry(entryName));
                                int n;
                                while ((n = is.read(buf)) > 0 && !job.cancelled) {
                                    zip.write(buf, 0, n);
                                    job.doneBytes += n;
                                }
                                zip.closeEntry();
                                job.doneCount++;
                            } catch (SecurityException | FileNotFoundException e2) {
                                job.failedCount++;
                            }
                        }
                    }
                    // Outcome code: 1 means finished, 3 cancelled; the catch below sets 2 for a
                    // failure.
                    job.retryCount = job.cancelled ? 3 : 1;
                } catch (IOException | RuntimeException e4) {
                    job.errorCode = R.string.ap_zip_write_failed;
                    job.retryCount = 2;
                }
                // a cancelled export leaves no partial file behind
                if (job.retryCount == 3) {
                    try {
                        // Deleting is best effort: a failure here is ignored and the code stays 3.
                        DocumentsContract.deleteDocument(cr, outUri);
                    } catch (IOException | RuntimeException e) {
                    }
                }
                return;
        }
    }
}
