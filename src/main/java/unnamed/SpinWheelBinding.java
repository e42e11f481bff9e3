/*
 * Looks up the spin-wheel dialog's views once from the inflated root, so SpinWheelDialog reaches
 * them by field. Each is plain findViewById on root, null when the layout lacks that id, and typed
 * only as View, so callers cast where they set text.
 */
package unnamed;

import android.view.View;

import com.system.launcher.ios14.R;

/** The views of dialog_spin_wheel. */
public final class SpinWheelBinding {
    public final View root;
    public final View wheelView;
    public final View hintView;
    public final View statusView;
    public final View resultView;
    public final View spinButton;
    public final View closeButton;
    public final View watchAdButton;

    public SpinWheelBinding(View root) {
        this.root = root;
        this.wheelView = root.findViewById(R.id.iv_spin_wheel);
        this.hintView = root.findViewById(R.id.iv_spin_hint);
        this.statusView = root.findViewById(R.id.tv_spin_status);
        this.resultView = root.findViewById(R.id.tv_spin_result);
        this.spinButton = root.findViewById(R.id.btn_spin);
        this.closeButton = root.findViewById(R.id.iv_spin_close);
        this.watchAdButton = root.findViewById(R.id.btn_spin_ad);
    }
}
