package unnamed;

/** Told when the remote config fetch that carries the market data completes. */
public interface TaskCompleteListener {
    void onMarketResult(PendingTask result);
}
