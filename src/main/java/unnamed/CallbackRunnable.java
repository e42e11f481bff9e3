/*
 * Defers a result dispatch: run() hands the stored action code and payload to the owner's callback
 * as a ResultListener2.
 */
package unnamed;

public final class CallbackRunnable implements Runnable {
    public final byte action;
    public final AssetModelLoader owner;
    public final Object payload;

    public CallbackRunnable(AssetModelLoader assetModelLoader, int i, Object obj) {
        this.owner = assetModelLoader;
        this.action = (byte) i;
        this.payload = obj;
    }

    @Override
    public final void run() {
        ((ResultListener2) this.owner.callback).dispatch(this.action, this.payload);
    }
}
