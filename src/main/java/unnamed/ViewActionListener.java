/*
 * Dispatches a click to one of three actions chosen by action, casting the untyped fields
 * differently for each case. Action 0 records a selected label and highlights its digit view.
 * Action 1, built by the MainActivity constructor, moves a control from the add-list onto the
 * quick panel. Any other value cancels a pending offer countdown and starts a purchase.
 */
package unnamed;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.panel.PanelGridView;

import java.io.Serializable;
import java.util.ArrayList;

public final class ViewActionListener implements View.OnClickListener {

    public final byte action;

    public final Object target;
    public final Object first;
    public final String label;
    public final Object second;
    public final Object third;

    /**
     * The meaning of each field depends on action; in the purchase case, first is a boolean array
     * and second and third are the fallback SKU and offer.
     */
    public ViewActionListener(Object target, Object first, String label, Serializable second, Serializable third, byte action) {
        this.action = action;
        this.target = target;
        this.first = first;
        this.label = label;
        this.second = second;
        this.third = third;
    }

    public ViewActionListener(MainActivity activity, String widgetLabel, LinearLayout widgetBar,
                              LinearLayout widgetWrapper, PopupWindow popup) {
        this.action = 1;
        this.target = activity;
        this.label = widgetLabel;
        this.first = widgetBar;
        this.second = widgetWrapper;
        this.third = popup;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                ButtonStyles buttonStyles = (ButtonStyles) this.target;
                String[] pinFilterBuffer = (String[]) this.first;
                TextView[] numPadDigitViews = (TextView[]) this.second;
                ArrayList pinFilterValues = (ArrayList) this.third;
                buttonStyles.clearSelection();
                // A one-element array acts as a mutable cell, so any holder of that array sees the
                // chosen label.
                pinFilterBuffer[0] = this.label;
                // indexOf gives -1 when the label is absent, and that index is passed on
                // unchanged.
                buttonStyles.highlightSelection(numPadDigitViews, pinFilterValues.indexOf(this.label));
                return;
            case 1:
                MainActivity activityView = (MainActivity) this.target;
                LinearLayout widgetBarView = (LinearLayout) this.first;
                LinearLayout widgetWrapperView = (LinearLayout) this.second;
                PopupWindow widgetPopup = (PopupWindow) this.third;
                // Probe item used only to search for a free cell; the placed item is built later
                // from the found coordinates.
                PanelItem removedWidget = new PanelItem(this.label, 1, 1);
                ArrayList<String> widgetLabels = activityView.addableControls;
                // Proceeds only when the label is still addable and the panel either already holds
                // it or has room; otherwise the click does nothing.
                if (widgetLabels.contains(this.label) && (activityView.quickPanelView.indexOfItem(this.label) >= 0 ||
                        activityView.quickPanelView.findFreeCell(removedWidget) != null)) {
                    // Removed from the addable list before placement, so the later isEmpty check
                    // sees the shorter list.
                    widgetLabels.remove(this.label);
                    PanelGridView panelGrid = activityView.quickPanelView;
                    // Place the widget in the first free cell unless the panel already holds it
                    if (panelGrid.indexOfItem(this.label) < 0) {
                        int[] freeCell = panelGrid.findFreeCell(removedWidget);
                        // When no cell is found, the listener (if set) is told the panel is full
                        // and the bar is refreshed, while the entry's view stays in the bar.
                        if (freeCell == null) {
                            PanelGridListener gridListener = panelGrid.listener;
                            if (gridListener != null) {
                                ((PanelGridCallback) gridListener).onPanelFull(this.label);
                            }
                            activityView.refreshWidgetBar(widgetBarView);
                            return;
                        }
                        // The new item is saved, laid out again and announced to observers, in
                        // that order.
                        panelGrid.items.add(new PanelItem(this.label, freeCell[0], freeCell[1]));
                        panelGrid.saveItems();
                        panelGrid.requestLayout();
                        panelGrid.notifyItemsChanged();
                    }
                    widgetBarView.removeView(widgetWrapperView);
                    activityView.saveWidgets();
                    boolean hasMoreWidgets = activityView.refreshWidgetBar(widgetBarView);
                    // Each successful click adds another layout-change listener to the quick
                    // panel.
                    activityView.quickPanelView.addOnLayoutChangeListener(new MainLayoutChangeListener(activityView, (byte) 1));
                    // The popup closes when no labels remain or when refreshWidgetBar returns
                    // false.
                    if (widgetLabels.isEmpty() || !hasMoreWidgets)
                        widgetPopup.dismiss();
                }
                return;
            default:
                PremiumFeaturesDialog premiumDialog = (PremiumFeaturesDialog) this.target;
                boolean[] selectedFlags = (boolean[]) this.first;
                String fallbackSku = (String) this.second;
                String fallbackOffer = (String) this.third;
                // Any running offer countdown is cancelled before the purchase starts.
                CountDownTimer activeTimer = (OfferCountdownTimer) premiumDialog.countDownTimer;
                if (activeTimer != null) {
                    activeTimer.cancel();
                }
                // When selectedFlags[0] is true, premium_monthly is bought with label as the
                // offer; otherwise the fallback SKU and offer are used.
                if (selectedFlags[0])
                    premiumDialog.purchase("premium_monthly", this.label);
                else
                    premiumDialog.purchase(fallbackSku, fallbackOffer);
                return;
        }
    }
}
