/*
 * Lays out a menu's items as action buttons inside an ActionMenuView and sends the rest to an
 * overflow popup. initForMenu must run before the other methods: it stores the menu and context,
 * picks a cap on action items from the screen size, and sets a width budget equal to half the
 * screen width minus the overflow button. flagActionItems spends that cap and width to mark each
 * visible item as an action button or not. updateMenuView then binds action items to child views
 * through getItemView, drops stale children and adds or removes the overflow button. Sub-menus and
 * the overflow list open as PresenterPopupHelper popups tracked in actionButtonPopup and
 * overflowPopup.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.core.view.ActionProvider;
import androidx.appcompat.widget.ActionMenuView;

import java.util.ArrayList;

public final class ActionMenuPresenter implements MenuPresenter
{

    public final Context systemContext;
    public final ExplorerController controller;
    public Drawable pendingOverflowIcon;
    public OverflowMenuButton overflowButton;
    public Context context;
    public final LayoutInflater inflater;
    public MenuBuilder menu;
    public final int itemLayoutRes;
    public final int menuItemLayoutRes;
    public ResultListener menuView;
    /**
     * Maps a group id to whether that group already holds an action button; it is cleared and
     * refilled on every flagActionItems pass.
     */
    public final SparseBooleanArray actionRequirements;
    /**
     * Overflow-open task posted by showOverflowMenu; while it is non-null no second open is
     * posted, and hideOverflowMenu removes and clears it.
     */
    public DispatchTask3 postedOpenRunnable;
    public ItemPopupCallback actionViewCallback;
    public MenuPresenterCallback callback;
    public PresenterPopupHelper actionButtonPopup;
    public PresenterPopupHelper overflowPopup;
    public boolean expandedFormat;
    public boolean pendingOverflowIconSet;
    public boolean reserveOverflow;
    /**
     * Half the display width in pixels, set in initForMenu.
     */
    public int itemWidthLimit;
    /**
     * Width left for action buttons once the overflow button, if reserved, is subtracted;
     * flagActionItems starts from this value.
     */
    public int remainingWidth;
    /**
     * Cap on action buttons chosen from screen size; flagActionItems lowers a local copy and never
     * this field.
     */
    public int maxItemCount;
    /**
     * While this is false, initForMenu forces reserveOverflow to true.
     */
    public boolean reserveOverflowSet;


    /**
     * Caches only the inflater and layout ids; everything that depends on the menu waits for
     * initForMenu.
     */
    public ActionMenuPresenter(Context context)
    {
        super();
        this.systemContext = context;
        this.inflater = LayoutInflater.from(context);
        this.itemLayoutRes = com.system.launcher.ios14.R.layout.abc_action_menu_layout;
        this.menuItemLayoutRes = com.system.launcher.ios14.R.layout.abc_action_menu_item_layout;
        this.actionRequirements = new SparseBooleanArray();
        this.controller = new ExplorerController(this, (byte) 2);
    }

    @Override
    public final void initForMenu(Context context, MenuBuilder menu)
    {
        this.context = context;
        LayoutInflater.from(context);
        this.menu = menu;
        Resources res = context.getResources();
        if (!this.reserveOverflowSet) {
            this.reserveOverflow = true;
        }
        // For example, a display 1080 px wide gives 540.
        this.itemWidthLimit = context.getResources().getDisplayMetrics().widthPixels / 2;
        Configuration config = context.getResources().getConfiguration();
        int largestWidth = config.screenWidthDp;
        int largestHeight = config.screenHeightDp;
        int maxItems;
        // Number of action items allowed depends on the screen size
        if (config.smallestScreenWidthDp > 600 || largestWidth > 600 || (largestWidth > 960 && largestHeight > 720) || (largestWidth > 720 && largestHeight > 960)) {
            maxItems = 5;
        } else if (largestWidth < 500 && (largestWidth <= 640 || largestHeight <= 480) && (largestWidth <= 480 || largestHeight <= 640)) {
            // For example, a 411x731 dp phone fails every test in the first branch and lands here,
            // getting 3; below 360 dp wide it gets 2.
            maxItems = largestWidth >= 360 ? 3 : 2;
        } else {
            // Widths from 500 to 600 dp, with smallest width at most 600, reach this branch.
            maxItems = 4;
        }
        this.maxItemCount = maxItems;
        int overflowWidth = this.itemWidthLimit;
        // The overflow button is created and measured unconstrained only once, so its natural
        // width can come off the budget; an icon set before the button existed is applied now and
        // the pending copy is dropped.
        if (this.reserveOverflow) {
            if (this.overflowButton == null) {
                this.overflowButton = new OverflowMenuButton(this, this.systemContext);
                if (this.pendingOverflowIconSet) {
                    this.overflowButton.setImageDrawable(this.pendingOverflowIcon);
                    this.pendingOverflowIcon = null;
                    this.pendingOverflowIconSet = false;
                }
                int m = View.MeasureSpec.makeMeasureSpec(0, 0);
                this.overflowButton.measure(m, m);
            }
            overflowWidth -= this.overflowButton.getMeasuredWidth();
        } else {
            this.overflowButton = null;
        }
        // For example, a 540 px limit minus a 126 px overflow button leaves 414.
        this.remainingWidth = overflowWidth;
        float density = res.getDisplayMetrics().density;
    }

    @Override
    public final void updateMenuView()
    {
        // Rebinds children in menu order: the n-th action item goes to child index n, and the
        // existing child is reused when getItemView accepts it as convertView.
        ViewGroup parent = (ViewGroup) this.menuView;
        ArrayList itemsToShow = null;
        boolean visibleOverflow = false;
        if (parent != null) {
            MenuBuilder menu = this.menu;
            int nextChild = 0x0;
            if (menu != null) {
                menu.flagActionItems();
                ArrayList visibleItems = this.menu.getVisibleItems();
                int count = visibleItems.size();
                int childIndex = 0x0;
                for (int i = 0; i < count; ++i) {
                    MenuItemImpl item = (MenuItemImpl) visibleItems.get(i);
                    if (item.isActionButton()) {
                        View currentView = parent.getChildAt(childIndex);
                        MenuItemImpl currentItem = currentView instanceof MenuItemHolder ? ((MenuItemHolder) currentView).getItemData() : null;
                        View v = this.getItemView(item, currentView, parent);
                        // A view rebound to a different item must not keep the old item's pressed
                        // state or a drawable caught mid-animation.
                        if (item != currentItem) {
                            v.setPressed(false);
                            v.jumpDrawablesToCurrentState();
                        }
                        // A new view is first detached from any former parent, because Android's
                        // addView throws for a child that already has a parent.
                        if (v != currentView) {
                            ViewGroup vp = (ViewGroup) v.getParent();
                            if (vp != null) {
                                vp.removeView(v);
                            }
                            ((ViewGroup) this.menuView).addView(v, childIndex);
                        }
                        ++childIndex;
                    }
                }
                nextChild = childIndex;
            }
            // Every child after the last action button is removed except the overflow button,
            // which stays where it is.
            while (nextChild < parent.getChildCount()) {
                if (parent.getChildAt(nextChild) == this.overflowButton) {
                    ++nextChild;
                } else {
                    parent.removeViewAt(nextChild);
                }
            }
        }
        ((View) this.menuView).requestLayout();
        MenuBuilder m2 = this.menu;
        if (m2 != null) {
            m2.flagActionItems();
            ArrayList actionItems = m2.getActionItems();
            int itemCount = actionItems.size();
            for (int i5 = 0; i5 < itemCount; ++i5) {
                ActionProvider provider = ((MenuItemImpl) actionItems.get(i5)).getSupportActionProvider();
            }
        }
        MenuBuilder m3 = this.menu;
        if (m3 != null) {
            m3.flagActionItems();
            itemsToShow = m3.getNonActionItems();
        }
        // Overflow is shown when any non-action item remains, except when the only leftover item
        // has its action view expanded.
        if (this.reserveOverflow && itemsToShow != null) {
            int itemCount2 = itemsToShow.size();
            if (itemCount2 == 1) {
                visibleOverflow = !((MenuItemImpl) itemsToShow.get(0)).isActionViewExpanded();
            } else if (itemCount2 > 0) {
                visibleOverflow = true;
            }
        }
        OverflowMenuButton overflowButton = this.overflowButton;
        if (visibleOverflow) {
            if (overflowButton == null) {
                overflowButton = new OverflowMenuButton(this, this.systemContext);
                this.overflowButton = overflowButton;
            }
            // The overflow button is moved into this menu view with overflow layout params unless
            // it is already there.
            ViewGroup p = (ViewGroup) this.overflowButton.getParent();
            if (p != this.menuView) {
                if (p != null) {
                    p.removeView(this.overflowButton);
                }
                ActionMenuView menuView = (ActionMenuView) this.menuView;
                menuView.getClass();
                ActionMenuView.LayoutParams lp = menuView.generateOverflowButtonLayoutParams();
                lp.isOverflowButton = true;
                menuView.addView(this.overflowButton, lp);
            }
        } else if (overflowButton != null) {
            // The button is removed only when this menu view is its parent; a button parented
            // elsewhere is left alone.
            ViewParent p2 = overflowButton.getParent();
            ResultListener menuView2 = this.menuView;
            if (p2 == menuView2) {
                ((ViewGroup) menuView2).removeView(this.overflowButton);
            }
        }
        ((ActionMenuView) this.menuView).setOverflowReserved(this.reserveOverflow);
    }

    @Override
    public final boolean expandItemActionView(MenuItemImpl item)
    {
        return false;
    }

    /**
     * Uses the item's own action view unless it has none or it is collapsible; in that case a
     * MenuItemHolder (convertView when it is one, otherwise freshly inflated) is bound to the item
     * with the menu view as invoker. Either way the view gets its visibility and ActionMenuView
     * layout params before being returned.
     */
    public final View getItemView(MenuItemImpl item, View convertView, ViewGroup parent)
    {
        View actionView = item.getActionView();
        int visibility = 0;
        if (actionView == null || item.hasCollapsibleActionView()) {
            MenuItemHolder itemView;
            if (convertView instanceof MenuItemHolder) {
                itemView = (MenuItemHolder) convertView;
            } else {
                itemView = (MenuItemHolder) this.inflater.inflate(this.menuItemLayoutRes, parent, false);
            }
            itemView.setItemData(item);
            ActionMenuView menuView = (ActionMenuView) this.menuView;
            ActionMenuItemView actionItemView = (ActionMenuItemView) itemView;
            actionItemView.setItemInvoker(menuView);
            ItemPopupCallback popupCallback = this.actionViewCallback;
            // One ItemPopupCallback is created on first use and shared by every item view.
            if (popupCallback == null) {
                popupCallback = new ItemPopupCallback(this);
                this.actionViewCallback = popupCallback;
            }
            actionItemView.setPopupCallback(popupCallback);
            actionView = (View) itemView;
        }
        if (item.isActionViewExpanded()) {
            // An item whose action view is expanded takes no space.
            visibility = View.GONE;
        }
        actionView.setVisibility(visibility);
        // The parent must be an ActionMenuView; the cast throws ClassCastException for any other
        // ViewGroup.
        ActionMenuView actionMenuView = (ActionMenuView) parent;
        ViewGroup.LayoutParams layoutParams = actionView.getLayoutParams();
        actionMenuView.getClass();
        // Missing params get generated defaults with the overflow flag cleared, and params of
        // another type are wrapped, so ActionMenuView always finds its own LayoutParams on the
        // child.
        if (layoutParams == null) {
            ActionMenuView.LayoutParams defaultParams = actionMenuView.generateOverflowButtonLayoutParams();
            defaultParams.isOverflowButton = false;
            actionView.setLayoutParams(defaultParams);
        } else if (!(layoutParams instanceof ActionMenuView.LayoutParams)) {
            actionView.setLayoutParams(new ActionMenuView.LayoutParams(layoutParams));
        }
        return actionView;
    }

    @Override
    public final void setCallback(MenuPresenterCallback cb)
    {
        throw null;
    }

    @Override
    public final void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing)
    {
        // Closing the menu also cancels a pending or open overflow popup and any sub-menu popup
        // before the callback is told.
        this.hideOverflowMenu();
        MenuPopupHelper popup = this.actionButtonPopup;
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        MenuPresenterCallback cb = this.callback;
        if (cb != null) {
            cb.onCloseMenu(menu, allMenusAreClosing);
        }
    }

    @Override
    public final boolean onSubMenuSelected(SubMenuBuilder subMenu)
    {
        // A sub-menu with no visible items is never shown and returns false.
        if (subMenu.hasVisibleItems()) {
            SubMenuBuilder topSubMenu = subMenu;
            // Climbs nested sub-menus to the one whose parent is this menu, because only that
            // top-level item has a button to anchor the popup to.
            while (topSubMenu.getParentMenu() != this.menu) {
                topSubMenu = (SubMenuBuilder) topSubMenu.getParentMenu();
            }
            MenuItemImpl item = (MenuItemImpl) topSubMenu.getItem();
            ViewGroup menuView = (ViewGroup) this.menuView;
            View anchorView = null;
            if (menuView != null) {
                int childCount = menuView.getChildCount();
                for (int i = 0; i < childCount; ++i) {
                    View child = menuView.getChildAt(i);
                    if (child instanceof MenuItemHolder && ((MenuItemHolder) child).getItemData() == item) {
                        anchorView = child;
                        break;
                    }
                }
            }
            // With no button for the item in the menu view there is no anchor, so nothing is
            // shown.
            if (anchorView == null) {
                return false;
            }
            // Icons are forced on in the popup if any visible sub-menu item has one.
            boolean hasIconified = false;
            int n = subMenu.size();
            for (int k = 0; k < n; ++k) {
                MenuItem item1 = subMenu.getItem(k);
                if (item1.isVisible() && item1.getIcon() != null) {
                    hasIconified = true;
                    break;
                }
            }
            PresenterPopupHelper subMenuPresenter = new PresenterPopupHelper(this, this.context, subMenu, anchorView);
            this.actionButtonPopup = subMenuPresenter;
            subMenuPresenter.setForceShowIcon(hasIconified);
            MenuPopupHelper popupHelper = this.actionButtonPopup;
            // If the new helper already reports showing, only the callback is notified; otherwise
            // a failed tryShow reports the anchor error and returns false.
            if (!popupHelper.isShowing()) {
                if (popupHelper.tryShow()) {
                    MenuPresenterCallback cb = this.callback;
                    if (cb != null) {
                        cb.onOpenSubMenu(subMenu);
                    }
                    return true;
                }
                ModeDispatcher.failState("MenuPopupHelper cannot be used without an anchor");
                return false;
            }
            MenuPresenterCallback cb = this.callback;
            if (cb != null) {
                cb.onOpenSubMenu(subMenu);
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two passes. The first counts required and requested items, notes whether any item
     * can only overflow, and sets the slot count. The second gives buttons to required items
     * unconditionally and to requested items while slots and width last. For example, with cap 3,
     * overflow reserved, 414 px, and items A required, B requested, C requested, D neither: the
     * cap becomes 3-1-1=1; A takes 120 px, leaving 294; B takes 120, leaving 174 with slots at 0;
     * C is refused.
     */
    @Override
    public final boolean flagActionItems()
    {
        MenuBuilder menu = this.menu;
        ArrayList visibleItems = null;
        int itemsSize;
        if (menu != null) {
            visibleItems = menu.getVisibleItems();
            itemsSize = visibleItems.size();
        } else {
            itemsSize = 0x0;
        }
        int maxItemCount = this.maxItemCount;
        int widthLimit = this.remainingWidth;
        // An unspecified spec lets each item view report its natural width.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0x0, 0x0);
        ViewGroup menuView = (ViewGroup) this.menuView;
        int v;
        // Count items that must or may be shown as action buttons
        int requiredItems = v = 0x0;
        int inventoryOnly = 0x0;
        int hasOverflow = 0x0;
        while (v < itemsSize) {
            MenuItemImpl item = (MenuItemImpl) visibleItems.get(v);
            if (item.requiresActionButton()) {
                ++requiredItems;
            } else if (item.requestsActionButton()) {
                ++inventoryOnly;
            } else {
                hasOverflow = 0x1;
            }
            // In expanded format, one expanded action view drops the cap to zero, so only required
            // items get buttons.
            if (this.expandedFormat && item.isActionViewExpanded()) {
                maxItemCount = 0x0;
            }
            ++v;
        }
        // One slot is held back for the overflow button when something will overflow or when
        // requests exceed the cap.
        if (this.reserveOverflow && (hasOverflow != 0x0 || inventoryOnly + requiredItems > maxItemCount)) {
            --maxItemCount;
        }
        maxItemCount -= requiredItems;
        SparseBooleanArray requirements = this.actionRequirements;
        requirements.clear();
        int firstActionWidth = 0;
        for (v=0; v<itemsSize; ++v) {
            MenuItemImpl item = (MenuItemImpl) visibleItems.get(v);
            int disableLiveStream = item.requiresActionButton() ? 1 : 0;
            int groupNumber = item.getGroupId();
            if (disableLiveStream != 0) {
                // Required items become buttons regardless of budget, but their width still comes
                // off widthLimit, which can therefore go negative.
                View disableAutoMode = this.getItemView(item, null, menuView);
                disableAutoMode.measure(measureSpec, measureSpec);
                int currentWidth = disableAutoMode.getMeasuredWidth();
                widthLimit -= currentWidth;
                // The first button's width becomes the allowance by which the last accepted item
                // may overrun the budget.
                if (firstActionWidth == 0) {
                    firstActionWidth = currentWidth;
                }
                if (groupNumber != 0) {
                    requirements.put(groupNumber, true);
                }
                item.setIsActionButton(true);
            } else if (item.requestsActionButton()) {
                boolean isAction;
                // A group that already has a button lets further members through even when no
                // slots are left.
                boolean groupAction = requirements.get(groupNumber);
                boolean canBeAction = (groupAction || maxItemCount > 0) && widthLimit > 0;
                if (canBeAction) {
                    View measureTarget = this.getItemView(item, null, menuView);
                    measureTarget.measure(measureSpec, measureSpec);
                    int itemWidth = measureTarget.getMeasuredWidth();
                    widthLimit -= itemWidth;
                    if (firstActionWidth == 0) {
                        firstActionWidth = itemWidth;
                    }
                    // For example, with 50 px left, an 80 px item drops widthLimit to -30; -30
                    // plus a first width of 120 is still positive, so the item is kept.
                    isAction = canBeAction & widthLimit + firstActionWidth > 0;
                } else {
                    isAction = canBeAction;
                }
                // Only non-zero group ids are recorded, so group 0 never gets the pass-through at
                // the earlier check.
                if (isAction && groupNumber != 0) {
                    requirements.put(groupNumber, true);
                } else if (groupAction) {
                    // The group no longer fits: demote the earlier items of the same group
                    requirements.put(groupNumber, false);
                    for (int j = 0; j < v; ++j) {
                        MenuItemImpl groupItem = (MenuItemImpl) visibleItems.get(j);
                        if (groupItem.getGroupId() == groupNumber) {
                            if (groupItem.isActionButton()) {
                                // Every earlier group member that was a button gives its slot back
                                // as it is demoted.
                                ++maxItemCount;
                            }
                            groupItem.setIsActionButton(false);
                        }
                    }
                }
                if (isAction) {
                    --maxItemCount;
                }
                item.setIsActionButton(isAction);
            } else {
                item.setIsActionButton(false);
            }
        }
        // Always reports true once every visible item has been flagged.
        return true;
    }

    @Override
    public final boolean collapseItemActionView(MenuItemImpl item)
    {
        return false;
    }

    public final boolean isOverflowMenuShowing()
    {
        MenuPopupHelper ph = this.overflowPopup;
        return ph != null && ph.isShowing();
    }

    /**
     * A pending open is cancelled first and counts as hidden; otherwise an existing overflow popup
     * is dismissed. Returns true when either existed, even if the popup was not showing.
     */
    public final boolean hideOverflowMenu()
    {
        DispatchTask3 postedOpenRunnable = this.postedOpenRunnable;
        if (postedOpenRunnable != null) {
            ResultListener menuView = this.menuView;
            if (menuView != null) {
                ((View) menuView).removeCallbacks(postedOpenRunnable);
                this.postedOpenRunnable = null;
                return true;
            }
        }
        MenuPopupHelper popup = this.overflowPopup;
        if (popup != null) {
            if (popup.isShowing()) {
                popup.dismiss();
            }
            return true;
        }
        return false;
    }

    /**
     * The popup is built now with the overflow button as anchor, but opening is posted to the menu
     * view's queue rather than done inline. Returns false when overflow is not reserved, a popup
     * is already showing, an open is pending, no menu or view is set, or no non-action items
     * remain.
     */
    public final boolean showOverflowMenu()
    {
        if (!this.reserveOverflow) {
            return false;
        } else if (this.isOverflowMenuShowing()) {
            return false;
        } else if (this.menu != null && this.menuView != null && this.postedOpenRunnable == null) {
            // The non-action list is only up to date after flagging.
            this.menu.flagActionItems();
            if (!this.menu.getNonActionItems().isEmpty()) {
                PresenterPopupHelper popup = new PresenterPopupHelper(this, this.context, this.menu, this.overflowButton);
                this.postedOpenRunnable = new DispatchTask3((byte) 1, this, popup, false);
                ((View) this.menuView).post(this.postedOpenRunnable);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
