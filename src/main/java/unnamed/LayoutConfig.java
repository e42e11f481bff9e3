/*
 * Keeps a mutable set of layout limits, flags, descriptor sets, a map by id and a set of selected
 * ids. The no-argument constructor sets every limit to Integer.MAX_VALUE, both flags and locked to
 * true, every descriptor set to the one shared empty instance, the type to DEFAULT, and creates
 * fresh collections. copyFrom overwrites every field from a LayoutSnapshot: descriptor sets and
 * the layout type are shared by reference, while the map and set are copied into new collections,
 * so later changes to those two do not reach the snapshot.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

public class LayoutConfig {
    public int minWidth;
    public int minHeight;
    public int minCellX;
    public int minCellY;
    public int maxCellX;
    public int maxCellY;

    public boolean enabled;
    public boolean visible;

    public AudioDescriptorSet pages;
    public AudioDescriptorSet items;
    public AudioDescriptorSet folders;
    public AudioDescriptorSet widgets;
    public AudioDescriptorSet shortcuts;

    public int maxIndex;
    public int maxCount;

    public AudioDescriptorSet dockItems;
    public LayoutType layoutType;
    public AudioDescriptorSet hiddenItems;
    public boolean locked;
    public AudioDescriptorSet extras;


    public HashMap byId;

    public HashSet selectedIds;

    public LayoutConfig() {
        // With every bound at the largest int, a check such as value <= maxCount holds for any int
        // value.
        minWidth = Integer.MAX_VALUE;
        minHeight = Integer.MAX_VALUE;
        minCellX = Integer.MAX_VALUE;
        minCellY = Integer.MAX_VALUE;
        maxCellX = Integer.MAX_VALUE;
        maxCellY = Integer.MAX_VALUE;
        enabled = true;
        visible = true;
        // A single shared instance stands in for every empty descriptor set, so no per-instance
        // empty sets are allocated.
        EmptyAudioDescriptors empty = EmptyAudioDescriptors.EMPTY;
        pages = empty;
        items = empty;
        folders = empty;
        widgets = empty;
        shortcuts = empty;
        maxIndex = Integer.MAX_VALUE;
        maxCount = Integer.MAX_VALUE;
        dockItems = empty;
        layoutType = LayoutType.DEFAULT;
        hiddenItems = empty;
        // locked starts true here, while the int constructor leaves it false.
        locked = true;
        extras = empty;
        byId = new HashMap<>();
        selectedIds = new HashSet<>();
    }

    public final void copyFrom(LayoutSnapshot snapshot) {
        minWidth = snapshot.minWidth;
        minHeight = snapshot.minHeight;
        minCellX = snapshot.minCellX;
        minCellY = snapshot.minCellY;
        maxCellX = snapshot.maxCellX;
        maxCellY = snapshot.maxCellY;
        enabled = snapshot.enabled;
        visible = snapshot.visible;
        pages = snapshot.pages;
        items = snapshot.items;
        folders = snapshot.folders;
        widgets = snapshot.widgets;
        shortcuts = snapshot.shortcuts;
        maxIndex = snapshot.maxIndex;
        maxCount = snapshot.maxCount;
        dockItems = snapshot.dockItems;
        layoutType = snapshot.layoutType;
        hiddenItems = snapshot.hiddenItems;
        locked = snapshot.locked;
        extras = snapshot.extras;
        // The HashSet and HashMap copy constructors throw NullPointerException when the snapshot's
        // collections are null.
        selectedIds = new HashSet<>(snapshot.selectedIds);
        byId = new HashMap<>(snapshot.byId);
    }

    // Leaves every field at its Java default value
    public LayoutConfig(int i) {}
}
