package unnamed;

import android.view.HapticFeedbackConstants;
import android.view.View;

import com.calroro.os14launcher.home.HomeScreenView;

/** Long press on a home page: 0 on an icon, 1 on the page itself; both put the page in edit mode. */
public final class LongClickHelper implements View.OnLongClickListener {
    public final HomeScreenView page;
    public final byte kind;

    public LongClickHelper(HomeScreenView page, byte kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public boolean onLongClick(View view) {
        if (this.kind == 1 && this.page.getDragController().isActive()) {
            return false;
        }
        view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        this.page.setEditMode(true);
        return true;
    }
}
