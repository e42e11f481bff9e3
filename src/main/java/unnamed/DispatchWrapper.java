/*
 * Adapts several listener interfaces onto one object held in target, and each callback casts
 * target to the type it needs: MainActivity for the brightness slider, LauncherSettingsActivity
 * for completion, View for keyboard and focus work, Parcel for the write helpers. The byte-only
 * constructor gives some kinds their own fresh target, while the two-argument one takes the target
 * directly. A wrapper must only receive callbacks that match its target's type, or the cast throws
 * ClassCastException.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.network.FileExtension;
import com.calroro.os14launcher.activity.LauncherSettingsActivity;
import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;
import com.google.android.material.behavior.SwipeDismissBehavior;

import desktop.CustomViews.BoxedVerticalSeekbar;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

public class DispatchWrapper implements BrightnessListener, CompletionCallback, DoneCallback, DismissCallback, FailureListener {
    public final byte kind;
    public Object target;

    public DispatchWrapper(byte b) {
        this.kind = b;
        // Kind 18 starts with an empty HashMap and kind 5 with an empty ArrayDeque; kind 8, kind
        // 10 and every unlisted kind leave target null.
        switch (b) {
            case 8:
                return;
            case 18:
                this.target = new HashMap();
                return;
            case 5:
                this.target = new ArrayDeque(0);
                return;
            case 10:
                this.target = null;
                return;
        }
    }

    @Override
    public void onValueChanged(int value, boolean fromUser) {
        MainActivity mainActivity = (MainActivity) this.target;
        // Only drags by the user write system settings, and the write is skipped when the app
        // lacks write-settings access.
        if (fromUser) {
            try {
                MainActivity activity = mainActivity.activity;
                if (Settings.System.canWrite(activity)) {
                    float fraction = value / 255.0f;
                    // Squaring the slider fraction makes the low end finer: slider 128 gives
                    // 0.502² × 255 ≈ 64.
                    int brightness = Math.round(fraction * fraction * 255.0f);
                    // Automatic mode (1) is switched to manual (0) first; otherwise the system's
                    // automatic adjustment keeps control of the level written next.
                    if (mainActivity.getBrightnessMode() == 1) {
                        Settings.System.putInt(mainActivity.getContentResolver(), "screen_brightness_mode", 0);
                    }
                    Settings.System.putInt(mainActivity.getContentResolver(), "screen_brightness", brightness);
                }
            } catch (Exception e) {
                // brightness changes are best effort
            }
        }
    }

    @Override
    public void onComplete() {
        LauncherSettingsActivity launcherSettingsActivity = (LauncherSettingsActivity) this.target;
        // Skips dismissal when no loading dialog exists or the activity is already finishing.
        if (launcherSettingsActivity.loadingDialog == null || launcherSettingsActivity.isFinishing()) {
            return;
        }
        LauncherUtils3.dismissDialog(launcherSettingsActivity.loadingDialog);
    }

    @Override
    public void onFinished() {
        // (a FileExplorerFragment body, moved to left-out: nothing builds a DispatchWrapper on that fragment)
    }

    @Override
    public void onStartTrackingTouch(BoxedVerticalSeekbar boxedVerticalSeekbar) {
        MainActivity mainActivity = (MainActivity) this.target;
        Context context = mainActivity.activity;
        // Starting a drag without write-settings access opens the request, passing 35, so later
        // value changes can take effect.
        if (!Settings.System.canWrite(context)) {
            DownloadDir.requestWriteSettings(mainActivity.activity, 35);
        }
    }

    @Override
    public void onFailure(Exception exc) {
    }

    @Override
    public void invoke() {
        switch (this.kind) {
        }
    }

    /**
     * Closes the keyboard using the window token of the target view; a null target does nothing.
     */
    public void hideSoftInput() {
        View view = (View) this.target;
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Both write helpers pass the value straight to the target Parcel.
     */
    public void writeByte2(byte value) {
        ((Parcel) this.target).writeByte(value);
    }

    public void writeFloat2(float value) {
        ((Parcel) this.target).writeFloat(value);
    }


    /**
     * Always reports the command as not handled.
     */
    public boolean handleCommand(int i, int i2, Bundle bundle) {
        return false;
    }

    public DispatchWrapper(Object obj, byte b) {
        this.kind = b;
        this.target = obj;
    }

    /**
     * Views in edit mode or acting as text editors take focus themselves; otherwise the root's
     * current focus is used, falling back to the content view. The follow-up action is posted only
     * when the chosen view's window has focus.
     */
    public void restoreFocus() {
        View view = (View) this.target;
        if (view != null) {
            View focused;
            if (!view.isInEditMode() && !view.onCheckIsTextEditor()) {
                focused = view.getRootView().findFocus();
            } else {
                view.requestFocus();
                focused = view;
            }
            if (focused == null) {
                focused = view.getRootView().findViewById(android.R.id.content);
            }
            if (focused != null && focused.hasWindowFocus()) {
                focused.post(new AnimationEndAction(focused, (byte) 8));
            }
        }
    }

}
