package unnamed;

/** A record of one state value at a point in time (mTime); records of one state are chained by next. */
public final class ValueNode extends Node {
    public Object value;

    public ValueNode(long time) {
        super(time);
    }

    @Override
    public void attach(Node parent) {
        this.value = ((ValueNode) parent).value;
    }

    @Override
    public Node createNode(long time) {
        ValueNode node = new ValueNode(time);
        node.value = this.value;
        return node;
    }
}
