/*
 * Builds ad requests and drives a JavaScript bridge, and implements several small interfaces whose
 * behaviour a byte kind selects. newAdRequest combines per-request options with the global request
 * configuration into an AdRequestData, including a test-device flag and the class that called
 * loadAd. callOmidBridge turns a method name and arguments into a guarded call on
 * window.omidBridge and passes it to evaluateScript. The script runs directly when already on the
 * WebView's looper and is posted to it otherwise. The remaining overrides wrap bytes in a stream,
 * start a daemon cleaner thread, delegate scaling and print kind 3 as "{}".
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.ads.mediation.admob.AdMobAdapter;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public class OmidWebBridge implements BytesConverter, ElementKey, UnnamedFactory, ValueConverter, CleanerProvider, ClassSource, ScaleProvider, LoadCallback {

    /**
     * Biases run from -1 to 1 with 0 at the centre; going by the names, the first argument follows
     * left, centre, right and the second top, centre, bottom.
     */
    public static final Alignment2D TOP_LEFT = new Alignment2D(-1.0F, -1.0F);
    public static final Alignment2D TOP_CENTER = new Alignment2D(0.0F, -1.0F);
    public static final Alignment2D TOP_RIGHT = new Alignment2D(1.0F, -1.0F);
    public static final Alignment2D CENTER_LEFT = new Alignment2D(-1.0F, 0.0F);
    public static final Alignment2D CENTER = new Alignment2D(0.0F, 0.0F);
    public static final Alignment2D CENTER_RIGHT = new Alignment2D(1.0F, 0.0F);
    public static final Alignment2D BOTTOM_LEFT = new Alignment2D(-1.0F, 1.0F);
    public static final Alignment2D BOTTOM_CENTER = new Alignment2D(0.0F, 1.0F);
    public static final Alignment2D BOTTOM_RIGHT = new Alignment2D(1.0F, 1.0F);
    public static final AlignmentAxis START_ALIGN = new AlignmentAxis(-1.0F);
    public static final AlignmentAxis CENTER_ALIGN = new AlignmentAxis(0.0F);
    public static final Alignment2 START_FRACTION = new Alignment2(-1.0F);
    public static final Alignment2 CENTER_FRACTION = new Alignment2(0.0F);
    public static final Alignment2 END_FRACTION = new Alignment2(1.0F);
    /**
     * Shared instances, one per kind code; code 9 is a BridgeVariant instead of a plain
     * OmidWebBridge.
     */
    public static final OmidWebBridge VALUE_2 = new OmidWebBridge((byte) 2);
    public static final OmidWebBridge VALUE_3 = new OmidWebBridge((byte) 3);
    public static final OmidWebBridge VALUE_4 = new OmidWebBridge((byte) 4);
    public static final OmidWebBridge VALUE_5 = new OmidWebBridge((byte) 5);
    public static final OmidWebBridge VALUE_6 = new OmidWebBridge((byte) 6);
    public static final OmidWebBridge VALUE_7 = new OmidWebBridge((byte) 7);
    public static final OmidWebBridge VALUE_8 = new OmidWebBridge((byte) 8);
    public static final BridgeVariant VALUE_9 = new BridgeVariant();
    public static final OmidWebBridge VALUE_10 = new OmidWebBridge((byte) 10);
    public static final OmidWebBridge VALUE_11 = new OmidWebBridge((byte) 11);
    public static final OmidWebBridge VALUE_12 = new OmidWebBridge((byte) 12);
    public static final OmidWebBridge VALUE_13 = new OmidWebBridge((byte) 13);
    public static final OmidWebBridge VALUE_14 = new OmidWebBridge((byte) 14);
    public static final OmidWebBridge VALUE_15 = new OmidWebBridge((byte) 15);
    public static final OmidWebBridge VALUE_16 = new OmidWebBridge((byte) 16);
    public static final OmidWebBridge VALUE_17 = new OmidWebBridge((byte) 17);
    /**
     * In the code shown, only toString reads kind, returning "{}" for 3.
     */
    public final byte kind;

    public OmidWebBridge(byte kind) {
        this.kind = kind;
    }

    /**
     * Instances built without a code get kind 19.
     */
    public OmidWebBridge() {
        kind = 19;
        new SizedBuffer(16);
        long[] array = LongArrayDefaults.DEFAULT;
        new ObjectTable();
    }

    /**
     * Matches wrapBytes, whose result is an InputStream.
     */
    @Override
    public Class getStreamClass() {
        return InputStream.class;
    }

    /**
     * The test flag is set when the id from HashUtil.getDeviceId appears in either the request's
     * own test device ids or the global configuration's list.
     */
    public static AdRequestData newAdRequest(Context context, AdRequestOptions options) {
        String adUnitId = options.adUnitId;
        Bundle bundle = options.extras;
        Set set = options.keywords;
        // An empty keyword set yields null rather than an empty list; otherwise the keywords
        // become an unmodifiable copy.
        List unmodifiableList = set.isEmpty() ? null : Collections.unmodifiableList(new ArrayList(set));
        RequestConfig requestConfig = MobileAdsState.getInstance().requestConfiguration;
        HashUtil hashUtil = AdClients.INSTANCE.hashUtil;
        Set testDeviceIds = options.testDeviceIds;
        String deviceId = HashUtil.getDeviceId(context);
        boolean z = testDeviceIds.contains(deviceId) || new ArrayList(requestConfig.testDeviceIds).contains(deviceId);
        String str;
        // Extras for the AdMob adapter are looked up under the adapter's class name;
        // Bundle.getBundle returns null when there are none.
        Bundle bundle2 = bundle.getBundle(AdMobAdapter.class.getName());
        String contentUrl = options.contentUrl;
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            String packageName = applicationContext.getPackageName();
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            // Find the class that called loadAd on one of the ad loaders
            int i = 0;
            // The loop stops one frame short of the end so stackTrace[i2] always exists. Index 0
            // is the most recent frame, so the frame after a matching loadAd is its caller: frames
            // [..., Loader.loadAd, Main.onCreate] give Main. Without a match, str stays null.
            while (true) {
                int i2 = i + 1;
                if (i2 >= stackTrace.length) {
                    str = null;
                    break;
                }
                StackTraceElement stackTraceElement = stackTrace[i];
                String className = stackTraceElement.getClassName();
                // Both the method name and the five loader class names are compared
                // case-insensitively.
                if ("loadAd".equalsIgnoreCase(stackTraceElement.getMethodName()) && (HashUtil.LOADER_CLASS_1.equalsIgnoreCase(className) || HashUtil.LOADER_CLASS_2.equalsIgnoreCase(className) || HashUtil.LOADER_CLASS_3.equalsIgnoreCase(className) || HashUtil.LOADER_CLASS_4.equalsIgnoreCase(className) || HashUtil.LOADER_CLASS_5.equalsIgnoreCase(className))) {
                    str = stackTrace[i2].getClassName();
                    break;
                }
                i = i2;
            }
            if (packageName != null) {
                // Keep the caller only when it lies outside the first three segments of the app's package
                StringTokenizer st = new StringTokenizer(packageName, ".");
                StringBuilder the_domain = new StringBuilder();
                // At most two more tokens are appended, so "a.b.c.d" becomes "a.b.c" and a
                // one-segment name is kept as it is.
                if (st.hasMoreElements()) {
                    the_domain.append(st.nextToken());
                    for (int i3 = 2; i3 > 0 && st.hasMoreElements(); i3--) {
                        the_domain.append(".");
                        the_domain.append(st.nextToken());
                    }
                    packageName = the_domain.toString();
                }
                // contains is a substring test, so the prefix may match anywhere in the caller's
                // class name, not only at its start.
                if (str == null || str.contains(packageName)) {
                    str = null;
                }
            } else {
                str = null;
            }
        } else {
            str = null;
        }
        boolean z2 = options.extraFlag;
        MobileAdsState.getInstance();
        // Any tag below -1 is raised to -1, so -5 becomes -1 while 0 and larger tags pass
        // unchanged.
        int max = Math.max(options.requestTag, -1);
        // The result is whichever of null and the empty string BY_REVISION ranks higher, so that
        // comparator is handed a null element.
        String maxValue = Collections.max(Arrays.asList(new String[]{null, ""}), ComparatorKind.BY_REVISION);
        ArrayList customTargeting = new ArrayList<>(options.customTargeting);
        // Many positions are fixed constants rather than option values. Keywords, excluded
        // categories and custom targeting are copied into new lists, while both bundles are passed
        // as they are.
        return new AdRequestData(8, -1L, bundle2, -1, unmodifiableList, z, max, false, contentUrl, null, null, adUnitId, bundle, options.requestLocale, Collections.unmodifiableList(new ArrayList<>(options.excludedCategories)), options.locationInfo, str, z2, null, -1, maxValue, customTargeting, 60000, null, 0, options.requestOption, 0L, -1);
    }

    /**
     * Does nothing for a null WebView or a null or empty script. If evaluateJavascript throws
     * IllegalStateException, the script is loaded as a URL with a "javascript: " prefix instead.
     * Any other exception, including one from that fallback, is caught and only its message is
     * read.
     */
    public static final void evaluateScript(WebView webView, String str) {
        if (webView == null || TextUtils.isEmpty(str)) {
            return;
        }
        try {
            try {
                webView.evaluateJavascript(str, null);
            } catch (IllegalStateException e) {
                String valueOf = String.valueOf(str);
                webView.loadUrl(valueOf.length() != 0 ? "javascript: ".concat(valueOf) : new String("javascript: "));
            }
        } catch (Exception e2) {
            e2.getMessage();
        }
    }

    /**
     * Produces if(window.omidBridge!==undefined){omidBridge.NAME(ARGS)}, so the call does nothing
     * on pages without the bridge object. For example, name "init" with arguments "x", 2 and null
     * gives omidBridge.init("x",2,null) inside the guard.
     */
    public void callOmidBridge(WebView webView, String str, Object... objArr) {
        if (webView != null) {
            StringBuilder sb = new StringBuilder(128);
            sb.append("if(window.omidBridge!==undefined){omidBridge.");
            sb.append(str);
            sb.append("(");
            for (Object obj : objArr) {
                if (obj == null) {
                    sb.append("null");
                } else if (obj instanceof String) {
                    String str2 = (String) obj;
                    // A string starting with { is taken as a JSON object literal and inserted
                    // unquoted; other strings are wrapped in double quotes.
                    if (str2.startsWith("{")) {
                        sb.append(str2);
                    } else {
                        sb.append('\"');
                        sb.append(str2);
                        sb.append('\"');
                    }
                } else {
                    sb.append(obj);
                }
                sb.append(",");
            }
            // Removes the trailing comma; with no arguments no comma was added, so nothing is cut.
            if (objArr.length > 0) {
                sb.setLength(sb.length() - 1);
            }
            sb.append(")}");
            String sb2 = sb.toString();
            // When getHandler returns null, a handler on the main looper is used instead.
            Handler handler = webView.getHandler();
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            // The script runs inline when the current thread already owns that looper; otherwise
            // BridgeScriptRunnable posts it there.
            if (Looper.myLooper() == handler.getLooper()) {
                evaluateScript(webView, sb2);
            } else {
                handler.post(new BridgeScriptRunnable(this, webView, sb2));
            }
        }
    }

    @Override
    public Object wrapBytes(byte[] bytes) {
        return new ByteArrayInputStream(bytes);
    }

    /**
     * The cleaner's own CleanerReference goes into its reference set, and a thread running
     * TaskRunnable4 shares the same queue and set. The thread is a daemon, so it does not keep the
     * JVM alive.
     */
    @Override
    public Object newCleaner(ComponentSource source) {
        ReferenceCleaner cleaner = new ReferenceCleaner();
        ReferenceQueue queue = cleaner.queue;
        Set references = cleaner.references;
        references.add(new CleanerReference(cleaner, queue, references));
        TaskRunnable4 cleanerTask = new TaskRunnable4(queue, references, (byte) 22);
        Thread thread = new Thread(cleanerTask, "MlKitCleaner");
        thread.setDaemon(true);
        thread.start();
        return cleaner;
    }

    /**
     * Delegates entirely to ScaleUtil.apply.
     */
    @Override
    public Object applyScale(JsonReader2 reader, float scale) {
        return ScaleUtil.apply(reader, scale);
    }

    /**
     * Only kind 3 has its own text; every other kind falls back to Object.toString.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 3:
                return "{}";
            default:
                return super.toString();
        }
    }
}
