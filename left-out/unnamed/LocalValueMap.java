/*
 * Persistent hash map from ValueStateFactory keys to ResultProducer values, stored as a MapNode
 * tree plus an entry count held by NodeBackedMap. withEntry never changes this map: it returns a
 * new LocalValueMap over the node that put produced, so the shared EMPTY instance stays valid. The
 * Object-typed lookups screen out arguments of the wrong type before delegating to the typed
 * superclass versions. builder and toBuilder both hand out a LocalMapBuilder seeded from this map.
 */
package unnamed;

public final class LocalValueMap extends NodeBackedMap implements ValueLookup {
    /**
     * Shared empty instance with the empty root node and a count of zero.
     */
    public static final LocalValueMap EMPTY = new LocalValueMap(MapNode.EMPTY, 0);

    @Override
    public final EditableMap builder() {
        LocalMapBuilder mapBuilder = new LocalMapBuilder(this);
        mapBuilder.owner = this;
        return mapBuilder;
    }

    @Override
    public final EditableMap toBuilder() {
        LocalMapBuilder mapBuilder = new LocalMapBuilder(this);
        mapBuilder.owner = this;
        return mapBuilder;
    }

    @Override
    public final boolean containsKey(Object object) {
        // A key of any other type, including null, can't be stored, so the tree is not searched.
        if (!(object instanceof ValueStateFactory)) {
            return false;
        }
        return super.containsKey((ValueStateFactory) object);
    }

    @Override
    public final boolean containsValue(Object object) {
        if (!(object instanceof ResultProducer)) {
            return false;
        }
        return super.containsValue((ResultProducer) object);
    }

    // Returns this map when the entry is already present unchanged
    public final LocalValueMap withEntry(ValueStateFactory valueStateFactory, ResultProducer resultProducer) {
        // The key's hashCode picks the path through the tree. put returns null when nothing
        // changed; otherwise it returns the new root and whether an entry was added.
        int n = valueStateFactory.hashCode();
        SizeChangeListener sizeChangeListener = this.root.put(n, 0, valueStateFactory, resultProducer);
        if (sizeChangeListener == null) {
            return this;
        }
        // The count grows only for a new key and stays the same when an existing key's value is
        // replaced, e.g. a map of 3 plus a new key gives 4.
        return new LocalValueMap((MapNode) sizeChangeListener.node, this.count + (sizeChangeListener.sizeChanged ? 1 : 0));
    }

    @Override
    public final Object get(Object object) {
        if (!(object instanceof ValueStateFactory)) {
            // A key of the wrong type or null gives the same result as a missing key.
            return null;
        }
        return (ResultProducer) super.get((ValueStateFactory) object);
    }

    @Override
    public final Object getOrDefault(Object object, Object object2) {
        if (!(object instanceof ValueStateFactory)) {
            // A key of the wrong type returns the caller's default unchanged.
            return object2;
        }
        return (ResultProducer) super.getOrDefault((ValueStateFactory) object, (ResultProducer) object2);
    }

    public LocalValueMap(MapNode node, int n) {
        super(node, n);
    }
}
