package unnamed;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

/**
 * A result callback of the activity-result API under the name the launcher's code uses: the
 * result arrives in onResult, an activity's result as an o4 (result code and data).
 */
public interface p4 extends ActivityResultCallback<Object> {

    default void onResult(Object result) {
    }

    @Override
    default void onActivityResult(Object result) {
        if (result instanceof ActivityResult) {
            ActivityResult activityResult = (ActivityResult) result;
            Intent data = activityResult.getData();
            onResult(new o4(activityResult.getResultCode(), data));
            return;
        }
        onResult(result);
    }
}
