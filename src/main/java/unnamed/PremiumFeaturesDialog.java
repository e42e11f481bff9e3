/*
 * Builds and shows a premium purchase dialog whose price depends on three competing discounts. The
 * activity constructor does the data work up front: it starts or checks a one-hour offer window
 * kept in SharedPreferences, reads check-in and spin-wheel discounts, derives an offer percentage
 * from the billing products, keeps the largest discount with its source, and loads the matching
 * formatted prices. show2 turns those fields into views, wires plan and button listeners, and
 * stores the created dialog in the dialog field. purchase then hands the chosen SKU to whichever
 * activity type holds the dialog and dismisses that stored dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.ThemeDetailActivity;
import com.calroro.os14launcher.activity.ThemesNewActivity;
import com.calroro.os14launcher.activity.WallpaperDetailActivity;
import com.calroro.os14launcher.depth.DepthPreviewActivity;
import com.calroro.os14launcher.views.OfferBody;
import com.system.launcher.ios14.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;

/**
 * Shared Premium Features Dialog used across Themes, Wallpapers, etc.
 * This dialog can work standalone by getting purchase data from MainActivity if needed.
 */
public final class PremiumFeaturesDialog {

    /**
     * In the activity constructor this is the Activity; show2 and purchase cast it back to
     * Activity, so they rely on that constructor having been used.
     */
    public final Object activityRef;
    /**
     * Caller-supplied label that show2 passes, cast to String, into the analytics event once the
     * dialog is shown.
     */
    public final Serializable source;
    /**
     * show2 stores the created AppDialog here, and purchase casts it back to dismiss it.
     */
    public Object dialog;
    public Object offerPrice; // Discounted price
    public Object regularPrice; // Regular price (no_ads SKU)
    /**
     * Starts as "USD"; the discounted SKU's currency code replaces it, and the regular SKU's code
     * is taken only if the value is still "USD" by then.
     */
    public Serializable currency;
    /**
     * True on the very first construction and afterwards while less than 3600000 ms (one hour)
     * have passed since the stored first-shown time.
     */
    public boolean offerActive;
    /**
     * Holds the OfferCountdownTimer started by show2 for the offer source, and is cancelled and
     * cleared when show2 runs without that source.
     */
    public Object countDownTimer;
    public int checkinDiscount;  // raw check-in discount % from SharedPreferences
    public int spinDiscount;     // raw spin discount % from SharedPreferences
    public int bestDiscountPercentage; // highest of the offer, spin and check-in discounts
    public Serializable bestDiscountSource; // "offer", "spin" or "checkin"; empty when no discount applies
    /**
     * purchase reads this as the item id for the standalone flow; when null, the item type passed
     * there is null too.
     */
    public Serializable themeId;
    public Serializable themeName;

    // Alternative initialisation used by withDiscounts(int, int); the shared fields hold spans and empty collections here
    public PremiumFeaturesDialog() {
        checkinDiscount = 1;
        spinDiscount = 1;
        activityRef = new CellSpan(0, 0, 2, 2);
        dialog = new CellSpan(0, 2, 2, 2);
        currency = new ArrayList<>();
        bestDiscountSource = new ArrayList<>();
        themeId = new LinkedHashMap<>();
        themeName = new LinkedHashMap<>();
        source = new LinkedHashMap<>();
        countDownTimer = new LinkedHashMap<>();
    }

    /**
     * Reads all discount state from SharedPreferences and prices from
     * MainActivity.productDetailsList; when that list is null or empty, offerPrice and
     * regularPrice stay empty strings and currency stays "USD", which show2 handles with
     * fallbacks.
     */
    public PremiumFeaturesDialog(Activity activity, String source) {
        offerPrice = "";
        regularPrice = "";
        currency = "USD";
        offerActive = false;
        checkinDiscount = 0;
        spinDiscount = 0;
        bestDiscountPercentage = 0;
        bestDiscountSource = "";
        this.activityRef = activity;
        this.source = source;

        // Check if offer timer has started and is still active
        SharedPreferences prefs = PreferencesProvider.getPreferences(activity.getApplicationContext());
        // A stored 0 means the dialog has never been set up before.
        long firstShownTime = prefs.getLong("premium_dialog_first_shown", 0);
        long currentTime = System.currentTimeMillis();
        
        // The offer window starts at the first construction, not at the first show2 call; apply
        // writes asynchronously, so the timestamp is in memory immediately.
        if (firstShownTime == 0) {
            // First time showing dialog - save current time and start offer
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("premium_dialog_first_shown", currentTime);
            editor.apply();
            offerActive = true;
            Log.d("PremiumFeaturesDialog", "First time showing dialog - offer activated, timestamp saved: " + currentTime);
        } else {
            // Check if 1 hour has passed since first shown
            long timeElapsed = currentTime - firstShownTime;
            // Minutes are for logging only and truncate, so 150000 ms elapsed logs as 2 minutes.
            long timeElapsedMinutes = timeElapsed / (1000 * 60);
            
            // Example: 1500000 ms elapsed (25 minutes) keeps the offer active with (3600000 -
            // 1500000) / 60000 = 35 minutes remaining; a clock set back makes the elapsed value
            // negative, which still counts as active.
            if (timeElapsed < 3600000L) {
                offerActive = true;
                long remainingMinutes = (3600000L - timeElapsed) / (1000 * 60);
                Log.d("PremiumFeaturesDialog", "Offer still active - elapsed: " + timeElapsedMinutes + " minutes, remaining: " + remainingMinutes + " minutes");
            } else {
                offerActive = false;
                Log.d("PremiumFeaturesDialog", "Offer EXPIRED - elapsed: " + timeElapsedMinutes + " minutes");
            }
        }

        // Check-in discount: applies only on the calendar day it was claimed, 5% per check-in day.
        {
            // Midnight of today in the default time zone; the stored claim value has to equal this
            // exactly for the discount to apply.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 0);
            cal.set(Calendar.MINUTE, 0);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            long todayMidnight = cal.getTimeInMillis();
            prefs = PreferencesProvider.getPreferences(activity.getApplicationContext());
            long claimMidnight = prefs == null ? 0L : prefs.getLong("last_checkin_claim_midnight", 0L);
            if (claimMidnight == todayMidnight) {
                prefs = PreferencesProvider.getPreferences(activity.getApplicationContext());
                int weekDay = prefs == null ? 0 : prefs.getInt("last_checkin_claim_day", 0);
                // Example: a stored claim day of 3 gives a 15% check-in discount.
                checkinDiscount = weekDay * 5;
            }
        }
        
        // Spin-wheel discount stored in preferences
        {
            prefs = PreferencesProvider.getPreferences(activity.getApplicationContext());
            // Unlike the check-in value, the spin discount is not tied to a day and is read every
            // time.
            spinDiscount = prefs.getInt("spin_wheel_discount", 0);
        }

        // The offer discount is only computed while the 1-hour offer is active.
        if (offerActive) {
            // discountPercent = round((regular - discounted) / regular * 100);
            // 17 when either price is missing, 0 when the offer price is not below the regular price.
            long regularPriceAmount   = 0L;
            long discountedPriceAmount = 0L;
            // When several products share a SKU, the last one with price info wins because the
            // loop does not stop early.
            ArrayList<BillingProduct> skuProducts = MainActivity.productDetailsList;
            if (skuProducts != null) {
                for (BillingProduct product : skuProducts) {
                    if ("no_ads".equals(product.sku)) {
                        PriceInfo info = product.priceInfo();
                        if (info != null) regularPriceAmount = info.priceAmount;
                    } else if ("no_ads_offer".equals(product.sku)) {
                        PriceInfo info = product.priceInfo();
                        if (info != null) discountedPriceAmount = info.priceAmount;
                    }
                }
            }
            // Example: equal regular and offer amounts give 0, so the offer does not take part in
            // the comparison below.
            if (regularPriceAmount > 0 && discountedPriceAmount >= regularPriceAmount) {
                // Offer price is not below the regular price: no offer discount.
                bestDiscountPercentage = 0;
            } else if (regularPriceAmount > 0 && discountedPriceAmount > 0) {
                // Example: amounts 31000000 and 19900000 give 11100000 / 31000000 * 100 = 35.8,
                // rounded to 36.
                bestDiscountPercentage = (int) Math.round(
                        (double)(regularPriceAmount - discountedPriceAmount)
                        / regularPriceAmount * 100.0);
            } else {
                bestDiscountPercentage = 17;
            }
        }
        

        
        // When offerActive is false, bestDiscountPercentage is still 0 here, so only spin and
        // check-in can win.
        String effectiveSource = "";
        int effectiveDiscount = 0;
        
        if (bestDiscountPercentage > 0) {
            effectiveSource = "offer";
            effectiveDiscount = bestDiscountPercentage;
        }

        // Comparisons are strict, so ties keep the earlier source in the order offer, spin,
        // check-in; example: offer 17, spin 20, check-in 15 selects spin at 20, while offer 20 and
        // spin 20 keep the offer.
        if (spinDiscount > effectiveDiscount) {
            effectiveSource = "spin";
            effectiveDiscount = spinDiscount;
        }

        if (checkinDiscount > effectiveDiscount) {
            effectiveSource = "checkin";
            effectiveDiscount = checkinDiscount;
        }

        // From here bestDiscountPercentage holds the winning discount of any source, not just the
        // offer; with no positive discount it is 0 and the source is empty.
        bestDiscountPercentage = effectiveDiscount;
        bestDiscountSource = effectiveSource;

        // Load discounted price and regular price
        ArrayList<BillingProduct> skuProducts = MainActivity.productDetailsList;
        if (skuProducts != null && !skuProducts.isEmpty()) {
            
            // Determine which SKU to use based on applicable discount
            String discountedSkuId = "";
            // Spin and check-in percentages go through skuForDiscount, so a value outside its
            // table, such as a 40% check-in, selects no_ads and offerPrice then holds that SKU's
            // price.
            if (!effectiveSource.isEmpty()) {
                if ("offer".equals(effectiveSource)) {
                    discountedSkuId = "no_ads_offer";
                } else {
                    discountedSkuId = skuForDiscount(effectiveDiscount);
                }
            }

            // 1. Get discounted price from the appropriate SKU
            if (!discountedSkuId.isEmpty()) {
                // The first product with the SKU ends the search even when it has no price info,
                // leaving offerPrice empty.
                for (BillingProduct product : skuProducts) {
                    if (product.sku.equals(discountedSkuId)) {
                        PriceInfo priceInfo = product.priceInfo();
                        if (priceInfo != null) {
                            offerPrice = priceInfo.formattedPrice;
                            currency = priceInfo.currencyCode;
                            Log.d("PremiumFeaturesDialog", "Discounted price loaded (" + discountedSkuId + "): " + offerPrice);
                        }
                        break;
                    }
                }
            }
            
            // 2. Get regular Price
            for (BillingProduct product : skuProducts) {
                if (product.sku.equals("no_ads")) {
                    PriceInfo priceInfo = product.priceInfo();
                    if (priceInfo != null) {
                        regularPrice = priceInfo.formattedPrice;
                        // Keeps a currency already taken from the discounted SKU unless that one
                        // was itself "USD".
                        if (((String) currency).equals("USD")) {
                            currency = priceInfo.currencyCode;
                        }
                        Log.d("PremiumFeaturesDialog", "Regular price loaded: " + regularPrice);
                    }
                    break;
                }
            }
        }
        
        Log.d("PremiumFeaturesDialog", "Initialization complete - bestDiscountSource: " + bestDiscountSource
                + ", bestDiscountPercentage: " + bestDiscountPercentage
                + ", offerPrice: " + offerPrice + ", regularPrice: " + regularPrice);
    }

    // Maps a discount percentage to its SKU; other values use the regular SKU.
    public static String skuForDiscount(int discountPercent) {
        // Only the listed values match exactly; for example 0, 12 or 40 all return "no_ads".
        switch (discountPercent) {
            case 5:  return "no_ads_5";
            case 10: return "no_ads_10";
            case 15: return "no_ads_15";
            case 20: return "no_ads_20";
            case 25: return "no_ads_25";
            case 30: return "no_ads_30";
            case 35: return "no_ads_35";
            case 45: return "no_ads_45";
            default: return "no_ads";
        }
    }

    /**
     * Creates an instance through the no-argument constructor and sets the check-in and spin values.
     */
    public static PremiumFeaturesDialog withDiscounts(int discountPercent, int spinDiscountPercent) {
        // The instance built here carries no Activity in activityRef, so show2 and purchase, which
        // cast that field to Activity, need the activity constructor instead.
        PremiumFeaturesDialog dialog = new PremiumFeaturesDialog();
        dialog.checkinDiscount = discountPercent;
        dialog.spinDiscount = spinDiscountPercent;
        return dialog;
    }

    /**
     * Routing depends on the activity type: MainActivity starts billing directly,
     * LauncherSettingsActivity finishes with the SKU, and any other type first tries the
     * standalone purchase flow before returning a result intent. The price argument only appears
     * in those result intents.
     */
    public void purchase(String skuToUse, String price) {
        // Currency loaded during initialization; "USD" is used when it is missing
        String analyticsCurrency = (String) currency;
        Activity activityRef = (Activity) this.activityRef;
        if (activityRef instanceof MainActivity) {
            ((MainActivity) activityRef).startPurchase(skuToUse);
        } else if (activityRef instanceof LauncherSettingsActivity) {
            LauncherSettingsActivity launcherActivity = (LauncherSettingsActivity) activityRef;
            launcherActivity.removeAdsChanged = true;
            launcherActivity.skuToUse = skuToUse;
            launcherActivity.finishWithResult();
        } else {
            // Other callers: try the standalone purchase flow, else hand the purchase back to the caller
            String itemId = (String) this.themeId;
            // Example: a WallpaperDetailActivity with themeId set passes "wallpaper" as the item
            // type, a theme activity passes "theme", and a null themeId passes null.
            boolean isTheme = activityRef instanceof ThemeDetailActivity
                           || activityRef instanceof ThemesNewActivity;
            boolean standaloneStarted = MainActivity.startStandalonePurchase(activityRef, skuToUse,
                                                itemId == null ? null : isTheme ? "theme" : "wallpaper",
                                                itemId, (String) this.themeName);
            // When the standalone flow does not start, the SKU is handed back to the calling
            // activity through setResult and finish.
            if (standaloneStarted) {
                Log.d("PremiumFeaturesDialog", "Buying over " + activityRef.getClass().getSimpleName());
            } else if (activityRef instanceof ThemeDetailActivity) {
                ThemeDetailActivity activity = (ThemeDetailActivity) activityRef;
                // A position of -1 sends nothing back and leaves the activity open; the dialog is
                // still dismissed below.
                if (activity.position != -1) {
                    Intent data = new Intent();
                    data.putExtra("isRemoveAds", true);
                    data.putExtra("skuToUse", skuToUse);
                    // The purchase_* extras are added only with a theme item, but the JSON extra
                    // is always written; Gson serialises a null item as "null".
                    if (activity.themeItem != null) {
                        data.putExtra("purchase_item_type", "theme");
                        data.putExtra("purchase_item_id", activity.themeItem.id != null ? activity.themeItem.id : "");
                        data.putExtra("purchase_item_name", activity.themeItem.name != null ? activity.themeItem.name : "");
                        data.putExtra("purchase_price", price != null ? price : "0");
                        data.putExtra("purchase_currency", analyticsCurrency != null ? analyticsCurrency : "USD");
                    }
                    data.putExtra("updated_theme_json", new com.google.gson.Gson().toJson(activity.themeItem));
                    data.putExtra("updated_position", activity.position);
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            } else if (activityRef instanceof WallpaperDetailActivity) {
                WallpaperDetailActivity activity = (WallpaperDetailActivity) activityRef;
                // Without a wallpaper item nothing is returned and the activity stays open.
                if (activity.wallpaperItem != null) {
                    Intent data = new Intent();
                    data.putExtra("isRemoveAds", true);
                    data.putExtra("skuToUse", skuToUse);
                    if (activity.wallpaperItem != null) {
                        data.putExtra("purchase_item_type", "wallpaper");
                        data.putExtra("purchase_item_id", activity.wallpaperItem.id != null ? activity.wallpaperItem.id : "");
                        data.putExtra("purchase_item_name", activity.wallpaperItem.title != null ? activity.wallpaperItem.title : "");
                        data.putExtra("purchase_price", price != null ? price : "0");
                        data.putExtra("purchase_currency", analyticsCurrency != null ? analyticsCurrency : "USD");
                    }
                    data.putExtra("updated_item_json", new com.google.gson.Gson().toJson(activity.wallpaperItem));
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            } else if (activityRef instanceof DepthPreviewActivity) {
                // This branch always returns a result; a missing depth wallpaper or missing fields
                // give empty id and name strings.
                DepthPreviewActivity activity = (DepthPreviewActivity) activityRef;
                Intent data = new Intent();
                data.putExtra("isRemoveAds", true);
                data.putExtra("skuToUse", skuToUse);
                data.putExtra("purchase_item_type", "wallpaper");
                data.putExtra("purchase_item_id", activity.depthWallpaper != null && activity.depthWallpaper.id != null ? activity.depthWallpaper.id : "");
                data.putExtra("purchase_item_name", activity.depthWallpaper != null && activity.depthWallpaper.title != null ? activity.depthWallpaper.title : "");
                data.putExtra("purchase_price", price != null ? price : "0");
                data.putExtra("purchase_currency", analyticsCurrency != null ? analyticsCurrency : "USD");
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            } else if (activityRef instanceof ThemesNewActivity) {
                ThemesNewActivity activity = (ThemesNewActivity) activityRef;
                // Theme id and name come from this dialog's own fields rather than from the
                // activity's state.
                String themeId = (String) this.themeId;
                String themeName = (String) this.themeName;
                Intent data = new Intent();
                data.putExtra("isRemoveAds", true);
                data.putExtra("skuToUse", skuToUse);
                data.putExtra("purchase_item_type", "theme");
                data.putExtra("purchase_item_id", themeId != null ? themeId : "");
                data.putExtra("purchase_item_name", themeName != null ? themeName : "");
                data.putExtra("purchase_price", price != null ? price : "0");
                data.putExtra("purchase_currency", analyticsCurrency != null ? analyticsCurrency : "USD");
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            } else {
                // Any other activity type gets only this toast, and no purchase starts.
                ToastHelper.makeText(activityRef, R.string.check_internet_try_again, Toast.LENGTH_LONG).show();
            }
        }
        // Always dismiss the dialog after initiating the purchase action
        try {
            // dialog stays null until show2 has stored it, which is why it is null-checked after
            // the cast.
            Dialog currentDialog = (AppDialog) dialog;
            // After the finish() calls above, isFinishing() is true, so those branches skip this
            // dismissal; any exception is logged and not rethrown.
            if (currentDialog != null && currentDialog.isShowing() && activityRef != null && !activityRef.isFinishing() && !activityRef.isDestroyed()) {
                LauncherUtils3.dismissDialog((AppDialog) dialog);
            }
        } catch (Exception e) {
            Interpolator3.logError(e, new StringBuilder("Error dismissing dialog on pay now: "), "PremiumFeaturesDialog");
        }
    }

    /**
     * Shows the premium features dialog.
     */
    public void show2() {
        // Local copies of the values computed in the constructor; the casts assume the activity
        // constructor stored strings here.
        String offerPrice = (String) this.offerPrice;
        int bestDiscountPercentage = this.bestDiscountPercentage;
        String bestDiscountSource = (String) this.bestDiscountSource;
        Activity activityRef = (Activity) this.activityRef;
        DialogBuilder builder = new DialogBuilder(activityRef);
        DialogParams params = (DialogParams) builder.params;

        // Inflated without a parent; the view is given to the builder params as the dialog
        // content.
        View dialogView = LayoutInflater.from(params.context).inflate(R.layout.dialog_premium_features, null);
        params.view = dialogView;

        ImageView ivClose = dialogView.findViewById(R.id.iv_close);
        Button btnPayNow = dialogView.findViewById(R.id.btn_pay_now);
        TextView tvMonthlyTerms = dialogView.findViewById(R.id.tv_monthly_terms);

        // ── Discount / offer views ──────────────────────────────────
        LinearLayout llTimerSection       = dialogView.findViewById(R.id.ll_timer_section);
        TextView tvOfferTitle             = dialogView.findViewById(R.id.tv_offer_title);
        LinearLayout llCheckinSection     = dialogView.findViewById(R.id.ll_checkin_discount_section);
        TextView tvCheckinDiscountLabel   = dialogView.findViewById(R.id.tv_checkin_discount_label);
        TextView tvTimer                  = dialogView.findViewById(R.id.tv_timer);
        TextView tvOriginalPrice          = dialogView.findViewById(R.id.tv_original_price);
        TextView tvDiscountedPrice        = dialogView.findViewById(R.id.tv_discounted_price);
        TextView tvLifetimeBadge          = dialogView.findViewById(R.id.tv_lifetime_badge);
        View     llPlanLifetime           = dialogView.findViewById(R.id.ll_plan_lifetime);
        View     llPlanMonthly            = dialogView.findViewById(R.id.ll_plan_monthly);
        ImageView ivRadioLifetime         = dialogView.findViewById(R.id.iv_radio_lifetime);
        ImageView ivRadioMonthly          = dialogView.findViewById(R.id.iv_radio_monthly);
        TextView tvMonthlyPrice           = dialogView.findViewById(R.id.tv_monthly_price);
        TextView tvRestore                = dialogView.findViewById(R.id.tv_restore);

        String regularPrice = (String) this.regularPrice;
        // "Rs 310" is the displayed regular price when billing supplied none.
        String finalPrice = regularPrice.isEmpty() ? "Rs 310" : regularPrice;

        String displayPrice;
        String skuToUse;
        int effectivePercent = bestDiscountPercentage;

        // A non-empty source only occurs when a positive discount won in the constructor, so the
        // source string alone decides whether a discount is shown.
        boolean hasDiscount = !bestDiscountSource.isEmpty();
        if (hasDiscount) {
            // Prefers the formatted price from billing; otherwise the offer gets "Rs 199" and
            // other sources compute a price from the regular one.
            if (!offerPrice.isEmpty()) {
                displayPrice = offerPrice;
            } else if ("offer".equals(bestDiscountSource)) {
                displayPrice = "Rs 199";
            } else {
                int basePrice;
                try {
                    // Every non-digit is stripped, so "Rs 310" becomes 310; a string with no
                    // digits makes parseInt throw, and 310 is used instead.
                    String justNumber = finalPrice.replaceAll("[^0-9]", "");
                    basePrice = Integer.parseInt(justNumber);
                } catch (Exception e) {
                    Interpolator3.logError(e, new StringBuilder("Error parsing regular price: "), "PremiumFeaturesDialog");
                    basePrice = 310;
                }
                // Example: 310 at 20% gives round(0.8 * 310) = 248, displayed as "Rs 248".
                int discountedPrice = (int) Math.round((1.0 - (effectivePercent / 100.0)) * basePrice);
                // Any price not containing "Rs" gets "$" with no space.
                String currencySymbol = finalPrice.contains("Rs") ? "Rs " : "$";
                displayPrice = StringFormatter.concat(currencySymbol, discountedPrice);
            }
        } else {
            displayPrice = finalPrice;
        }

        // Repeats the constructor's SKU choice so the purchase uses the SKU whose price was
        // loaded.
        if (hasDiscount) {
            if ("offer".equals(bestDiscountSource)) skuToUse = "no_ads_offer";
            else skuToUse = skuForDiscount(effectivePercent);
        } else {
            skuToUse = "no_ads";
        }
        String activePriceDisplay = hasDiscount ? displayPrice : finalPrice;
        Log.d("PremiumFeaturesDialog", "SKU to use: " + skuToUse + " (bestDiscountSource: " + bestDiscountSource + ")");
        tvDiscountedPrice.setText(activePriceDisplay);

        // ── MSRP + % off badge (shown when any discount is active) ─────────────
        if (hasDiscount) {
            tvOriginalPrice.setText(finalPrice);
            // The strike-through flag is added to the existing paint flags rather than replacing
            // them.
            tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvOriginalPrice.setVisibility(View.VISIBLE);

            tvDiscountedPrice.setTextColor(activityRef.getColor(R.color.premium_offer_price));
            tvLifetimeBadge.setText(activityRef.getString(R.string.premium_percent_off, effectivePercent));
            tvLifetimeBadge.setBackgroundResource(R.drawable.premium_badge_offer);
            tvLifetimeBadge.setTextColor(activityRef.getColor(R.color.premium_offer_text));
        } else {
            tvOriginalPrice.setVisibility(View.GONE);
        }

        // ── Timer section (only while 1-hour offer is active) ────────────────────
        if ("offer".equals(bestDiscountSource)) {
            llTimerSection.setVisibility(View.VISIBLE);
            tvOfferTitle.setText(activityRef.getString(R.string.premium_offer_title, effectivePercent));

            SharedPreferences prefs = PreferencesProvider.getPreferences(activityRef.getApplicationContext());
            long firstShownTime = prefs.getLong("premium_dialog_first_shown", 0);
            long timeElapsed    = System.currentTimeMillis() - firstShownTime;
            long remainingMillis = Math.max(0, 3600000L - timeElapsed);

            // Math.max clamps to 0, so this branch covers an offer that expired between
            // construction and showing.
            if (remainingMillis <= 0) {
                tvTimer.setText("00:00");
            } else {
                countDownTimer = new OfferCountdownTimer(this, remainingMillis, tvTimer).start();
            }
        } else {
            llTimerSection.setVisibility(View.GONE);
            if (countDownTimer != null) { ((OfferCountdownTimer) countDownTimer).cancel(); countDownTimer = null; }
        }

        // ── Check-in / Spin Wheel banner (shown when relevant discount is active) ──
        if ("checkin".equals(bestDiscountSource)) {
            llCheckinSection.setVisibility(View.VISIBLE);
            SharedPreferences pCi = PreferencesProvider.getPreferences(activityRef.getApplicationContext());
            // The check-in day is read again from preferences so the banner can show it next to
            // the percentage.
            int currentWeekDay = pCi == null ? 0 : pCi.getInt("last_checkin_claim_day", 0);
            tvCheckinDiscountLabel.setText(activityRef.getString(R.string.premium_reward_checkin, String.valueOf(currentWeekDay), effectivePercent));
        } else if ("spin".equals(bestDiscountSource)) {
            llCheckinSection.setVisibility(View.VISIBLE);
            tvCheckinDiscountLabel.setText(activityRef.getString(R.string.premium_reward_spin, effectivePercent));
        } else {
            llCheckinSection.setVisibility(View.GONE);
        }

        // ── Monthly price from the billing inventory; the monthly plan is shown only when it is known ──
        String monthlyPrice = null;
        BillingSnapshot bDlg = MainActivity.getBillingSnapshot();
        if (bDlg != null) {
            ArrayList<PriceItem> monthlyItems = bDlg.inventory.items;
            if (!monthlyItems.isEmpty()) monthlyPrice = ((PriceItem) MathUtil.fromEnd(1, monthlyItems)).price;
        }
        // Without a known monthly price the monthly plan keeps the visibility set in the layout.
        if (monthlyPrice != null) {
            tvMonthlyPrice.setText(monthlyPrice);
            llPlanMonthly.setVisibility(View.VISIBLE);
        }

        // ── Plan selection — lifetime is selected initially ─────────────────────
        final String finalLifetimePrice = displayPrice;
        final String finalMonthlyPrice = monthlyPrice;
        final String skuForPurchase = skuToUse;

        // A one-element array lets the plan listeners, the updater and the pay button share one
        // mutable selection flag read at click time.
        final boolean[] monthlySelected = {false};
        final boolean finalHasDiscount = hasDiscount;
        final PlanSelectionUpdater updatePlanUI = new PlanSelectionUpdater(
                this, monthlySelected,
                llPlanLifetime, llPlanMonthly,
                ivRadioLifetime, ivRadioMonthly,
                btnPayNow, finalMonthlyPrice, tvMonthlyTerms,
                finalLifetimePrice, finalHasDiscount);
        // The byte tags 0 and 1 make each listener select lifetime or monthly respectively.
        llPlanLifetime.setOnClickListener(new PlanClickListener(monthlySelected, updatePlanUI, (byte) 0));
        llPlanMonthly.setOnClickListener(new PlanClickListener(monthlySelected, updatePlanUI, (byte) 1));
        // Runs once so the initial views show the lifetime plan as selected before any click.
        updatePlanUI.run();
        // ── Close ─────────────────────────────────────────────────────
        ivClose.setOnClickListener(new CloseClickListener(this, (byte) 7));

        // ── Pay Now ───────────────────────────────────────────────────
        btnPayNow.setOnClickListener(new ViewActionListener(
                this, monthlySelected, finalMonthlyPrice, skuForPurchase, finalLifetimePrice, (byte) 2));

        // Restore Purchases — only shown when launched from MainActivity or LauncherSettingsActivity
        if (activityRef instanceof MainActivity || activityRef instanceof LauncherSettingsActivity) {
            tvRestore.setVisibility(View.VISIBLE);
            tvRestore.setOnClickListener(new ActionListener2(this, (byte) 27));
        }

        Dialog createdDialog = builder.create();
        // Stored so purchase can later dismiss this exact dialog.
        dialog = createdDialog;

        // Hand the dialog window to OfferBody
        if (createdDialog.getWindow() != null) {
            Window window = createdDialog.getWindow();
            // Transparent window background
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            OfferBody body = (OfferBody) dialogView.findViewById(R.id.offer_body);
            // Fetching the decor view makes the window build its decor before its attributes are
            // read.
            window.getDecorView();
            body.window = window;
            body.windowWidth = window.getAttributes().width;
            body.applyConfiguration(body.getResources().getConfiguration());
        }

        ((AppDialog) dialog).setOnDismissListener(new DismissListener(this, (byte) 4));

        if (activityRef != null) {
            try {
                // Showing a dialog for a finishing or destroyed activity would fail, so it is
                // skipped; the analytics event is sent only after show succeeds.
                if (!activityRef.isFinishing() && !activityRef.isDestroyed()) {
                    ((AppDialog) dialog).show();

                    // Report that the offer dialog was shown and whether a discount applies
                    boolean hasAnyDiscount = !bestDiscountSource.isEmpty();
                    Analytics.track(new DrawOfferListener((byte) 7, (String) source, hasAnyDiscount));
                }
            } catch (Exception e) {
                Interpolator3.logError(e, new StringBuilder("Error showing dialog: "), "PremiumFeaturesDialog");
            }
        }
    }
}
