package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.calroro.os14launcher.activity.MainActivity;

/**
 * Touches on a system widget on the home screen. Kind 1: while the home screen is in edit mode
 * the widget takes no touches (the home screen moves it instead); otherwise the widget gets them.
 */
public final class WidgetTouchListener implements View.OnTouchListener {
    public final MainActivity activity;
    public final byte kind;

    public WidgetTouchListener(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return kind == 1 && activity.editMode;
    }
}
