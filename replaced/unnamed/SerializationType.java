/*
 * Picks its behaviour from the byte value fixed at construction, so one final class serves as many
 * small strategies; six of its nine interface methods switch on that value. The branches build
 * Tink key templates from parameter objects, parse parameters and public keys back from their
 * serialized forms, read measurement flags with defaults, create a background Handler and run
 * callbacks on values passed to a(). The static block makes one shared instance per listed kind,
 * and the int constructor yields value 22. A value with no matching case in a method falls to that
 * method's default branch, which casts its argument to the default branch's type.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.spec.ECPoint;
import java.util.List;

import org.json.JSONObject;

public final class SerializationType
implements lw8, wz8, ora, q3b, j3b, n3b, t2b, r2b, rcb, xu9, tz7 {
    public static final SerializationType KIND_14;
    public static final SerializationType KIND_19;
    public static final SerializationType KIND_9;
    public static final SerializationType KIND_21;
    public static final SerializationType KIND_6;
    public static final SerializationType KIND_1;
    public static final SerializationType KIND_7;
    public static final SerializationType KIND_3;
    public static final SerializationType KIND_5;
    public static final SerializationType KIND_4;
    public static final SerializationType KIND_11;
    public static final SerializationType KIND_17;
    public static final SerializationType KIND_12;
    public static final SerializationType KIND_15;
    public static final SerializationType KIND_18;
    public static final SerializationType KIND_10;
    public static final SerializationType KIND_16;
    public static final SerializationType KIND_29;
    public static final SerializationType KIND_2;
    public static final SerializationType KIND_13;

    
    /**
     * Selects the branch in every switching method; it is final, so an instance keeps one
     * behaviour for its whole life.
     */
    public final byte value;

    static {
        // Each constant carries its own number, so KIND_n takes case n in a method that has one
        // and that method's default branch otherwise; for example, KIND_9 reaches case 9 of c_3
        // but the default of h.
        KIND_1 = new SerializationType((byte) 1);
        KIND_2 = new SerializationType((byte) 2);
        KIND_3 = new SerializationType((byte) 3);
        KIND_4 = new SerializationType((byte) 4);
        KIND_5 = new SerializationType((byte) 5);
        KIND_6 = new SerializationType((byte) 6);
        KIND_7 = new SerializationType((byte) 7);
        KIND_9 = new SerializationType((byte) 9);
        KIND_10 = new SerializationType((byte) 10);
        KIND_11 = new SerializationType((byte) 11);
        KIND_12 = new SerializationType((byte) 12);
        KIND_13 = new SerializationType((byte) 13);
        KIND_14 = new SerializationType((byte) 14);
        KIND_15 = new SerializationType((byte) 15);
        KIND_16 = new SerializationType((byte) 16);
        KIND_17 = new SerializationType((byte) 17);
        KIND_18 = new SerializationType((byte) 18);
        KIND_19 = new SerializationType((byte) 19);
        KIND_21 = new SerializationType((byte) 21);
        KIND_29 = new SerializationType((byte) 29);
    }

    
    public SerializationType(byte v) {
        this.value = v;
    }

    
    /**
     * The int argument is not read: every instance built this way gets value 22, which routes a()
     * to its first case.
     */
    public SerializationType(int i) {
        this.value = (byte) 22;
    }

    
    @Override
    public void a(Object value) {
        // Value 22 casts the argument to dj8 and calls k(); values 24 to 27 only cast it to vzb,
        // so a value of another type ends in ClassCastException and a matching one leaves no
        // effect.
        switch (this.value) {
            case (byte) 22: {
                final dj8 optional = (dj8) value;
                final int ignored = jtb.w0;
                optional.k();
                return;
            }
            case 24:
            case 25:
            case 26:
            case 27: {
                final vzb ignored = (vzb) value;
                return;
            }
            default: {
                final k9c pendingTransition = (k9c) value;
                final o9c scene = pendingTransition.a;
                // The callback only acts when the passed k9c is still the one stored in scene.h,
                // scene.l is non-null and scene.N is true; it then calls a() on the c0 of that
                // manager's w, but only if c0 is set.
                if (pendingTransition == scene.h) {
                    final fz8 currentFragmentManager = scene.l;
                    if (currentFragmentManager != null && scene.N) {
                        final ntb fragmentStateManager = ((t9c) currentFragmentManager.w).c0;
                        if (fragmentStateManager != null) {
                            fragmentStateManager.a();
                        }
                    }
                }
                return;
            }
        }
    }

    
    @Override
    public Object d(final String s, final Provider provider) throws NoSuchAlgorithmException {
        // The two-argument MessageDigest.getInstance rejects a null provider, so null instead
        // takes the default lookup across the installed providers; either path throws
        // NoSuchAlgorithmException when no provider offers the algorithm.
        if (provider == null) {
            return MessageDigest.getInstance(s);
        }
        return MessageDigest.getInstance(s, provider);
    }

    
    @Override
    public Object zza_3() {
        // The flag cases each read one named measurement flag together with its default; long
        // flags come back as Long and are narrowed to int, so the 3000 default of the notify delay
        // becomes int 3000, and case 6 defaults to true.
        switch (this.value) {
            case 1: {
                final List ignored = yfa.a;
                z28.w.get();
                return (String) b38.a.c("measurement.rb.attribution.app_allowlist", 32, "").get();
            }
            case 3: {
                final List ignored = yfa.a;
                z28.w.get();
                return (int) ((Long) b38.a.b(30, 3000L, "measurement.rb.attribution.notify_app_delay_millis").get())
                        .longValue();
            }
            case 4: {
                final List ignored = yfa.a;
                final t48 ignoredFlags = (t48) s48.w.v.v;
                return (Boolean) t48.a.get();
            }
            case 5: {
                final List ignored = yfa.a;
                z28.w.get();
                return (int) ((Long) b38.a.b(70, 1000L, "measurement.upload.max_events_per_bundle").get())
                        .longValue();
            }
            case 6: {
                final List ignored = yfa.a;
                i58.w.get();
                return (Boolean) l58.a.a(2, "measurement.rb.attribution.service.trigger_uris_high_priority", true)
                        .get();
            }
            case 7: {
                final h68 ignoredFlags = (h68) f68.w.v.v;
                final boolean booleanValue = (Boolean) h68.a.get();
                return new Boolean(booleanValue);
            }
            case 8: {
                // Each call starts a new thread; start() must come before getLooper(), which
                // returns null for a thread that is not alive and otherwise waits until the
                // thread's looper exists.
                final HandlerThread handlerThread = new HandlerThread("OverlayDisplayService", 10);
                handlerThread.start();
                return new Handler(handlerThread.getLooper());
            }
            default: {
                // Values with no case here get a fresh anb on every call.
                return new anb();
            }
        }
    }

    
    @Override
    public Object f(final JSONObject jsonObject) {
        // Wraps the JSON object in a new i59 on each call, with no check of its contents.
        return new i59(jsonObject);
    }

    
    @Override
    public Object c_3(final azb key) {
        switch (this.value) {
            case 9: {
                // Case 9 treats the key as uza and builds a v1b from the b() of its c.w (as edb)
                // and its d field.
                final uza typedKey = (uza) key;
                final a0b ignored = typedKey.b;
                return new v1b(((edb) typedKey.c.w).b(), typedKey.d);
            }
            default: {
                final gab privateKey = (gab) key;
                Object result;
                // j7c.i(1) gates the Ed25519 path: when it fails, ex6.s gets the FIPS message and
                // result stays null if that call returns.
                if (j7c.i(1)) {
                    try {
                        result = obb.a(privateKey);
                    }
                    catch (GeneralSecurityException ex) {
                        // If obb.a throws, a pbb is built from the raw bytes of c and d, with a
                        // one-byte zero array when b.a is h0b.C and an empty array otherwise.
                        result = new pbb(privateKey.c.b(), privateKey.d.b(), (privateKey.b.a != h0b.C) ? new byte[0] : new byte[] { 0 });
                    }
                }
                else {
                    ex6.s("Can not use Ed25519 in FIPS-mode.");
                    result = null;
                }
                return result;
            }
        }
    }

    
    @Override
    public w3b h(final tya parameters) throws GeneralSecurityException {
        // Each case nests proto builders: c() is called before every write to a builder's w
        // message and d() yields the built message, which is then set into the enclosing builder.
        switch (this.value) {
            case 11: {
                final pza aeadParameters = (pza) parameters;
                final m3b ignoredSerializer = e1b.a;
                final vya prefix = e1b.a(aeadParameters.e);
                // The AES-CTR-HMAC template is assembled inside-out: IV size c goes into the CTR
                // params, those plus AES key size a into the CTR format, HMAC params from e1b.d
                // plus key size b into the HMAC format, and both formats into r5b.
                final yeb keyFormatBuilder = r5b.B();
                final yeb aesCtrFormatBuilder = y5b.A();
                final yeb aesCtrParamsBuilder = a6b.z();
                final int ivSize = aeadParameters.c;
                aesCtrParamsBuilder.c();
                ((a6b) aesCtrParamsBuilder.w).B(ivSize);
                final a6b aesCtrParams = (a6b) aesCtrParamsBuilder.d();
                aesCtrFormatBuilder.c();
                ((y5b) aesCtrFormatBuilder.w).C(aesCtrParams);
                final int aesKeySize = aeadParameters.a;
                aesCtrFormatBuilder.c();
                ((y5b) aesCtrFormatBuilder.w).D(aesKeySize);
                final y5b aesCtrFormat = (y5b) aesCtrFormatBuilder.d();
                keyFormatBuilder.c();
                ((r5b) keyFormatBuilder.w).C(aesCtrFormat);
                final yeb hmacFormatBuilder = o7b.C();
                final q7b hmacParams = e1b.d(aeadParameters);
                hmacFormatBuilder.c();
                ((o7b) hmacFormatBuilder.w).E(hmacParams);
                final int hmacKeySize = aeadParameters.b;
                hmacFormatBuilder.c();
                ((o7b) hmacFormatBuilder.w).F(hmacKeySize);
                final o7b hmacFormat = (o7b) hmacFormatBuilder.d();
                keyFormatBuilder.c();
                ((r5b) keyFormatBuilder.w).D(hmacFormat);
                // The template pairs the type URL with the output prefix chosen from the variant e
                // and the serialized bytes of the r5b format.
                return w3b.q("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey", prefix, ((r5b) keyFormatBuilder.d()).a());
            }
            case 15: {
                final j4b cmacParameters = (j4b) parameters;
                final m3b ignoredSerializer = x4b.a;
                // The CMAC template carries tag size b inside its params and key size a on the
                // outer format, with the prefix taken from field c.
                final vya prefix = x4b.a(cmacParameters.c);
                final yeb keyFormatBuilder = l5b.B();
                final yeb cmacParamsBuilder = n5b.z();
                final int tagSize = cmacParameters.b;
                cmacParamsBuilder.c();
                ((n5b) cmacParamsBuilder.w).B(tagSize);
                final n5b cmacParams = (n5b) cmacParamsBuilder.d();
                keyFormatBuilder.c();
                ((l5b) keyFormatBuilder.w).D(cmacParams);
                final int keySize = cmacParameters.a;
                keyFormatBuilder.c();
                ((l5b) keyFormatBuilder.w).C(keySize);
                return w3b.q("type.googleapis.com/google.crypto.tink.AesCmacKey", prefix, ((l5b) keyFormatBuilder.d()).a());
            }
            default: {
                final dab ed25519Parameters = (dab) parameters;
                final m3b ignoredSerializer = mbb.a;
                // Ed25519 needs no settings, so its template holds an empty f7b format and only
                // the prefix from field a varies.
                return w3b.q("type.googleapis.com/google.crypto.tink.Ed25519PrivateKey", mbb.a(ed25519Parameters.a), f7b.A().a());
            }
        }
    }

    
    @Override
    public tya j(final w3b serialization) throws GeneralSecurityException {
        // Each case checks the template's type URL, parses its value bytes into the matching
        // format and builds parameters; parameters stays null whenever a reporting call such as
        // r40.d or ex6.s returns instead of throwing.
        final byte value = this.value;
        hza parameters = null;
        switch (value) {
            case 10: {
                final m3b ignoredParser = u0b.a;
                final u7b keyTemplate = (u7b) serialization.x;
                if (keyTemplate.y().equals("type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey")) {
                    p8b keyFormat;
                    try {
                        final keb serializedFormat = keyTemplate.z();
                        final qeb ignoredRegistry = qeb.a;
                        final int ignoredVersion = beb.a;
                        keyFormat = p8b.A(serializedFormat, qeb.b);
                    }
                    catch (nfb ex) {
                        // Parse failures of the format bytes become GeneralSecurityException with
                        // the nfb as cause, so callers deal with a single checked type.
                        throw new GeneralSecurityException("Parsing KmsEnvelopeAeadKeyFormat failed: ", ex);
                    }
                    parameters = u0b.b(keyFormat, (vya) serialization.y);
                }
                else {
                    r40.d("Wrong type URL in call to LegacyKmsEnvelopeAeadProtoSerialization.parseParameters: "
                            .concat(String.valueOf(keyTemplate.y())));
                }
                return parameters;
            }
            case 12: {
                final m3b ignoredParser = m1b.a;
                final u7b keyTemplate = (u7b) serialization.x;
                if (keyTemplate.y().equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
                    o6b keyFormat;
                    try {
                        final keb serializedFormat = keyTemplate.z();
                        final qeb ignoredRegistry = qeb.a;
                        final int ignoredVersion = beb.a;
                        keyFormat = o6b.A(serializedFormat, qeb.b);
                    }
                    catch (nfb ex) {
                        throw new GeneralSecurityException("Parsing AesGcmSivParameters failed: ", ex);
                    }
                    // Only format version 0 is accepted; with version 0, a key size of 16 or 32
                    // passes, while 24 throws InvalidAlgorithmParameterException naming the size.
                    if (keyFormat.z() == 0) {
                        final int keySize = keyFormat.y();
                        if (keySize != 16 && keySize != 32) {
                            throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported",
                                    Integer.valueOf(keySize)));
                        }
                        final d0b variant = m1b.b((vya) serialization.y);
                        parameters = new e0b(keySize, variant);
                    }
                    else {
                        ex6.s("Only version 0 parameters are accepted");
                    }
                }
                else {
                    r40.d("Wrong type URL in call to AesGcmSivProtoSerialization.parseParameters: "
                            .concat(String.valueOf(keyTemplate.y())));
                }
                return parameters;
            }
            default: {
                final m3b ignoredParser = z1b.a;
                final u7b keyTemplate = (u7b) serialization.x;
                if (keyTemplate.y().equals("type.googleapis.com/google.crypto.tink.XAesGcmKey")) {
                    n9b keyFormat;
                    try {
                        final keb serializedFormat = keyTemplate.z();
                        final qeb ignoredRegistry = qeb.a;
                        final int ignoredVersion = beb.a;
                        keyFormat = n9b.A(serializedFormat, qeb.b);
                    }
                    catch (nfb ex) {
                        throw new GeneralSecurityException("Parsing XAesGcmParameters failed: ", ex);
                    }
                    if (keyFormat.y() == 0) {
                        final vya prefix = (vya) serialization.y;
                        uya variant;
                        // Only two output prefixes map to a variant, vya.d to uya.h and vya.f to
                        // uya.i; any other throws with the prefix's b text in the message.
                        if (prefix == vya.d) {
                            variant = uya.h;
                        }
                        else {
                            if (prefix != vya.f) {
                                throw new GeneralSecurityException("Unable to parse OutputPrefixType: ".concat(prefix.b));
                            }
                            variant = uya.i;
                        }
                        // The XAES-GCM parameters take the y() of the format's z() along with the
                        // variant.
                        parameters = a1b.b(variant, keyFormat.z().y());
                    }
                    else {
                        ex6.s("Only version 0 parameters are accepted");
                    }
                }
                else {
                    r40.d("Wrong type URL in call to XAesGcmProtoSerialization.parseParameters: "
                            .concat(String.valueOf(keyTemplate.y())));
                }
                return parameters;
            }
        }
    }

    
    @Override
    public azb g(final v3b serialization) throws GeneralSecurityException {
        final byte value = this.value;
        fbb key = null;
        switch (value) {
            // Each case verifies the type URL, parses the key bytes, rejects any version other
            // than 0 and rebuilds the key from its parameters, its public value and the Integer id
            // requirement in serialization.w.
            case 17: {
                final m3b ignoredParser = gbb.a;
                final String typeUrl = (String) serialization.v;
                if (typeUrl.equals("type.googleapis.com/google.crypto.tink.EcdsaPublicKey")) {
                    try {
                        final keb serializedKey = (keb) serialization.y;
                        final qeb ignoredRegistry = qeb.a;
                        final int ignoredVersion = beb.a;
                        final e7b protoKey = e7b.C(serializedKey, qeb.b);
                        if (protoKey.y() != 0) {
                            throw new GeneralSecurityException("Only version 0 keys are accepted");
                        }
                        final s97 paramsBuilder = new s97((byte) 28);
                        // Curve, hash and signature encoding come from the proto params through
                        // the gbb mappers, and the variant comes from the prefix in
                        // serialization.A.
                        paramsBuilder.y = gbb.b(protoKey.z().y());
                        paramsBuilder.w = gbb.h(protoKey.z().D());
                        paramsBuilder.x = gbb.g(protoKey.z().C());
                        paramsBuilder.z = gbb.c((vya) serialization.A);
                        final u9b keyParameters = paramsBuilder.v0();
                        final d79 keyBuilder = new d79('\0');
                        keyBuilder.v = keyParameters;
                        final byte[] xBytes = protoKey.A().a();
                        // The signum 1 reads the bytes as an unsigned big-endian magnitude, so a
                        // coordinate byte array of {0x80} becomes 128 rather than -128.
                        final BigInteger x = new BigInteger(1, xBytes);
                        final byte[] yBytes = protoKey.B().a();
                        final BigInteger y = new BigInteger(1, yBytes);
                        keyBuilder.w = new ECPoint(x, y);
                        keyBuilder.x = (Integer) serialization.w;
                        key = keyBuilder.I();
                    }
                    catch (nfb | IllegalArgumentException ex) {
                        // Both nfb from proto parsing and IllegalArgumentException from the
                        // mappers or builders end in ex6.s, and key stays null if that returns.
                        ex6.s("Parsing EcdsaPublicKey failed");
                    }
                }
                else {
                    r40.d("Wrong type URL in call to EcdsaProtoSerialization.parsePublicKey: "
                            .concat(String.valueOf(typeUrl)));
                }
                return key;
            }
            default: {
                final m3b ignoredParser = ccb.a;
                final String typeUrl = (String) serialization.v;
                if (typeUrl.equals("type.googleapis.com/google.crypto.tink.RsaSsaPssPublicKey")) {
                    try {
                        final keb serializedKey = (keb) serialization.y;
                        final qeb ignoredRegistry = qeb.a;
                        final int ignoredVersion = beb.a;
                        final j9b protoKey = j9b.C(serializedKey, qeb.b);
                        if (protoKey.y() != 0) {
                            throw new GeneralSecurityException("Only version 0 keys are accepted");
                        }
                        final byte[] modulusBytes = protoKey.A().a();
                        final BigInteger modulus = new BigInteger(1, modulusBytes);
                        // The bit length of the unsigned modulus sets the parameters' modulus
                        // size; a 256-byte modulus whose top bit is set gives 2048.
                        final int bitLength = modulus.bitLength();
                        final BigInteger ignoredConstant = zab.g;
                        final tab paramsBuilder = new tab();
                        final f33 hashTypes = ccb.g;
                        // Both hash fields of the proto params go through the ccb.g lookup, and
                        // the public exponent is read as unsigned like the modulus.
                        paramsBuilder.c = (yab) hashTypes.O(protoKey.z().y());
                        paramsBuilder.d = (yab) hashTypes.O(protoKey.z().z());
                        final byte[] exponentBytes = protoKey.B().a();
                        paramsBuilder.b = new BigInteger(1, exponentBytes);
                        paramsBuilder.a(bitLength);
                        paramsBuilder.b(protoKey.z().A());
                        paramsBuilder.f = ccb.b((vya) serialization.A);
                        final zab keyParameters = paramsBuilder.c();
                        // A w3b built with kind 27 acts here as the public-key builder:
                        // parameters, modulus and id requirement are set before u() builds the
                        // key.
                        final w3b keyBuilder = new w3b((byte) 27, (byte) 0);
                        keyBuilder.w = keyParameters;
                        keyBuilder.x = modulus;
                        keyBuilder.y = (Integer) serialization.w;
                        key = keyBuilder.u();
                    }
                    catch (nfb | IllegalArgumentException ex) {
                        ex6.s("Parsing RsaSsaPssPublicKey failed");
                    }
                }
                else {
                    r40.d("Wrong type URL in call to RsaSsaPssProtoSerialization.parsePublicKey: "
                            .concat(String.valueOf(typeUrl)));
                }
                return key;
            }
        }
    }

    @Override
    public v3b c(final azb key) {
        // Returns the v3b already held in the key's b field, so no new serialization is built.
        return ((z2b) key).b;
    }

}
