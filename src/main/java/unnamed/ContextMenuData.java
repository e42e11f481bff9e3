/*
 * Wraps a list of context menu components, with a shared EMPTY instance holding an empty list.
 */
package unnamed;

import java.util.List;

public final class ContextMenuData {
    public static final ContextMenuData EMPTY = new ContextMenuData(kotlin.collections.CollectionsKt.emptyList());
    public final List components;

    public ContextMenuData(List list) {
        this.components = list;
    }

    @Override
    public final String toString() {
        // Lists every component, separated by a newline and tab; the -1 limit means no truncation.
        return Interpolator3.concat("TextContextMenuData(components=", kotlin.collections.CollectionsKt.joinToString(this.components, "\n\t", "", "", -1, "...", null), ")");
    }
}
