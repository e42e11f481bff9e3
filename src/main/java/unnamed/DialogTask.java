package unnamed;

/** Kind 26: the wheel's rewarded ad has closed; it is spent, so another is asked for. */
public final class DialogTask implements Runnable {
    public final SpinWheelDialog dialog;
    public final byte kind;

    public DialogTask(SpinWheelDialog dialog, byte kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void run() {
        dialog.adLauncher = null;
        dialog.reloadAd();
        dialog.refreshButtons();
    }
}
