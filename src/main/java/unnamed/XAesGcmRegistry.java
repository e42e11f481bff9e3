/*
 * Builds, once at class load, the registry bindings for the XAesGcm key type: a key manager
 * binding XAesGcmKeyObject to KeyCreator, plus serializers keyed by the type URL parsed through
 * fromPrintableAscii. The key serializer and the template serializer share that parsed id, and the
 * proto serializer binds XAesGcmKeyFormatObject.
 */
package unnamed;

public abstract class XAesGcmRegistry {
    public static final KeyManagerBinding KEY_MANAGER;
    public static final KeySerializerBinding KEY_SERIALIZER;
    public static final ProtoKeySerializer KEY_PROTO_SERIALIZER;
    public static final TemplateKeySerializer KEY_TEMPLATE_SERIALIZER;

    static {
        KeyTypeId fromPrintableAscii = PrintableAsciiUtil.fromPrintableAscii("type.googleapis.com/google.crypto.tink.XAesGcmKey");
        KEY_MANAGER = new KeyManagerBinding(XAesGcmKeyObject.class, KeyCreator.INSTANCE);
        SerializationType serializationType = SerializationType.INSTANCE;
        KEY_SERIALIZER = new KeySerializerBinding(fromPrintableAscii, serializationType);
        KEY_PROTO_SERIALIZER = new ProtoKeySerializer(XAesGcmKeyFormatObject.class, Defaults2.INSTANCE);
        KEY_TEMPLATE_SERIALIZER = new TemplateKeySerializer(fromPrintableAscii, Defaults3.INSTANCE);
    }
}
