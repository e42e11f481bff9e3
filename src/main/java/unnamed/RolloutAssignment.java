/*
 * Value object for one rollout assignment: rollout id, variant id, parameter key, parameter value
 * and template version. Equality compares all five fields, the hash mixes all five, and toString
 * lists them with labels.
 */
package unnamed;

public final class RolloutAssignment extends AssignmentBase {

    public final String rolloutId;
    public final String variantId;
    public final String parameterKey;
    public final String parameterValue;
    public final long templateVersion;

    public RolloutAssignment(String rolloutId, String variantId, String parameterKey, String parameterValue,
            long templateVersion) {

        this.rolloutId = rolloutId;
        this.variantId = variantId;
        this.parameterKey = parameterKey;
        this.parameterValue = parameterValue;
        this.templateVersion = templateVersion;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Equal only when all four strings match by equals() and the template versions are
        // identical.
        if (obj instanceof AssignmentBase) {
            RolloutAssignment other = (RolloutAssignment) (AssignmentBase) obj;
            if (this.rolloutId.equals(other.rolloutId)) {
                if (this.variantId.equals(other.variantId)) {
                    if (this.parameterKey.equals(other.parameterKey)) {
                        if (this.parameterValue.equals(other.parameterValue)) {
                            if (this.templateVersion == other.templateVersion) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hash = this.rolloutId.hashCode();
        // The seed is 1000003 xor the rollout id's hash, times 1000003. Each further string hash
        // is xored in and the result multiplied by 1000003 again, wrapping on int overflow.
        hash = (1000003 ^ hash) * 1000003;
        hash = (hash ^ this.variantId.hashCode()) * 1000003;
        hash = (hash ^ this.parameterKey.hashCode()) * 1000003;
        hash = (hash ^ this.parameterValue.hashCode()) * 1000003;
        long version = this.templateVersion;
        // The long version is reduced to an int as Long.hashCode does: the high 32 bits are xored
        // into the low 32 and the value is truncated. For example, version 5 stays 5, and 2^32 + 1
        // gives 1 xor 1 = 0.
        version ^= version >>> 0x20;
        int versionHash = (int) version;
        return hash ^ versionHash;
    }

    public final String toString() {
        String rollout = this.rolloutId;
        String variant = this.variantId;
        String key = this.parameterKey;
        String value = this.parameterValue;
        long version = this.templateVersion;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("RolloutAssignment{rolloutId=");
        stringBuilder.append(rollout);
        stringBuilder.append(", variantId=");
        stringBuilder.append(variant);
        stringBuilder.append(", parameterKey=");
        stringBuilder.append(key);
        stringBuilder.append(", parameterValue=");
        stringBuilder.append(value);
        stringBuilder.append(", templateVersion=");
        // Easing2.finish receives the version, the closing brace and the builder and supplies the
        // returned string.
        return Easing2.finish(version, "}", stringBuilder);
    }
}
