/*
 * Operation with code 0, one input and one output that encodes its single child value and emits
 * the result.
 */
package unnamed;

public final class PassThroughOp extends ArrayEncoderBase {
    public static final PassThroughOp INSTANCE = new PassThroughOp(0, 1, 1);

    public PassThroughOp(int code, int inputCount, int outputCount) { super(code, inputCount, outputCount); }

    @Override
    public final void apply(CodedReader input, Node2 outputNode, Emitter outputStream, EncodeInfo context, EncodeConfig config) {
        Value child = (Value) input.getChild(0);
        // getClass throws NullPointerException for a null child, before anything is emitted.
        child.getClass();
        outputStream.emit(outputStream.encode(child));
    }
}
