/*
 * Plain mutable holder of a character, a position, a length, x and y coordinates, and an item list
 * that starts empty.
 */
package unnamed;

import java.util.ArrayList;

public final class TreeDiagramNode {
    public final ArrayList items;
    public int len;
    public int pos;
    public float x;
    public float y;
    public char ch;

    public TreeDiagramNode() {
        this.items = new ArrayList<>();
    }
}
