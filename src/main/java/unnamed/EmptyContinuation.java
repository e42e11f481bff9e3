/*
 * Provides two fixed continuations, selected by kind. ALREADY_COMPLETE (kind 0) throws
 * IllegalStateException from resume and getContext, and names that state in toString. EMPTY (kind
 * 1) ignores any resumed result and reports EmptyChainStep.INSTANCE as its context.
 */
package unnamed;

public final class EmptyContinuation implements MutatePriority {
    public static final EmptyContinuation ALREADY_COMPLETE = new EmptyContinuation((byte) 0);
    public static final EmptyContinuation EMPTY = new EmptyContinuation((byte) 1);
    public final byte kind;

    public EmptyContinuation(byte kind) {
        this.kind = kind;
    }

    private void discard(Object result) {
    }

    @Override
    public final void resume(Object result) {
        switch (this.kind) {
            case 0: {
                throw new IllegalStateException("This continuation is already complete");
            }
            default: {
                return;
            }
        }
    }

    @Override
    public final ChainStep getContext() {
        switch (this.kind) {
            case 0: {
                throw new IllegalStateException("This continuation is already complete");
            }
            default: {
                return EmptyChainStep.INSTANCE;
            }
        }
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 0: {
                return "This continuation is already complete";
            }
            default: {
                // Any kind other than 0 uses Object's default string.
                return super.toString();
            }
        }
    }
}
