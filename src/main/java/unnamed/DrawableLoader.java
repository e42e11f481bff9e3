package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import java.io.File;

/** Drawables from resources (vector ones too, on every API) and from image files. */
public final class DrawableLoader {
    private DrawableLoader() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

    /** null when the file is not a readable image. */
    public static Drawable fromFile(Context context, File file) {
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        return bitmap != null ? new BitmapDrawable(context.getResources(), bitmap) : null;
    }
}
