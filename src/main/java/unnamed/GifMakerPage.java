/*
 * Lets the user assemble an animated GIF from up to 30 images stored as numbered files in a tool
 * directory. Frame delay, output size, loop count and the selected frame persist in
 * SharedPreferences. Picked images go to a background FrameImportTask, and refresh loads
 * thumbnails on a background task tagged with a generation number. The main-thread handler reposts
 * refreshRunnable while the page is active and more than one bitmap is loaded. Reordering renames
 * files on disk, saving runs in a GifSaveTask, and the static isSaving flag blocks saving,
 * reordering and label updates meanwhile.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class GifMakerPage extends BaseToolPanel {
    
    /**
     * Static, so one flag is shared by every page instance; saveGif sets it, and saveGif,
     * moveFrame and updateCountLabel check it.
     */
    public static boolean isSaving;
    /**
     * Choices for the frame-time tab bar; the constructor defaults to index 3, which is 500 ms.
     */
    public static final int[] FRAME_DELAYS_MS = {100, 200, 300, 500, 800, 1000, 2000};
    public static final int[] FRAME_SIZES = {240, 320, 480, 640};
    /**
     * Paired by index with the forever, once and three-times loop labels in buildControls.
     */
    public static final int[] LOOP_COUNTS = {0, 1, 3};
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final SharedPreferences prefs;
    public final File directory;
    /**
     * Frame bitmaps in file order; the list can be shorter than frameCount, and then buildControls
     * shows no thumbnail and moveFrame skips the list swap.
     */
    public final ArrayList frames = new ArrayList<>();
    public final ActionRunnable refreshRunnable = new ActionRunnable(this, (byte) 20);
    public final TextView countLabel;
    public final GifPreviewView preview;
    public final LinearLayout controls;
    /**
     * generation rises on every refresh and is handed to the thumbnail task.
     */
    public int frameCount, selected, delayMs, size, loops, generation;
    public boolean isActive;
    public LinearLayout emptyView;
    
    public GifMakerPage(ToolActivity toolActivity) {
        super(toolActivity);
        prefs = toolActivity.getSharedPreferences("app_gif_maker", 0);
        directory = ParcelWriter.toolDir(toolActivity, "gif_maker");
        delayMs = prefs.getInt("delay", FRAME_DELAYS_MS[3]);
        size = prefs.getInt("size", 480);
        loops = prefs.getInt("loops", 0);
        frameCount = 0;
        // Count the frames already stored on disk.
        while (frameCount < 30 && frameFile(frameCount).isFile()) {
            frameCount++;
        }
        // The stored selection is clamped to the last frame: a saved 7 with 3 frames gives 2, and
        // 0 frames gives 0.
        selected = Math.min(prefs.getInt("selected", 0), Math.max(0, frameCount - 1));
        LinearLayout addField = JsonUtils.createToolbar(toolActivity);
        JsonUtils.addButton(addField, 4, R.string.tl_gif_maker_add, new GifMakerClickListener(this, (byte) 0));
        countLabel = ViewFactory2.createText(toolActivity, 13.0F, R.color.tg_text_secondary, false);
        countLabel.setGravity(16);
        countLabel.setPadding(dp(8.0F), 0, dp(8.0F), 0);
        // A weight of 1 with zero width lets the count label fill the space between the add button
        // and the share and save buttons.
        addField.addView(countLabel, new LinearLayout.LayoutParams(0, -2, 1.0F));
        JsonUtils.addButton(addField, 3, R.string.tl_gif_maker_share, new GifMakerClickListener(this, (byte) 3));
        JsonUtils.addButton(addField, 2, R.string.tl_gif_maker_save, new GifMakerClickListener(this, (byte) 4));
        FrameLayout editorView = new FrameLayout(toolActivity);
        editorView.setBackground(JsonUtils.createBackground(toolActivity));
        preview = new GifPreviewView(this, toolActivity);
        editorView.addView(preview, new FrameLayout.LayoutParams(-1, -1));
        controls = JsonUtils.createPanel(this, addField, editorView);
        // buildControls needs controls assigned, and refresh needs preview and countLabel, so both
        // calls run last.
        buildControls();
        refresh();
    }
    
    @Override
    public final void pause() {
        isActive = false;
        // Removing the pending runnable halts the preview cycle while the page is inactive.
        handler.removeCallbacks(refreshRunnable);
    }
    
    @Override
    public final void onPicked(int i, List list) {
        if (list.isEmpty()) {
            return;
        }
        // 9402 delivers the save destination, and 9401 delivers the images requested by
        // onAddFrame.
        if (i == 9402) {
            saveGif((Uri) list.get(0), null);
        } else if (i == 9401) {
            Context appContext = this.getContext().getApplicationContext();
            // Only as many images as fit under 30 are imported: with 25 frames and 8 picked, 5 are
            // kept and truncated is true.
            int remaining = 30 - frameCount;
            ArrayList arrayList = new ArrayList(list.subList(0, Math.min(remaining, list.size())));
            boolean truncated;
            if (list.size() > remaining) {
                truncated = true;
            } else {
                truncated = false;
            }
            // New frames are numbered from the current count so existing files keep their indices.
            int startIndex = frameCount;
            FrameImportTask visualizer = new FrameImportTask(this, arrayList, appContext, startIndex, truncated);
            BackgroundExecutor.execute(visualizer);
        }
    }
    
    @Override
    public final void resume() {
        isActive = true;
        scheduleNextFrame();
    }
    
    public final void onAddFrame() {
        // The picker opens only below 30 frames; at the cap a toast is shown instead.
        if (this.frameCount >= 30) {
            BackgroundExecutor.showToast(this.getContext(), R.string.tl_gif_maker_too_many);
        } else {
            ToolActivity activity = (ToolActivity) this.getContext();
            activity.launchDocumentPicker(9401);
        }
    }
    
    // Output dimensions follow the first frame's aspect ratio, with the longer side equal to the given size.
    public final int[] computeSize(int target) {
        int[] dimensions;
        if (this.frameCount > 0) {
            dimensions = BackgroundExecutor.readImageSize(this.frameFile(0));
        } else {
            dimensions = new int[]{1, 1};
        }
        
        // Element 0 is read as width and element 1 as height, each floored at 1, and the ratio is
        // clamped to 0.5..2. A 1000x500 first frame with target 480 gives ratio 2 and {480, 240},
        // and with no frames the 1x1 fallback gives a square.
        float ratio = Math.max(0.5F, Math.min(2.0F, (float) Math.max(1, dimensions[0]) / Math.max(1, dimensions[1])));
        if (ratio >= 1.0F) {
            // The height never drops below 2 pixels.
            return new int[]{target, Math.max(2, Math.round(target / ratio))};
        }
        return new int[]{PrefsHelper.scaledSize(target, ratio, 2), target};
    }
    
    public final File frameFile(int i) {
        // Frame files sit in the tool directory, named by concatenating "f" with the index.
        return new File(directory, StringFormatter.concat("f", i));
    }
    
    public final void refresh() {
        // Each call takes a new generation number, which is passed to the thumbnail task along
        // with the frame count.
        int i = generation + 1;
        this.generation = i;
        if (frameCount == 0) {
            frames.clear();
            preview.invalidate();
            // The empty-state view is built once and kept until frames appear; because it is
            // clickable, it takes the touches instead of the panel beneath it.
            if (emptyView == null) {
                emptyView = JsonUtils.createEmptyState(getContext(), 
                                                                      6, R.string.tl_gif_maker_empty_title, R.string.tl_gif_maker_empty_hint, R.string.tl_gif_maker_choose, new GifMakerClickListener(this, (byte) 2));
                emptyView.setBackgroundColor(getContext().getColor(R.color.tg_picker_background));
                emptyView.setClickable(true);
                addView(emptyView, new FrameLayout.LayoutParams(-1, -1));
            }
            updateCountLabel();
            buildControls();
            return;
        }
        
        // With frames present, the empty overlay is removed before loading starts.
        LinearLayout thinkingState = emptyView;
        if (thinkingState != null) {
            removeView(thinkingState);
            emptyView = null;
        }
        int count = frameCount;
        // Thumbnails use 320 as the longer side, whatever output size is chosen.
        int[] dimensions = this.computeSize(320);
        BackgroundExecutor.execute(
                new BackgroundTask3(this, count, i, dimensions, (byte) 10));
    }
    
    public final void moveFrame(int delta) {
        int from = this.selected;
        int to = from + delta;
        // No reordering happens while a save is rendering the frame files.
        if (isSaving) return;
        if (frameCount == 0) return;
        if (to >= 0) {
            int count = frameCount;
            if (to < count) {
                // Swap the two frame files through a temporary name.
                File swapFile = new File(directory, "swap");
                frameFile(from).renameTo(swapFile);
                frameFile(to).renameTo(frameFile(from));
                swapFile.renameTo(frameFile(to));
                // The bitmap list is swapped only when both positions are loaded, which keeps it
                // aligned with the renamed files.
                if (from < frames.size() && to < frames.size()) {
                    Collections.swap(this.frames, from, to);
                }
                this.selected = to;
                this.prefs.edit().putInt("selected", this.selected).apply();
                // A full refresh runs when the new position is 0 or equals delta; moving right
                // from 0 gives to 1, which equals delta 1. Otherwise only the controls and preview
                // are redrawn from the swapped list.
                if (to != 0) {
                    int current = this.selected;
                    if (current != delta) {
                        this.buildControls();
                        this.preview.invalidate();
                        return;
                    }
                }
                this.refresh();
            }
        }
    }
    
    // Scales the frame to cover the given size, centered on a black background.
    public final Bitmap renderFrame(int index, int width, int height) {
        // Decoding is bounded to twice the larger output side, capped at 2048, so the cover
        // scaling has enough source detail.
        Bitmap source = BackgroundExecutor.decodeScaled(frameFile(index), Math.min(2048, Math.max(width, height) * 2));
        if (source == null) return null;
        Bitmap result;
        try {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawColor(-16777216);
            float targetWidth = width;
            float scaleX = targetWidth / source.getWidth();
            float targetHeight = height;
            // Cover scaling takes the larger ratio and centers the overflow: a 1000x500 source
            // into 480x480 uses 0.96, giving 960x480 shifted left by 240, so the sides are
            // cropped.
            float scale = Math.max(scaleX, targetHeight / source.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate((targetWidth - source.getWidth() * scale) / 2.0F, (targetHeight - source.getHeight() * scale) / 2.0F);
            canvas.drawBitmap(source, matrix, new Paint(3));
        } catch (OutOfMemoryError e) {
            return null;
        } finally {
            source.recycle();
        }
        return result;
    }
    
    public final void scheduleNextFrame() {
        Handler frameHandler = handler;
        ActionRunnable runnable = this.refreshRunnable;
        // Removing first keeps at most one post pending, so repeated calls never speed up the
        // cycle.
        frameHandler.removeCallbacks(runnable);
        // Cycling needs the page active and at least two loaded bitmaps, and delayMs is read when
        // the post is made.
        if ((this.isActive && (this.frames.size() > 1))) {
            this.handler.postDelayed(runnable, (long) this.delayMs);
        }
    }
    
    public final void buildControls() {
        ViewGroup group = this.controls;
        // Every call rebuilds the whole panel from the current fields.
        group.removeAllViews();
        Context context = this.getContext();
        if (this.frameCount > 0) {
            group.addView(JsonUtils.sectionTitle(context, R.string.tl_gif_maker_order));
            HorizontalScrollView scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            LinearLayout strip = new LinearLayout(context);
            strip.setPadding(0, this.dp(4.0F), 0, this.dp(4.0F));
            scrollView.addView(strip);
            
            for (int index = 0; index < this.frameCount; ++index) {
                Bitmap thumbnail;
                // A frame whose bitmap has not loaded yet gets a null thumbnail.
                if (index < this.frames.size()) {
                    thumbnail = (Bitmap) this.frames.get(index);
                } else {
                    thumbnail = null;
                }
                
                View thumbView = new PageThumbView(context, thumbnail, index + 1, index == this.selected);
                thumbView.setContentDescription(String.valueOf(index + 1));
                thumbView.setOnClickListener(new ActionClickListener5(this, index, (byte) 10));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.dp(60.0F), this.dp(60.0F));
                params.setMarginEnd(this.dp(8.0F));
                strip.addView(thumbView, params);
            }
            
            group.addView(scrollView);
            CheckboxFactory actionRow = new CheckboxFactory(context);
            actionRow.setPadding(0, this.dp(4.0F), 0, this.dp(4.0F));
            actionRow.addView(ParcelWriter.chip(context, MathUtils3.appendString(context, R.string.tl_gif_maker_left, new StringBuilder("\u2190  ")), false, new GifMakerClickListener(this, (byte) 5)));
            actionRow.addView(ParcelWriter.chip(context, context.getString(R.string.tl_gif_maker_right) + "  \u2192", false, new GifMakerClickListener(this, (byte) 6)));
            actionRow.addView(ParcelWriter.chip(context, context.getString(R.string.tl_gif_maker_remove), false, new GifMakerClickListener(this, (byte) 7)));
            actionRow.addView(ParcelWriter.chip(context, context.getString(R.string.tl_gif_maker_clear), false, new ActionClickListener2(this, context, (byte) 21)));
            group.addView(actionRow);
            // The add chip is offered only below the 30-frame cap.
            if (this.frameCount < 30) {
                group.addView(ParcelWriter.chip(context, MathUtils3.appendString(context, R.string.tl_gif_maker_add, new StringBuilder("+  ")), false, new GifMakerClickListener(this, (byte) 1)));
            }
        }
        
        group.addView(JsonUtils.sectionTitle(context, R.string.tl_gif_maker_frame_time));
        CharSequence[] delayLabels = new CharSequence[7];
        // The delay and size indices stay -1 when the stored value matches no choice, while the
        // loop index falls back to 0.
        int sizeIndex = -1;
        int delayIndex = -1;
        
        for (int index = 0; index < 7; ++index) {
            int delay = FRAME_DELAYS_MS[index];
            NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
            format.setMaximumFractionDigits(1);
            // Whole seconds print without decimals and other delays with one, in the default
            // locale: 1000 ms shows as 1 and 500 ms as 0.5.
            format.setMinimumFractionDigits(delay % 1000 == 0 ? 0 : 1);
            delayLabels[index] = this.getContext().getString(R.string.tl_gif_maker_seconds, format.format(delay / 1000.0));
            if (FRAME_DELAYS_MS[index] == delayMs) {
                delayIndex = index;
            }
        }
        
        group.addView(CalcViews.createTabBar(context, delayLabels, delayIndex, new GifMakerChoiceListener(this, (byte) 0)));
        group.addView(JsonUtils.sectionTitle(context, R.string.tl_gif_maker_size));
        CharSequence[] sizeLabels = new CharSequence[4];
        
        for (int index = 0; index < 4; ++index) {
            Locale locale = Locale.getDefault();
            Object[] formatArgs = new Object[1];
            formatArgs[0] = FRAME_SIZES[index];
            // Size labels are formatted in the default locale, so 480 becomes "480 px".
            sizeLabels[index] = String.format(locale, "%d px", formatArgs);
            if (FRAME_SIZES[index] == size) {
                sizeIndex = index;
            }
        }
        
        group.addView(CalcViews.createTabBar(context, sizeLabels, sizeIndex, new GifMakerChoiceListener(this, (byte) 1)));
        group.addView(JsonUtils.sectionTitle(context, R.string.tl_gif_maker_loop));
        int loopIndex = 0;
        for (int index = 0; index < 3; ++index) {
            if (LOOP_COUNTS[index] == loops) {
                loopIndex = index;
            }
        }
        
        CharSequence[] loopLabels = JsonUtils.getStrings(context, R.string.tl_gif_maker_loop_forever, R.string.tl_gif_maker_loop_once, R.string.tl_gif_maker_loop_three);
        group.addView(CalcViews.createTabBar(context, loopLabels, loopIndex, new GifMakerChoiceListener(this, (byte) 2)));
        group.addView(ViewFactory2.createHint(context, context.getString(R.string.tl_gif_maker_note)));
    }
    
    public final void updateCountLabel() {
        TextView label = this.countLabel;
        // While a save runs, the label is left unchanged.
        if (isSaving) return;
        String text;
        if (frameCount == 0) {
            text = "";
        } else {
            // Shows the frame count against the 30-frame cap; zero frames leave the label blank.
            text = this.getContext().getString(R.string.tl_gif_maker_count, Integer.valueOf(frameCount), Integer.valueOf(30));
        }
        
        label.setText(text);
    }
    
    public final void saveGif(Uri uri, File file) {
        if (isSaving) return;
        // Saving needs at least two frames; with fewer it returns silently.
        if (frameCount >= 2) {
            // The flag is set before the task starts, so further save requests are ignored until
            // it is cleared.
            isSaving = true;
            ToolActivity activity = (ToolActivity) getContext();
            Context appContext = activity.getApplicationContext();
            int count = frameCount;
            // Count, dimensions, delay and loops are captured now, so later changes to the
            // controls do not alter the running save; size 640 with a 2:1 first frame gives
            // 640x320.
            int[] dimensions = computeSize(size);
            int delay = delayMs;
            int loopCount = loops;
            Analytics.logEvent("tool_gif_maker_save");
            BackgroundExecutor.execute(new GifSaveTask(this, uri, appContext, file, dimensions, loopCount, count, delay, activity));
        }
    }
}
