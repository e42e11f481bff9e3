/*
 * Holds two static helpers. drainBytes joins byte chunks queued in a deque into one array of the
 * requested length. renderWidgetPreview builds a fresh widget view for a type id and loads its
 * data. It then sizes a bitmap from the span, paints a rounded background for some ids, and
 * measures, lays out and draws the view into that bitmap.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.system.launcher.ios14.R;

import java.io.IOException;
import java.time.ZonedDateTime;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class WidgetUtils {
    /**
     * Chunks are removed from the deque as they are read. An empty deque yields an empty array
     * whatever the length asked for.
     */
    public static byte[] drainBytes(ArrayDeque arrayDeque, int i) {
        if (arrayDeque.isEmpty()) {
            return new byte[0];
        }
        byte[] bArr = (byte[]) arrayDeque.remove();
        // When the first chunk already has exactly i bytes, that array itself is returned without
        // copying.
        if (bArr.length == i) {
            return bArr;
        }
        int length = i - bArr.length;
        // copyOf pads with zeros up to i, or truncates when the first chunk is longer than i. In
        // that case remaining is negative and the loop is skipped.
        byte[] result = Arrays.copyOf(bArr, i);
        int remaining = length;
        // Example: with chunks [1,2] and [3,4,5] and i = 4, the result starts as [1,2,0,0]. Two
        // bytes are then copied from the second chunk at offset 2, giving [1,2,3,4]. The leftover
        // 5 is discarded along with its removed chunk. If the deque runs dry first,
        // ArrayDeque.remove throws NoSuchElementException.
        while (remaining > 0) {
            byte[] bArr2 = (byte[]) arrayDeque.remove();
            int count = Math.min(remaining, bArr2.length);
            System.arraycopy(bArr2, 0, result, i - remaining, count);
            remaining -= count;
        }
        return result;
    }

    /**
     * Renders a preview bitmap for a widget type id and returns null for unknown ids. iArr is the
     * span, columns then rows; null takes the widget's picker span (WidgetPreviews).
     */
    public static BitmapDrawable renderWidgetPreview(Context context, int i, int[] iArr) {
        // The span must have at least two entries, since columns and rows are read below.
        if (iArr == null) iArr = WidgetPreviews.getPreviewSpan(i);
        View view;
        // Each known id constructs its own view type and fills it with current data. Any other id
        // returns null before a bitmap is made.
        switch (i) {
            case 100024:
                WeatherWidget weatherWidget = new WeatherWidget(context);
                view = weatherWidget;
                weatherWidget.refreshWeather();
                break;
            case 100025:
                AppGroupView appGroupView = new AppGroupView(context, -1L, false);
                view = appGroupView;
                // The groups are loaded (or the defaults built) and their icons set as the view
                // itself refreshes.
                appGroupView.refresh();
                break;
            case 100026:
                BatteryView batteryView = new BatteryView(context, false);
                view = batteryView;
                // Registering a null receiver for the battery action returns the current sticky
                // battery intent without subscribing to updates.
                batteryView.updateBatteryLevel(context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED")));
                break;
            case 100027:
                StorageStatsView storageView = new StorageStatsView(context, false);
                long[] storageBytes = StorageInfo.getStorageBytes(context);
                storageView.showValues(storageBytes[0], storageBytes[1]);
                view = storageView;
                break;
            case 100028:
                CalendarWidgetView calendarWidgetView = new CalendarWidgetView(context);
                // Any result other than PERMISSION_GRANTED (0) leaves the calendar view without
                // events instead of querying.
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, "android.permission.READ_CALENDAR") != 0) {
                    view = calendarWidgetView;
                    break;
                } else {
                    List events;
                    // A RuntimeException from the query, or a null result, both fall back to an
                    // empty event list, so the preview still renders.
                    try {
                        events = CalendarEvents.query(context.getApplicationContext(), ZonedDateTime.now());
                    } catch (RuntimeException unused2) {
                        events = new ArrayList();
                    }
                    if (events == null) {
                        events = new ArrayList();
                    }
                    calendarWidgetView.events = CalendarWidgetView.orderEvents(events);
                    view = calendarWidgetView;
                    break;
                }
            case 100029:
            case 100030:
            case 100031:
                // The three clock ids map to styles 0, 1 and 2. The -1 branch cannot be reached
                // from these cases.
                int style = i == 100029 ? 0 : i == 100030 ? 1 : i == 100031 ? 2 : -1;
                view = new ClockView(context, style, false);
                break;
            case 100032:
                view = new PhotoWidgetView(context, -1L);
                break;
            default:
                return null;
        }
        float density = context.getResources().getDisplayMetrics().density;
        int cell = PrefsHelper.scaledSize(density, 108.0f, 1);
        // The gap between cells is 8dp, rounded to pixels. At density 2 it is 16 px, so a 4-column
        // span gets width 2 * cell + 16.
        int gap = Math.round(density * 8.0f);
        // spans above 2 cells take a double-size preview
        int width;
        if (iArr[0] > 2) {
            width = (cell * 2) + gap;
        } else {
            width = cell;
        }
        int height = cell;
        if (iArr[1] > 2) {
            height = (cell * 2) + gap;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Only these four ids get a background under the view, clipped to the home widget corner
        // radius. The others draw on a transparent bitmap.
        if (i == 100025 || i == 100026 || i == 100027 || i == 100030) {
            float dimension = context.getResources().getDimension(R.dimen.home_widget_corner);
            float w = width;
            float h = height;
            RectF rectF = new RectF(0.0f, 0.0f, w, h);
            // Flag 3 combines Paint.ANTI_ALIAS_FLAG and Paint.FILTER_BITMAP_FLAG, which smooths
            // the scaled wallpaper.
            Paint paint = new Paint(3);
            Bitmap wallpaper = WallpaperBackgroundDrawable.getWallpaperBitmap(context);
            // A missing or zero-sized wallpaper bitmap falls back to a fixed two-color diagonal
            // gradient.
            if (wallpaper == null || wallpaper.getWidth() <= 0 || wallpaper.getHeight() <= 0) {
                paint.setShader(new LinearGradient(0.0f, 0.0f, w, h, -7351351, -12615722, Shader.TileMode.CLAMP));
            } else {
                BitmapShader bitmapShader = new BitmapShader(wallpaper, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                // The scale covers the preview in both directions and then enlarges by 1.6. For
                // example, a 1000x500 wallpaper in a 200x100 preview gets scale 0.32, so 320x160
                // px of wallpaper spans the 200x100 preview.
                float scale = Math.max(w / wallpaper.getWidth(), h / wallpaper.getHeight()) * 1.6f;
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                matrix.postTranslate(MathHelper.centerOffset(wallpaper.getWidth(), scale, w, 2.0f), MathHelper.centerOffset(wallpaper.getHeight(), scale, h, 2.0f));
                bitmapShader.setLocalMatrix(matrix);
                paint.setShader(bitmapShader);
            }
            canvas.drawRoundRect(rectF, dimension, dimension, paint);
        }
        // The view is forced to the bitmap size before
        // drawing.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // The view is laid out at the origin so that it draws into the bitmap's full area, and it
        // is never attached to a window.
        view.layout(0, 0, width, height);
        view.draw(canvas);
        return new BitmapDrawable(context.getResources(), bitmap);
    }

}
