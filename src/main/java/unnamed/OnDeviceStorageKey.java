/*
 * Immutable key that pairs an id with an event type, with value equality, hashing and a readable
 * form. Note that the constructor takes the event type before the id.
 */
package unnamed;

public final class OnDeviceStorageKey {
    public final long id;
    public final int eventType;

    public OnDeviceStorageKey(int eventType, long id) {
        this.id = id;
        this.eventType = eventType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof OnDeviceStorageKey)) {
            return false;
        }
        OnDeviceStorageKey onDeviceStorageKey = (OnDeviceStorageKey) obj;
        long id = this.id;
        long otherId = onDeviceStorageKey.id;
        if (id == otherId && this.eventType == onDeviceStorageKey.eventType) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long id = this.id;
        // The id is folded with id ^ (id >>> 32), mixed with 1000003, and then xored with the
        // event type.
        return this.eventType ^ (((int) (1000003 ^ (id ^ (id >>> 32)))) * 1000003);
    }

    @Override
    public final String toString() {
        long id = this.id;
        int eventType = this.eventType;
        // 34 is the length of "OnDeviceStorageKey{id=" (22) plus ", eventType=" (12), and the
        // final 1 is for "}".
        StringBuilder sb = new StringBuilder(String.valueOf(id).length() + 34 + String.valueOf(eventType).length() + 1);
        sb.append("OnDeviceStorageKey{id=");
        sb.append(id);
        sb.append(", eventType=");
        sb.append(eventType);
        sb.append("}");
        return sb.toString();
    }
}
