/*
 * Runs the photo editor tool. onPicked copies a picked photo into photoFile off the main thread,
 * then on the main thread resets grey and both sliders and decodes the copy into base. The turn
 * and flip buttons replace base with a transformed copy. Grey and the sliders only rebuild a
 * colour filter that show lays over the preview, and render bakes that filter into a new bitmap
 * for save. The copy stays in the cache, so a recreated panel reloads the last photo with its
 * colour settings back at neutral.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.util.List;

/**
 * The photo editor: a photo from the media picker (copied into the tool's cache, decoded at most
 * 2048 px), turned, flipped, made black and white, and brightness and contrast set with two
 * sliders; the result is saved to Pictures as a JPEG. Edits apply to a copy; the original photo
 * is never changed.
 */
public final class EditorPanel extends BaseToolPanel {

    /**
     * Request code given to the media picker and checked in onPicked, so results of other requests
     * are ignored.
     */
    public static final int REQ_PHOTO = 9731;
    public static final int MAX_SIDE = 2048;

    public final File photoFile;
    public final ImageView preview;
    public final TextView emptyText;
    public final SeekBar brightnessBar;
    public final SeekBar contrastBar;
    /** The photo turned and flipped; colour settings are applied on top when shown or saved. */
    public Bitmap base;
    /**
     * Not stored anywhere, so a new photo or a new panel starts in colour.
     */
    public boolean grey;

    public EditorPanel(ToolActivity activity) {
        super(activity);
        photoFile = new File(activity.getCacheDir(), "editor/photo");
        LinearLayout column = ParcelWriter.createColumn(activity);
        column.setPadding(dp(12f), dp(12f), dp(12f), dp(12f));
        LinearLayout bar = ParcelWriter.createRow(activity);
        bar.addView(ParcelWriter.createButton(activity, activity.getString(R.string.ap_photokit_choose_photo),
                v -> activity.launchMediaPicker(REQ_PHOTO)));
        bar.addView(ParcelWriter.createButton(activity, "⟲", v -> transform(-90f, false)));
        bar.addView(ParcelWriter.createButton(activity, "⟳", v -> transform(90f, false)));
        bar.addView(ParcelWriter.createButton(activity, "⇋", v -> transform(0f, true)));
        bar.addView(ParcelWriter.createButton(activity, activity.getString(R.string.tl_editor_grey), v -> {
            grey = !grey;
            show();
        }));
        bar.addView(ParcelWriter.createButton(activity, activity.getString(R.string.ap_photokit_save), v -> save()));
        HorizontalScrollView barScroll = new HorizontalScrollView(activity);
        barScroll.addView(bar);
        column.addView(barScroll);
        emptyText = DisplayUtils.textView(activity, activity.getString(R.string.ap_photokit_nothing_yet));
        column.addView(emptyText);
        preview = new ImageView(activity);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        column.addView(preview, new LinearLayout.LayoutParams(-1, 0, 1f));
        brightnessBar = addSlider(column, R.string.tl_editor_brightness);
        contrastBar = addSlider(column, R.string.tl_editor_contrast);
        addView(column);
        if (photoFile.exists()) load();
        show();
    }

    private SeekBar addSlider(LinearLayout column, int labelRes) {
        TextView label = ViewFactory2.createText(getContext(), 14f, R.color.tg_text_secondary, false);
        label.setText(labelRes);
        column.addView(label);
        SeekBar bar = new SeekBar(getContext());
        // The range is 0..200 with 100 as neutral, which matches the arithmetic in filter().
        bar.setMax(200);
        bar.setProgress(100);
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Only user drags redraw here. The setProgress(100) calls in onPicked do not, and
            // onPicked calls show itself afterwards.
            @Override public void onProgressChanged(SeekBar s, int p, boolean fromUser) { if (fromUser) show(); }
            @Override public void onStartTrackingTouch(SeekBar s) { }
            @Override public void onStopTrackingTouch(SeekBar s) { }
        });
        column.addView(bar);
        return bar;
    }

    @Override
    public void onPicked(int requestCode, List list) {
        if (requestCode != REQ_PHOTO || list == null || list.isEmpty()) return;
        Uri uri = (Uri) list.get(0);
        BackgroundExecutor.execute(() -> {
            // The cache subfolder may not exist before the first pick.
            photoFile.getParentFile().mkdirs();
            boolean ok = BackgroundExecutor.copyUri(getContext(), uri, photoFile);
            // The copy ran on a background thread; post brings the result back to the view's
            // thread before any view is touched.
            post(() -> {
                if (!ok) {
                    BackgroundExecutor.showToast(getContext(), R.string.ap_photokit_open_failed);
                    return;
                }
                grey = false;
                brightnessBar.setProgress(100);
                contrastBar.setProgress(100);
                load();
                show();
            });
        });
    }

    private void load() {
        base = BackgroundExecutor.decodeScaled(photoFile, MAX_SIDE);
        if (base == null) BackgroundExecutor.showToast(getContext(), R.string.ap_photokit_open_failed);
    }

    private void transform(float degrees, boolean flip) {
        if (base == null) return;
        Matrix m = new Matrix();
        // Rotation is applied first, then the mirror, and createBitmap shifts the result back into
        // place. A 90° turn of a 2048×1536 photo gives 1536×2048, and four right turns restore the
        // first orientation.
        if (degrees != 0f) m.postRotate(degrees);
        if (flip) m.postScale(-1f, 1f);
        base = Bitmap.createBitmap(base, 0, 0, base.getWidth(), base.getHeight(), m, true);
        show();
    }

    /** The colour settings as one filter: grey, then contrast around mid-grey, then brightness. */
    private ColorMatrixColorFilter filter() {
        // Progress 0..200 gives contrast 0..2 and brightness -127.5..127.5 in 0..255 channel
        // units.
        float contrast = contrastBar.getProgress() / 100f;
        float brightness = (brightnessBar.getProgress() - 100) * 1.275f;
        // The offset keeps mid-grey fixed. With contrast 1.5 and no brightness, shift is -64, so
        // 128 stays 128 and 200 becomes 236.
        float shift = 128f * (1f - contrast) + brightness;
        ColorMatrix cm = new ColorMatrix();
        if (grey) cm.setSaturation(0f);
        cm.postConcat(new ColorMatrix(new float[]{
                contrast, 0, 0, 0, shift,
                0, contrast, 0, 0, shift,
                0, 0, contrast, 0, shift,
                0, 0, 0, 1, 0}));
        return new ColorMatrixColorFilter(cm);
    }

    public void show() {
        emptyText.setVisibility(base == null ? VISIBLE : GONE);
        preview.setImageBitmap(base);
        // The filter only affects drawing, so colour edits never change base's pixels.
        preview.setColorFilter(base == null ? null : filter());
    }

    /** The edited photo at full size. */
    public Bitmap render() {
        // Because the preview only tints on screen, the filter is drawn into a new bitmap of
        // base's size to bake it in.
        Bitmap out = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(filter());
        new Canvas(out).drawBitmap(base, 0f, 0f, paint);
        return out;
    }

    public void save() {
        if (base == null) {
            BackgroundExecutor.showToast(getContext(), R.string.ap_photokit_nothing_yet);
            return;
        }
        Bitmap edited = render();
        // The finished bitmap is handed over through a supplier and written as a JPEG at quality
        // 92.
        BackgroundExecutor.saveBitmap(getContext(), "photo", () -> edited, Bitmap.CompressFormat.JPEG, 92);
    }
}
