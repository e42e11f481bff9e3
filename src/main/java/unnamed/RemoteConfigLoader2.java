/*
 * Builds a JSON snapshot of user metadata at construction. Each call to loadConfig returns an
 * already-completed result: an empty signal when the skipSignal flag is set, otherwise a
 * SignalCallable bound to this loader. getVersion reports the constant 46.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

public final class RemoteConfigLoader2 implements SignalSource {
    public final JSONObject config;

    public RemoteConfigLoader2(Context context) {
        this.config = UserMetadataHolder.toJson(context, ConfigValue.current());
    }

    @Override
    public final ApiResult loadConfig() {
        if (((Boolean) AdsSettings.instance.flags.get(ConfigFlags.skipSignal)).booleanValue()) {
            return TaskUtils.immediate(EmptySignal.INSTANCE);
        }
        return TaskUtils.immediate(new SignalCallable(this, (byte) 3));
    }

    @Override
    public final int getVersion() {
        return 46;
    }
}
