/*
 * Subclass of MessageBuilderBase that only passes the given ProtoMessageBase on to its
 * constructor.
 */
package unnamed;

public final class BuilderWrapper extends MessageBuilderBase {
    public BuilderWrapper(ProtoMessageBase protoMessageBase) {
        super(protoMessageBase);
    }
}
