/*
 * Defers one of two actions until get is called. When flag is true it sets count on the
 * ParcelableIntState; otherwise it calls the BinaryFunction with the target and count boxed as an
 * Integer. Either way it returns kotlin.Unit.instance, and each call repeats the action.
 */
package unnamed;

public final class DeferredCall implements ValueSupplier {
    public final boolean flag;
    public final int count;
    public final BinaryFunction handler;
    public final Payload2 target;
    public final ParcelableIntState callback;

    public DeferredCall(boolean flag, int count, BinaryFunction handler, Payload2 target, ParcelableIntState callback) {
        this.flag = flag;
        this.count = count;
        this.handler = handler;
        this.target = target;
        this.callback = callback;
    }

    @Override
    public final Object get() {
        boolean flag = this.flag;
        ParcelableIntState handler = this.callback;
        BinaryFunction function = this.handler;
        int count = this.count;
        Payload2 payload2 = this.target;
        if (flag) {
            handler.setIntValue(count);
        } else {
            int count2 = count;
            function.invoke(payload2, Integer.valueOf(count2));
        }
        return kotlin.Unit.instance;
    }

}
