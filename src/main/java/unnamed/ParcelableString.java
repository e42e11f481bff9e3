/*
 * Parcelable holding one string. It is written as field 15 inside an object header, with a shared
 * ParcelCreator as CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableString extends ParcelableBase {

  public static final Parcelable.Creator<ParcelableString> CREATOR = new ParcelCreator((byte) 1);
  public final String value;

  public ParcelableString(String value) {
   this.value = value;
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    // The position returned here is handed back to finishObjectHeader once the field has been
    // written.
    int headerStart = ParcelWriter.beginObjectHeader(parcel, 20293);
    ParcelWriter.writeString(parcel, 15, value);
    ParcelWriter.finishObjectHeader(parcel, headerStart);
  }
}
