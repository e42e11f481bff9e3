package unnamed;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Photo filters: a photo from the media picker is copied into the tool's work file, shown on a
 * PhotoCanvas and edited in two tabs: a row of filter thumbnails (RoundedThumbnailView, picked
 * through ActionClickListener6 kind 7) and crop aspect ratios (TabSelectHandler kind 1). Each edit
 * is bracketed by beginEdit/endEdit, which keep the undo and redo history of PhotoEditState copies.
 * The photo is decoded off the main thread (TaskRunnable kind 22, then TaskRunnable8 kind 26) and
 * a new pick arrives through TaskRunnable6 kind 8. Save writes the cropped, filtered photo.
 */
public final class TabScreen extends BaseToolPanel {

    public static final int REQ_PHOTO = 9751;
    public static final int MAX_SIDE = 2048;
    public static final int MAX_HISTORY = 30;

    /** The filters' names, in the order of colorMatrix. */
    public static final int[] TITLE_RES = {R.string.tb_filter_original, R.string.tb_filter_mono,
            R.string.tb_filter_sepia, R.string.tb_filter_warm, R.string.tb_filter_cool, R.string.tb_filter_vivid,
            R.string.tb_filter_fade, R.string.tb_filter_invert};
    /** Width : height of each crop choice; 0 = free (the crop stays as it is). */
    public static final float[] ASPECT_RATIOS = {0f, 1f, 4f / 3f, 3f / 4f, 16f / 9f, 9f / 16f};
    public static final String[] ASPECT_NAMES = {"", "1:1", "4:3", "3:4", "16:9", "9:16"};

    /** The selected filter (shared by the thumbnails, ActionClickListener6 and the canvas). */
    public static final class Selection {
        public int selectedIndex;
    }

    /** The crop rectangle in unit coordinates of the photo. */
    public static final class Crop {
        public final RectF rect = new RectF(0f, 0f, 1f, 1f);
    }

    public final SharedPreferences prefs;
    public final Selection tabState = new Selection();
    public final Selection state = tabState;
    public final Crop crop = new Crop();
    public PhotoEditState editState = new PhotoEditState();
    public final ArrayList<PhotoEditState> undoStack = new ArrayList<>();
    public final ArrayList<PhotoEditState> redoStack = new ArrayList<>();
    public int historyIndex;
    public int selectedTab;
    public int aspectIndex;
    /** The work file: the picked photo's copy. */
    public final File workDir;
    public final File coverFile;
    public Bitmap photo;
    public Bitmap image;
    /** An 80 dp copy of the photo for the filter thumbnails. */
    public Bitmap preview;
    public boolean loading;
    public final PhotoCanvas canvasView;
    public LinearLayout placeholder;
    public final FrameLayout tabContent;
    public final CheckboxFactory filterRow;
    public final LinearLayout aspectRow;
    public final TextView undoButton;
    public final TextView redoButton;

    public TabScreen(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("tool_photo_filters", 0);
        selectedTab = prefs.getInt("tab", 0);
        workDir = new File(activity.getCacheDir(), "photo_filters/photo");
        coverFile = workDir;
        LinearLayout column = ParcelWriter.createColumn(activity);
        column.setPadding(dp(12f), dp(12f), dp(12f), dp(12f));
        LinearLayout bar = ParcelWriter.createRow(activity);
        bar.addView(ParcelWriter.createButton(activity, activity.getString(R.string.ap_photokit_change_photo),
                v -> activity.launchMediaPicker(REQ_PHOTO)));
        undoButton = ParcelWriter.createButton(activity, activity.getString(R.string.ap_photokit_undo), v -> undo());
        redoButton = ParcelWriter.createButton(activity, activity.getString(R.string.ap_photokit_redo), v -> redo());
        bar.addView(undoButton);
        bar.addView(redoButton);
        bar.addView(ParcelWriter.createButton(activity, activity.getString(R.string.ap_photokit_save), v -> save()));
        HorizontalScrollView barScroll = new HorizontalScrollView(activity);
        barScroll.addView(bar);
        column.addView(barScroll);
        canvasView = new PhotoCanvas(activity, this);
        column.addView(canvasView, new LinearLayout.LayoutParams(-1, 0, 1f));
        TabSelectHandler tabs = new TabSelectHandler(this, (byte) 0);
        column.addView(JsonUtils.createChoice(activity, JsonUtils.getStrings(activity, R.string.tb_filters_tab,
                R.string.tb_crop_tab), selectedTab, tabs::onTabSelected));
        tabContent = new FrameLayout(activity);
        column.addView(tabContent, new LinearLayout.LayoutParams(-1, -2));
        filterRow = new CheckboxFactory(activity);
        for (int i = 0; i < TITLE_RES.length; i++) {
            RoundedThumbnailView thumb = new RoundedThumbnailView(activity, this, i);
            thumb.setOnClickListener(new ActionClickListener6(this, filterRow, i, (byte) 7));
            filterRow.addView(thumb, new android.view.ViewGroup.LayoutParams(dp(80f), dp(96f)));
        }
        CharSequence[] aspects = new CharSequence[ASPECT_NAMES.length];
        for (int i = 0; i < aspects.length; i++) {
            aspects[i] = i == 0 ? activity.getString(R.string.tb_crop_free) : ASPECT_NAMES[i];
        }
        TabSelectHandler aspectHandler = new TabSelectHandler(this, (byte) 1);
        aspectRow = ParcelWriter.createRow(activity);
        aspectRow.addView(JsonUtils.createChoice(activity, aspects, aspectIndex, aspectHandler::onTabSelected));
        addView(column);
        if (workDir.exists()) {
            reloadImage();
        } else {
            showPlaceholder();
        }
        showTab();
        updateViews();
    }

    /** The filter matrix of filter index (see TITLE_RES). */
    public static ColorMatrix colorMatrix(int index) {
        ColorMatrix m = new ColorMatrix();
        switch (index) {
            case 1:
                m.setSaturation(0f);
                break;
            case 2:
                m.set(new float[]{0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0});
                break;
            case 3:
                m.setScale(1.1f, 1.0f, 0.85f, 1f);
                break;
            case 4:
                m.setScale(0.9f, 1.0f, 1.15f, 1f);
                break;
            case 5:
                m.setSaturation(1.6f);
                break;
            case 6:
                m.set(new float[]{0.8f, 0, 0, 0, 40, 0, 0.8f, 0, 0, 40, 0, 0, 0.8f, 0, 40, 0, 0, 0, 1, 0});
                ColorMatrix s = new ColorMatrix();
                s.setSaturation(0.7f);
                m.postConcat(s);
                break;
            case 7:
                m.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
                break;
            default:
                break;
        }
        return m;
    }

    /** The photo's width and height. */
    public float[] imageSize(Bitmap bitmap) {
        return new float[]{bitmap.getWidth(), bitmap.getHeight()};
    }

    /** Shows the selected tab: the filter thumbnails or the crop choices. */
    public void showTab() {
        tabContent.removeAllViews();
        tabContent.addView(selectedTab == 0 ? filterRow : aspectRow);
    }

    private PhotoEditState snapshot() {
        PhotoEditState s = editState.copy();
        s.filter = tabState.selectedIndex;
        s.aspectIndex = aspectIndex;
        s.crop.set(crop.rect);
        return s;
    }

    private void restore(PhotoEditState s) {
        editState = s;
        tabState.selectedIndex = s.filter;
        aspectIndex = s.aspectIndex;
        crop.rect.set(s.crop);
    }

    /** Before an edit: the current state goes on the undo stack and the redo stack is cleared. */
    public void beginEdit() {
        undoStack.add(snapshot());
        if (undoStack.size() > MAX_HISTORY) {
            undoStack.remove(0);
        }
        redoStack.clear();
    }

    /** After an edit: the edit state takes the new values and the views are redrawn. */
    public void endEdit() {
        editState = snapshot();
        historyIndex = undoStack.size();
        updateViews();
    }

    /** Before another filter is picked (ActionClickListener6 kind 7). */
    public void clearSelection() {
        beginEdit();
    }

    /** The filter tabState.selectedIndex was picked. */
    public void applySelection() {
        endEdit();
    }

    public void undo() {
        if (undoStack.isEmpty()) {
            return;
        }
        redoStack.add(snapshot());
        restore(undoStack.remove(undoStack.size() - 1));
        historyIndex = undoStack.size();
        updateViews();
    }

    public void redo() {
        if (redoStack.isEmpty()) {
            return;
        }
        undoStack.add(snapshot());
        restore(redoStack.remove(redoStack.size() - 1));
        historyIndex = undoStack.size();
        updateViews();
    }

    /** Decodes the work file off the main thread; TaskRunnable8 kind 26 hands the bitmaps back. */
    public void reloadImage() {
        loading = true;
        crop.rect.set(0f, 0f, 1f, 1f);
        tabState.selectedIndex = editState.filter;
        aspectIndex = editState.aspectIndex;
        BackgroundExecutor.execute(new TaskRunnable(this, MAX_SIDE, (byte) 22));
    }

    /** Redraws the photo and the thumbnails and enables undo and redo as the history allows. */
    public void updateViews() {
        undoButton.setEnabled(!undoStack.isEmpty());
        undoButton.setAlpha(undoStack.isEmpty() ? 0.4f : 1f);
        redoButton.setEnabled(!redoStack.isEmpty());
        redoButton.setAlpha(redoStack.isEmpty() ? 0.4f : 1f);
        for (int i = 0; i < filterRow.getChildCount(); i++) {
            filterRow.getChildAt(i).invalidate();
        }
        canvasView.invalidate();
    }

    /** The photo (re)loaded: image follows photo and the views are redrawn. */
    public void updateLayout() {
        image = photo;
        canvasView.failed = photo == null;
        updateViews();
    }

    /** Without a photo: a note and a button to pick one, over the canvas. */
    public void showPlaceholder() {
        if (placeholder != null) {
            return;
        }
        placeholder = ParcelWriter.createColumn(getContext());
        placeholder.setGravity(Gravity.CENTER);
        placeholder.addView(ParcelWriter.createButton(getContext(),
                getContext().getString(R.string.ap_photokit_choose_photo),
                v -> ((ToolActivity) getContext()).launchMediaPicker(REQ_PHOTO)));
        addView(placeholder, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
    }

    @Override
    public void onPicked(int requestCode, List list) {
        if (requestCode != REQ_PHOTO || list == null || list.isEmpty()) {
            return;
        }
        Uri uri = (Uri) list.get(0);
        File temp = new File(workDir.getParentFile(), "picked.tmp");
        android.content.Context context = getContext();
        BackgroundExecutor.execute(() -> {
            workDir.getParentFile().mkdirs();
            boolean ok = BackgroundExecutor.copyUri(context, uri, temp);
            BackgroundExecutor.postToMain(new TaskRunnable6(this, ok, context, temp, (byte) 8));
        });
    }

    /** The photo cut to the crop rectangle through the chosen filter, at full size. */
    public Bitmap render() {
        RectF c = crop.rect;
        Rect src = new Rect(Math.round(c.left * photo.getWidth()), Math.round(c.top * photo.getHeight()),
                Math.round(c.right * photo.getWidth()), Math.round(c.bottom * photo.getHeight()));
        Bitmap out = Bitmap.createBitmap(Math.max(1, src.width()), Math.max(1, src.height()), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix(tabState.selectedIndex)));
        new Canvas(out).drawBitmap(photo, src, new Rect(0, 0, out.getWidth(), out.getHeight()), paint);
        return out;
    }

    public void save() {
        if (photo == null || loading) {
            BackgroundExecutor.showToast(getContext(), R.string.ap_photokit_nothing_yet);
            return;
        }
        Bitmap edited = render();
        BackgroundExecutor.saveBitmap(getContext(), "photo", () -> edited, Bitmap.CompressFormat.JPEG, 92);
    }
}
