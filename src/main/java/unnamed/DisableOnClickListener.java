/*
 * On a click, marks the owning ConversionTaskManager as cancelled and disables the clicked view so
 * it can't be clicked again. The kind byte is switched on, but every kind takes these same two
 * steps.
 */
package unnamed;

import android.view.View;

public final class DisableOnClickListener implements View.OnClickListener {
    public final byte kind;
    public final ConversionTaskManager owner;

    public DisableOnClickListener(ConversionTaskManager conversionTaskManager, byte b) {
        this.kind = b;
        this.owner = conversionTaskManager;
    }

    @Override
    public final void onClick(View view) {
        final byte kind = this.kind;
        ConversionTaskManager owner = this.owner;
        final View view2 = view;
        switch (kind) {
            case 0:
                owner.cancelled = true;
                view2.setEnabled(false);
                return;
            default:
                owner.cancelled = true;
                view2.setEnabled(false);
                return;
        }
    }
}
