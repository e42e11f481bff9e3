/*
 * Immutable pair of a String key and a Long value with value-based equality. equals, hashCode and
 * toString all use both fields, so entries with equal fields behave as the same map key.
 */
package unnamed;

public final class PreferenceEntry2 {
    public final String key;
    public final Long value;

    public PreferenceEntry2(String key, Long value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof PreferenceEntry2) {
            PreferenceEntry2 preference = (PreferenceEntry2) o;
            // A null key or value in this entry throws NullPointerException here. A null value in
            // the other entry only makes the result false.
            return key.equals(preference.key) && value.equals(preference.value);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier combination of both field hashes; null fields throw here as well.
        int result = key.hashCode();
        result = 31 * result + value.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "Preference(key=" + key + ", value=" + value + ")";
    }
}
