/*
 * Collects static helpers: EAN-13 check-digit handling and validation for EAN-13, Code 128 style
 * text and QR content, three lazily built shared image loaders, a bit writer, a layout-suppression
 * call that falls back on older platforms, and a LinkedHashMap sized for an expected entry count.
 * The loader getters are synchronized and share static fields. Each getter builds its loader on
 * the first call and returns the same one afterwards.
 */
package unnamed;

import com.bumptech.glide.RequestManager;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executor;

import com.google.zxing.WriterException;

public abstract class BarcodeUtils {
    /**
     * Each of the three loaders is built once by its getter below and then reused. The two config
     * fields keep the fetchers whose key and URL maps later getter calls overwrite.
     */
    public static RequestManager fallbackInstance;
    public static RequestManager primaryInstance;
    public static UriBuilderUtils primaryConfig;
    public static RequestManager secondaryInstance;
    public static UriBuilderUtils secondaryConfig;
    /**
     * Cleared after the first NoSuchMethodError below API 29. Because it is static, later calls in
     * the process skip the attempt.
     */
    public static boolean transitionsSupported = true;
    public static final int[] codeTableA = {13, 25, 19, 61, 35, 49, 47, 59, 55, 11};
    public static final int[] codeTableB = {0, 11, 13, 14, 19, 25, 28, 21, 22, 26};

    /**
     * Returns the 13-digit code with a correct check digit, or null. Twelve digits get the digit
     * appended, and thirteen digits are accepted only if the last digit already matches. Spaces
     * are removed first.
     */
    public static String normalizeEan13(String digits) {
        String stripped = digits.replace(" ", "");
        if (!stripped.matches("\\d{12,13}")) {
            return null;
        }
        // Weights alternate 1,3 over the first 12 digits. For 400638133393 the sum is 89, so the
        // check digit is (10-9)%10 = 1 and the result is 4006381333931.
        int sum = 0;
        for (int i = 0; i < 12; i++) {
            sum += (stripped.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        }
        // The outer %10 turns a sum ending in 0 into check digit 0 rather than 10. Adding 48 makes
        // it the character '0'..'9'.
        char expected = (char) (((10 - (sum % 10)) % 10) + 48);
        if (stripped.length() == 13) {
            if (stripped.charAt(12) == expected) {
                return new StringBuilder(stripped.substring(0, 12)).append(expected).toString();
            }
            return null;
        }
        return new StringBuilder(stripped.substring(0, 12)).append(expected).toString();
    }

    /**
     * Empty content is always invalid. Any format other than ean13 or c128, including null, falls
     * through to the QR check.
     */
    public static boolean isValidBarcode(String content, String format) {
        if (content.isEmpty()) {
            return false;
        }
        if ("ean13".equals(format)) {
            return normalizeEan13(content) != null;
        }
        if ("c128".equals(format)) {
            // c128 accepts only printable ASCII from space to tilde (32..126), up to 80
            // characters.
            for (int i = 0; i < content.length(); i++) {
                char c = content.charAt(i);
                if (c < ' ' || c > '~') {
                    return false;
                }
            }
            return content.length() <= 80;
        }
        try {
            // Validity here means only that QrCode.check does not throw WriterException.
            QrCode.check(1, content);
            return true;
        } catch (WriterException e) {
            return false;
        }
    }

    /**
     * The loader is built with the application context, so the context passed on later calls is
     * not used. Later calls swap the apiKeys and baseUrls maps on the stored config instead of
     * rebuilding, so the shared loader uses the most recent maps.
     */
    public static synchronized RequestManager getPrimaryInstance(Context context, HashMap apiKeys, HashMap baseUrls) {
        RequestManager imageLoader;
        if (primaryInstance == null) {
            Context appContext = context.getApplicationContext();
            ImageLoaderBuilder builder = new ImageLoaderBuilder(appContext, (byte) 3);
            UriBuilderUtils config = new UriBuilderUtils(appContext, apiKeys, baseUrls, (byte) 0);
            primaryConfig = config;
            builder.addFetcher(config);
            RequestManager build = builder.build();
            primaryInstance = build;
            imageLoader = build;
        } else {
            UriBuilderUtils config = primaryConfig;
            config.apiKeys = apiKeys;
            config.baseUrls = baseUrls;
            imageLoader = primaryInstance;
        }
        return imageLoader;
    }

    /**
     * Works like getPrimaryInstance, but keeps its own loader and config, built with mode byte 1
     * instead of 0.
     */
    public static synchronized RequestManager getSecondaryInstance(BaseActivity context, HashMap apiKeys, HashMap baseUrls) {
        RequestManager imageLoader;
        if (secondaryInstance == null) {
            Context appContext = context.getApplicationContext();
            ImageLoaderBuilder builder = new ImageLoaderBuilder(appContext, (byte) 3);
            UriBuilderUtils config = new UriBuilderUtils(appContext, apiKeys, baseUrls, (byte) 1);
            secondaryConfig = config;
            builder.addFetcher(config);
            RequestManager build = builder.build();
            secondaryInstance = build;
            imageLoader = build;
        } else {
            UriBuilderUtils config = secondaryConfig;
            config.apiKeys = apiKeys;
            config.baseUrls = baseUrls;
            imageLoader = secondaryInstance;
        }
        return imageLoader;
    }

    /**
     * Registers a UriRequestHandler rather than a key-based config, so there are no maps to
     * refresh on later calls.
     */
    public static synchronized RequestManager getFallbackInstance(Context context) {
        RequestManager imageLoader;
        if (fallbackInstance == null) {
            ImageLoaderBuilder builder = new ImageLoaderBuilder(context.getApplicationContext(), (byte) 3);
            builder.addFetcher(new UriRequestHandler(context.getApplicationContext(), (byte) 1));
            RequestManager build = builder.build();
            fallbackInstance = build;
            imageLoader = build;
        } else {
            imageLoader = fallbackInstance;
        }
        return imageLoader;
    }

    // Writes the lowest `length` bits of value, most significant first, from position `bits`; returns the next position.
    public static int writeBits(boolean[] target, int bits, int value, int length) {
        for (int shift = length - 1; shift >= 0; shift--) {
            target[bits] = ((value >> shift) & 1) == 1;
            bits++;
        }
        return bits;
    }

    public static void setTransitionsSuppressed(ViewGroup viewGroup, boolean suppressed) {
        // From API 29 the call is made directly. Below that it is tried and dropped for good if
        // the method is missing.
        if (Build.VERSION.SDK_INT >= 29) {
            ViewGroupHelper.setLayoutSuppressed(viewGroup, suppressed);
            return;
        }
        if (transitionsSupported) {
            try {
                ViewGroupHelper.setLayoutSuppressed(viewGroup, suppressed);
            } catch (NoSuchMethodError e) {
                transitionsSupported = false;
            }
        }
    }

    /**
     * Sizes the map so that capacity entries fit under the default 0.75 load factor without a
     * resize. For example, 12 gives 12/0.75+1 = 17, and 2 gives 3. A capacity of -2 or less gives
     * a negative size, and the LinkedHashMap constructor then throws IllegalArgumentException.
     */
    public static LinkedHashMap newLinkedHashMap(int capacity) {
        int initialCapacity;
        if (capacity < 3) {
            initialCapacity = capacity + 1;
        } else if (capacity < 1073741824) {
            initialCapacity = (int) ((capacity / 0.75f) + 1.0f);
        } else {
            // Capacities of 2^30 and above would overflow the division result, so they are capped
            // at Integer.MAX_VALUE.
            initialCapacity = Integer.MAX_VALUE;
        }
        return new LinkedHashMap(initialCapacity);
    }
}
