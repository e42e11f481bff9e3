package unnamed;

import java.util.concurrent.Callable;

/** The body of a database transaction that gives a result (kind 15: a FolderCreationTask's count). */
public final class TransactionCallable implements Callable<Object> {
    public final Callable<?> body;
    public final byte kind;

    public TransactionCallable(Callable<?> body, byte kind) {
        this.body = body;
        this.kind = kind;
    }

    @Override
    public final Object call() throws Exception {
        return body.call();
    }
}
