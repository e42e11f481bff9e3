package unnamed;

import android.content.Context;
import android.widget.ImageView;

/** One app icon of an AppGroupView tile; the tile lays it out square, so it measures to the size it is given. */
public final class GroupIconView extends ImageView {
    public GroupIconView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = MeasureSpec.getSize(widthMeasureSpec);
        }
        setMeasuredDimension(size, size);
    }
}
