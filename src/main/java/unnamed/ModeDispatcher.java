package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.gson.internal.ObjectConstructor;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * The byte mode fixed at construction selects the behaviour of applyGammaCurve and construct;
 * the other methods ignore it.
 */
public final class ModeDispatcher implements DoubleTransform, ComponentsProvider, Cancellable, ValueSupplier4, ObjectConstructor, OnApplyWindowInsetsListener {
    public final byte mode;

    public ModeDispatcher(byte mode) {
        this.mode = mode;
    }

    /**
     * Each fail helper always throws, so a call never returns normally.
     */
    public static void fail(Object object) {
        throw new AssertionError(object);
    }

    public static void failArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failFormatted(String message, int value, int suffix) {
        // The suffix is appended as a char, so 41 adds ')' rather than the digits.
        String text = new StringBuilder(message).append(value).append((char) suffix).toString();
        throw new IllegalArgumentException(text.toString());
    }

    public static void failWithBuilder(StringBuilder builder, Object object) {
        builder.append(object);
        throw new IllegalArgumentException(builder.toString());
    }

    public static void failWithToString(Object object) {
        throw new IllegalArgumentException(object.toString());
    }

    public static void failState(String message) {
        throw new IllegalStateException(message);
    }

    @Override
    public double applyGammaCurve(double d) {
        switch (this.mode) {
            default: {
                return ColorTransferTables.inverseTransferSecond(ColorTransferTables.secondCurve, d);
            }
            case 18: {
                return ColorTransferTables.transferSecond(ColorTransferTables.secondCurve, d);
            }
            case 17: {
                return ColorTransferTables.inverseTransferFirst(ColorTransferTables.firstCurve, d);
            }
            case 16: {
                return ColorTransferTables.transferFirst(ColorTransferTables.firstCurve, d);
            }
            case 15: {
                // sRGB-style decoding curve, sign preserved
                double magnitude = d < 0.0 ? -d : d;
                // The curve works on the magnitude and copySign restores the sign, so it is
                // odd-symmetric. For example, -0.5 gives about -0.214.
                double result = magnitude >= 0.04045 ? Math.pow(0.9478672985781991 * magnitude + 0.05213270142180095, 2.4) : magnitude * 0.07739938080495357;
                return Math.copySign(result, d);
            }
            // Mode 14 leaves the switch and runs the encoding curve below; any mode outside 14 to
            // 18 takes the default inverse second curve.
            case 14: 
        }
        // sRGB-style encoding curve, sign preserved
        double magnitude = d < 0.0 ? -d : d;
        // This is the inverse of case 15; the threshold 0.0031308 is 0.04045 times 0.0773994, so
        // both branches meet there.
        double result = magnitude >= 0.0031308049535603718 ? (Math.pow(magnitude, 0.4166666666666667) - 0.05213270142180095) / 0.9478672985781991 : magnitude / 0.07739938080495357;
        return Math.copySign(result, d);
    }

    @Override
    public List extractComponents(ComponentRegistrar componentRegistrar) {
        // Returns the registrar's list without wrapping it.
        return componentRegistrar.getComponents();
    }

    @Override
    public void cancel() {
    }

    @Override
    public Object construct() {
        switch (this.mode) {
            default: {
                return new TreeMap();
            }
            case 28: {
                return new LinkedHashMap();
            }
            case 27: {
                return new BooleanKeyedSet(true);
            }
            case 26: {
                return new ArrayDeque();
            }
            case 25: {
                return new TreeSet();
            }
            case 24: {
                return new LinkedHashSet();
            }
            case 23: {
                return new ConcurrentSkipListMap();
            }
            case 22: {
                return new ConcurrentHashMap();
            }
            // Mode 21 leaves the switch and yields an ArrayList; unlisted modes get a TreeMap.
            case 21: 
        }
        return new ArrayList();
    }

    @Override
    public String resolveName(String name) {
        return CountryFontHelper.getCountryName(name);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets q = insets.getInsets(647);
        // All four padding sides are overwritten from q, and the same insets object is returned.
        view.setPadding(q.left, q.top, q.right, q.bottom);
        return insets;
    }
}
