/*
 * Handles the loyalty card screen's buttons, and the byte chosen at construction picks the action.
 * Scanning hands success and failure to ScanResultListener variants on the main executor. Saving
 * reads the editor draft from the owner's preferences under the "ed_" keys, validates it, and
 * writes it into the owner's cards JSON before saving and switching to "show".
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.system.launcher.ios14.R;

import org.json.JSONException;
import org.json.JSONObject;

// Click handler for the loyalty card screen; action 0 scans, 1 saves the edited card, others open a new card.
public final class CardDialogClickListener implements View.OnClickListener {
    public final byte action;
    public final LoyaltyCardsView owner;
    public CardDialogClickListener(LoyaltyCardsView owner, byte action) {
        this.action = action;
        this.owner = owner;
    }
    @Override
    public final void onClick(View v) {
        byte action = this.action;
        LoyaltyCardsView $owner = this.owner;
        switch (action) {
            case 0:
                ScanOptions r = new ScanOptions(0);
                Context ctx = $owner.getContext();
                TextBuffer task = new ToolScanner(ctx, r).start();
                task.addOnSuccessListener(TaskExecutors.MAIN, new ScanResultListener($owner, (byte) 0));
                ScanResultListener fail = new ScanResultListener($owner, (byte) 1);
                TaskExecutor ex = TaskExecutors.MAIN;
                task.addOnFailureListener(ex, fail);
                break;
            case 1:
                SharedPreferences p = $owner.prefs;
                // The draft fields are trimmed, and the checks run in order: name, number, then
                // barcode format. The first check that fails shows a toast and nothing is saved.
                String n = p.getString("ed_name", "").trim();
                String num = p.getString("ed_number", "").trim();
                String type = p.getString("ed_type", "");
                if (n.isEmpty()) {
                    ParcelWriter.showToast($owner.getContext(), R.string.ap_cards_need_name);
                } else if (num.isEmpty()) {
                    ParcelWriter.showToast($owner.getContext(), R.string.ap_cards_need_number);
                } else if (!BarcodeUtils.isValidBarcode(num, type)) {
                    // An empty type takes the EAN rules and gets its own error message.
                    ParcelWriter.showToast($owner.getContext(), "".equals(type) ? R.string.ap_cards_bad_ean : R.string.ap_cards_bad_number);
                } else {
                    String saved = "".equals(type) ? BarcodeUtils.normalizeEan13(num) : num;
                    // When no card matches this id, a new card is created with the current time as
                    // its id and appended to cards.
                    long id = p.getLong("", 0L);
                    JSONObject c = $owner.findCard(id);
                    try {
                        if (c == null) {
                            c = new JSONObject().put("", System.currentTimeMillis());
                            $owner.cards.put(c);
                        }
                        c.put("name", n).put("number", saved).put("type", type)
                                .put("note", p.getString("ed_note", "").trim())
                                .put("colour", p.getInt("ed_colour", ParcelWriter.COLOURS[0]));
                    } catch (JSONException e) {}
                    $owner.saveCards();
                    // Stores the saved card's id under "card" so the show mode can find it.
                    p.edit().putLong("card", c.optLong("")).apply();
                    $owner.setMode("show");
                }
                break;
            default:
                $owner.openEditor(null);
                break;
        }
    }
}
