/*
 * Applies the plan choice held in the one-element monthlySelected array to the premium dialog's
 * views each time it runs. PlanClickListener writes that array and then calls run, so every tap on
 * a plan row redraws the selection. run reads only the array and the fixed fields, so calling it
 * again gives the same result.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Shows the plan chosen in PremiumFeaturesDialog: the chosen row fully opaque with its radio on, the other dimmed,
 * the pay button naming the chosen price, and the subscription terms only for the monthly plan.
 */
public final class PlanSelectionUpdater implements Runnable {
    public final PremiumFeaturesDialog dialog;
    /**
     * A one-element array shared with PlanClickListener, so both read and write the same choice.
     */
    public final boolean[] monthlySelected;
    public final View lifetimeRow;
    public final View monthlyRow;
    public final ImageView lifetimeRadio;
    public final ImageView monthlyRadio;
    public final Button payButton;
    public final String monthlyPrice;
    public final TextView monthlyTerms;
    public final String lifetimePrice;
    public final boolean hasDiscount;

    public PlanSelectionUpdater(PremiumFeaturesDialog dialog, boolean[] monthlySelected, View lifetimeRow, View monthlyRow,
                                ImageView lifetimeRadio, ImageView monthlyRadio, Button payButton, String monthlyPrice,
                                TextView monthlyTerms, String lifetimePrice, boolean hasDiscount) {
        this.dialog = dialog;
        this.monthlySelected = monthlySelected;
        this.lifetimeRow = lifetimeRow;
        this.monthlyRow = monthlyRow;
        this.lifetimeRadio = lifetimeRadio;
        this.monthlyRadio = monthlyRadio;
        this.payButton = payButton;
        this.monthlyPrice = monthlyPrice;
        this.monthlyTerms = monthlyTerms;
        this.lifetimePrice = lifetimePrice;
        this.hasDiscount = hasDiscount;
    }

    @Override
    public void run() {
        // A monthly choice counts only when a monthly price exists. With monthlyPrice null, the
        // lifetime row stays chosen even if the flag is true, so the button never shows a null
        // price.
        boolean monthly = monthlySelected[0] && monthlyPrice != null;
        lifetimeRow.setSelected(!monthly);
        monthlyRow.setSelected(monthly);
        lifetimeRow.setAlpha(monthly ? 0.6f : 1.0f);
        monthlyRow.setAlpha(monthly ? 1.0f : 0.6f);
        lifetimeRadio.setImageResource(monthly ? android.R.drawable.radiobutton_off_background
                : android.R.drawable.radiobutton_on_background);
        monthlyRadio.setImageResource(monthly ? android.R.drawable.radiobutton_on_background
                : android.R.drawable.radiobutton_off_background);
        // For example, monthly at "$2" gives "Subscribe · $2 / month". Lifetime at "$10" gives
        // "Get offer · $10" with hasDiscount and "Pay now · $10" without it.
        payButton.setText(monthly ? "Subscribe · " + monthlyPrice + " / month"
                : (hasDiscount ? "Get offer · " : "Pay now · ") + lifetimePrice);
        monthlyTerms.setVisibility(monthly ? View.VISIBLE : View.GONE);
    }
}
