package unnamed;

import java.util.Objects;

/* An instance of this class represents the parameters of a AesEax key. */
public final class AesEaxParameters extends CryptoParameters {
  public final int keySize;
  public final int ivSize;
  public final OutputPrefixType variant;

  public AesEaxParameters(int keySize, int ivSize, OutputPrefixType variant) {
    this.keySize = keySize;
    this.ivSize = ivSize;
    this.variant = variant;
  }

  /** Every variant except the one without a prefix needs an id. */
  @Override
  public final boolean hasIdRequirement() {
    // Only NO_PREFIX keys may omit an id.
    return variant != OutputPrefixType.NO_PREFIX;
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof AesEaxParameters)) {
      return false;
    }
    AesEaxParameters other = (AesEaxParameters) o;
    return other.keySize == keySize
        && other.ivSize == ivSize
        && other.variant == variant;
  }

  @Override
  public final int hashCode() {
    // The tag size is always 16 bytes, so it is hashed as a constant; equals can skip it and equal
    // instances still hash alike.
    return Objects.hash(AesEaxParameters.class, keySize, ivSize, 16, variant);
  }

  @Override
  public final String toString() {
    return "AesEax Parameters (variant: "
        + variant
        + ", "
        + ivSize
        + "-byte IV, 16-byte tag, and "
        + keySize
        + "-byte key)";
  }
}
