/*
 * Parcelable holder for an item id string and a ParcelablePayload. Writing goes through
 * ParcelWriter with a header-wrapped layout, and reading is delegated to the shared ParcelCreator2
 * selected by its byte tag.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableItemId extends ParcelableBase {
    public final ParcelablePayload product;
    public final String itemId;
    public static final Parcelable.Creator<ParcelableItemId> CREATOR;

    static {
        // The byte 13 selects which type this shared creator builds when unparcelling.
        CREATOR = new ParcelCreator2((byte) 13);
    }

    public ParcelableItemId(String itemId, ParcelablePayload product) {
        super();
        this.product = product;
        this.itemId = itemId;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // beginObjectHeader returns the header position, which finishObjectHeader needs afterwards
        // to complete the object header around fields 2 and 3.
        int headerPosition = ParcelWriter.beginObjectHeader(out, 20293);
        ParcelWriter.writeParcelable(out, 2, this.product, flags);
        ParcelWriter.writeString(out, 3, this.itemId);
        ParcelWriter.finishObjectHeader(out, headerPosition);
    }
}
