/*
 * An immutable value that wraps Android client details and reports a client type that is always
 * ANDROID_FIREBASE; the type is not stored. Equality, hashing and the text form are computed from
 * the wrapped details plus that fixed type, so androidClientInfo must be non-null for equals and
 * hashCode to work.
 */
package unnamed;

public final class ClientInfoValue extends ClientInfoBase {
    public final AndroidClientDetails androidClientInfo;

    public ClientInfoValue(AndroidClientDetails androidClientInfo) {
        this.androidClientInfo = androidClientInfo;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Any ClientInfoBase is treated as a candidate here, and the result depends only on
        // whether the wrapped details are equal.
        if (obj instanceof ClientInfoBase) {
            ClientInfoBase other = (ClientInfoBase) obj;
            // Every instance reports the same client type.
            ClientInfoType type = ClientInfoType.ANDROID_FIREBASE;
            if (type.equals(type)
                    && this.androidClientInfo.equals(((ClientInfoValue) other).androidClientInfo)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The fixed type's hash is mixed with the multiplier 1000003 and then XORed with the
        // details' hash, so two instances can differ in hash only through androidClientInfo.
        int hash = (ClientInfoType.ANDROID_FIREBASE.hashCode() ^ 1000003) * 1000003;
        return androidClientInfo.hashCode() ^ hash;
    }

    @Override
    public final String toString() {
        return "ClientInfo{clientType=" + ClientInfoType.ANDROID_FIREBASE + ", androidClientInfo=" + androidClientInfo + "}";
    }
}
