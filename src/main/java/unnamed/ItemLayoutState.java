/*
 * Plain mutable fields for one item's position, width, alpha, page and two flags.
 */
package unnamed;

// A struct-like holder.
public final class ItemLayoutState {
    public float startX;
    public float startY;
    public boolean isSelected;
    public boolean hasBadge;
    public int pageNo;
    public float width;
    public float alpha;
}
