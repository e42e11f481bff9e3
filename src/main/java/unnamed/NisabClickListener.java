/*
 * Handles clicks on controls of the zakat tool page, each instance tied to one fixed action code.
 * Action 0 opens an options list showing the stored currency code and a clear entry, with choices
 * sent to a PlaceSelectListener. Action 1 stores "gold" as the nisab basis and action 2 or higher
 * stores "silver", and both then recompute the page's results.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.system.launcher.ios14.R;

public final class NisabClickListener implements View.OnClickListener {
   public final byte action;
   public final ToolPageView page;

   public NisabClickListener(ToolPageView page, byte action) {
      this.action = action;
      this.page = page;
   }

   @Override
   public final void onClick(View view) {
      int action = this.action;
      ToolPageView page = this.page;
      switch (action) {
         case 0:
            Context context = page.getContext();
            // The first option shows the currency currently stored in the page's preferences; the
            // second is the clear action.
            CharSequence[] items = new CharSequence[]{context.getString(R.string.ap_money_currency) + ':' + ' ' + ParcelWriter.getCurrency((SharedPreferences)page.store).getCurrencyCode(), context.getString(R.string.ap_zakat_clear)};
            ParcelWriter.showOptions(context, (String)null, items, new PlaceSelectListener(page, context, (byte)18));
            return;
         case 1:
            SharedPreferences goldPrefs = (SharedPreferences)page.store;
            // apply() updates the in-memory preferences at once, so the recompute on the next line
            // already sees the new basis although the disk write happens later.
            goldPrefs.edit().putString("nisab", "gold").apply();
            page.updateZakatResults();
            return;
         default:
            SharedPreferences silverPrefs = (SharedPreferences)page.store;
            silverPrefs.edit().putString("nisab", "silver").apply();
            page.updateZakatResults();
      }
   }
}
