/*
 * Deferred action that releases its owner's handler when one is present and otherwise does
 * nothing. kind is stored, but every switch branch, default included, runs the same null-checked
 * release. The outcome therefore does not depend on kind.
 */
package unnamed;

public final class ReleaseDispatcher implements DispatchAction {
    public final byte kind;
    public final Record owner;

    public ReleaseDispatcher(Record owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch(this.kind) {
            case 0:
                if (owner.getHandler() != null) {
                    owner.getHandler().release();
                    break;
                }
                break;
            case 1:
                if (owner.getHandler() != null) {
                    owner.getHandler().release();
                    break;
                }
                break;
            case 2:
                if (owner.getHandler() != null) {
                    owner.getHandler().release();
                    break;
                }
                break;
            default:
                if (owner.getHandler() != null) {
                    owner.getHandler().release();
                    break;
                }
                break;
        }

    }
}
