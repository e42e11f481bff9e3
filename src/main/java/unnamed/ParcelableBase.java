package unnamed;

/**
 * Reports 0 from describeContents: no special parcel contents.
 */
public abstract class ParcelableBase implements SafeParcelable {
    @Override
    public final int describeContents() {
        return 0;
    }
}
