/*
 * Key parameters wrapping a single variant. Two instances are equal when they hold the same
 * variant constant, and the hash combines the class with that variant. isNotDefault reports any
 * variant other than DEFAULT.
 */
package unnamed;

import java.util.Objects;

public final class Ed25519Parameters extends KeyParameters {

    public final Ed25519Variant variant;

    public Ed25519Parameters(Ed25519Variant eCommitment) {
        this.variant = eCommitment;
    }

    @Override
    public final boolean isNotDefault() {
        return variant != Ed25519Variant.DEFAULT;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof Ed25519Parameters
                && ((Ed25519Parameters) obj).variant == variant;
    }

    @Override
    public final int hashCode() {
        return Objects.hash(Ed25519Parameters.class, variant);
    }

    @Override
    public final String toString() {
        // Capacity is the label length plus 30: exactly the 29-character prefix plus the closing
        // parenthesis, so the builder need not grow.
        return MathUtil.appendAll(
        		new StringBuilder(variant.label.length() + 30),
        		"Ed25519 Parameters (variant: ",
        		variant.label,
        		")");
    }

}
