/*
 * A single shared factory whose e() returns a new DefaultNode on each call; the private
 * constructor allows only INSTANCE, so identity equality and a constant hash agree.
 */
package unnamed;

final class DefaultNodeFactory extends k94 {
    public final static DefaultNodeFactory INSTANCE = new DefaultNodeFactory();

    private DefaultNodeFactory() {

    }

    @Override
    public e94 e() {
        return new DefaultNode();
    }

    @Override
    public boolean equals(Object other) {
        return other == this;
    }

    @Override
    public void f(e94 modifierNode) {
        // The only effect is the cast, which throws ClassCastException for any other node type.
        DefaultNode node = (DefaultNode) modifierNode;
    }

    @Override
    public int hashCode() {
        return -659549572;
    }
}
