package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.calroro.os14launcher.dock.HomeDock;

/** The dock's apps button shrinks a little while pressed; the click itself goes on to its click listener. */
public final class AppsButtonTouchListener implements View.OnTouchListener {
    public final HomeDock dock;
    public final View icon;

    public AppsButtonTouchListener(HomeDock dock, View icon) {
        this.dock = dock;
        this.icon = icon;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.icon.animate().scaleX(0.88f).scaleY(0.88f).setDuration(100L).start();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.icon.animate().scaleX(1f).scaleY(1f).setDuration(150L).start();
                break;
            default:
                break;
        }
        return false;
    }
}
