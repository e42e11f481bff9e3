/*
 * Copies each field of a LayoutConfig when built, so it records the config's settings at that
 * moment. byId and selectedIds are copied into new collections, so later changes to the config's
 * map or set do not show here; the AudioDescriptorSet fields and layoutType are the config's own
 * objects, shared with it. equals and hashCode cover all 22 fields, so two snapshots match only
 * when every setting matches.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;

/** The settings a LayoutConfig was built with, fixed; LayoutConfig.copyFrom reads them back. */
public class LayoutSnapshot {
    public final int minWidth;
    public final int minHeight;
    public final int minCellX;
    public final int minCellY;
    public final int maxCellX;
    public final int maxCellY;
    public final boolean enabled;
    public final boolean visible;
    public final AudioDescriptorSet pages;
    public final AudioDescriptorSet items;
    public final AudioDescriptorSet folders;
    public final AudioDescriptorSet widgets;
    public final AudioDescriptorSet shortcuts;
    public final int maxIndex;
    public final int maxCount;
    public final AudioDescriptorSet dockItems;
    public final LayoutType layoutType;
    public final AudioDescriptorSet hiddenItems;
    public final boolean locked;
    public final AudioDescriptorSet extras;
    /**
     * A copy of the config's map made at construction; its keys and values are the same objects as
     * the config's.
     */
    public final HashMap byId;
    public final HashSet selectedIds;

    public LayoutSnapshot(LayoutConfig config) {
        this.minWidth = config.minWidth;
        this.minHeight = config.minHeight;
        this.minCellX = config.minCellX;
        this.minCellY = config.minCellY;
        this.maxCellX = config.maxCellX;
        this.maxCellY = config.maxCellY;
        this.enabled = config.enabled;
        this.visible = config.visible;
        this.pages = config.pages;
        this.items = config.items;
        this.folders = config.folders;
        this.widgets = config.widgets;
        this.shortcuts = config.shortcuts;
        this.maxIndex = config.maxIndex;
        this.maxCount = config.maxCount;
        this.dockItems = config.dockItems;
        this.layoutType = config.layoutType;
        this.hiddenItems = config.hiddenItems;
        this.locked = config.locked;
        this.extras = config.extras;
        // new HashMap and new HashSet copy the entries, not the objects inside them.
        this.byId = new HashMap<>(config.byId);
        this.selectedIds = new HashSet<>(config.selectedIds);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // getClass rather than instanceof, so an instance of a subclass never equals a plain
        // LayoutSnapshot.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        LayoutSnapshot other = (LayoutSnapshot) obj;
        // Primitive fields compare with ==, object fields with Objects.equals, which treats two
        // nulls as equal and one null as unequal.
        return minWidth == other.minWidth
                && minHeight == other.minHeight
                && minCellX == other.minCellX
                && minCellY == other.minCellY
                && maxCellX == other.maxCellX
                && maxCellY == other.maxCellY
                && enabled == other.enabled
                && visible == other.visible
                && Objects.equals(pages, other.pages)
                && Objects.equals(items, other.items)
                && Objects.equals(folders, other.folders)
                && Objects.equals(widgets, other.widgets)
                && Objects.equals(shortcuts, other.shortcuts)
                && maxIndex == other.maxIndex
                && maxCount == other.maxCount
                && Objects.equals(dockItems, other.dockItems)
                && Objects.equals(layoutType, other.layoutType)
                && Objects.equals(hiddenItems, other.hiddenItems)
                && locked == other.locked
                && Objects.equals(extras, other.extras)
                && Objects.equals(byId, other.byId)
                && Objects.equals(selectedIds, other.selectedIds);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields that equals compares, in the same set, so snapshots that are
        // equal always get equal hashes; Objects.hash boxes the primitives.
        return Objects.hash(minWidth, minHeight, minCellX, minCellY, maxCellX, maxCellY, enabled, visible, pages, items, folders, widgets, shortcuts, maxIndex, maxCount, dockItems, layoutType, hiddenItems, locked, extras, byId, selectedIds);
    }
}
