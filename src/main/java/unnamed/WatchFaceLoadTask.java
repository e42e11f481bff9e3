/*
 * Supplies a task that clears the loading flag and then either loads a watch face or starts a
 * download, depending on whether `WatchFaceState.current` is set. Its many callbacks and state
 * holders are forwarded to `WatchFaceLoader.load` or to a new `WatchFaceDownloader`. In the
 * download path, premium users or devices with access download immediately, offline devices are
 * told so before the download starts in its other mode, and the rest go through a connection
 * check.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

public final class WatchFaceLoadTask implements ValueSupplier {

    /**
     * The `context` parameter is a `CoroutineScopeHolder`, separate from the Android `appContext`.
     */
    public WatchFaceLoadTask(CoroutineScopeHolder context, Activity activity, be4 loadingState, WatchFaceRepository watchFaceRepository, DownloadStateHolder downloadState, be4 onSuccess, be4 onFailure, be4 onProgress, CallbackResultHolder resultHolder, be4 scope, be4 onComplete, TriFunction dispatcher, Context appContext, be4 cancelState, CallbackHolder callbackHolder) {
        this.context = context;
        this.activity = activity;
        this.loadingState = loadingState;
        this.watchFaceRepository = watchFaceRepository;
        this.downloadState = downloadState;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
        this.onProgress = onProgress;
        this.resultHolder = resultHolder;
        this.scope = scope;
        this.onComplete = onComplete;
        this.dispatcher = dispatcher;
        this.appContext = appContext;
        this.cancelState = cancelState;
        this.callbackHolder = callbackHolder;
    }

    @Override
    public final Object get() {
        // The loading flag is cleared first, whichever branch follows.
        this.loadingState.setValue(false);
        if (WatchFaceState.current == null) {
            // With no current face, nothing is downloaded here, and `context` is passed last.
            WatchFaceLoader.load(this.watchFaceRepository, this.downloadState, this.onSuccess, this.onFailure, this.onProgress, this.resultHolder, this.scope, this.onComplete, this.dispatcher, this.appContext, this.cancelState, this.context);
        } else {
            WatchFaceDownloader downloader = new WatchFaceDownloader(this.callbackHolder, this.context, this.watchFaceRepository, this.downloadState, this.onSuccess, this.onFailure, this.onProgress, this.resultHolder, this.scope, this.onComplete, this.dispatcher, this.appContext, this.cancelState);
            // The premium flag or device access selects `start(true)` without any network check.
            if (MainActivity.isPremium || DeviceUtil.hasAccess(this.activity)) {
                downloader.start(true);
            } else if (!NetworkUtil.isConnected(this.activity)) {
                ToastHelper.makeText(this.activity, R.string.watch_face_offline, 1).show();
                // Offline devices still start the downloader, but with `false`.
                downloader.start(false);
            } else {
                // Here the downloader is not started directly; the callback holds it for the
                // connection check to act on.
                NetworkUtil.checkConnection(this.activity, new PermissionCallback(downloader, (byte) 1));
            }
        }
        // The returned value carries no result.
        return UnitValue.INSTANCE;
    }

    public final CoroutineScopeHolder context;

    public final Activity activity;

    public final be4 loadingState;

    public final WatchFaceRepository watchFaceRepository;

    public final DownloadStateHolder downloadState;

    public final be4 onSuccess;

    public final be4 onFailure;

    public final be4 onProgress;

    public final CallbackResultHolder resultHolder;

    public final be4 scope;

    public final be4 onComplete;

    public final TriFunction dispatcher;

    public final Context appContext;

    public final be4 cancelState;

    public final CallbackHolder callbackHolder;
}
