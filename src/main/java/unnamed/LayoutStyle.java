/*
 * Plain mutable holder of public strings, floats, a visibility flag and two untyped lists, with no
 * behavior of its own.
 */
package unnamed;

import java.util.ArrayList;

public final class LayoutStyle {
    public String title;
    public String subtitle;
    public float offsetX;
    public float offsetY;
    public float width;
    public float height;
    public float scale;
    public float paddingLeft;
    public float paddingTop;
    public ArrayList children;
    public boolean visible;
    public String iconName;
    public String label;
    public ArrayList items;
}
