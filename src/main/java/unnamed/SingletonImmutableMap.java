/*
 * Implements a read-only Map over an array whose slot 0 is the key and slot 1 the value. put,
 * remove, putAll and clear throw UnsupportedOperationException, and the key set, values and entry
 * set views are built lazily and cached in transient fields, so they are rebuilt on demand after
 * deserialization. equals, hashCode and toString all work through the entry set view.
 */
package unnamed;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

// Immutable map holding exactly one key-value pair.
public final class SingletonImmutableMap implements Map, Serializable {
    public final Object[] keyValueArray;
    public transient MapView entrySetView;

    public transient MapView keySetView;

    public transient ArrayCollection valuesView;

    public SingletonImmutableMap(Object[] keyValueArray) {
        this.keyValueArray = keyValueArray;
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final boolean isEmpty() {
        return false;
    }

    @Override
    public final boolean containsKey(Object key) {
        // Correct because get never returns null for the stored key: a null value there fails
        // requireNonNull instead.
        return get(key) != null;
    }

    @Override
    public final boolean containsValue(Object value) {
        // Shares the lazily created values view with values().
        if (valuesView == null) valuesView = new ArrayCollection(keyValueArray, 1);
        return valuesView.contains(value);
    }

    @Override
    public final Object get(Object key) {
        Object value = null;
        // A null key never matches, and the stored key must be non-null because equals is called
        // on it.
        if (key != null) {
            Object keyValue = keyValueArray[0];
            if (keyValue.equals(key)) {
                value = keyValueArray[1];
                // Fails with NullPointerException if the stored value is null.
                Objects.requireNonNull(value);
            }
        }
        if (value == null) {
            return null;
        }
        return value;
    }

    @Override
    public final Object getOrDefault(Object key, Object defaultValue) {
        Object result = get(key);
        // Since get returns null only for absent keys, the default is returned exactly when the
        // key is missing.
        return (result != null) ? result : defaultValue;
    }

    @Override
    public final Object put(Object key, Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object remove(Object key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void putAll(Map map) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void clear() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Set keySet() {
        if (keySetView == null) keySetView = new MapView(this, new ArrayCollection(keyValueArray, 0), (byte) 1);
        return keySetView;
    }

    @Override
    public final Collection values() {
        if (valuesView == null) valuesView = new ArrayCollection(keyValueArray, 1);
        return valuesView;
    }

    @Override
    public final Set entrySet() {
        if (entrySetView == null) entrySetView = new MapView(this, keyValueArray, (byte) 0);
        return entrySetView;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof Map) {
            Map map = (Map) other;
            return entrySet().equals(map.entrySet());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Sums entry hash codes as the Map contract requires; with one entry this is that entry's
        // hash code.
        Iterator iterator = entrySet().iterator();
        int code = 0;
        while (iterator.hasNext()) {
            Object item = iterator.next();
            int add = item != null ? item.hashCode() : 0;
            code += add;
        }
        return code;
    }

    @Override
    public final String toString() {
        // The capacity works out to 8.
        StringBuilder builder = new StringBuilder((int) Math.min(8L, 1073741824L));
        builder.append('{');
        boolean first = true;
        Iterator iterator = entrySet().iterator();
        while (iterator.hasNext()) {
            Entry entry = (Entry) iterator.next();
            // The separator is written only before entries after the first, so one pair prints as
            // {a=1}.
            if (!first) {
                builder.append(", ");
            }
            builder.append(entry.getKey());
            builder.append('=');
            builder.append(entry.getValue());
            first = false;
        }
        builder.append('}');
        return builder.toString();
    }
}
