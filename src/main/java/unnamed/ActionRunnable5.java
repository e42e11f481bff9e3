/*
 * Runs a deferred refresh on its target, and kind decides how target is cast. Kinds 0 and 1
 * refresh a ContentController directly, and any other kind refreshes the controller held by a
 * ContentHost.
 */
package unnamed;

public final class ActionRunnable5 implements PendingAction {
    public final byte kind;
    public final Object target;

    public ActionRunnable5(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void perform() {
        byte kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((ContentController) target).refresh();
                return;
            case 1:
                ((ContentController) target).refresh();
                return;
            default:
                ((ContentHost) target).controller.refresh();
                return;
        }
    }
}
