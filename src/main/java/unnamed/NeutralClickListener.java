package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * A dialog button, by kind. Kind 13 (the weather sheet's location-denied dialog) opens the app's
 * system settings page, where the permission can be granted. Kind 12 (the wallpaper maker's Set
 * dialog) sets the made wallpaper.
 */
public final class NeutralClickListener implements DialogInterface.OnClickListener {

    public final Object target;
    public final byte kind;

    public NeutralClickListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 13: {
                Activity activity = (Activity) ((WeatherUiHandler) target).activity;
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null));
                try {
                    activity.startActivity(intent);
                } catch (RuntimeException e) {
                    ErrorReporter.logHandled("WeatherSettings", e);
                }
                return;
            }
            case 12: {
                // The wallpaper maker's Set: home, lock or both, the FLAG_SYSTEM / FLAG_LOCK mask
                // being the item's index plus one; TaskDispatcher kind 24 sets it off the main thread.
                ToolPageView2 page = (ToolPageView2) target;
                page.reading = true;
                BackgroundExecutor.execute(new TaskDispatcher(page, which + 1, page.copyDesign(), page.getContext(), (byte) 24));
                return;
            }
            default:
                return;
        }
    }
}
