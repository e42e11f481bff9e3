/*
 * Holds an immutable catalog of lists plus a version and a sync time, with lookups by name and a
 * widget merge that returns a new instance. The six-argument constructor treats a set mask bit as
 * "use the default" and delegates to the eight-argument one, which null-checks widgets, types and
 * categories; the nine-argument constructor reads its mask the other way round. mergeWidgets
 * replaces widgets by name and builds its result through copy, whose mask picks which lists come
 * from the source.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A catalog snapshot: widgets, types, presets, preset categories, categories and themes.
 * Every field has a default, so an empty catalog can be built as {@link #EMPTY}.
 */
public final class Catalog {

    public static final CatalogCompanion Companion = new CatalogCompanion();
    /** Lazily created values for the list fields; null for catalogVersion and syncedAt. */
    public static final lh3[] lazyFields;
    /** A catalog with every field at its default. */
    public static final Catalog EMPTY;

    static {
        q3 widgetsLazy = new q3((byte) 24);
        rl3 mode = rl3.PUBLICATION;
        // The eight slots follow the primary constructor's parameter order, which is why index 0
        // (catalogVersion) and index 7 (syncedAt) stay null.
        lazyFields = new lh3[]{null, orb.g(mode, widgetsLazy), orb.g(mode, new q3((byte) 25)), orb.g(mode, new q3((byte) 26)),
                orb.g(mode, new q3((byte) 27)), orb.g(mode, new q3((byte) 28)), orb.g(mode, new q3((byte) 29)), null};
        // Mask 255 sets every bit, so the six-argument constructor swaps all three null lists for
        // jq1.v before the primary constructor's null checks run.
        EMPTY = new Catalog(0, null, null, null, 0L, 255);
    }

    public final int catalogVersion;
    public final long syncedAt;
    public final List widgets;
    public final List types;
    public final List presets;
    public final List presetCategories;
    public final List categories;
    public final List themes;

    /**
     * A set bit replaces its argument with a default: 1 version, 2 widgets, 4 types, 32
     * categories, 128 syncedAt. Presets, presetCategories and themes take jq1.v whatever the mask.
     * For example, mask 6 keeps version, categories and syncedAt but empties widgets and types.
     */
    public Catalog(int catalogVersion, List widgets, List types, List categories, long syncedAt, int mask) {
        this((mask & 1) != 0 ? 0 : catalogVersion, (mask & 2) != 0 ? jq1.v : widgets, (mask & 4) != 0 ? jq1.v : types, jq1.v, jq1.v, (mask & 32) != 0 ? jq1.v : categories, jq1.v, (mask & 128) != 0 ? 0L : syncedAt);
    }

    /**
     * getClass throws NullPointerException for a null widgets, types or categories list; presets,
     * presetCategories and themes are stored unchecked.
     */
    public Catalog(int catalogVersion, List widgets, List types, List presets, List presetCategories, List categories, List themes, long syncedAt) {
        widgets.getClass();
        types.getClass();
        categories.getClass();
        this.catalogVersion = catalogVersion;
        this.widgets = widgets;
        this.types = types;
        this.presets = presets;
        this.presetCategories = presetCategories;
        this.categories = categories;
        this.themes = themes;
        this.syncedAt = syncedAt;
    }

    /**
     * A set bit keeps the source's list (4 types, 32 categories, 64 themes) and a clear bit takes
     * the argument. widgets always comes from the argument, and version, presets, presetCategories
     * and syncedAt always come from the source.
     */
    public static Catalog copy(Catalog catalog, ArrayList widgets, ArrayList types, ArrayList categories, ArrayList themes, int mask) {
        int catalogVersion = catalog.catalogVersion;
        List list = (mask & 4) != 0 ? catalog.types : types;
        List list2 = catalog.presets;
        List list3 = catalog.presetCategories;
        List list4 = (mask & 32) != 0 ? catalog.categories : categories;
        List list5 = (mask & 64) != 0 ? catalog.themes : themes;
        long syncedAt = catalog.syncedAt;
        catalog.getClass();
        list.getClass();
        list2.getClass();
        list3.getClass();
        list4.getClass();
        list5.getClass();
        return new Catalog(catalogVersion, widgets, list, list2, list3, list4, list5, syncedAt);
    }

    /**
     * Linear scan that returns the first type whose name passes g63.c against the argument, or
     * null when none does; a null name throws first.
     */
    public final TypeInfo findType(String name) {
        name.getClass();
        for (Object next : this.types) {
            if (g63.c(((TypeInfo) next).name, name)) {
                return (TypeInfo) next;
            }
        }
        return null;
    }

    public final Payload2 findWidget(String name) {
        name.getClass();
        for (Object next : this.widgets) {
            if (g63.c(((Payload2) next).name, name)) {
                return (Payload2) next;
            }
        }
        return null;
    }

    public final Catalog mergeWidgets(List updates) {
        updates.getClass();
        // With no updates, the same instance is returned rather than a copy.
        if (updates.isEmpty()) {
            return this;
        }
        int capacity = r04.c(yk0.f(updates, 10));
        // The floor of 16 keeps small update lists at LinkedHashMap's default capacity.
        if (capacity < 16) {
            capacity = 16;
        }
        LinkedHashMap linkedHashMap = new LinkedHashMap(capacity);
        // Duplicate names inside updates keep the last object, but at the position where that name
        // first appeared.
        for (Object obj : updates) {
            linkedHashMap.put(((Payload2) obj).name, obj);
        }
        ArrayList arrayList = new ArrayList();
        // Existing widgets whose names are being updated are dropped; the survivors keep their
        // original order.
        for (Object obj2 : this.widgets) {
            if (!linkedHashMap.containsKey(((Payload2) obj2).name)) {
                arrayList.add(obj2);
            }
        }
        // Survivors are passed first and the updates second to xk0.P. Mask 253 is 255 minus bit 2,
        // so bits 4, 32 and 64 make copy keep this catalog's types, categories and themes and
        // ignore the null arguments.
        return copy(this, xk0.P(arrayList, (Iterable) linkedHashMap.values()), null, null, null, 253);
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Catalog)) {
            return false;
        }
        Catalog catalog = (Catalog) other;
        if (this.catalogVersion != catalog.catalogVersion || !g63.c(this.widgets, catalog.widgets) || !g63.c(this.types, catalog.types) || !g63.c(this.presets, catalog.presets) || !g63.c(this.presetCategories, catalog.presetCategories) || !g63.c(this.categories, catalog.categories) || !g63.c(this.themes, catalog.themes)) {
            return false;
        }
        return this.syncedAt == catalog.syncedAt;
    }

    public final int hashCode() {
        // Folds catalogVersion, then each list in the order equals checks them, with multiplier
        // 31, and adds the syncedAt hash last.
        return Long.hashCode(this.syncedAt) + Easing.hash(Easing.hash(Easing.hash(Easing.hash(Easing.hash(Easing.hash(Integer.hashCode(this.catalogVersion) * 31, 31, this.widgets), 31, this.types), 31, this.presets), 31, this.presetCategories), 31, this.categories), 31, this.themes);
    }

    public final String toString() {
        return "Catalog(catalogVersion=" + this.catalogVersion + ", widgets=" + this.widgets + ", types=" + this.types + ", presets=" + this.presets + ", presetCategories=" + this.presetCategories + ", categories=" + this.categories + ", themes=" + this.themes + ", syncedAt=" + this.syncedAt + ")";
    }

    /**
     * A set bit keeps the argument and a clear bit gives 0 or jq1.v, one bit per field from 1 up
     * to 128. Mask 0 yields all defaults; mask 9 keeps only catalogVersion and presets. No null
     * checks run here.
     */
    public Catalog(int mask, int catalogVersion, List widgets, List types, List presets, List presetCategories, List categories, List themes, long syncedAt) {
        if ((mask & 1) == 0) {
            this.catalogVersion = 0;
        } else {
            this.catalogVersion = catalogVersion;
        }
        if ((mask & 2) == 0) {
            this.widgets = jq1.v;
        } else {
            this.widgets = widgets;
        }
        if ((mask & 4) == 0) {
            this.types = jq1.v;
        } else {
            this.types = types;
        }
        if ((mask & 8) == 0) {
            this.presets = jq1.v;
        } else {
            this.presets = presets;
        }
        if ((mask & 16) == 0) {
            this.presetCategories = jq1.v;
        } else {
            this.presetCategories = presetCategories;
        }
        if ((mask & 32) == 0) {
            this.categories = jq1.v;
        } else {
            this.categories = categories;
        }
        if ((mask & 64) == 0) {
            this.themes = jq1.v;
        } else {
            this.themes = themes;
        }
        if ((mask & 128) == 0) {
            this.syncedAt = 0L;
        } else {
            this.syncedAt = syncedAt;
        }
    }

    /**
     * Looks only at widgets and types, so a catalog holding just categories, presets or themes
     * still counts as empty.
     */
    public final boolean isEmpty() {
        return this.widgets.isEmpty() && this.types.isEmpty();
    }
}
