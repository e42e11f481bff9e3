/*
 * Immutable parcelable record of a flag override: a flag name, a value, a scope and an enabled
 * bit. toString and equals both use all four fields, and writeToParcel emits them as numbered
 * fields inside one object header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class FlagOverride extends ParcelableBase {
    /**
     * Parcels are read back through the shared ParcelCreator with selector 13.
     */
    public static final Parcelable.Creator<FlagOverride> CREATOR = new ParcelCreator((byte) 13);
    public final boolean enabled;
    public final String flagName;
    public final FlagScope scope;
    public final String value;

    public FlagOverride(String str, String str2, FlagScope scope, boolean z) {
        this.flagName = str;
        this.value = str2;
        this.scope = scope;
        this.enabled = z;
    }

    public final void appendTo(StringBuilder sb) {
        sb.append("FlagOverride(");
        sb.append(this.flagName);
        sb.append(", ");
        sb.append(this.value);
        sb.append(", ");
        // The scope appends its own text to the same builder.
        this.scope.describeTo(sb);
        sb.append(", ");
        sb.append(this.enabled);
        sb.append(")");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FlagOverride)) {
            return false;
        }
        FlagOverride flagOverride = (FlagOverride) obj;
        return Equality.areEqual(this.flagName, flagOverride.flagName) && Equality.areEqual(this.value, flagOverride.value) && Equality.areEqual(this.scope, flagOverride.scope) && this.enabled == flagOverride.enabled;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        appendTo(sb);
        String sb2 = sb.toString();
        return sb2;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The returned header position must be passed to finishObjectHeader at the end, so every
        // field written in between falls inside this object.
        int g0 = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeString(parcel, 2, this.flagName);
        ParcelWriter.writeString(parcel, 3, this.value);
        ParcelWriter.writeParcelable(parcel, 4, this.scope, i);
        // The boolean has no dedicated writer: a header for field 5 with size 4 precedes a plain
        // int of 1 or 0.
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.finishObjectHeader(parcel, g0);
    }
}
