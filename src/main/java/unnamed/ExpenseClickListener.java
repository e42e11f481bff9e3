/*
 * Serves as the one click listener for the expenses screen's buttons, with the action byte picking
 * what a click does. Action 0 saves the editor's draft, which lives in SharedPreferences under the
 * ed_* keys. It updates the entry whose id matches ed_id or appends a new one, persists the list,
 * moves the shown month to the entry's date and closes the editor. The other actions open dialogs,
 * change the month, open the editor or set the income/expense type on the screen.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.system.launcher.ios14.R;

import java.time.LocalDate;
import java.time.YearMonth;

import org.json.JSONException;
import org.json.JSONObject;

public final class ExpenseClickListener implements View.OnClickListener {
    /**
     * Values 0 to 8 each have a case; any other value sets the income type.
     */
    public final byte action;
    public final ExpensesView expenseScreen;

    public ExpenseClickListener(ExpensesView expensesView, byte b) {
        this.action = b;
        this.expenseScreen = expensesView;
    }

    @Override
    public final void onClick(View view) {
        byte b = this.action;
        ExpensesView expensesView = this.expenseScreen;
        JSONObject entry = null;
        switch (b) {
            case 0:
                SharedPreferences sharedPreferences = expensesView.prefs;
                // An amount that fails to parse gives NaN; NaN, zero and negative amounts show a
                // toast and leave the editor open.
                double amount = ParcelWriter.parseNumber(sharedPreferences.getString("ed_amt", ""));
                if (!Double.isNaN(amount) && amount > 0.0d) {
                    // An ed_id of 0 means a new entry; the loop condition then fails at once and
                    // no search happens.
                    long id = sharedPreferences.getLong("ed_id", 0);
                    int i = 0;
                    // look up the entry being edited, if any
                    while (i < expensesView.entries.length() && id != 0) {
                        // The scan does not stop at a match, so if two entries share the id, the
                        // last one is edited.
                        if (expensesView.entries.optJSONObject(i).optLong("id") == id) {
                            entry = expensesView.entries.optJSONObject(i);
                        }
                        i++;
                    }
                    // No match, or no id: a new object is appended, and its id is the current time
                    // in milliseconds.
                    if (entry == null) {
                        entry = new JSONObject();
                        expensesView.entries.put(entry);
                        id = System.currentTimeMillis();
                    }
                    try {
                        // Defaults are category "other", an empty note (trimmed otherwise) and
                        // today's ISO date.
                        entry.put("id", id).put("in", sharedPreferences.getBoolean("ed_in", false)).put("amt", amount).put("cat", sharedPreferences.getString("ed_cat", "other")).put("note", sharedPreferences.getString("ed_note", "").trim()).put("date", sharedPreferences.getString("ed_date", LocalDate.now().toString()));
                    } catch (JSONException unused) {
                    }
                    expensesView.saveEntries();
                    // Switches the shown month to the saved entry's month, so the entry is visible
                    // after the editor closes; the month is also stored under "month".
                    LocalDate date = ParcelWriter.parseDate(entry.optString("date"));
                    if (date != null) {
                        expensesView.month = YearMonth.from(date);
                        expensesView.prefs.edit().putString("month", expensesView.month.toString()).apply();
                    }
                    expensesView.hideEditor();
                    return;
                }
                ParcelWriter.showToast(expensesView.getContext(), R.string.ap_expenses_need_amount);
                return;
            case 1:
                expensesView.showBudgetDialog();
                return;
            // Cases 1 and 2 open the same budget dialog.
            case 2:
                expensesView.showBudgetDialog();
                return;
            case 3:
                // Cases 3 and 4 move the shown month back or forward by one.
                expensesView.shiftMonth(-1);
                return;
            case 4:
                expensesView.shiftMonth(1);
                return;
            case 5:
                Context context = expensesView.getContext();
                // Offers currency (labelled with the current code), budget and export; the choice
                // is handled by PlaceSelectListener with action 4.
                ParcelWriter.showOptions(context, null, new CharSequence[]{context.getString(R.string.ap_money_currency) + ": " + ParcelWriter.getCurrency(expensesView.prefs).getCurrencyCode(), context.getString(R.string.ap_expenses_budget_title), context.getString(R.string.ap_expenses_export)}, new PlaceSelectListener(expensesView, context, (byte) 4));
                return;
            case 6:
                // Cases 6 and 7 both open an empty editor and differ only in the boolean flag.
                expensesView.openEditor(null, false);
                return;
            case 7:
                expensesView.openEditor(null, true);
                return;
            case 8:
                // Case 8 sets the expense type; the default sets income.
                expensesView.setIncomeType(false);
                return;
            default:
                expensesView.setIncomeType(true);
                return;
        }
    }
}
