package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.view.menu.SubMenuBuilder;

/**
 * The popup an ActionMenuPresenter opens: its overflow items, anchored at the end under the
 * overflow button, or a submenu under its action button. Dismissing it clears it from the
 * presenter (and closes the menu, for the overflow).
 */
public final class PresenterPopupHelper extends MenuPopupHelper {
    public final ActionMenuPresenter presenter;
    public final boolean overflow;

    public PresenterPopupHelper(ActionMenuPresenter presenter, Context context, MenuBuilder menu, View anchorView) {
        super(context, menu, anchorView, !(menu instanceof SubMenuBuilder), androidx.appcompat.R.attr.actionOverflowMenuStyle);
        this.presenter = presenter;
        this.overflow = !(menu instanceof SubMenuBuilder);
        if (overflow) {
            setGravity(Gravity.END);
        }
    }

    @Override
    protected void onDismiss() {
        if (overflow) {
            if (presenter.menu != null) {
                presenter.menu.close();
            }
            presenter.overflowPopup = null;
        } else {
            presenter.actionButtonPopup = null;
        }
        super.onDismiss();
    }
}
