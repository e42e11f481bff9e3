package unnamed;

/** The body of a database transaction without a result (kind 16: a row update action). */
public final class TransactionTask implements Runnable {
    public final Runnable body;
    public final byte kind;

    public TransactionTask(Runnable body, byte kind) {
        this.body = body;
        this.kind = kind;
    }

    @Override
    public final void run() {
        body.run();
    }
}
