package unnamed;

import android.appwidget.AppWidgetProviderInfo;
import android.graphics.RenderNode;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.calroro.os14launcher.activity.HomeScreenSettingsActivity;
import com.calroro.os14launcher.activity.IntroActivity;
import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;

import java.io.IOException;
import java.util.List;
import java.util.NoSuchElementException;

public final class Assertions implements qp2, rp2, om4, p4, pl4, g36, f3, v75, al5 {
    public final byte kind;

    public Assertions(byte i) {
        this.kind = i;
    }

    @Override
    public void onEvent(u10 billingResult) {
        boolean z = MainActivity.isActive;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onItemsUpdated(u10 billingResult, DispatchWrapper queryPurchasesResult) {
        boolean z = MainActivity.isActive;
        if (billingResult.a == 0) {
            MainActivity.handlePurchases(null, (List) queryPurchasesResult.target);
        }
    }

    @Override
    public void clearTint(ImageView imageView) {
        imageView.clearColorFilter();
    }

    @Override
    public void onInitialized(zb7 zb7Var) {
        boolean z = MainActivity.isActive;
    }

    @Override
    public void onResult(Object obj) {
        byte kind = this.kind;
        o4 showPrivacyInfo = (o4) obj;
        switch (kind) {
            case 7: {
                Bundle extras = HomeScreenSettingsActivity.pendingChanges;
                int gridSize = showPrivacyInfo.kind;
                HomeScreenSettingsActivity.handleGridResult(showPrivacyInfo.target, gridSize);
                return;
            }
            case 8: {
                Bundle extras2 = HomeScreenSettingsActivity.pendingChanges;
                if (showPrivacyInfo.kind == -1) {
                    HomeScreenSettingsActivity.markChanged("isAppGridSizeChange");
                }
                return;
            }
            case 9: {
                Bundle extras3 = HomeScreenSettingsActivity.pendingChanges;
                return;
            }
            case 16: {
                int gridSize3 = LauncherSettingsActivity.DEFAULT_VALUE;
                int gridSize4 = showPrivacyInfo.kind;
                HomeScreenSettingsActivity.handleGridResult(showPrivacyInfo.target, gridSize4);
                return;
            }
            default: {
                int gridSize2 = LauncherSettingsActivity.DEFAULT_VALUE;
                if (showPrivacyInfo.kind == -1) {
                    HomeScreenSettingsActivity.markChanged("isAppGridSizeChange");
                }
                return;
            }
        }
    }

    public static RenderNode asRenderNode(Object obj) {
        return (RenderNode) obj;
    }

    public static void throwAtPath(Object obj, Object obj2, String makeRetryDelay) {
        StringBuilder sb = new StringBuilder(makeRetryDelay);
        sb.append(obj);
        sb.append(" at path ");
        sb.append(obj2);
        throw new on0(sb.toString(), (byte) 3);
    }

    public static void throwIllegalArgument(Object mom, String makeLabel) {
        StringBuilder sb = new StringBuilder(makeLabel);
        sb.append(mom);
        throw new IllegalArgumentException(sb.toString());
    }

    public static void throwIllegalState(Object mom, String makeLabel) {
        StringBuilder sb = new StringBuilder(makeLabel);
        sb.append(mom);
        throw new IllegalStateException(sb.toString());
    }

    public static void throwInvalidState() {
        throw new on0((byte) 5);
    }

    public static void throwIoException(String str) {
        try {
            throw new IOException(str);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public static int getTargetCellHeight(AppWidgetProviderInfo info) {
        return info.targetCellHeight;
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void throwQuoted(Object obj, String str) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(obj);
        sb.append('\"');
        throw new IllegalArgumentException(sb.toString());
    }

    public static void throwUnchecked(Throwable th) {
        throw new RuntimeException(th);
    }

    public static void throwUnsupported(String message) {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public void clearDrawableTint(Drawable drawable) {
        drawable.clearColorFilter();
    }

    @Override
    public wm7 applyInsets(View view, wm7 insets) {
        switch (this.kind) {
            case 12: {
                int[][] iArr = IntroActivity.FEATURE_ITEMS;
                q33 m = insets.a.i(647);
                view.setPadding(m.a, m.b, m.c, m.d);
                return wm7.b;
            }
            case 26: {
                boolean z = MainActivity.isActive;
                q33 m = insets.a.i(2);
                int paddingLeft = view.getPaddingLeft();
                int left = m.a;
                int bottom = m.d;
                int right = m.c;
                if (paddingLeft != left || view.getPaddingRight() != right || view.getPaddingBottom() != bottom) {
                    view.setPadding(m.a, view.getPaddingTop(), right, bottom);
                }
                return insets;
            }
            default: {
                boolean z = MainActivity.isActive;
                tm7 all = insets.a;
                q33 m = all.i(519);
                q33 m2 = all.i(128);
                q33 m3 = all.i(32);
                view.setPadding(0, Math.max(m.b, m2.b), Math.max(m.c, m2.c), Math.max(Math.max(m.d, m2.d), m3.d));
                return wm7.b;
            }
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
