package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Previews for WidgetPickerAdapter's built-in rows that have no WidgetUtils renderer. index is the
 * adapter's: 0 weather (10004), 1 calendar (100023), 2 row title (-21, no picture).
 */
public final class WidgetPreviewRenderer {
    private WidgetPreviewRenderer() {}

    public static Drawable renderPreview(Activity activity, int index) {
        switch (index) {
            case 0:
                // Style 0, as IntroActivity's weather preview; null until a forecast is saved.
                return WeatherPreview.create(activity, 0);
            case 1: {
                // A live calendar widget drawn once at the 4x2 preview size WidgetUtils uses
                // (two cells plus the 8dp gap wide, one cell high).
                float density = activity.getResources().getDisplayMetrics().density;
                int cell = PrefsHelper.scaledSize(density, 108.0f, 1);
                int width = cell * 2 + Math.round(density * 8.0f);
                View view = new CalendarWidgetView(activity);
                Bitmap bitmap = Bitmap.createBitmap(width, cell, Bitmap.Config.ARGB_8888);
                view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(cell, View.MeasureSpec.EXACTLY));
                view.layout(0, 0, width, cell);
                view.draw(new Canvas(bitmap));
                return new BitmapDrawable(activity.getResources(), bitmap);
            }
            default:
                return null;
        }
    }
}
