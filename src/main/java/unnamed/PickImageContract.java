package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;

/**
 * One result contract class for several jobs, chosen by kind: 0 picks one photo or video (input
 * MediaPickRequest, result Uri or null), 2 asks one permission (input its name, result Boolean),
 * 3 starts an intent (input Intent, result ActivityResult), 5 takes a photo into a uri (input Uri,
 * result Boolean).
 */
public final class PickImageContract extends ActivityResultContract<Object, Object> {

    public final byte kind;
    private final ActivityResultContract contract;

    public PickImageContract(byte kind) {
        this.kind = kind;
        switch (kind) {
            case 0:
                contract = new ActivityResultContracts.PickVisualMedia();
                break;
            case 2:
                contract = new ActivityResultContracts.RequestPermission();
                break;
            case 3:
                contract = new ActivityResultContracts.StartActivityForResult();
                break;
            case 5:
                contract = new ActivityResultContracts.TakePicture();
                break;
            default:
                throw new IllegalArgumentException("PickImageContract kind " + kind);
        }
    }

    /** The androidx request for a MediaPickRequest request. */
    public static PickVisualMediaRequest toRequest(Object input) {
        MediaPickRequest request = (MediaPickRequest) input;
        ActivityResultContracts.PickVisualMedia.VisualMediaType type = request.state instanceof ImageOnlyFilter
                ? ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE
                : ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE;
        return new PickVisualMediaRequest.Builder().setMediaType(type).build();
    }

    private Object adapt(Object input) {
        return kind == 0 ? toRequest(input) : input;
    }

    @Override
    public Intent createIntent(Context context, Object input) {
        return contract.createIntent(context, adapt(input));
    }

    @Override
    public SynchronousResult<Object> getSynchronousResult(Context context, Object input) {
        return contract.getSynchronousResult(context, adapt(input));
    }

    @Override
    public Object parseResult(int resultCode, Intent intent) {
        return contract.parseResult(resultCode, intent);
    }
}
