/*
 * Value class holding a session id, a timestamp and a map of extra custom keys. Equality, hashing
 * and the string form all use these three fields.
 */
package unnamed;

import java.util.Map;

public final class EventMetadata {
   public final String sessionId;
   public final long timestamp;
   public final Map additionalCustomKeys;

   public EventMetadata(String sessionId, long timestamp, Map additionalCustomKeys) {
      this.sessionId = sessionId;
      this.timestamp = timestamp;
      this.additionalCustomKeys = additionalCustomKeys;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result = true;
      if (this != other) {
         if (other instanceof EventMetadata) {
            EventMetadata that = (EventMetadata) other;
            if (this.sessionId.equals(that.sessionId)) {
               if (this.timestamp == that.timestamp) {
                  // The maps are compared with Intrinsics.areEqual, which treats two nulls as
                  // equal and otherwise calls equals. The session id is compared with equals on
                  // this object's id.
                  if (kotlin.jvm.internal.Intrinsics.areEqual(this.additionalCustomKeys, that.additionalCustomKeys)) {
                     return result;
                  }
               }
            }
         }

         result = false;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      // The sessionId hash times 31 is passed with 31 and the timestamp to MathUtils3.combineLong,
      // and the map's hash is then added to the result.
      int hash = MathUtils3.combineLong(this.sessionId.hashCode() * 31, 31, this.timestamp);
      return this.additionalCustomKeys.hashCode() + hash;
   }

   @Override
   public final String toString() {
      String sessionId = this.sessionId;
      long timestamp = this.timestamp;
      Map additionalCustomKeys = this.additionalCustomKeys;
      // Produces EventMetadata(sessionId=..., timestamp=..., additionalCustomKeys=...), with the
      // map printed through its own toString.
      StringBuilder builder = new StringBuilder("EventMetadata(sessionId=");
      builder.append(sessionId);
      builder.append(", timestamp=");
      builder.append(timestamp);
      builder.append(", additionalCustomKeys=");
      builder.append(additionalCustomKeys);
      builder.append(")");
      return builder.toString();
   }
}
