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

/**
 * Panel for up to 9 images. names, dimensions and fileSizes are parallel lists with one entry per
 * image, and imageCount is their length. thumbnails has 9 fixed slots.
 */
public final class ImageResizePanel extends BaseToolPanel {

    /**
     * If the saved side is not in this list, no option is selected and the custom field holds the
     * value.
     */
    public static final int[] SIDE_OPTIONS = {640, 800, 1080, 1280, 1600, 1920, 2560, 3840};

    /**
     * {width, height} pairs, indexed together with PRESET_LABELS (6 each). preset must stay within
     * 0..5.
     */
    public static final int[][] PRESET_SIZES = {new int[]{1024, 1024}, new int[]{1600, 1600}, new int[]{1280, 720}, new int[]{1920, 1080}, new int[]{2560, 1440}, new int[]{3840, 2160}};

    public static final int[] PRESET_LABELS = {R.string.ap_image_resize_p_email, R.string.ap_image_resize_p_web, R.string.ap_image_resize_p_hd, R.string.ap_image_resize_p_fullhd, R.string.ap_image_resize_p_qhd, R.string.ap_image_resize_p_4k};

    public final SharedPreferences prefs;

    public final File workDir;

    public final ArrayList names;

    public final ArrayList dimensions;

    public final ArrayList fileSizes;

    public final Bitmap[] thumbnails;

    public final ArrayList afterViews;

    public final TextView totalText;

    public final LinearLayout listContainer;

    public final LinearLayout optionsLayout;

    /**
     * mode: 0 = percent, 1 = longest side, anything else = preset.
     */
    public int mode;

    public int side;

    public int preset;

    /**
     * format: 0 = JPEG, 1 = PNG, 2 = WEBP.
     */
    public int format;

    public int quality;

    public int percent;

    public int imageCount;

    /**
     * Incremented by every refreshEstimate. Each estimate task receives the value current when it
     * was queued.
     */
    public int resizeGeneration;

    /**
     * While true, startResize ignores calls and the total label is left as is.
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
        this.mode = this.prefs.getInt("mode", 1);
        this.percent = this.prefs.getInt("percent", 50);
        this.side = this.prefs.getInt("side", 1920);
        this.preset = PrefsHelper.getClampedInt(this.prefs, "preset", 3, 5, 0);
        this.format = PrefsHelper.getClampedInt(this.prefs, "format", 0, 2, 0);
        this.quality = this.prefs.getInt("quality", 85);
        // Must run before buildPreview and updateEmptyState, which read imageCount.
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
        // optionsLayout and listContainer must be assigned before these builders run.
        // updateEmptyState runs last so its overlay is added on top of the panel.
        buildOptions();
        buildPreview();
        updateEmptyState();
    }

    @Override
    public final void onPicked(int i, List list) {
        // An empty pick is ignored. Codes 3502 and 3503 start a resize with the first Uri, passing
        // true and false; any other code loads new images, keeping at most the first 9.
        if (list.isEmpty()) {
            return;
        }
        if (i == 3502) {
            startResize(true, (Uri) list.get(0));
        } else if (i == 3503) {
            startResize(false, (Uri) list.get(0));
        } else {
            Context applicationContext = getContext().getApplicationContext();
            // subList is a view over the caller's list, so it is copied before being handed to a
            // background task.
            ArrayList arrayList = new ArrayList(list.subList(0, Math.min(9, list.size())));
            BackgroundExecutor.execute(new TaskRunnable8(this, arrayList, applicationContext, (byte) 7));
        }
    }

    /**
     * Format values outside 1 and 2 fall back to JPEG.
     */
    public final Bitmap.CompressFormat outputFormat() {
        int i3 = this.format;
        if (i3 == 1) {
            return Bitmap.CompressFormat.PNG;
        }
        return i3 == 2 ? BackgroundExecutor.webpFormat() : Bitmap.CompressFormat.JPEG;
    }

    /**
     * Sizes and names are taken as snapshots on the calling thread, so option changes during the
     * job do not affect it. busy is set before queueing, so a second tap returns early.
     */
    public final void startResize(boolean z, Uri uri) {
        if (this.busy) {
            return;
        }
        this.busy = true;
        Context applicationContext = getContext().getApplicationContext();
        int i3 = this.imageCount;
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        for (int i4 = 0; i4 < i3; i4++) {
            arrayList.add(computeTargetSize(i4));
            arrayList2.add(outputFileName(i4));
        }
        Bitmap.CompressFormat outputFormat = outputFormat();
        int i5 = this.quality;
        BackgroundExecutor.execute(new ResizeTask(this, z, uri, i3, applicationContext, arrayList, outputFormat, arrayList2, i5));
    }

    /**
     * With no images, the overlay is created once. It is clickable so touches do not reach the
     * list beneath. Otherwise the overlay is removed, the thumbnail task is queued with a 64dp
     * size, and the estimate is refreshed.
     */
    public final void updateEmptyState() {
        if (this.imageCount == 0) {
            if (this.emptyView == null) {
                this.emptyView = JsonUtils.createEmptyState(getContext(), 6, R.string.ap_image_resize_empty_title, R.string.ap_image_resize_empty_hint, R.string.ap_photokit_choose_photos, new ImageResizeClickListener(this, (byte) 1));
                this.emptyView.setBackgroundColor(getContext().getColor(R.color.tg_picker_background));
                this.emptyView.setClickable(true);
                addView(this.emptyView, new FrameLayout.LayoutParams(-1, -1));
                return;
            }
            return;
        }
        LinearLayout linearLayout = this.emptyView;
        if (linearLayout != null) {
            removeView(linearLayout);
            this.emptyView = null;
        }
        int i3 = this.imageCount;
        int iA = dp(64.0f);
        BackgroundExecutor.execute(new CompletionTask(this, i3, iA, (byte) 8));
        refreshEstimate();
    }

    /**
     * Only image 0 is measured. Its bytes-per-pixel rate is applied to every image. Resetting it
     * to -1 makes the labels show "measuring" until a new rate arrives.
     */
    public final void refreshEstimate() {
        if (this.imageCount == 0) {
            return;
        }
        int i3 = this.resizeGeneration + 1;
        this.resizeGeneration = i3;
        this.bytesPerPixel = -1.0d;
        updateSizeLabels();
        int[] iArrComputeTargetSize = computeTargetSize(0);
        Bitmap.CompressFormat compressFormatOutputFormat = outputFormat();
        int i4 = this.quality;
        BackgroundExecutor.execute(new WorkTask(this, i3, iArrComputeTargetSize, compressFormatOutputFormat, i4));
    }

    /**
     * Example: name "beach", target 1920x1080, JPEG gives "beach 1920x1080.jpg".
     */
    public final String outputFileName(int i3) {
        int[] iArrComputeTargetSize = computeTargetSize(i3);
        StringBuilder sb = new StringBuilder();
        sb.append((String) this.names.get(i3));
        sb.append(" ");
        sb.append(iArrComputeTargetSize[0]);
        sb.append("x");
        sb.append(iArrComputeTargetSize[1]);
        sb.append(".");
        Bitmap.CompressFormat compressFormatOutputFormat = outputFormat();
        sb.append(compressFormatOutputFormat == Bitmap.CompressFormat.PNG ? "png" : compressFormatOutputFormat == Bitmap.CompressFormat.JPEG ? "jpg" : "webp");
        return sb.toString();
    }

    public final File thumbnailFile(int i3) {
        return new File(this.workDir, StringFormatter.concat("p", i3));
    }

    /**
     * Stops at the first index without a stored file, so imageCount covers only the leading run of
     * files that exist. Malformed JSON keeps whatever was loaded before the parse failed.
     */
    public final void loadImages() {
        this.imageCount = 0;
        this.names.clear();
        this.dimensions.clear();
        this.fileSizes.clear();
        try {
            JSONArray jSONArray = new JSONArray(this.prefs.getString("names", "[]"));
            for (int i3 = 0; i3 < Math.min(9, jSONArray.length()); i3++) {
                File fileThumbnailFile = thumbnailFile(i3);
                if (!fileThumbnailFile.isFile()) {
                    return;
                }
                this.names.add(jSONArray.getString(i3));
                this.dimensions.add(BackgroundExecutor.readImageSize(fileThumbnailFile));
                this.fileSizes.add(Long.valueOf(fileThumbnailFile.length()));
                this.imageCount++;
            }
        } catch (JSONException unused) {
        }
    }

    /**
     * Decodes with the longest target side as the bound. The decoded bitmap is returned as is only
     * when it already has the target size and the output is not JPEG. Otherwise it is redrawn, and
     * the source is recycled on both success and out-of-memory, so the caller owns only the
     * result. Null means decode failed or memory ran out.
     */
    public final Bitmap createResized(int i3, int[] iArr, Bitmap.CompressFormat compressFormat) {
        File fileThumbnailFile = thumbnailFile(i3);
        int iMax = Math.max(iArr[0], iArr[1]);
        Bitmap bitmapDecodeScaled = BackgroundExecutor.decodeScaled(fileThumbnailFile, iMax);
        if (bitmapDecodeScaled == null) {
            return null;
        }
        try {
            if (bitmapDecodeScaled.getWidth() == iArr[0] && bitmapDecodeScaled.getHeight() == iArr[1] && compressFormat != Bitmap.CompressFormat.JPEG) {
                return bitmapDecodeScaled;
            }
            Bitmap bitmapCreateBitmap = Bitmap.createBitmap(iArr[0], iArr[1], Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmapCreateBitmap);
            if (compressFormat == Bitmap.CompressFormat.JPEG) {
                // White fill (-1): JPEG has no alpha, so transparent areas come out white.
                canvas.drawColor(-1);
            }
            // Paint flag 3 enables anti-aliasing and bitmap filtering for smoother scaling.
            canvas.drawBitmap(bitmapDecodeScaled, null, new RectF(0.0f, 0.0f, iArr[0], iArr[1]), new Paint(3));
            bitmapDecodeScaled.recycle();
            return bitmapCreateBitmap;
        } catch (OutOfMemoryError unused) {
            bitmapDecodeScaled.recycle();
            return null;
        }
    }

    /**
     * Every option change saves all six values and starts a new estimate.
     */
    public final void savePrefs() {
        this.prefs.edit().putInt("mode", this.mode).putInt("percent", this.percent).putInt("side", this.side).putInt("preset", this.preset).putInt("format", this.format).putInt("quality", this.quality).apply();
        refreshEstimate();
    }

    /**
     * Rebuilds the whole options panel. The controls for the current mode sit between the "resize
     * by" choice and the format choice. The quality slider (10..100) appears only for lossy
     * formats.
     */
    public final void buildOptions() {
        LinearLayout linearLayout = this.optionsLayout;
        linearLayout.removeAllViews();
        Context context = getContext();
        linearLayout.addView(JsonUtils.sectionTitle(context, R.string.ap_image_resize_by));
        linearLayout.addView(JsonUtils.createChoice(context, JsonUtils.getStrings(context, R.string.ap_image_resize_percent, R.string.ap_image_resize_side, R.string.ap_image_resize_preset), this.mode, new ChoiceListener(this, (byte) 2)));
        int i3 = this.mode;
        if (i3 == 0) {
            SliderRows.addSlider(linearLayout, R.string.ap_image_resize_scale, 5, 100, this.percent, new ResizeSliderListener(this, (byte) 12));
        } else if (i3 == 1) {
            CharSequence[] charSequenceArr = new CharSequence[8];
            int selected = -1;
            for (int i4 = 0; i4 < 8; i4++) {
                charSequenceArr[i4] = String.format(Locale.getDefault(), "%d px", Integer.valueOf(SIDE_OPTIONS[i4]));
                if (SIDE_OPTIONS[i4] == this.side) {
                    selected = i4;
                }
            }
            EditText editText = new EditText(context);
            CheckboxFactory createChoice = JsonUtils.createChoice(context, charSequenceArr, selected, new ActionDispatcher(this, editText, (byte) 23));
            linearLayout.addView(createChoice);
            // Only digits can be entered.
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setHint(R.string.ap_image_resize_custom);
            ViewUtils.styleEditText(editText);
            editText.setText(String.valueOf(this.side));
            editText.setTextColor(context.getColor(R.color.tg_text_primary));
            editText.setHintTextColor(context.getColor(R.color.tg_text_secondary));
            editText.addTextChangedListener(new FieldTextWatcher(this, createChoice, (byte) 5));
            linearLayout.addView(JsonUtils.sectionTitle(context, R.string.ap_image_resize_custom));
            linearLayout.addView(editText, new LinearLayout.LayoutParams(-1, -2));
        } else {
            CharSequence[] charSequenceArr2 = new CharSequence[6];
            for (int i5 = 0; i5 < 6; i5++) {
                charSequenceArr2[i5] = context.getString(PRESET_LABELS[i5], Integer.valueOf(PRESET_SIZES[i5][0]), Integer.valueOf(PRESET_SIZES[i5][1]));
            }
            linearLayout.addView(JsonUtils.createChoice(context, charSequenceArr2, this.preset, new ChoiceListener(this, (byte) 0)));
        }
        linearLayout.addView(JsonUtils.sectionTitle(context, R.string.ap_image_resize_format));
        linearLayout.addView(JsonUtils.createChoice(context, new CharSequence[]{"JPEG", "PNG", "WEBP"}, this.format, new ChoiceListener(this, (byte) 1)));
        if (this.format != 1) {
            SliderRows.addSlider(linearLayout, R.string.ap_image_resize_quality, 10, 100, this.quality, new DisplayCache(this));
        } else {
            MathUtils3.addNote(context, R.string.ap_image_resize_png_note, context, linearLayout);
        }
        MathUtils3.addNote(context, R.string.ap_image_resize_never_larger, context, linearLayout);
    }

    /**
     * afterViews is refilled in row order, so index i is the label for image i; updateSizeLabels
     * depends on this.
     */
    public final void buildPreview() {
        this.listContainer.removeAllViews();
        this.afterViews.clear();
        Context context = getContext();
        if (this.imageCount == 0) {
            return;
        }
        Resources resources = context.getResources();
        int i3 = R.plurals.ap_image_resize_count;
        int i4 = this.imageCount;
        this.listContainer.addView(DisplayUtils.header(context, resources.getQuantityString(i3, i4, Integer.valueOf(i4))));
        for (int i5 = 0; i5 < this.imageCount; i5++) {
            LinearLayout linearLayoutCreateRow = DisplayUtils.card(context);
            linearLayoutCreateRow.setOrientation(0);
            linearLayoutCreateRow.setGravity(16);
            linearLayoutCreateRow.addView(new ThumbnailView(context, this.thumbnails[i5], (byte) 0), new LinearLayout.LayoutParams(dp(56.0f), dp(56.0f)));
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(1);
            linearLayout.setPadding(dp(12.0f), dp(4.0f), 0, dp(4.0f));
            TextView textViewCreateLabel = DisplayUtils.createText(context, 15.0f, R.color.tg_text_primary, true);
            textViewCreateLabel.setText((CharSequence) this.names.get(i5));
            textViewCreateLabel.setSingleLine(true);
            textViewCreateLabel.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            linearLayout.addView(textViewCreateLabel);
            TextView textViewCreateLabel2 = DisplayUtils.createText(context, 13.0f, R.color.tg_text_secondary, false);
            int[] iArr = (int[]) this.dimensions.get(i5);
            textViewCreateLabel2.setText(context.getString(R.string.ap_image_resize_before, Integer.valueOf(iArr[0]), Integer.valueOf(iArr[1]), Formatter.formatFileSize(context, ((Long) this.fileSizes.get(i5)).longValue())));
            linearLayout.addView(textViewCreateLabel2);
            TextView textViewCreateLabel3 = DisplayUtils.createText(context, 13.0f, R.color.tg_accent, true);
            linearLayout.addView(textViewCreateLabel3);
            this.afterViews.add(textViewCreateLabel3);
            MathUtil.addWeighted(0, -2, 1.0f, linearLayoutCreateRow, linearLayout);
            this.listContainer.addView(linearLayoutCreateRow);
        }
        this.listContainer.addView(DisplayUtils.createNote(context, context.getString(R.string.ap_image_resize_privacy)));
        updateSizeLabels();
    }

    /**
     * Dimensions are clamped to at least 1 to avoid dividing by zero. Preset mode matches the
     * image's orientation: landscape or square takes the larger preset edge as width. Example:
     * portrait 3000x4000 with 1920x1080 gives min(1080/3000, 1920/4000) = 0.36, about 1080x1440.
     */
    public final int[] computeTargetSize(int i3) {
        int[] iArr = (int[]) this.dimensions.get(i3);
        int iMax = Math.max(1, iArr[0]);
        int iMax2 = Math.max(1, iArr[1]);
        int i4 = this.mode;
        float f3;
        if (i4 == 0) {
            f3 = this.percent / 100.0f;
        } else if (i4 == 1) {
            f3 = this.side / (float) Math.max(iMax, iMax2);
        } else {
            int[] iArr2 = PRESET_SIZES[this.preset];
            f3 = Math.min((float) (iMax >= iMax2 ? Math.max(iArr2[0], iArr2[1]) : Math.min(iArr2[0], iArr2[1])) / iMax, (float) (iMax >= iMax2 ? Math.min(iArr2[0], iArr2[1]) : Math.max(iArr2[0], iArr2[1])) / iMax2);
        }
        // Never upscales, and the longest side is capped at 4096. Example: 6000x4000 at 100%
        // scales by 4096/6000 ≈ 0.683, about 4096x2731.
        float fMin = Math.min(Math.min(f3, 1.0f), 4096.0f / ((float) Math.max(iMax, iMax2)));
        return new int[]{PrefsHelper.scaledSize(iMax, fMin, 1), PrefsHelper.scaledSize(iMax2, fMin, 1)};
    }

    public final void updateSizeLabels() {
        Context context = getContext();
        long jRound = 0;
        // Bounded by both counts, because the preview rows may lag behind imageCount. Example
        // estimate: 0.25 B/px at 1920x1440 is 691200 bytes.
        for (int i3 = 0; i3 < this.afterViews.size() && i3 < this.imageCount; i3++) {
            int[] iArrComputeTargetSize = computeTargetSize(i3);
            String string;
            if (this.bytesPerPixel < 0.0d) {
                string = context.getString(R.string.ap_image_resize_measuring);
            } else {
                long round = Math.round(this.bytesPerPixel * ((double) iArrComputeTargetSize[0]) * ((double) iArrComputeTargetSize[1]));
                jRound += round;
                string = "≈ " + Formatter.formatFileSize(context, round);
            }
            ((TextView) this.afterViews.get(i3)).setText(context.getString(R.string.ap_image_resize_after, Integer.valueOf(iArrComputeTargetSize[0]), Integer.valueOf(iArrComputeTargetSize[1]), string));
        }
        if (this.busy) {
            return;
        }
        // The total is blank until a rate is measured.
        String strFormatFileSize = (this.bytesPerPixel < 0.0d || this.imageCount == 0) ? "" : context.getString(R.string.ap_image_resize_total, "≈ " + Formatter.formatFileSize(context, jRound));
        this.totalText.setText(strFormatFileSize);
    }
}
