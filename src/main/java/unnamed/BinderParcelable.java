/*
 * Parcelable sent as a binder: writeToParcel writes a strong binder from a BinderStub around this
 * object, and onResult is an empty hook for an int code and a Bundle that subclasses can override.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class BinderParcelable implements Parcelable {
    public BinderInterface binder;

    public void onResult(int i, Bundle bundle) {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Locking makes concurrent writes create at most one stub, so every parcel carries the
        // same binder for this object.
        synchronized (this) {
            // The binder stub is created lazily on first write.
            BinderInterface binder = this.binder;
            if (binder == null) {
                binder = new BinderStub(this);
                this.binder = binder;
            }
            parcel.writeStrongBinder(binder.asBinder());
        }
    }

    public static final Parcelable.Creator<BinderParcelable> CREATOR = new IndexedParcelCreator((byte) 26);
}
