/*
 * Base for a singly linked chain of time-stamped nodes, where subclasses decide how a node
 * attaches to a parent and createNode always builds a ValueNode.
 */
package unnamed;

public abstract class Node {
    public Node next;
    public long mTime;
    
    public Node(long time) {
        mTime = time;
    }
    
    public Node createNode(long time) {
        return new ValueNode(time);
    }
    
    public abstract void attach(Node parent);
}
