/*
 * Holds a favorites set, a premium flag and a customizations map in final fields, with equals,
 * hashCode and toString built from those three values.
 */
package unnamed;

import java.util.Map;
import java.util.Set;

public final class LocalState {
    public final Set favorites;
    public final boolean isPremium;
    public final Map customizations;

    public LocalState(Set set, boolean z, Map map) {
        // The getClass calls throw NullPointerException for a null set or map before any field is
        // assigned; the boolean needs no check.
        set.getClass();
        map.getClass();
        this.favorites = set;
        this.isPremium = z;
        this.customizations = map;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LocalState)) {
            return false;
        }
        LocalState localState = (LocalState) obj;
        return Equality.areEqual(this.favorites, localState.favorites) && this.isPremium == localState.isPremium && Equality.areEqual(this.customizations, localState.customizations);
    }

    public final int hashCode() {
        // Feeds favorites times 31, the premium flag and a constant false through
        // StringFormatter.combineBoolean, then adds the customizations hash.
        return this.customizations.hashCode() + StringFormatter.combineBoolean(StringFormatter.combineBoolean(this.favorites.hashCode() * 31, 961, this.isPremium), 31, false);
    }

    public final String toString() {
        return "LocalState(favorites=" + this.favorites + ", isPremium=" + this.isPremium + ", activeProductId=null, isPending=false, customizations=" + this.customizations + ")";
    }
}
