/*
 * Describes one configurable property: a key, type, label, optional default, options, a required
 * flag and an optional show condition. The constructor takes a presence mask whose bits mark which
 * arguments were supplied, and it fills defaults for the rest. equals and hashCode cover all seven
 * fields.
 */
package unnamed;

import java.util.List;

public final class PropertyField {
    public static final b95 Companion = new b95();
    /**
     * One entry per field in declaration order; only options, at index 4, gets a non-null entry.
     */
    public static final lh3[] $childSerializers = new lh3[]{
            null, null, null,
            null,
            orb.g(rl3.PUBLICATION, new ve3((byte) 28)),
            null,
            null
    };

    public final String key;
    public final String type;
    public final String label;
    public final q93 defaultValue;
    public final List options;
    public final boolean required;
    public final ShowCondition showIf;

    public PropertyField(int mask, String key, String type, String label, q93 defaultValue,
                         List options, boolean required, ShowCondition showIf) {
        // Bit 1 marks the key, the only argument that must be present; without it ge8.f is called
        // and construction ends in an exception.
        if (1 != (mask & 1)) {
            ge8.f(mask, 1, a95.a.d());
            throw null;
        }
        this.key = key;
        // Example: a mask of 1 gives type text, a label equal to the key, a null default, jq1.v
        // options, required false and no showIf.
        this.type = (mask & 2) == 0 ? "text" : type;
        this.label = (mask & 4) == 0 ? key : label;
        this.defaultValue = (mask & 8) == 0 ? null : defaultValue;
        this.options = (mask & 16) == 0 ? jq1.v : options;
        // Required is true only when bit 32 is set and the passed value is true.
        this.required = (mask & 32) != 0 && required;
        this.showIf = (mask & 64) == 0 ? null : showIf;
    }

    @Override
    public int hashCode() {
        return StringFormatter.combineBoolean(
                Interpolator2.hashList(
                        (StringFormatter.hashCombine(label, StringFormatter.hashCombine(type, key.hashCode() * 31, 31), 31)
                                + (defaultValue == null ? 0 : defaultValue.hashCode())) * 31,
                        31, options),
                31, required)
                + (showIf == null ? 0 : showIf.hashCode());
    }

    @Override
    public String toString() {
        return "PropertyField(key=" + key + ", type=" + type + ", label=" + label
                + ", defaultValue=" + defaultValue + ", options=" + options
                + ", required=" + required + ", showIf=" + showIf + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PropertyField)) return false;
        PropertyField other = (PropertyField) obj;
        return g63.c(key, other.key) &&
                g63.c(type, other.type) &&
                g63.c(label, other.label) &&
                g63.c(defaultValue, other.defaultValue) &&
                g63.c(options, other.options) &&
                required == other.required &&
                g63.c(showIf, other.showIf);
    }
}
