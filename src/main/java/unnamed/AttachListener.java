package unnamed;

import android.view.View;

/**
 * Follows a view's attachment to its window for the owner picked by kind. Kind 1: the calendar
 * widget refreshes when shown and stops its pending update when removed.
 */
public final class AttachListener implements View.OnAttachStateChangeListener {
    public final Object target;
    public final byte kind;

    public AttachListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        switch (kind) {
            case 1:
                ((CalendarWidgetController) target).refresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        switch (kind) {
            case 1: {
                CalendarWidgetController controller = (CalendarWidgetController) target;
                controller.handler.removeCallbacks(controller.updateRunnable);
                break;
            }
            default:
                break;
        }
    }
}
