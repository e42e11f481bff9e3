/*
 * Iterator over a NodeMap that advances with nextNode; kind 0 yields the node itself, and any
 * other kind yields the node's value.
 */
package unnamed;

public final class IteratorAdapter extends NodeIterator {
  public final byte kind;

  public IteratorAdapter(NodeMap source, byte kind) {
    super(source);
    this.kind = kind;
  }

  @Override
  public final Object next() {
    switch (kind) {
      case 0:
        return nextNode();
      default:
        return nextNode().value;
    }
  }
}
