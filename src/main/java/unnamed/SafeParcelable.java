package unnamed;

import android.os.Parcelable;

/**
 * Adds only the NULL marker to Parcelable; implementers still supply the parcel methods.
 */
public interface SafeParcelable extends Parcelable {

    // Marker string that stands in for a null value.
    String NULL = "SAFE_PARCELABLE_NULL_STRING";
}
