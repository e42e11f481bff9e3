/*
 * Wraps a Context and, depending on a kind byte, serves as a startup target attacher, a
 * package-manager helper, a supplier of a system service or hermetic overrides, and a one-time
 * process initializer. start() checks a shared FlagState and sets it before doing the work. That
 * work wires the hub listener, activity lifecycle callbacks, display and UI-mode statics,
 * broadcast receivers and foreground tracking against the application context. Any call after the
 * flag is set returns TRUE without repeating the work.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Handler;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public final class AppStartupInitializer implements Lifecycle, Attachable, Startable, Supplier2 {

    /**
     * Selects what get() returns: 1 yields the ConnectivityManager, and any other value the
     * hermetic overrides.
     */
    public final byte kind;
    public final Context context;

    public AppStartupInitializer(Context context, byte kind) {
        this.kind = kind;
        this.context = context;
    }

    /**
     * Fixes kind to 2, so get() takes the default branch; unlike the two-argument constructor,
     * this one rejects a null context.
     */
    public AppStartupInitializer(Context context) {
        this.kind = 2;
        Preconditions.checkNotNull(context, "Context can not be null");
        this.context = context;
    }

    @Override
    public void attach(Object target) {
        AppStartupInitializer state = this;
        Context appContext = state.context;
        // The target must be a StartupTarget, otherwise the cast throws ClassCastException; it is
        // initialised with the wrapped context.
        StartupTarget dispatcher = (StartupTarget) target;
        dispatcher.init(appContext);
    }

    public ApplicationInfo getApplicationInfo2(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public PackageInfo getPackageInfo2(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(packageName, flags);
    }

    /**
     * When the binder caller is this same process (including a plain in-process call), the own
     * context is checked; otherwise the caller's uid is mapped to a package name, and an unknown
     * uid (null name) yields false.
     */
    public boolean isCallerInstantApp() {
        int currentUid = Binder.getCallingUid();
        int processUid = android.os.Process.myUid();
        Context context = this.context;
        if (currentUid == processUid) {
            return ChildViewFinder.isInstantApp(context);
        } else {
            String callingPackage = context.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (callingPackage != null) {
                return context.getPackageManager().isInstantApp(callingPackage);
            } else {
                return false;
            }
        }
    }

    public boolean canResolveIntent(Intent intent) {
        Context context = this.context;
        Preconditions.checkNotNull(intent, "Intent can not be null");
        // Passes no match flags; the result is true as soon as at least one activity resolves the
        // intent.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 1:
                return (ConnectivityManager) context.getSystemService("connectivity");
            default:
                Object cached = Defaults.DEFAULT;
                return HermeticOverrides.getHermeticOverrides(context);
        }
    }

    @Override
    public Object start() {
        // The flag is process-wide state shared with other code, so any earlier successful start
        // makes this an immediate TRUE.
        FlagState flag = GlobalState.state;
        if (flag.done) {
            return Boolean.TRUE;
        }
        // If there is no application context, failArgument is called and null is returned instead
        // of a Boolean.
        Context ctx = context.getApplicationContext();
        if (ctx != null) {
            if (!flag.done) {
                // Set before the work below, so a re-entrant call during initialisation already
                // sees done and returns TRUE.
                flag.done = true;
                AppHub hub = AppHub.getInstance();
                hub.getClass();
                // The Handler binds to the calling thread's Looper, so start() has to run on a
                // thread that has one.
                Handler handler = new Handler();
                hub.listener = new HubListener(handler, ctx, hub);

                // Both lifecycle-callback registrations below happen only for an Application
                // context; other context types skip them.
                boolean isApp = ctx instanceof Application;
                if (isApp) {
                    ((Application) ctx).registerActivityLifecycleCallbacks(ActivityTracker.INSTANCE);
                }

                UiModeManager modeManager = (UiModeManager) ctx.getSystemService("uimode");
                SurfaceHost.uiModeManager = modeManager;

                WindowManager oldWm = DisplayInfo.windowManager;
                DisplayInfo.density = ctx.getResources().getDisplayMetrics().density;

                WindowManager newWm = (WindowManager) ctx.getSystemService("window");
                DisplayInfo.windowManager = newWm;

                IntentFilter filter = new IntentFilter("android.media.action.HDMI_AUDIO_PLUG");
                // Registered for the HDMI audio plug broadcast only; the receiver's kind byte 4
                // tells it which event it handles.
                ChangeReceiver receiver = new ChangeReceiver((byte) 4);
                ctx.registerReceiver(receiver, filter);

                ContextHolder holder = ContextHolder.INSTANCE;
                holder.appContext = ctx.getApplicationContext();

                NetworkCallbackHolder netHolder = NetworkCallbackHolder.INSTANCE;
                boolean registered = netHolder.registered;

                // The holder's own registered flag keeps the tracker from being registered twice,
                // independent of the global done flag.
                if (!registered) {
                    ForegroundTracker tracker = (ForegroundTracker) netHolder.tracker;
                    if (isApp) {
                        ((Application) ctx).registerActivityLifecycleCallbacks(tracker);
                    }
                    tracker.holder = netHolder;

                    tracker.tracking = true;
                    ActivityManager.RunningAppProcessInfo procInfo = new ActivityManager.RunningAppProcessInfo();
                    ActivityManager.getMyMemoryState(procInfo);
                    // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND, so the initial state is
                    // foreground only when the process currently has that importance.
                    boolean isForeground = procInfo.importance == 100;
                    tracker.foreground = isForeground;

                    boolean mirror = tracker.foreground;
                    netHolder.foreground = mirror;
                    netHolder.registered = true;
                }

                ContextStore cs = ContextStore.INSTANCE;
                // The store keeps the context weakly, so it does not hold the context alive.
                WeakReference<Context> contextRef = new WeakReference<>(ctx);
                cs.contextRef = contextRef;

                IntentFilter screenFilter = new IntentFilter("android.intent.action.SCREEN_OFF");
                screenFilter.addAction("android.intent.action.SCREEN_ON");
                ChangeReceiver screenReceiver = new ChangeReceiver((byte) 3);
                ctx.registerReceiver(screenReceiver, screenFilter);
            }
            // Always true at this point, autoboxed to Boolean.
            return flag.done;
        }
        ModeDispatcher.failArgument("Application Context cannot be null");
        return null;
    }
}
