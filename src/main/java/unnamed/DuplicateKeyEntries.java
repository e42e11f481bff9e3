/*
 * Holds a key, the value already stored under it and the value that collided with it, and turns
 * them into an IllegalArgumentException whose message names both entries.
 */
package unnamed;

public final class DuplicateKeyEntries {
    public final Object key;
    public final Object valuePrevious;
    public final Object valueNew;

    public DuplicateKeyEntries(Object obj, Object obj2, Object obj3) {
        this.key = obj;
        this.valuePrevious = obj2;
        this.valueNew = obj3;
    }

    /**
     * Returns the exception rather than throwing it, so the caller decides when to throw.
     * String.valueOf renders null parts as "null"; key 1 with values a and b gives "Multiple
     * entries with same key: 1=a and 1=b".
     */
    public final IllegalArgumentException buildDuplicateKeyError() {
        String keyText = String.valueOf(this.key);
        String previousText = String.valueOf(this.valuePrevious);
        String repeatedKeyText = String.valueOf(this.key);
        String newText = String.valueOf(this.valueNew);
        String message = MathUtil.appendAll(PrefsHelper.concat("Multiple entries with same key: ", keyText, "=", previousText, " and "), repeatedKeyText, "=", newText);
        return new IllegalArgumentException(message);
    }
}
