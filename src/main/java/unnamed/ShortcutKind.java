/*
 * A value type of key, label and action strings. Two kinds are equal only when all three match,
 * and toString prints them as Kind(key=..., label=..., action=...).
 */
package unnamed;

public final class ShortcutKind {
    public final String action;
    public final String key;
    public final String label;

    public ShortcutKind(String key, String label, String action) {
        this.key = key;
        this.label = label;
        this.action = action;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ShortcutKind) {
                ShortcutKind other = (ShortcutKind) obj;
                if (this.key.equals(other.key) && this.label.equals(other.label) && this.action.equals(other.action)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The key's hash times 31 is combined with the label, then the action's hash is added, so
        // the hash covers every field that equals compares. A null field makes equals and hashCode
        // throw.
        return this.action.hashCode() + StringFormatter.hashCombine(this.label, this.key.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        return MathUtil.appendAll(PrefsHelper.concat("Kind(key=", this.key, ", label=", this.label, ", action="), this.action, ")");
    }
}
