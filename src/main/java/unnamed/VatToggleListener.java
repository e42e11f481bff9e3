/*
 * Click listener for a VAT mode switch: kind 0 clears the shared flag and any other kind sets it.
 * The listener saves the choice as vat_remove, then runs callbacks[0] and the pendingUpdate of its
 * owner.
 */
package unnamed;

import android.view.View;

public final class VatToggleListener implements View.OnClickListener {
	public final Runnable[] callbacks;
	public final boolean[] flag;
	public final PercentTool owner;
	public final byte kind;

	public VatToggleListener(PercentTool percentTool, boolean[] flag, Runnable[] callbacks, byte kind) {
		this.kind = kind;
		this.owner = percentTool;
		this.flag = flag;
		this.callbacks = callbacks;
	}

	@Override
	public final void onClick(View view) {
		switch (kind) {
			case 0: {
				PercentTool percentTool = owner;
				boolean[] removeVat = flag;
				// Only index 0 of flag and callbacks is used, so both need at least one element.
				removeVat[0] = false;
				Interpolator3.putBoolean(percentTool.prefs, "vat_remove", false);
				callbacks[0].run();
				percentTool.pendingUpdate.run();
				break;
			}
			default: {
				PercentTool percentTool = owner;
				boolean[] removeVat = flag;
				removeVat[0] = true;
				Interpolator3.putBoolean(percentTool.prefs, "vat_remove", true);
				callbacks[0].run();
				percentTool.pendingUpdate.run();
				break;
			}
		}
	}
}
