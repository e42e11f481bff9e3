/*
 * Parcelable that holds one Intent. writeToParcel opens an object header, writes the intent as
 * field 1, then closes the header using the position returned when it was opened.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class SafeIntentParcel extends ParcelableBase {
    public static final Parcelable.Creator<SafeIntentParcel> CREATOR = new TypedCreator((byte) 14);
    public final Intent intent;

    public SafeIntentParcel(Intent intent) {
        this.intent = intent;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int header = DeleteDialogUtils.beginObjectHeader(parcel, 20293);
        DeleteDialogUtils.writeParcelable(parcel, 1, this.intent, i);
        DeleteDialogUtils.finishObjectHeader(parcel, header);
    }
}
