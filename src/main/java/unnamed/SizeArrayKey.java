/*
 * Pooled key that matches on both size and array class, the class compared by identity; release
 * hands the instance back to the pool that created it.
 */
package unnamed;

public final class SizeArrayKey implements Releasable {
	public final KeyPool pool;

	public Class arrayClass;
	public int size;

	public SizeArrayKey(KeyPool p) {
		pool = p;
	}

	@Override
	public final void release() {
		pool.offer(this);
	}

	@Override
	public final boolean equals(Object o) {
		if (o instanceof SizeArrayKey) {
			o = (SizeArrayKey) o;
			return size == ((SizeArrayKey) o).size && arrayClass == ((SizeArrayKey) o).arrayClass;
		}
		return false;
	}

	@Override
	public final int hashCode() {
		int result = size;
		// Standard 31-multiplier hash: size 4 with a null class gives 4 * 31 + 0 = 124.
		result = (result * 31) + ((arrayClass != null) ? arrayClass.hashCode() : 0);
		return result;
	}

	@Override
	public final String toString() {
		return "Key{size=" + size + "array=" + arrayClass + "}";
	}
}
