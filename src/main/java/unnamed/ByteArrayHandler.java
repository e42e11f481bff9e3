/*
 * Adapts a PayloadSender to the Clock function shape: apply takes a byte array, sends it with a
 * new SizeChangeListener and returns null.
 */
package unnamed;

public final class ByteArrayHandler implements Clock {
    public final byte mode;
    public final PayloadSender target;

    public ByteArrayHandler(PayloadSender target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        byte b = this.mode;
        PayloadSender target = this.target;
        byte[] bytes = (byte[]) obj;
        // Mode 0 passes false as the send flag; every other mode value passes true.
        switch (b) {
            case 0:
                target.send(new SizeChangeListener((byte) 10), bytes, false);
                return null;
            default:
                target.send(new SizeChangeListener((byte) 10), bytes, true);
                return null;
        }
    }
}
