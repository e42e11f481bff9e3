/*
 * Presents a MenuBuilder's items as a list driven by a MenuItemAdapter, and sends a tapped row
 * back to the menu as an item action. A submenu with visible items opens in its own dialog. That
 * dialog gets a nested presenter whose callback is the SubMenuPopup, which also listens for keys,
 * list clicks and dismissal. initForMenu has to run before a row is tapped, since onItemClick uses
 * the stored menu.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.appcompat.view.menu.ExpandedMenuView;

public final class OverflowMenuPresenter implements MenuPresenter, AdapterView.OnItemClickListener {
    public Context context;
    /**
     * Assigned directly as a field, as onSubMenuSelected does for the nested presenter.
     */
    public MenuPresenterCallback callback;
    public LayoutInflater inflater;
    public ExpandedMenuView expandedMenuView;
    /**
     * Created lazily in onSubMenuSelected and otherwise may stay null, which updateMenuView and
     * initForMenu tolerate.
     */
    public MenuItemAdapter adapter;
    public MenuBuilder menu;

    public OverflowMenuPresenter(ContextWrapper contextWrapper) {
        context = contextWrapper;
        inflater = LayoutInflater.from(contextWrapper);
    }

    @Override
    public final void setCallback(MenuPresenterCallback callback) {
        throw null;
    }

    @Override
    public final void updateMenuView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void initForMenu(Context context, MenuBuilder menuBuilder) {
        if (this.context != null) {
            this.context = context;
            // An inflater already created from the constructor's context is kept; a new one is
            // made only if none exists.
            if (inflater == null) {
                inflater = LayoutInflater.from(context);
            }
        }
        menu = menuBuilder;
        // Refreshes an existing list so it shows the newly attached menu.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final boolean flagActionItems() {
        return false;
    }

    @Override
    public final void onCloseMenu(MenuBuilder menuBuilder, boolean z) {
        if (callback != null) {
            callback.onCloseMenu(menuBuilder, z);
        }
    }

    @Override
    public final boolean onSubMenuSelected(SubMenuBuilder subMenuBuilder) {
        // A submenu without visible items opens no dialog and reports that it was not handled.
        if (!subMenuBuilder.hasVisibleItems()) {
            return false;
        }
        SubMenuPopup subMenuPopup = new SubMenuPopup();
        subMenuPopup.subMenu = subMenuBuilder;
        DialogBuilder dialogBuilder = new DialogBuilder(subMenuBuilder.context);
        AlertParams alertParams = (AlertParams) dialogBuilder.params;
        // The nested presenter uses the dialog builder's context, so its rows inflate against the
        // dialog rather than this presenter's context.
        OverflowMenuPresenter overflowMenuPresenter = new OverflowMenuPresenter(alertParams.context);
        subMenuPopup.presenter = overflowMenuPresenter;
        overflowMenuPresenter.callback = subMenuPopup;
        SubMenuBuilder subMenuBuilder2 = subMenuBuilder;
        // The nested presenter is registered with the submenu before its adapter is created and
        // read below.
        subMenuBuilder2.addMenuPresenter(subMenuPopup.presenter, subMenuBuilder2.context);
        OverflowMenuPresenter overflowMenuPresenter2 = subMenuPopup.presenter;
        if (overflowMenuPresenter2.adapter == null) {
            overflowMenuPresenter2.adapter = new MenuItemAdapter(overflowMenuPresenter2);
        }
        alertParams.adapter = overflowMenuPresenter2.adapter;
        alertParams.listener = subMenuPopup;
        View view = subMenuBuilder.headerView;
        // A header view replaces the icon and title entirely; they are set only when there is no
        // header.
        if (view != null) {
            alertParams.customView = view;
        } else {
            alertParams.iconDrawable = subMenuBuilder.icon;
            alertParams.title = subMenuBuilder.title;
        }
        alertParams.onKeyListener = subMenuPopup;
        subMenuPopup.dialog = dialogBuilder.create();
        subMenuPopup.dialog.setOnDismissListener(subMenuPopup);
        WindowManager.LayoutParams attributes = subMenuPopup.dialog.getWindow().getAttributes();
        // attached application dialog that may change input-method focus
        attributes.type = 1003;
        attributes.flags |= 131072;
        subMenuPopup.dialog.show();
        // Returns true either way; the callback is only told that a submenu opened.
        if (callback != null) {
            callback.onOpenSubMenu(subMenuBuilder);
            return true;
        }
        return true;
    }

    @Override
    public final boolean expandItemActionView(MenuItemImpl menuItemImpl) {
        return false;
    }

    @Override
    public final boolean collapseItemActionView(MenuItemImpl menuItemImpl) {
        return false;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // i is the adapter position, turned back into the menu item and performed with this
        // presenter as the source and flags 0.
        menu.performItemAction(adapter.getItem(i), this, 0);
    }
}
