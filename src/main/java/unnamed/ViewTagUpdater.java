/*
 * Sets one view attribute, chosen by kind, in one of two ways. From minSdk up it calls the
 * matching k87 or m87 setter and stops. Below that it keeps the value as a view tag under tagKey.
 * Only when the value changes does it make sure the view has an f2 accessibility delegate, store
 * the tag and pass eventType to p87.i.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

public final class ViewTagUpdater {
    public final byte kind;
    public final int tagKey;
    public final Class<?> valueType;
    public final byte eventType;
    public final byte minSdk;

    public ViewTagUpdater(int tagKey, Class<?> valueType, int eventType, int minSdk, byte kind) {
        this.kind = kind;
        this.tagKey = tagKey;
        this.valueType = valueType;
        this.eventType = (byte) eventType;
        this.minSdk = (byte) minSdk;
    }

    public void update(View view, Object newValue) {
        Object current;

        if (Build.VERSION.SDK_INT >= minSdk) {
            switch (kind) {
                case 0 -> k87.f(view, (Boolean) newValue);
                case 1 -> k87.e(view, (CharSequence) newValue);
                case 2 -> m87.c(view, (CharSequence) newValue);
                default -> k87.d(view, (Boolean) newValue);
            }
            return;
        }

        if (Build.VERSION.SDK_INT >= minSdk) {
            current = switch (kind) {
                case 0 -> k87.c(view);
                case 1 -> k87.a(view);
                case 2 -> m87.b(view);
                default -> k87.b(view);
            };
        } else {
            // A tag of the wrong type is treated as no value at all.
            current = view.getTag(tagKey);
            if (!valueType.isInstance(current)) {
                current = null;
            }
        }

        boolean shouldUpdate;
        switch (kind) {
            default -> {
                Boolean currentBool = (Boolean) current;
                Boolean newBool = (Boolean) newValue;
                // Boolean kinds treat null as false, so a missing tag and a new false value count
                // as the same and nothing is updated.
                boolean same = (currentBool != null && currentBool)
                        == (newBool != null && newBool);
                shouldUpdate = !same;
            }
            case 1, 2 -> {
                boolean same = TextUtils.equals((CharSequence) current, (CharSequence) newValue);
                shouldUpdate = !same;
            }
        }

        if (shouldUpdate) {
            View.AccessibilityDelegate delegate = p87.e(view);
            f2 wrapper = null;
            if (delegate != null) {
                // An e2 delegate already carries its f2 in field a, which is reused; any other
                // delegate is wrapped in a new f2, and a view with no delegate gets a fresh one.
                wrapper = (delegate instanceof e2)
                        ? ((e2) delegate).a
                        : new f2(delegate);
            }
            if (wrapper == null) {
                wrapper = new f2();
            }
            p87.o(view, wrapper);
            view.setTag(tagKey, newValue);
            p87.i(view, eventType);
        }
    }
}
