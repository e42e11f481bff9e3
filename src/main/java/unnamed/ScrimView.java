package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

/**
 * The dim layer laid over the whole window while a widget menu shows. The open menu and the lifted
 * item are cut out, so they stay bright.
 */
public final class ScrimView extends View {
    public final WidgetPopupManager manager;
    public final Rect cut = new Rect();
    public final int[] location = new int[2];
    public final int[] ownLocation = new int[2];

    public ScrimView(WidgetPopupManager manager, Context context) {
        super(context);
        this.manager = manager;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        getLocationOnScreen(ownLocation);
        View[] bright = {manager.menuLayout, manager.overlayView, manager.liftedView};
        for (View view : bright) {
            if (view == null || !view.isAttachedToWindow()) continue;
            view.getLocationOnScreen(location);
            int left = location[0] - ownLocation[0];
            int top = location[1] - ownLocation[1];
            cut.set(left, top, left + Math.round(view.getWidth() * view.getScaleX()),
                    top + Math.round(view.getHeight() * view.getScaleY()));
            canvas.clipOutRect(cut);
        }
        canvas.drawColor(0x4D000000);
        canvas.restore();
    }
}
