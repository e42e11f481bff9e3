/*
 * Node subclass that carries an int count alongside the long given to Node. attach copies another
 * sample's count, and createNode makes a copy of this count under a new long.
 */
package unnamed;

public final class TimedIntSample extends Node {
    public int count;

    public TimedIntSample(int i, long j) {
        super(j);
        this.count = i;
    }

    @Override // unnamed.Node
    public final void attach(Node node) {
        // The cast requires the node passed in to be a TimedIntSample.
        this.count = ((TimedIntSample) node).count;
    }

    @Override // unnamed.Node
    public final Node createNode(long j) {
        return new TimedIntSample(this.count, j);
    }
}
