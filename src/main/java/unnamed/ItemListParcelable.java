/*
 * Parcelable wrapper for a list of typed items. writeToParcel writes the list as field 1 inside an
 * object header, and CREATOR is ParcelCreator variant 29.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public final class ItemListParcelable extends ParcelableBase {
    public final List items;

    public static final Parcelable.Creator<ItemListParcelable> CREATOR =
        new ParcelCreator((byte) 29);

    public ItemListParcelable(ArrayList items) {
        this.items = items;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The position returned here must be passed to finishObjectHeader, so every field write
        // has to happen between the two calls.
        int position = ParcelWriter.beginObjectHeader(dest, 20293);
        ParcelWriter.writeTypedList(dest, this.items, 1);
        ParcelWriter.finishObjectHeader(dest, position);
    }
}
