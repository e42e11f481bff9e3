package unnamed;

import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Keeps a widget's content inside the widget whatever cell size the home grid gives it: after each
 * change of the widget's size, the text views in textIds get back their own sizes and, when the
 * content (contentId) then needs more height than the widget has, all of them shrink by the same
 * factor so that it fits. The three further id groups the constructor takes are empty for the
 * calendar widget and unused.
 */
public final class ContentLayoutListener implements View.OnLayoutChangeListener {
    public final int contentId;
    public final int[] textIds;
    /** The text sizes (px) the views had at the first layout; null until then. */
    public float[] baseSizes;
    public int lastWidth = -1;
    public int lastHeight = -1;

    public ContentLayoutListener(int contentId, int[] textIds, int[] otherIds, int[] moreIds, int[] lastIds) {
        this.contentId = contentId;
        this.textIds = textIds;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = right - left;
        int height = bottom - top;
        // Only a new size is worked on, so the text changes made here do not loop.
        if (width <= 0 || height <= 0 || (width == lastWidth && height == lastHeight)) {
            return;
        }
        lastWidth = width;
        lastHeight = height;
        View content = view.findViewById(contentId);
        if (content == null) {
            return;
        }
        TextView[] texts = new TextView[textIds.length];
        for (int i = 0; i < textIds.length; i++) {
            View found = view.findViewById(textIds[i]);
            texts[i] = found instanceof TextView ? (TextView) found : null;
        }
        if (baseSizes == null) {
            baseSizes = new float[texts.length];
            for (int i = 0; i < texts.length; i++) {
                baseSizes[i] = texts[i] != null ? texts[i].getTextSize() : 0f;
            }
        }
        setSizes(texts, 1f);
        content.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int needed = content.getMeasuredHeight();
        if (needed > height) {
            setSizes(texts, height / (float) needed);
        }
    }

    private void setSizes(TextView[] texts, float factor) {
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null && baseSizes[i] > 0f) {
                texts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, baseSizes[i] * factor);
            }
        }
    }
}
