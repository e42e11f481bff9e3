package unnamed;

public final class ExceptionRethrower implements ContinuationLike {
    public final Throwable cause;

    public ExceptionRethrower(Throwable th) {
        this.cause = th;
    }

    @Override
    public final Object resume(Object obj, MutatePriority mutatePriority) {
        // Resuming always fails with the stored throwable. The outer throw never runs, since
        // sneakyThrow always throws.
        throw sneakyThrow(this.cause);
    }

    // Rethrows the stored throwable as is, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
