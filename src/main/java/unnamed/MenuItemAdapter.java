/*
 * Lists a menu's items for a popup while leaving out the item held in the menu's Q field.
 * selectedIndex records where that item sits in E, and getItem and getCount both skip over it. For
 * that reason it must be recomputed whenever the menu changes.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.view.menu.MenuItemImpl;

import com.system.launcher.ios14.R;

import java.util.ArrayList;

public final class MenuItemAdapter extends BaseAdapter {
    public final OverflowMenuPresenter menuHost;
    public int selectedIndex = -1;

    public MenuItemAdapter(OverflowMenuPresenter overflowMenuPresenter) {
        this.menuHost = overflowMenuPresenter;
        updateSelection();
    }

    /**
     * Scans E by reference for the Q item; -1 means there is none or it is not in the list.
     */
    public final void updateSelection() {
        l54 menuBuilder = this.menuHost.menu;
        MenuItemImpl selectedItem = menuBuilder.Q;
        if (selectedItem != null) {
            menuBuilder.i();
            ArrayList arrayList = menuBuilder.E;
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                if (((MenuItemImpl) arrayList.get(i)) == selectedItem) {
                    this.selectedIndex = i;
                    return;
                }
            }
        }
        this.selectedIndex = -1;
    }

    // The selected item is left out, so positions from it onwards shift by one.
    @Override // android.widget.Adapter
    public final MenuItemImpl getItem(int i) {
        l54 menuBuilder = this.menuHost.menu;
        menuBuilder.i();
        ArrayList arrayList = menuBuilder.E;
        int index = this.selectedIndex;
        // With selectedIndex 2, positions 0 and 1 map to items 0 and 1, and position 2 maps to
        // item 3.
        return (MenuItemImpl) arrayList.get((index < 0 || i < index) ? i : i + 1);
    }

    @Override // android.widget.Adapter
    public final long getItemId(int i) {
        return i;
    }

    @Override // android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // The inflated row layout must be a MenuItemHolder, because the cast below applies to
            // new and recycled views alike.
            view = this.menuHost.inflater.inflate(R.layout.abc_list_menu_item_layout, viewGroup, false);
        }
        ((MenuItemHolder) view).setItemData(getItem(i));
        return view;
    }

    @Override // android.widget.BaseAdapter
    public final void notifyDataSetChanged() {
        // Recomputed first so that the count and the position mapping agree before the list asks
        // for them again.
        updateSelection();
        super.notifyDataSetChanged();
    }

    @Override // android.widget.Adapter
    public final int getCount() {
        l54 menuBuilder = this.menuHost.menu;
        menuBuilder.i();
        int size = menuBuilder.E.size();
        if (this.selectedIndex < 0) {
            return size;
        }
        return size - 1;
    }
}
