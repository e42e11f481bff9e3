/*
 * Runs block against a Statement acquired from the owner's store under key. The statement is
 * closed through CloseableUtils.closeWith whether the block returns or throws, and any throwable
 * is passed along to the close. create() builds a fresh instance for the given completion and
 * immediately calls its invokeSuspend with Unit.
 */
package unnamed;

public final class TransactionBlock extends AnimationContinuation implements Alignment {
    public final SuspendFunctionOwner owner;
    public final String key;
    public final Alignment block;

    public TransactionBlock(SuspendFunctionOwner owner, String key, Alignment block, MutatePriority completion) {
        super(1, completion);
        this.owner = owner;
        this.key = key;
        this.block = block;
    }

    @Override
    public final Object create(Object value) {
        return new TransactionBlock(this.owner, this.key, this.block, (MutatePriority) value).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ShortcutPrefs.throwOnFailure(result);
        final Statement statement = this.owner.store.acquire(this.key);
        final Object outcome;
        try {
            outcome = this.block.create(statement);
        } catch (Throwable t) {
            CloseableUtils.closeWith(statement, t);
            // The throwable is rethrown after the close, so callers see the block's own failure.
            throw t;
        }
        CloseableUtils.closeWith(statement, null);
        return outcome;
    }
}
