/*
 * Tree node with a level and either a separator character or a list of child nodes; the varargs
 * constructor sets the separator to '\0'.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

public final class NodeSpec {
    public final int level;
    public final char separator;
    public final ArrayList children;

    public NodeSpec(char separator, int level) {
        this.children = new ArrayList();
        this.level = level;
        this.separator = separator;
    }

    public NodeSpec(int level, NodeSpec... objects) {
        this.children = new ArrayList();
        this.level = level;
        this.separator = '\0';
        // Copies the varargs array into the list, so later edits to the array do not reach
        // children.
        Collections.addAll(this.children, objects);
    }
}
