/*
 * Records a key that arrived with two different values and turns it into an
 * IllegalArgumentException describing both entries; the exception is returned, not thrown, so the
 * caller decides whether to throw it.
 */
package unnamed;

public final
class KeyValueConflict {

    public final Object key;
    public final Object value;
    public final Object otherValue;

    public KeyValueConflict(Object key, Object value, Object otherValue) {
        this.key = key;
        this.value = value;
        this.otherValue = otherValue;
    }

    public final IllegalArgumentException duplicateKeyException() {
        final String string = String.valueOf(key);
        final String string2 = String.valueOf(value);
        // The key is printed twice, so key "a" with values 1 and 2 gives "Multiple entries with
        // same key: a=1 and a=2".
        final String string3 = String.valueOf(key);
        final String string4 = String.valueOf(otherValue);
        // The fixed text adds up to 39 characters: 32 for the leading phrase, 5 for " and " and 1
        // for each "=".
        final StringBuilder veryLong = new StringBuilder(39 + string.length() + string2.length() + string3.length() + string4.length());
        veryLong.append("Multiple entries with same key: ");
        veryLong.append(string);
        veryLong.append("=");
        veryLong.append(string2);
        veryLong.append(" and ");
        veryLong.append(string3);
        veryLong.append("=");
        veryLong.append(string4);
        final String msg = veryLong.toString();
        return new IllegalArgumentException(msg);
    }
}
