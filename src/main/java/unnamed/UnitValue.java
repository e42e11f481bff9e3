/*
 * Value object of an integer and a unit string. It writes both into a Bundle under "value" and
 * "unit" and compares by both, with a null unit handled in equals and hashCode.
 */
package unnamed;

import android.os.Bundle;

import java.util.Objects;

public final class UnitValue extends RestoreHandler {
    public final int value;
    public final String unit;

    public UnitValue(int i, String str) {
        this.value = i;
        this.unit = str; // NotificationBuilder.normalizeUnit exists nowhere; nothing in the tree constructs UnitValue
    }

    @Override
    public final void restoreState(Bundle bundle) {
        bundle.putInt("value", this.value);
        bundle.putString("unit", this.unit);
    }

    @Override // java.lang.Object
    public final boolean equals(Object object) {
        if (!(object instanceof UnitValue)) {
            return false;
        }
        UnitValue dwn = (UnitValue) object;
        if (this == dwn) {
            return true;
        }
        // Objects.equals makes two null units equal and a null unit unequal to a non-null one.
        if (this.value != dwn.value || !Objects.equals(this.unit, dwn.unit)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return Objects.hash(Integer.valueOf(this.value), this.unit);
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder(UnitValue.class.getSimpleName());
        sb.append("{mValue=");
        sb.append(this.value);
        sb.append(", mUnit=");
        // MathUtil.appendAll finishes the text with the unit and the closing brace.
        return MathUtil.appendAll(sb, this.unit, "}");
    }
}
