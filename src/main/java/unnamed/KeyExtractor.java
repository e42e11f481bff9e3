package unnamed;

import com.calroro.os14launcher.model.AppDetail;

import java.util.function.Function;

/** Kind 3: an app's key in the saved drawer order (SwipeDownSettings.getDetailKey), for SwipeDownSettings.mergeDrawerOrder. */
public final class KeyExtractor implements Function<AppDetail, String> {
    public final byte kind;

    public KeyExtractor(byte kind) {
        this.kind = kind;
    }

    @Override
    public String apply(AppDetail item) {
        return SwipeDownSettings.getDetailKey(item);
    }
}
