/*
 * Rebuilds a ParcelableStateList from a parcel that holds an int count followed by that many
 * values. The values are read with the given class loader and gathered into an immutable list.
 * Both createFromParcel variants share one reader.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableListCreator implements Parcelable.ClassLoaderCreator {
    public static ParcelableStateList readFromParcel(Parcel parcel, ClassLoader classLoader) {
        // A null loader, as passed by the one-argument createFromParcel, falls back to the loader
        // of this class.
        if (classLoader == null) {
            classLoader = ParcelableListCreator.class.getClassLoader();
        }
        int readInt = parcel.readInt();
        // A count of zero returns a list made with the no-argument constructor without using the
        // builder; a negative count also yields an empty list built through the builder, since the
        // loop does not run.
        if (readInt == 0) {
            return new ParcelableStateList();
        }
        ListBuilder builder = ImmutableListFactory.INSTANCE.newBuilder();
        for (int i = 0; i < readInt; i++) {
            builder.add(parcel.readValue(classLoader));
        }
        return new ParcelableStateList(builder.build());
    }

    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return readFromParcel(parcel, null);
    }

    @Override // android.os.Parcelable.ClassLoaderCreator
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return readFromParcel(parcel, classLoader);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Returns an array of null slots with length i, as Parcelable.Creator requires.
        return new ParcelableStateList[i];
    }
}
