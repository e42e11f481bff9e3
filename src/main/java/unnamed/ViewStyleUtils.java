package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.ServiceConfigurationError;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ViewStyleUtils {
    public static final HashConfig defaultCache;
    public static final HashConfig largeCache;
    public static final HashConfig mediumCache;
    /**
     * The two arrays are parallel: index i of one matches index i of the other, for example
     * "first_open_time" and "_fot". Both hold 15 entries, and the last two aliases repeat "_sno"
     * and "_sid", so edit the arrays together.
     */
    public static final String[] reservedEventNames;
    public static final String[] reservedNameAliases;
    public static final HashConfig smallCache;

    static {
        FloatSpecFactory floatSpecFactory = new FloatSpecFactory((byte) 6);
        smallCache = new HashConfig(174048571, false, floatSpecFactory);
        FloatSpecFactory floatSpecFactory2 = new FloatSpecFactory((byte) 7);
        mediumCache = new HashConfig(-1547222721, false, floatSpecFactory2);
        IntSpecFactory intSpecFactory = new IntSpecFactory((byte) 15);
        largeCache = new HashConfig(-1851725288, false, intSpecFactory);
        FloatSpecFactory floatSpecFactory3 = new FloatSpecFactory((byte) 8);
        defaultCache = new HashConfig(-314764709, false, floatSpecFactory3);
        reservedEventNames = new String[]{"firebase_last_notification", "first_open_time", "first_visit_time", "last_deep_link_referrer", "user_id", "last_advertising_id_reset", "first_open_after_install", "lifetime_user_engagement", "session_user_engagement", "non_personalized_ads", "ga_session_number", "ga_session_id", "last_gclid", "session_number", "session_id"};
        reservedNameAliases = new String[]{"_ln", "_fot", "_fvt", "_ldl", "_id", "_lair", "_fi", "_lte", "_se", "_npa", "_sno", "_sid", "_lgclid", "_sno", "_sid"};
    }

    /**
     * Accepts a size of 0 or more, -1 or -2; any other negative fails. -1 becomes size 0 with
     * DROP_OLDEST; every other accepted value, including -2, is kept with SUSPEND.
     */
    public static BaseValue buffer(BaseValue baseValue, int i) {
        OverflowPolicy overflowPolicy;
        if (i < 0 && i != -2 && i != -1) {
            ModeDispatcher.failWithToString(StringFormatter.concat("Buffer size should be non-negative, BUFFERED, or CONFLATED, but was ", i));
            return null;
        }
        if (i == -1) {
            overflowPolicy = OverflowPolicy.DROP_OLDEST;
            i = 0;
        } else {
            overflowPolicy = OverflowPolicy.SUSPEND;
        }
        // A value that is already buffered is rebuffered through withBuffer rather than wrapped a
        // second time.
        if (baseValue instanceof BufferedBaseValue) {
            return ((BufferedBaseValue) baseValue).withBuffer(Dispatcher.DEFAULT, i, overflowPolicy);
        }
        return new nf0(baseValue, Dispatcher.DEFAULT, i, overflowPolicy);
    }

    /**
     * Rounds to the nearest pixel: 14 dp at density 2.75 gives 38.5, which becomes 39.
     */
    public static int dpToPx(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Every child except the last gets a divider, and the last one's divider is cleared. Only
     * children with no background or an existing divider are touched, so custom backgrounds stay.
     * With 3 children, 0 and 1 get dividers.
     */
    public static void setDividers(ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt.getBackground() == null || (childAt.getBackground() instanceof DividerDrawable)) {
                childAt.setBackground(i < childCount + (-1) ? new DividerDrawable(context) : null);
            }
        }
    }

    /**
     * Only direct LinearLayout children whose background is a RoundedButtonDrawable2 get dividers.
     */
    public static void applyDividers(LinearLayout linearLayout) {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View childAt = linearLayout.getChildAt(i);
            if ((childAt instanceof LinearLayout) && (childAt.getBackground() instanceof RoundedButtonDrawable2)) {
                setDividers((ViewGroup) childAt);
            }
        }
    }

    public static int getAccentColor(Context context) {
        if (ThemeUtils.isDarkTheme(context)) {
            return -11544321;
        }
        return context.getColor(com.system.launcher.ios14.R.color.tg_accent);
    }

    /**
     * Runs 5 s after the next local hour boundary, and any earlier posting is removed first so
     * only one stays pending. Adding the zone offset aligns the boundary to local time: at local
     * 10:59:00 the remainder is 3,540,000 ms, so the delay is 60,000 + 5,000 = 65,000 ms.
     */
    public static void scheduleHourly(View view, Runnable runnable) {
        view.removeCallbacks(runnable);
        long jCurrentTimeMillis = System.currentTimeMillis();
        view.postDelayed(runnable, 3600000 - ((jCurrentTimeMillis + TimeZone.getDefault().getOffset(jCurrentTimeMillis)) % 3600000) + 5000);
    }

    public static void applyCardStyle(final View view) {
        // The padding is read before setBackground, because setting a background applies the
        // drawable's padding. Spinners keep their horizontal padding; other views get at least 14
        // dp on each side.
        Context context = view.getContext();
        final int paddingLeft = view.getPaddingLeft();
        final int paddingTop = view.getPaddingTop();
        final int paddingRight = view.getPaddingRight();
        final int paddingBottom = view.getPaddingBottom();
        view.setBackground(new ThemedBackground(context, ThemeUtils.createRoundedButton(dpToPx(14.0f, context), context), view instanceof Spinner));
        int iMax = view instanceof Spinner ? paddingLeft : Math.max(paddingLeft, dpToPx(14.0f, context));
        int iMax2 = view instanceof Spinner ? paddingRight : Math.max(paddingRight, dpToPx(14.0f, context));
        view.setPadding(iMax, paddingTop, iMax2, paddingBottom);
        ThemeUtils.applyTheme(view);
    }

    public static RegistryLite loadRegistry() {
        ClassLoader classLoader = ViewStyleUtils.class.getClassLoader();
        if (RegistryLite.class.equals(RegistryLite.class)) {
            try {
                Class<?> cls = Class.forName("com.google.protobuf.BlazeGeneratedExtensionRegistryLiteLoader", true, classLoader);
                try {
                    if (cls.getConstructor(null).newInstance(null) != null) {
                        throw new ClassCastException();
                    }
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                throw new NullPointerException();
            } catch (ClassNotFoundException ignored) {
                // no bundled loader; fall back to the service lookup below
            }
        }
        // When the named loader class is absent, this list is empty and the method returns null.
        Iterator iterator;
        try {
            iterator = Arrays.asList(new ViewStyleUtils[0]).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
        ArrayList arrayList = new ArrayList();
        while (iterator.hasNext()) {
            try {
                if (iterator.next() != null) {
                    throw new ClassCastException();
                }
            } catch (ServiceConfigurationError e2) {
                Logger.getLogger(CodedWriter.class.getName()).logp(Level.SEVERE, "com.google.protobuf.GeneratedExtensionRegistryLoader", "load", "Unable to load ".concat(RegistryLite.class.getSimpleName()), e2);
                continue;
            }
            throw new NullPointerException();
        }
        if (arrayList.size() == 1) {
            return (RegistryLite) arrayList.get(0);
        }
        if (arrayList.size() == 0) {
            return null;
        }
        try {
            return (RegistryLite) RegistryLite.class.getMethod("combine", Collection.class).invoke(null, arrayList);
        } catch (ReflectiveOperationException e3) {
            ErrorReporter3.report(e3);
            return null;
        }
    }
}
