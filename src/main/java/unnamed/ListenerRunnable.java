package unnamed;

/** Calls a listener later; kind picks the call. Kind 2 tells a rewarded-ad listener that its ad loaded. */
public final class ListenerRunnable implements Runnable {
    public final Object listener;
    public final byte kind;

    public ListenerRunnable(Object listener, byte kind) {
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                ((RewardedListener) listener).notifyLoaded();
                break;
            default:
                break;
        }
    }
}
