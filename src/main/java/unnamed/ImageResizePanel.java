/*
 * Runs an image-resize panel that keeps up to nine picked images, restores them from per-index
 * files in its work directory plus a JSON list of names in SharedPreferences, and shows each
 * image's current and projected size. The lists names, dimensions and fileSizes, the thumbnails
 * array and afterViews are parallel, indexed by image position and bounded by imageCount. Option
 * changes go through savePrefs, which persists them and calls refreshEstimate; that resets
 * bytesPerPixel, relabels rows as measuring and gives a background task the first image's target
 * size. startResize snapshots target sizes and output names for every image and runs the export in
 * the background, with busy blocking a second start.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

public final class ImageResizePanel extends BaseToolPanel {

    /**
     * Eight longest-side choices; buildOptions loops exactly eight times over them.
     */
    public static final int[] SIDE_OPTIONS = {640, 800, 1080, 1280, 1600, 1920, 2560, 3840};

    /**
     * Preset boxes as {width, height}, lined up entry by entry with PRESET_LABELS;
     * computeTargetSize turns each box to match the image's orientation.
     */
    public static final int[][] PRESET_SIZES = {new int[]{1024, 1024}, new int[]{1600, 1600}, new int[]{1280, 720}, new int[]{1920, 1080}, new int[]{2560, 1440}, new int[]{3840, 2160}};

    public static final int[] PRESET_LABELS = {R.string.ap_image_resize_p_email, R.string.ap_image_resize_p_web, R.string.ap_image_resize_p_hd, R.string.ap_image_resize_p_fullhd, R.string.ap_image_resize_p_qhd, R.string.ap_image_resize_p_4k};

    public final SharedPreferences prefs;

    public final File workDir;

    public final ArrayList names;

    public final ArrayList dimensions;

    public final ArrayList fileSizes;

    /**
     * Nine slots, matching the nine-image cap in onPicked and loadImages.
     */
    public final Bitmap[] thumbnails;

    public final ArrayList afterViews;

    public final TextView totalText;

    public final LinearLayout listContainer;

    public final LinearLayout optionsLayout;

    /**
     * 0 scales by percent, 1 by longest side and any other value by preset.
     */
    public int mode;

    public int side;

    public int preset;

    /**
     * 1 means PNG, 2 WEBP and any other value JPEG, as read by outputFormat.
     */
    public int format;

    public int quality;

    public int percent;

    public int imageCount;

    /**
     * Incremented by each refreshEstimate and handed to its measuring task together with the
     * target size.
     */
    public int resizeGeneration;

    /**
     * Set by startResize and checked there so only one export starts at a time; while set,
     * updateSizeLabels leaves the total label unchanged.
     */
    public boolean busy;

    public LinearLayout emptyView;

    // Estimated output bytes per pixel; negative while still measuring.
    public double bytesPerPixel = -1.0d;

    public ImageResizePanel(ToolActivity toolActivity) {
        super(toolActivity);
        this.names = new ArrayList();
        this.dimensions = new ArrayList();
        this.fileSizes = new ArrayList();
        this.thumbnails = new Bitmap[9];
        this.afterViews = new ArrayList();
        this.prefs = toolActivity.getSharedPreferences("app_image_resize", Context.MODE_PRIVATE);
        this.workDir = ParcelWriter.toolDir(toolActivity, "image_resize");
        // mode defaults to 1 (longest side) with a 1920 px side, percent to 50 and quality to 85.
        this.mode = this.prefs.getInt("mode", 1);
        this.percent = this.prefs.getInt("percent", 50);
        this.side = this.prefs.getInt("side", 1920);
        this.preset = PrefsHelper.getClampedInt(this.prefs, "preset", 3, 5, 0);
        this.format = PrefsHelper.getClampedInt(this.prefs, "format", 0, 2, 0);
        this.quality = this.prefs.getInt("quality", 85);
        // Images are restored before any views are built, because buildPreview and
        // updateEmptyState read imageCount and the parallel lists.
        loadImages();
        LinearLayout createToolbar = JsonUtils.createToolbar(toolActivity);
        JsonUtils.addButton(createToolbar, 6, R.string.ap_photokit_choose_photos, new ImageResizeClickListener(this, (byte) 0));
        this.totalText = DisplayUtils.createText(toolActivity, 13.0f, R.color.tg_text_secondary, false);
        this.totalText.setGravity(16);
        this.totalText.setPadding(dp(8.0f), 0, dp(8.0f), 0);
        createToolbar.addView(this.totalText, new LinearLayout.LayoutParams(0, -2, 1.0f));
        JsonUtils.addButton(createToolbar, 3, R.string.ap_photokit_share, new ImageResizeClickListener(this, (byte) 2));
        JsonUtils.addButton(createToolbar, 2, R.string.ap_photokit_save, new ImageResizeClickListener(this, (byte) 3));
        ScrollView scrollView = new ScrollView(toolActivity);
        this.listContainer = new LinearLayout(toolActivity);
        this.listContainer.setOrientation(1);
        this.listContainer.setPadding(dp(12.0f), 0, dp(12.0f), dp(12.0f));
        scrollView.addView(this.listContainer);
        this.optionsLayout = JsonUtils.createPanel(this, createToolbar, scrollView);
        buildOptions();
        buildPreview();
        updateEmptyState();
    }

    @Override
    public final void onPicked(int i, List list) {
        if (list.isEmpty()) {
            return;
        }
        // Request codes 3502 and 3503 export to the first returned Uri, with toFolder true and
        // false respectively; any other code is treated as a new image selection.
        if (i == 3502) {
            startResize(true, (Uri) list.get(0));
        } else if (i == 3503) {
            startResize(false, (Uri) list.get(0));
        } else {
            Context applicationContext = getContext().getApplicationContext();
            // Only the first nine picks are kept, and the subList view is copied so the background
            // task holds its own list.
            ArrayList arrayList = new ArrayList(list.subList(0, Math.min(9, list.size())));
            BackgroundExecutor.execute(new TaskRunnable8(this, arrayList, applicationContext, (byte) 7));
        }
    }

    public final Bitmap.CompressFormat outputFormat() {
        int formatCode = this.format;
        if (formatCode == 1) {
            return Bitmap.CompressFormat.PNG;
        }
        return formatCode == 2 ? BackgroundExecutor.webpFormat() : Bitmap.CompressFormat.JPEG;
    }

    public final void startResize(boolean toFolder, Uri uri) {
        // A second request while an export is running does nothing.
        if (this.busy) {
            return;
        }
        this.busy = true;
        Context applicationContext = getContext().getApplicationContext();
        int count = this.imageCount;
        ArrayList sizes = new ArrayList();
        ArrayList fileNames = new ArrayList();
        // Sizes and names are computed here on the calling thread, so the task works from a
        // snapshot of the options at the time of the call.
        for (int i = 0; i < count; i++) {
            sizes.add(computeTargetSize(i));
            fileNames.add(outputFileName(i));
        }
        Bitmap.CompressFormat outputFormat = outputFormat();
        int outputQuality = this.quality;
        BackgroundExecutor.execute(new ResizeTask(this, toFolder, uri, count, applicationContext, sizes, outputFormat, fileNames, outputQuality));
    }

    public final void updateEmptyState() {
        if (this.imageCount == 0) {
            // The empty view is added once and reused; being clickable, it takes the taps so they
            // do not reach the panel underneath.
            if (this.emptyView == null) {
                this.emptyView = JsonUtils.createEmptyState(getContext(), 6, R.string.ap_image_resize_empty_title, R.string.ap_image_resize_empty_hint, R.string.ap_photokit_choose_photos, new ImageResizeClickListener(this, (byte) 1));
                this.emptyView.setBackgroundColor(getContext().getColor(R.color.tg_picker_background));
                this.emptyView.setClickable(true);
                addView(this.emptyView, new FrameLayout.LayoutParams(-1, -1));
                return;
            }
            return;
        }
        // With images present, any empty view is removed, thumbnails are loaded in the background
        // at 64 dp, and a new size estimate starts.
        LinearLayout linearLayout = this.emptyView;
        if (linearLayout != null) {
            removeView(linearLayout);
            this.emptyView = null;
        }
        int count = this.imageCount;
        int thumbSize = dp(64.0f);
        BackgroundExecutor.execute(new CompletionTask(this, count, thumbSize, (byte) 8));
        refreshEstimate();
    }

    public final void refreshEstimate() {
        if (this.imageCount == 0) {
            return;
        }
        // Bumping the generation and resetting bytesPerPixel to -1 makes every row show the
        // measuring text. Only image 0 is measured; updateSizeLabels then applies its
        // bytes-per-pixel rate to every image.
        int generation = this.resizeGeneration + 1;
        this.resizeGeneration = generation;
        this.bytesPerPixel = -1.0d;
        updateSizeLabels();
        int[] targetSize = computeTargetSize(0);
        Bitmap.CompressFormat compressFormat = outputFormat();
        int outputQuality = this.quality;
        BackgroundExecutor.execute(new WorkTask(this, generation, targetSize, compressFormat, outputQuality));
    }

    /**
     * Example: name "beach", target 1920×1080 and JPEG output give "beach 1920x1080.jpg"; any
     * format other than PNG or JPEG gets the webp extension.
     */
    public final String outputFileName(int index) {
        int[] targetSize = computeTargetSize(index);
        StringBuilder sb = new StringBuilder();
        sb.append((String) this.names.get(index));
        sb.append(" ");
        sb.append(targetSize[0]);
        sb.append("x");
        sb.append(targetSize[1]);
        sb.append(".");
        Bitmap.CompressFormat compressFormat = outputFormat();
        sb.append(compressFormat == Bitmap.CompressFormat.PNG ? "png" : compressFormat == Bitmap.CompressFormat.JPEG ? "jpg" : "webp");
        return sb.toString();
    }

    public final File thumbnailFile(int index) {
        return new File(this.workDir, StringFormatter.concat("p", index));
    }

    public final void loadImages() {
        // The lists are cleared first so a reload never duplicates entries.
        this.imageCount = 0;
        this.names.clear();
        this.dimensions.clear();
        this.fileSizes.clear();
        try {
            JSONArray storedNames = new JSONArray(this.prefs.getString("names", "[]"));
            for (int i = 0; i < Math.min(9, storedNames.length()); i++) {
                File thumbnail = thumbnailFile(i);
                // Loading stops at the first index whose file is missing, keeping the lists
                // contiguous; a JSON parse error keeps whatever loaded before it.
                if (!thumbnail.isFile()) {
                    return;
                }
                this.names.add(storedNames.getString(i));
                this.dimensions.add(BackgroundExecutor.readImageSize(thumbnail));
                this.fileSizes.add(Long.valueOf(thumbnail.length()));
                this.imageCount++;
            }
        } catch (JSONException unused) {
        }
    }

    public final Bitmap createResized(int index, int[] targetSize, Bitmap.CompressFormat compressFormat) {
        File fileThumbnailFile = thumbnailFile(index);
        // The larger target side is the size argument for decodeScaled.
        int maxSide = Math.max(targetSize[0], targetSize[1]);
        Bitmap decoded = BackgroundExecutor.decodeScaled(fileThumbnailFile, maxSide);
        if (decoded == null) {
            return null;
        }
        try {
            // An exact-size decode is returned as is unless the output is JPEG, which is always
            // redrawn.
            if (decoded.getWidth() == targetSize[0] && decoded.getHeight() == targetSize[1] && compressFormat != Bitmap.CompressFormat.JPEG) {
                return decoded;
            }
            Bitmap resized = Bitmap.createBitmap(targetSize[0], targetSize[1], Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(resized);
            if (compressFormat == Bitmap.CompressFormat.JPEG) {
                // JPEG stores no alpha, so the canvas is first filled with opaque white (-1 is
                // 0xFFFFFFFF) and transparent pixels come out white.
                canvas.drawColor(-1);
            }
            // Paint(3) sets anti-aliasing and bitmap filtering (flags 1 and 2), and the null
            // source rect stretches the whole decode to the target size. The decoded bitmap is
            // recycled once drawn, and the caller owns the result.
            canvas.drawBitmap(decoded, null, new RectF(0.0f, 0.0f, targetSize[0], targetSize[1]), new Paint(3));
            decoded.recycle();
            return resized;
        } catch (OutOfMemoryError unused) {
            decoded.recycle();
            return null;
        }
    }

    public final void savePrefs() {
        // apply writes asynchronously; the estimate refresh follows so the labels track the new
        // options.
        this.prefs.edit().putInt("mode", this.mode).putInt("percent", this.percent).putInt("side", this.side).putInt("preset", this.preset).putInt("format", this.format).putInt("quality", this.quality).apply();
        refreshEstimate();
    }

    public final void buildOptions() {
        LinearLayout linearLayout = this.optionsLayout;
        // Everything is removed first, so each call rebuilds the section for the current mode and
        // format.
        linearLayout.removeAllViews();
        Context context = getContext();
        linearLayout.addView(JsonUtils.sectionTitle(context, R.string.ap_image_resize_by));
        linearLayout.addView(JsonUtils.createChoice(context, JsonUtils.getStrings(context, R.string.ap_image_resize_percent, R.string.ap_image_resize_side, R.string.ap_image_resize_preset), this.mode, new ChoiceListener(this, (byte) 2)));
        int resizeMode = this.mode;
        if (resizeMode == 0) {
            SliderRows.addSlider(linearLayout, R.string.ap_image_resize_scale, 5, 100, this.percent, new ResizeSliderListener(this, (byte) 12));
        } else if (resizeMode == 1) {
            CharSequence[] sideLabels = new CharSequence[8];
            // selected stays -1 when the saved side is a custom value not in SIDE_OPTIONS, so no
            // option is highlighted.
            int selected = -1;
            for (int i = 0; i < 8; i++) {
                sideLabels[i] = String.format(Locale.getDefault(), "%d px", Integer.valueOf(SIDE_OPTIONS[i]));
                if (SIDE_OPTIONS[i] == this.side) {
                    selected = i;
                }
            }
            // The EditText is created before the choice row because the row's listener is given
            // it; the text watcher in turn gets the row.
            EditText editText = new EditText(context);
            CheckboxFactory sideChoice = JsonUtils.createChoice(context, sideLabels, selected, new ActionDispatcher(this, editText, (byte) 23));
            linearLayout.addView(sideChoice);
            // Only digits can be entered.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setHint(R.string.ap_image_resize_custom);
            ViewUtils.styleEditText(editText);
            editText.setText(String.valueOf(this.side));
            editText.setTextColor(context.getColor(R.color.tg_text_primary));
            editText.setHintTextColor(context.getColor(R.color.tg_text_secondary));
            editText.addTextChangedListener(new FieldTextWatcher(this, sideChoice, (byte) 5));
            linearLayout.addView(JsonUtils.sectionTitle(context, R.string.ap_image_resize_custom));
            linearLayout.addView(editText, new LinearLayout.LayoutParams(-1, -2));
        } else {
            CharSequence[] presetLabels = new CharSequence[6];
            for (int i = 0; i < 6; i++) {
                presetLabels[i] = context.getString(PRESET_LABELS[i], Integer.valueOf(PRESET_SIZES[i][0]), Integer.valueOf(PRESET_SIZES[i][1]));
            }
            linearLayout.addView(JsonUtils.createChoice(context, presetLabels, this.preset, new ChoiceListener(this, (byte) 0)));
        }
        linearLayout.addView(JsonUtils.sectionTitle(context, R.string.ap_image_resize_format));
        linearLayout.addView(JsonUtils.createChoice(context, new CharSequence[]{"JPEG", "PNG", "WEBP"}, this.format, new ChoiceListener(this, (byte) 1)));
        // PNG gets a note instead of the quality slider.
        if (this.format != 1) {
            SliderRows.addSlider(linearLayout, R.string.ap_image_resize_quality, 10, 100, this.quality, new DisplayCache(this));
        } else {
            MathUtils3.addNote(context, R.string.ap_image_resize_png_note, context, linearLayout);
        }
        MathUtils3.addNote(context, R.string.ap_image_resize_never_larger, context, linearLayout);
    }

    public final void buildPreview() {
        this.listContainer.removeAllViews();
        // afterViews is cleared with the list, so its index i always matches image row i.
        this.afterViews.clear();
        Context context = getContext();
        if (this.imageCount == 0) {
            return;
        }
        Resources resources = context.getResources();
        int countPlural = R.plurals.ap_image_resize_count;
        int count = this.imageCount;
        this.listContainer.addView(DisplayUtils.header(context, resources.getQuantityString(countPlural, count, Integer.valueOf(count))));
        for (int i = 0; i < this.imageCount; i++) {
            LinearLayout row = DisplayUtils.card(context);
            row.setOrientation(0);
            row.setGravity(16);
            row.addView(new ThumbnailView(context, this.thumbnails[i], (byte) 0), new LinearLayout.LayoutParams(dp(56.0f), dp(56.0f)));
            LinearLayout textColumn = new LinearLayout(context);
            textColumn.setOrientation(1);
            textColumn.setPadding(dp(12.0f), dp(4.0f), 0, dp(4.0f));
            TextView nameLabel = DisplayUtils.createText(context, 15.0f, R.color.tg_text_primary, true);
            nameLabel.setText((CharSequence) this.names.get(i));
            nameLabel.setSingleLine(true);
            nameLabel.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            textColumn.addView(nameLabel);
            TextView beforeLabel = DisplayUtils.createText(context, 13.0f, R.color.tg_text_secondary, false);
            int[] size = (int[]) this.dimensions.get(i);
            beforeLabel.setText(context.getString(R.string.ap_image_resize_before, Integer.valueOf(size[0]), Integer.valueOf(size[1]), Formatter.formatFileSize(context, ((Long) this.fileSizes.get(i)).longValue())));
            textColumn.addView(beforeLabel);
            TextView afterLabel = DisplayUtils.createText(context, 13.0f, R.color.tg_accent, true);
            textColumn.addView(afterLabel);
            this.afterViews.add(afterLabel);
            MathUtil.addWeighted(0, -2, 1.0f, row, textColumn);
            this.listContainer.addView(row);
        }
        this.listContainer.addView(DisplayUtils.createNote(context, context.getString(R.string.ap_image_resize_privacy)));
        // Fills the after labels of the rows just built.
        updateSizeLabels();
    }

    public final int[] computeTargetSize(int index) {
        int[] size = (int[]) this.dimensions.get(index);
        // Sides are floored at 1 so the divisions below never divide by zero.
        int width = Math.max(1, size[0]);
        int height = Math.max(1, size[1]);
        int resizeMode = this.mode;
        float scale;
        if (resizeMode == 0) {
            scale = this.percent / 100.0f;
        } else if (resizeMode == 1) {
            // Example: 4000×3000 with side 1920 gives 1920 / 4000 = 0.48.
            scale = this.side / (float) Math.max(width, height);
        } else {
            int[] presetSize = PRESET_SIZES[this.preset];
            // The preset box is turned to match the image: 4000×3000 with 1920×1080 gives
            // min(1920/4000, 1080/3000) = min(0.48, 0.36) = 0.36, and a 3000×4000 portrait uses
            // 1080/3000 and 1920/4000, again 0.36.
            scale = Math.min((float) (width >= height ? Math.max(presetSize[0], presetSize[1]) : Math.min(presetSize[0], presetSize[1])) / width, (float) (width >= height ? Math.min(presetSize[0], presetSize[1]) : Math.max(presetSize[0], presetSize[1])) / height);
        }
        // The scale is capped at 1, so images are never enlarged, and the longest side at 4096:
        // 8000×6000 at 100 percent gets min(1, 4096/8000) = 0.512.
        float finalScale = Math.min(Math.min(scale, 1.0f), 4096.0f / ((float) Math.max(width, height)));
        return new int[]{PrefsHelper.scaledSize(width, finalScale, 1), PrefsHelper.scaledSize(height, finalScale, 1)};
    }

    public final void updateSizeLabels() {
        Context context = getContext();
        long totalBytes = 0;
        // Bounded by both afterViews and imageCount, so nothing is labelled before rows exist.
        for (int i = 0; i < this.afterViews.size() && i < this.imageCount; i++) {
            int[] targetSize = computeTargetSize(i);
            String afterText;
            if (this.bytesPerPixel < 0.0d) {
                afterText = context.getString(R.string.ap_image_resize_measuring);
            } else {
                // Example: a rate of 0.25 bytes per pixel at 1920×1080, which is 2,073,600 pixels,
                // estimates 518,400 bytes.
                long bytes = Math.round(this.bytesPerPixel * ((double) targetSize[0]) * ((double) targetSize[1]));
                totalBytes += bytes;
                afterText = "≈ " + Formatter.formatFileSize(context, bytes);
            }
            ((TextView) this.afterViews.get(i)).setText(context.getString(R.string.ap_image_resize_after, Integer.valueOf(targetSize[0]), Integer.valueOf(targetSize[1]), afterText));
        }
        // While an export runs only the per-row labels above are updated; the total is left as it
        // was.
        if (this.busy) {
            return;
        }
        // The total is empty while measuring or with no images.
        String totalLabel = (this.bytesPerPixel < 0.0d || this.imageCount == 0) ? "" : context.getString(R.string.ap_image_resize_total, "≈ " + Formatter.formatFileSize(context, totalBytes));
        this.totalText.setText(totalLabel);
    }
}
