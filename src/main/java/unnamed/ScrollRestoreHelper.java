package unnamed;

import android.view.View;

import com.calroro.os14launcher.home.HomeScreenView;

/** Kind 8: a home page taken off the window ends its drag, so no icon stays lifted. */
public final class ScrollRestoreHelper implements View.OnAttachStateChangeListener {
    public final HomeScreenView page;
    public final byte kind;

    public ScrollRestoreHelper(HomeScreenView page, byte kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public void onViewAttachedToWindow(View view) {
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        if (this.page.getDragController().isActive()) {
            this.page.getDragController().cancel();
        }
    }
}
