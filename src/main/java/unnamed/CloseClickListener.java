package unnamed;

import android.app.Dialog;
import android.view.View;

/** Close button of PremiumFeaturesDialog (kind 7): dismisses its dialog; the dismiss listener stops the timer. */
public final class CloseClickListener implements View.OnClickListener {
    public final PremiumFeaturesDialog owner;
    public final byte kind;

    public CloseClickListener(PremiumFeaturesDialog owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        Dialog dialog = (Dialog) owner.dialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
