/*
 * Gives many static names for building a Toast, all of which end at one of two makeText overloads
 * that pass straight to Toast.makeText. Resource-id variants go through the int overload and text
 * variants through the CharSequence one, so any name gives the same toast. Only show also displays
 * the toast, using the short duration.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper {

    /**
     * Private so the class cannot be instantiated; it only holds static helpers.
     */
    private ToastHelper() {
    }

    public static Toast makeText(Context context, int resId, int duration) {
        return Toast.makeText(context, resId, duration);
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }

    public static Toast make(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }

    public static Toast make(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }

    public static Toast makeToast(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }

    public static Toast makeTextRes(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }

    public static Toast fromResource(Context context, int resId, int duration) {
        return makeText(context, resId, duration);
    }

    public static Toast makeTextString(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }

    public static Toast makeTextFromString(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }

    public static Toast fromText(Context context, CharSequence text, int duration) {
        return makeText(context, text, duration);
    }

    /**
     * Returns nothing, so the caller cannot cancel or change the toast once it is shown.
     */
    public static void show(Context context, CharSequence text) {
        makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
