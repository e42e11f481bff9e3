package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import java.io.InputStream;

/**
 * The photo widget (id 100032): one photo filling a rounded 2 x 2 tile. The photo of each placed
 * widget is the uri stored under "photo_widget_<itemId>" in the launcher preferences; without one
 * (and in the picker preview, item id -1) the tile shows its name on a grey background.
 */
public final class PhotoWidgetView extends FrameLayout {
    public static final String PREFS = "photo_widget";
    public final long itemId;
    public final ImageView image;
    public final TextView label;
    public final Path clip = new Path();
    public final RectF bounds = new RectF();

    public PhotoWidgetView(Context context, long itemId) {
        super(context);
        this.itemId = itemId;
        setWillNotDraw(false);
        setBackgroundColor(0xFF8E8E93);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(-1, -1));
        label = new TextView(context);
        label.setText(R.string.photo_widget);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        addView(label, new LayoutParams(-1, -1));
        setContentDescription(context.getString(R.string.photo_widget));
        refresh();
    }

    /** The stored photo uri of a placed widget, or null. */
    public static String photoUri(Context context, long itemId) {
        return itemId < 0 ? null
                : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("photo_widget_" + itemId, null);
    }

    /** Loads the stored photo (scaled down to about 512 px) or shows the empty tile. */
    public final void refresh() {
        String uri = photoUri(getContext(), itemId);
        Bitmap bitmap = null;
        if (uri != null) {
            try (InputStream in = getContext().getContentResolver().openInputStream(Uri.parse(uri))) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 2;
                bitmap = BitmapFactory.decodeStream(in, null, options);
            } catch (Exception | OutOfMemoryError ignored) {
                bitmap = null;
            }
        }
        image.setImageBitmap(bitmap);
        label.setVisibility(bitmap == null ? VISIBLE : GONE);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The photo is clipped to the tile's rounded corners.
        float corner = getResources().getDimension(R.dimen.home_widget_corner);
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, corner, corner, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
