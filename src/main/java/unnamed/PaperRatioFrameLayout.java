package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public final class PaperRatioFrameLayout extends FrameLayout {

    public PaperRatioFrameLayout(Context context) {
        super(context);
    }

    @Override
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, View.MeasureSpec.makeMeasureSpec(Math.round(View.MeasureSpec.getSize(i) * 1.414f), 1073741824));
    }
}
