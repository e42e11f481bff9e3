package unnamed;

/** A task run later on an executor; kind picks the job. Kinds 17 and 18 relay an ad load failure to the ad's monitoring listeners (none without the ads SDK). */
public final class DeferredTask2 implements Runnable {
    public final Object owner;
    public final Object arg;
    public final byte kind;

    public DeferredTask2(Object owner, Object arg, byte kind) {
        this.owner = owner;
        this.arg = arg;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 17:
            case 18:
            default:
                break;
        }
    }
}
