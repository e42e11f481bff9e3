/*
 * Static setup for the Tink AES-GCM key type: it builds a PrimitiveFactory that pairs
 * AesGcmKeyType with AeadPrimitive, then creates a template entry under the AES-GCM type URL with
 * default prefix and format modes and version 2.
 */
package unnamed;

public abstract class AesGcmKeyConstants {
    public static final OutputPrefixMode outputPrefix;
    public static final KeyTemplateEntry aesGcmKeyTemplate;
    public static final PrimitiveFactory primitiveSet;
    public static final KeyFormatMode keyFormat;
    public static final byte version;

    static {
        Class<AesGcmKeyType> keyClass = AesGcmKeyType.class;
        Class<AeadPrimitive> primitiveClass = AeadPrimitive.class;
        SerializationType serializationType = SerializationType.KIND_9;
        primitiveSet = new PrimitiveFactory(keyClass, primitiveClass, serializationType);
        // The registry is initialized before the template entry is created.
        CryptoRegistry.ensureInitialized();
        aesGcmKeyTemplate = new KeyTemplateEntry(3, AeadPrimitive.class, "type.googleapis.com/google.crypto.tink.AesGcmKey");
        outputPrefix = OutputPrefixMode.DEFAULT;
        keyFormat = KeyFormatMode.DEFAULT;
        version = 2;
    }
}
