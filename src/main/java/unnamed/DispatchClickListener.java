package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Holds the views and task to hand to the controller when the view is clicked.
 */
public final class DispatchClickListener implements View.OnClickListener {

    public final byte selector;

    public final ListController listController;

    public final FrameLayout frameLayout;

    public final LinearLayout linearLayout;

    public final ViewTask viewTask;

    public DispatchClickListener(ListController listController, FrameLayout frameLayout, ViewTask viewTask, LinearLayout linearLayout, byte selector) {
        this.selector = selector;
        this.listController = listController;
        this.frameLayout = frameLayout;
        this.viewTask = viewTask;
        this.linearLayout = linearLayout;
    }

    @Override
    public final void onClick(View view) {
        // Every selector value makes the same dispatch call with the same three arguments, so
        // selector does not change what a click does.
        switch (this.selector) {
            case 0:
                this.listController.dispatch(this.frameLayout, this.viewTask, this.linearLayout);
                break;
            case 1:
                this.listController.dispatch(this.frameLayout, this.viewTask, this.linearLayout);
                break;
            default:
                this.listController.dispatch(this.frameLayout, this.viewTask, this.linearLayout);
                break;
        }
    }
}
