package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.util.List;

/**
 * The collage page's photo slot: a photo from the media picker is copied to photoFile (through a
 * temp file; BackgroundSaveTask kind 1 moves it in and stores its height/width aspect, kept
 * between 0.3 and 3), the slot takes that aspect (applyAspect) and the photo is decoded off the
 * main thread (TaskRunnable kind 6, back through DeferredTask3 kind 4 to onBitmapLoaded). Save
 * writes the slot's photo.
 */
public final class BitmapLoader extends BaseToolPanel {

    public static final int REQ_PHOTO = 9761;
    public static final int MAX_SIDE = 2048;

    public final SharedPreferences prefs;
    public final File photoFile;
    /** The file decoded by TaskRunnable kind 6 (the photo). */
    public final File file;
    /** Height / width of the slot. */
    public float aspect;
    public Bitmap bitmap;
    public final FrameLayout slot;
    public final ImageView imageView;
    public final TextView emptyText;

    public BitmapLoader(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("tool_collage", 0);
        aspect = prefs.getFloat("aspect", 1f);
        photoFile = new File(activity.getCacheDir(), "collage/photo");
        file = photoFile;
        LinearLayout column = ParcelWriter.createColumn(activity);
        column.setPadding(dp(12f), dp(12f), dp(12f), dp(12f));
        LinearLayout bar = ParcelWriter.createRow(activity);
        bar.addView(ParcelWriter.createButton(activity, activity.getString(R.string.ap_photokit_choose_photo),
                v -> activity.launchMediaPicker(REQ_PHOTO)));
        bar.addView(ParcelWriter.createButton(activity, activity.getString(R.string.ap_photokit_save), v -> save()));
        column.addView(bar);
        slot = new FrameLayout(activity);
        slot.setBackground(ParcelWriter.roundedBackground(dp(12f), activity.getColor(R.color.tg_sheet_cell)));
        imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        slot.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        emptyText = new TextView(activity);
        emptyText.setText(R.string.ap_photokit_nothing_yet);
        slot.addView(emptyText, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        column.addView(slot, new LinearLayout.LayoutParams(-1, dp(240f)));
        addView(column);
        applyAspect();
        if (photoFile.exists()) {
            reloadPhoto();
        }
    }

    /** The slot's height follows its width times aspect. */
    public void applyAspect() {
        slot.post(() -> {
            int width = slot.getWidth();
            if (width <= 0) {
                return;
            }
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) slot.getLayoutParams();
            lp.height = Math.round(width * aspect);
            slot.setLayoutParams(lp);
        });
    }

    /** Decodes the photo off the main thread. */
    public void reloadPhoto() {
        BackgroundExecutor.execute(new TaskRunnable(this, MAX_SIDE, (byte) 6));
    }

    /** The decoded photo (null when it could not be read). */
    public void onBitmapLoaded(Bitmap loaded) {
        Bitmap old = bitmap;
        bitmap = loaded;
        imageView.setImageBitmap(loaded);
        emptyText.setVisibility(loaded == null ? VISIBLE : GONE);
        if (old != null && old != loaded) {
            old.recycle();
        }
        if (loaded == null) {
            BackgroundExecutor.showToast(getContext(), R.string.ap_photokit_open_failed);
        }
    }

    @Override
    public void onPicked(int requestCode, List list) {
        if (requestCode != REQ_PHOTO || list == null || list.isEmpty()) {
            return;
        }
        Uri uri = (Uri) list.get(0);
        Context context = getContext();
        File temp = new File(photoFile.getParentFile(), "picked.tmp");
        BackgroundExecutor.execute(() -> {
            photoFile.getParentFile().mkdirs();
            boolean ok = BackgroundExecutor.copyUri(context, uri, temp);
            int[] size = new int[2];
            if (ok) {
                BitmapFactory.Options o = new BitmapFactory.Options();
                o.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(temp.getPath(), o);
                size[0] = o.outWidth;
                size[1] = o.outHeight;
            }
            BackgroundExecutor.postToMain(new BackgroundSaveTask(this, ok, size, context, temp));
        });
    }

    public void save() {
        if (bitmap == null) {
            BackgroundExecutor.showToast(getContext(), R.string.ap_photokit_nothing_yet);
            return;
        }
        Bitmap out = bitmap;
        BackgroundExecutor.saveBitmap(getContext(), "collage", () -> out, Bitmap.CompressFormat.JPEG, 92);
    }
}
