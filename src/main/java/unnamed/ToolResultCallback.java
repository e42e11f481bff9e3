/*
 * Turns each activity-result launcher's answer into the call ToolActivity expects. A permission
 * answer runs or drops the activity's pendingAction. Every other kind ends in exactly one
 * deliverResult call with a list, empty when nothing usable came back. The kind is fixed when the
 * callback is built, so each launcher needs its own instance. multiSelect and photoUri are read
 * from the activity when the result arrives, so they must be set before the launcher starts.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.calroro.os14launcher.tools.ToolActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Results of ToolActivity's launchers, told apart by kind: 0 a permission answer, 1 one picked
 * media item, 2 several picked items, 3 an intent's result, 4 a taken photo.
 */
public final class ToolResultCallback implements ActivityResultCallback<Object> {

    public final ToolActivity activity;
    public final byte kind;

    public ToolResultCallback(ToolActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onActivityResult(Object result) {
        ToolActivity activity = this.activity;
        switch (kind) {
            case 0: {
                // The waiting action runs only when the permission was granted; it is dropped
                // either way.
                Runnable pending = activity.pendingAction;
                activity.pendingAction = null;
                if (pending != null && Boolean.TRUE.equals(result)) pending.run();
                return;
            }
            case 1:
                // A null result (nothing picked) becomes an empty list, so deliverResult never
                // receives null.
                activity.deliverResult(result == null ? Collections.emptyList() : Collections.singletonList(result));
                return;
            case 2:
                // The raw result is cast unchecked and passed on as the picked list.
                activity.deliverResult(result == null ? Collections.emptyList() : (List) result);
                return;
            case 3: {
                ActivityResult activityResult = (ActivityResult) result;
                ArrayList<Uri> uris = new ArrayList<>();
                Intent data = activityResult.getData();
                // A cancelled result or one without data skips both branches and delivers an empty
                // list.
                if (activityResult.getResultCode() == Activity.RESULT_OK && data != null) {
                    ClipData clip = data.getClipData();
                    // With multiSelect on and a ClipData present, every clip item is taken; for
                    // example, three picked files give three URIs. Otherwise only the intent's
                    // single data URI is used, even if a clip exists.
                    if (activity.multiSelect && clip != null) {
                        for (int i = 0; i < clip.getItemCount(); i++) uris.add(clip.getItemAt(i).getUri());
                    } else if (data.getData() != null) {
                        uris.add(data.getData());
                    }
                }
                activity.deliverResult(uris);
                return;
            }
            // Covers kind 4 and any kind above it. TRUE means the camera wrote to photoUri, which
            // must have been set before launch.
            default: {
                Uri photo = activity.photoUri;
                activity.deliverResult(Boolean.TRUE.equals(result) && photo != null
                        ? Collections.singletonList(photo) : Collections.emptyList());
            }
        }
    }
}
