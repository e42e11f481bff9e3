package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.calroro.os14launcher.activity.MainActivity;

/** The photo widget's (100032) edit action: the photo it shows is picked again. */
public final class GroupActions {
    private GroupActions() {
    }

    /**
     * Lets the user pick an image for the photo widget item itemId; the picked uri is kept (with a
     * lasting read grant) under "photo_widget_<itemId>" and the page shown now reloads its items.
     */
    public static void open(MainActivity activity, long itemId) {
        ActivityResultLauncher[] launcher = new ActivityResultLauncher[1];
        launcher[0] = activity.getActivityResultRegistry().register("photo_widget_" + itemId,
                new ActivityResultContracts.OpenDocument(), result -> {
                    launcher[0].unregister();
                    Uri uri = result;
                    if (uri == null) return;
                    try {
                        activity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } catch (SecurityException e) {
                        ErrorLogger.log("GroupActions", e);
                    }
                    activity.getSharedPreferences(PhotoWidgetView.PREFS, Context.MODE_PRIVATE).edit()
                            .putString("photo_widget_" + itemId, uri.toString()).apply();
                    activity.refreshPage(activity.getCurrentPage());
                });
        launcher[0].launch(new String[]{"image/*"});
    }
}
