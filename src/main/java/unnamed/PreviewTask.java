package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Renders a launcher widget's preview for the widget picker and shows it in imageView while that
 * view is still bound to key. Built with the id first it runs on the loader pool and posts the
 * result; built with the view first it runs on the main thread and sets it at once.
 */
public final class PreviewTask implements Runnable {
    public final WidgetPickerAdapter adapter;
    public final ImageView imageView;
    public final String key;
    public final int widgetId;
    public final int[] span;
    public final boolean onMainThread;

    public PreviewTask(WidgetPickerAdapter adapter, int widgetId, int[] span, ImageView imageView, String key) {
        this.adapter = adapter;
        this.widgetId = widgetId;
        this.span = span;
        this.imageView = imageView;
        this.key = key;
        this.onMainThread = false;
    }

    public PreviewTask(WidgetPickerAdapter adapter, ImageView imageView, String key, int widgetId, int[] span) {
        this.adapter = adapter;
        this.imageView = imageView;
        this.key = key;
        this.widgetId = widgetId;
        this.span = span;
        this.onMainThread = true;
    }

    @Override
    public void run() {
        BitmapDrawable preview = WidgetUtils.renderWidgetPreview(adapter.activity, widgetId, span);
        SetImageTask show = new SetImageTask(preview, imageView, key, (byte) 0);
        if (onMainThread) {
            show.run();
        } else {
            ListImageLoader.mainHandler.post(show);
        }
    }
}
