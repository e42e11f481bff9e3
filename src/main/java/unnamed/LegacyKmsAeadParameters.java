/*
 * Value object pairing a key URI with an output prefix variant; two instances are equal when both
 * fields match.
 */
package unnamed;

import java.util.Objects;

public final class LegacyKmsAeadParameters extends CryptoParameters {
    public final String keyUri;
    public final OutputPrefixType variant;

    public LegacyKmsAeadParameters(String keyUri, OutputPrefixType kmsVariant) {
        this.keyUri = keyUri;
        this.variant = kmsVariant;
    }

    @Override
    public final boolean hasIdRequirement() {
        // An ID is required for every variant except NO_PREFIX.
        return variant != OutputPrefixType.NO_PREFIX;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof LegacyKmsAeadParameters)) {
            return false;
        }
        LegacyKmsAeadParameters legacyKmsAeadParameters = (LegacyKmsAeadParameters) obj;
        return legacyKmsAeadParameters.keyUri.equals(this.keyUri) &&
                legacyKmsAeadParameters.variant == this.variant;
    }

    @Override
    public final int hashCode() {
        // Including the class in the hash keeps it apart from another type that hashes the same
        // two values.
        return Objects.hash(LegacyKmsAeadParameters.class, this.keyUri, this.variant);
    }

    @Override
    public final String toString() {
        String variantName = variant.name;
        String kmsKeyUri = keyUri;
        // 45 is the length of the fixed text before the closing parenthesis, which the + 1 covers;
        // String.valueOf turns a null URI into the word null.
        int length = String.valueOf(kmsKeyUri).length() + 45 + variantName.length();
        StringBuilder sb = new StringBuilder(length + 1);
        sb.append("LegacyKmsAead Parameters (");
        sb.append("keyUri: ");
        sb.append(kmsKeyUri);
        sb.append(", ");
        sb.append("variant: ");
        sb.append(variantName);
        sb.append(")");
        return sb.toString();
    }
}
