package unnamed;

public final class NoOpAction implements ContinuationLike {
    public static final NoOpAction INSTANCE = new NoOpAction();

    /**
     * Ignores both arguments and always returns kotlin.Unit.INSTANCE.
     */
    @Override
    public final Object apply(final Object o, final MutatePriority mutatePriority) {
        return kotlin.Unit.INSTANCE;
    }
}
