/*
 * Runnable that captures two queries, a delay, a flag and an executor, and when run passes them
 * unchanged to the executor's runQuery.
 */
package unnamed;

public final class DeferredQueryTask implements Runnable {
    public final Query first;
    public final Query second;
    public final long delayMs;
    public final boolean flag;
    public final QueryExecutor owner;

    public DeferredQueryTask(QueryExecutor owner, Query first, Query second, long delayMs, boolean flag) {
        this.first = first;
        this.second = second;
        this.delayMs = delayMs;
        this.flag = flag;
        this.owner = owner;
    }

    @Override
    public final void run() {
        boolean f = this.flag;
        QueryExecutor exec = this.owner;
        Query q1 = this.first;
        Query q2 = this.second;
        long delay = this.delayMs;
        // The fields are only copied to locals, not altered, and the last argument is always null
        // from this task.
        exec.runQuery(q1, q2, delay, f, null);
    }
}
