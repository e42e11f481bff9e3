/*
 * Runs a config-driven check on whether a given class declares a method whose name matches a
 * pattern, reporting the outcome as a one-character code. Class map, method pattern and key come
 * from ConfigRegistry flags, and the first two are decoded by decryptConfig. cachedValue serves a
 * stored result from the cache field, which starts empty, and schedules a DispatchRunnable on the
 * executor while nothing is stored. probeClassMethod does the actual lookup: it chooses the class
 * name, decodes the pattern, then scans declared methods by reflection.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkIntegrityChecker {
    public final AtomicReference cache = new AtomicReference("");
    public final Context context;
    public final ConfigValue config;
    public final CoroutineScopeHolder executor;

    public SdkIntegrityChecker(Context context, ConfigValue config, CoroutineScopeHolder executor) {
        this.context = context;
        this.config = config;
        this.executor = executor;
    }

    // XOR-decodes a Base64 value with the Base64 key taken from the config flags.
    public static final String decryptConfig(String input) {
        ConfigFlag key = ConfigFlags.SDK_INTEGRITY_KEY;
        // Flag value 10 is Base64.URL_SAFE | Base64.NO_WRAP, so the key flag uses the URL-safe
        // alphabet, while the input below uses the default alphabet.
        String stringKey = new String(Base64.decode((String)ConfigRegistry.instance.flags.get(key), 10), Charset.forName("UTF-8"));
        byte[] data = Base64.decode(input, 0);
        char[] result = new String(data).toCharArray();

        for(int i = 0; i < result.length; ++i) {
            // The key repeats across the data; with a 5-character key, character 7 is XORed with
            // key character 2, and empty input returns an empty string.
            result[i] = (char)(result[i] ^ stringKey.charAt(i % stringKey.length()));
        }

        return new String(result);
    }

    /**
     * Returns null unless the feature flag is on and the class map, pattern and key flags are all
     * non-empty.
     */
    public final String cachedValue() {
        ConfigFlag key = ConfigFlags.SDK_INTEGRITY_ENABLED;
        if ((Boolean)ConfigRegistry.instance.flags.get(key) && !((String)ConfigRegistry.instance.flags.get(ConfigFlags.SDK_INTEGRITY_CLASS_MAP)).isEmpty() && !((String)ConfigRegistry.instance.flags.get(ConfigFlags.SDK_INTEGRITY_METHOD_PATTERN)).isEmpty() && !((String)ConfigRegistry.instance.flags.get(ConfigFlags.SDK_INTEGRITY_KEY)).isEmpty()) {
            String key2 = (String)this.cache.get();
            // An empty cache means no result yet, so work is queued and this call returns null,
            // while later calls return the stored value once it is non-empty.
            if (key2.isEmpty()) {
                DispatchRunnable queryArgs = new DispatchRunnable(this, (byte)14);
                this.executor.execute(queryArgs);
                return null;
            } else {
                return key2;
            }
        } else {
            return null;
        }
    }

    // Result codes: "0" no match, "1" match, "2" no class, "3" no pattern,
    // "4" class not found, "5" bad pattern, "6" class not loadable, "7" access denied.
    public final String probeClassMethod() {
        String result = null;
        String provider;
        // Local configs check the bundled LocalSdkEntry class; other configs look it up in the
        // decoded JSON map.
        if (this.config.isLocal) {
            provider = LocalSdkEntry.class.getName();
        } else {
            try {
                ConfigFlag key = ConfigFlags.SDK_INTEGRITY_CLASS_MAP;
                String classMap = decryptConfig((String) ConfigRegistry.instance.flags.get(key));
                // The map is keyed by the version as a decimal string, so version 42 reads key
                // "42"; a missing key or a non-string value throws and lands in the catch below.
                provider = (String) new JSONObject(classMap).get(Integer.toString(this.config.version));
            } catch (IllegalArgumentException | JSONException | ClassCastException | NullPointerException e) {
                ConfigFlag key = ConfigFlags.SDK_INTEGRITY_LOG_ERRORS;
                if ((Boolean)ConfigRegistry.instance.flags.get(key)) {
                    ServiceRegistry.instance.errorReporter.report("SdkIE", e);
                }

                provider = null;
            }
        }

        if (TextUtils.isEmpty(provider)) {
            return "2";
        } else {
            try {
                ConfigFlag key = ConfigFlags.SDK_INTEGRITY_METHOD_PATTERN;
                // Base64 decoding of a malformed flag throws IllegalArgumentException, leaving
                // result null and giving code "3".
                result = decryptConfig((String) ConfigRegistry.instance.flags.get(key));
            } catch (IllegalArgumentException e) {
                ConfigFlag key = ConfigFlags.SDK_INTEGRITY_LOG_ERRORS;
                if ((Boolean)ConfigRegistry.instance.flags.get(key)) {
                    ServiceRegistry.instance.errorReporter.report("SdkIE", e);
                }
            }

            if (TextUtils.isEmpty(result)) {
                return "3";
            } else {
                try {
                    // getDeclaredMethods lists only methods declared on this class itself, not
                    // inherited ones.
                    Method[] methods = this.context.getClassLoader().loadClass(provider).getDeclaredMethods();

                    for(Method method : methods) {
                        // Pattern.matches needs the whole method name to match, and the pattern is
                        // compiled here, so a bad pattern gives "5" only if the class declares at
                        // least one method; with none, the result is "0".
                        if (Pattern.matches(result, method.getName())) {
                            return "1";
                        }
                    }

                    return "0";
                } catch (ClassNotFoundException e) {
                    return "4";
                } catch (PatternSyntaxException e) {
                    return "5";
                } catch (NoClassDefFoundError e) {
                    return "6";
                } catch (SecurityException e) {
                    return "7";
                }
            }
        }
    }

}
