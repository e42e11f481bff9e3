package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/** A frame as tall as a portrait A4 page for its width (1 : 1.414). */
public final class PageFrame extends FrameLayout {

    public PageFrame(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = Math.round(width * 1.414f);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
