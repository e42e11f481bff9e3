/*
 * Registers AES-EAX parameters and keys for serialization and converts between the stored
 * output-prefix type and the AES-EAX variant in both directions. The static block builds all four
 * entries once, when the class loads. The template parser and the key parser share one type URL.
 * The two conversion methods keep the variant and the prefix type consistent between parsing and
 * serializing.
 */
package unnamed;

import java.security.GeneralSecurityException;

/** Serialization entries for AES-EAX keys and parameters, and variant/prefix-type conversion. */
public abstract class AesEaxProtoSerialization {
  public static final TemplateSerializerEntry KEY_TEMPLATE_SERIALIZER;

  public static final TemplateParserEntry KEY_TEMPLATE_PARSER;

  public static final KeySerializerEntry KEY_SERIALIZER;

  public static final KeyParserEntry KEY_PARSER;

  static {
    // A single AsciiBytes instance is passed to both parsers, so template parsing and key parsing
    // match on the same type URL.
    AsciiBytes typeUrl =
        ByteUtil.fromPrintableAscii("type.googleapis.com/google.crypto.tink.AesEaxKey");
    KEY_TEMPLATE_SERIALIZER =
        new TemplateSerializerEntry(
            AesEaxParameters.class,
            wu9.F);
    KEY_TEMPLATE_PARSER =
        new TemplateParserEntry(
            typeUrl,
            et9.F);
    KEY_SERIALIZER =
        new KeySerializerEntry(
            AesEaxKey.class,
            mt9.F);
    KEY_PARSER =
        new KeyParserEntry(
            typeUrl,
            lu9.E);
  }

  /**
   * LEGACY has no variant of its own and is read as CRUNCHY, so the round trip is lossy: LEGACY
   * gives CRUNCHY, which serializes back as CRUNCHY. Any other prefix type throws.
   */
  public static AesEaxVariant fromOutputPrefixType(
      OutputPrefixType outputPrefixType) throws GeneralSecurityException {
    if (outputPrefixType == OutputPrefixType.TINK) {
      return AesEaxVariant.TINK;
    } else if (outputPrefixType == OutputPrefixType.CRUNCHY
        || outputPrefixType == OutputPrefixType.LEGACY) {
      return AesEaxVariant.CRUNCHY;
    } else if (outputPrefixType == OutputPrefixType.RAW) {
      return AesEaxVariant.NO_PREFIX;
    }
    throw new GeneralSecurityException(
        "Unable to parse OutputPrefixType: ".concat(outputPrefixType.label));
  }

  /**
   * Reverses fromOutputPrefixType for the three known variants. Any other variant throws with its
   * string form in the message.
   */
  public static OutputPrefixType toOutputPrefixType(
      AesEaxVariant variant) throws GeneralSecurityException {
    if (variant == AesEaxVariant.TINK) {
      return OutputPrefixType.TINK;
    } else if (variant == AesEaxVariant.CRUNCHY) {
      return OutputPrefixType.CRUNCHY;
    } else if (variant == AesEaxVariant.NO_PREFIX) {
      return OutputPrefixType.RAW;
    }
    throw new GeneralSecurityException("Unable to serialize variant: " + variant);
  }
}
