package unnamed;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.view.menu.ShowableListMenu;

/** Gives an action item view the submenu popup its presenter has open, if any. */
public final class ItemPopupCallback extends ActionMenuItemView.PopupCallback {
    public final ActionMenuPresenter presenter;

    public ItemPopupCallback(ActionMenuPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public ShowableListMenu getPopup() {
        PresenterPopupHelper popup = presenter.actionButtonPopup;
        return popup != null ? popup.getPopup() : null;
    }
}
