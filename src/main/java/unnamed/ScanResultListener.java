package unnamed;

import android.widget.Toast;

import com.system.launcher.ios14.R;

/**
 * The card editor's scan result: kind 0 (success) puts the scanned code in as the card number and
 * redraws the editor; kind 1 (failure) says the scanner is not available.
 */
public final class ScanResultListener implements TextBuffer.SuccessListener, TextBuffer.FailureListener {
    public final LoyaltyCardsView owner;
    public final byte kind;

    public ScanResultListener(LoyaltyCardsView owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object result) {
        if (kind != 0 || result == null) {
            return;
        }
        owner.prefs.edit().putString("ed_number", String.valueOf(result).trim()).apply();
        owner.refresh();
    }

    @Override
    public final void onFailure(Exception e) {
        if (kind != 1) {
            return;
        }
        Toast.makeText(owner.getContext(), R.string.tools_scan_failed, Toast.LENGTH_SHORT).show();
    }
}
