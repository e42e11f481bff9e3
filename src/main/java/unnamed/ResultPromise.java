package unnamed;

/**
 * A component that may come later: state is UNSET until it is provided (DispatchRunnable action
 * 15), and consumer is told when it arrives.
 */
public final class ResultPromise implements ProviderRef {

    public static final ProviderRef UNSET = () -> null;

    public ResultConsumer consumer;
    public volatile ProviderRef state;

    public ResultPromise(ResultConsumer consumer, ProviderRef state) {
        this.consumer = consumer;
        this.state = state;
    }

    @Override
    public Object get() {
        return state.get();
    }
}
