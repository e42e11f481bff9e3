/*
 * Mutable holder of an item's package, title, icon, category, update time and pin flag.
 */
package unnamed;

public final class ItemData {
    public String packageName;
    public String title, iconPath, category;
    public long lastUpdated;
    public boolean pinned;
}
