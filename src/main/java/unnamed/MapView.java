/*
 * The set holds exactly one element whichever kind it is. Membership goes through the map's get.
 * Iteration and copying go through a lazily built EntryListView for kind 0, or through the backing
 * list otherwise.
 */
package unnamed;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/** One-element set view of a map: its entry for kind 0, its key otherwise. */
public final class MapView extends ImmutableCollectionBase
	implements Set
{
	public final transient Serializable backing;
	public final transient SingletonImmutableMap map;

	public transient ImmutableListView cachedView;
	
	public final byte kind;
	
	public MapView(SingletonImmutableMap map, Serializable backing, byte kind) {
		super((byte) 1);
		this.kind = kind;
		this.map = map;
		this.backing = backing;
	}

	@Override
	public final int size() {
		switch (kind) {
			case 0:
				return 1;
	
		default:
			return 1;
		}
	}

	@Override
	public final boolean contains(Object target) {
		switch (kind) {
			case 0: {
				// An entry counts as present only when its value is non-null and equals what the
				// map returns for its key.
				if (target instanceof Map.Entry<?, ?> entry) {
					Object key = entry.getKey();
					Object value = entry.getValue();
					return value != null && value.equals(map.get(key));
				}
				return false;
			}
	
		default:
			// For keys, membership means the map lookup returns non-null.
			return map.get(target) != null;
		}
	}

	@Override
	public final boolean equals(Object object) {
		if (object == this) {
			return true;
		} else if (object instanceof Set<?>) {
			Set<?> that = (Set<?>) object;
			try {
				// Follows the Set contract: same size and all elements contained. Null or type
				// errors raised while comparing are treated as not equal.
				return size() == that.size() && containsAll(that);
			} catch (NullPointerException | ClassCastException ignored) {
				return false;
			}
		}
		return false;
	}

	@Override
	public final int hashCode() {
		// Sum of element hashes, as the Set contract requires so that equal sets hash equally.
		int hash = 0;
		for (Object entry : this) {
			hash += entry != null ? entry.hashCode() : 0;
		}
		return hash;
	}

	@Override
	public final Iterator iterator() {
		switch (kind) {
			case 0: {
				// The entry view is built once and cached in a transient field that copyInto
				// shares.
				ImmutableListView cachedView = this.cachedView;
				if (cachedView == null) {
					cachedView = new EntryListView(this);
					this.cachedView = cachedView;
				}
				return cachedView.listIterator(0);
			}
	
		default:
			return ((BackingList) backing).listIterator(0);
		}
	}

	@Override
	public final int copyInto(Object[] other) {
		switch (kind) {
			case 0: {
				ImmutableListView cachedView = this.cachedView;
				if (cachedView == null)
					this.cachedView = cachedView = new EntryListView(this);
				return cachedView.copyInto(other);
			}
	
		default:
			return ((BackingList) backing).copyInto(other);
		}
	}
}
