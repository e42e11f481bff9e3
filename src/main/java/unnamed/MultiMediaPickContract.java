package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/** Picks several photos or videos: input MediaPickRequest (its index is the most items), result a list of uris. */
public final class MultiMediaPickContract extends ActivityResultContract<Object, Object> {

    @Override
    public Intent createIntent(Context context, Object input) {
        int max = Math.max(2, ((MediaPickRequest) input).index);
        return new ActivityResultContracts.PickMultipleVisualMedia(max)
                .createIntent(context, PickImageContract.toRequest(input));
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        return new ActivityResultContracts.PickMultipleVisualMedia().parseResult(resultCode, intent);
    }
}
