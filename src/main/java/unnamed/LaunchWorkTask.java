/*
 * Holds the arguments for launching a resolved activity. invoke passes them to
 * LaunchService.instance, wrapping the timestamp in a LaunchTime, and closes the given Sink.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ResolveInfo;

public final class LaunchWorkTask implements CharPredicate {
    public final Context context;
    public final boolean flag;
    public final String label;
    public final ResolveInfo resolveInfo;
    public final long timestamp;

    public LaunchWorkTask(final Context context, final ResolveInfo resolveInfo, final boolean flag, final String label, final long timestamp) {
        this.context = context;
        this.resolveInfo = resolveInfo;
        this.flag = flag;
        this.label = label;
        this.timestamp = timestamp;
    }

    @Override
    public final Object invoke(final Object o) {
        // The argument must be a Sink. It is closed after the launch, whether the launch returns
        // or throws.
        final Sink sink = (Sink) o;
        try {
            // The flag is boxed to a Boolean because launch takes it in that form.
            final Boolean flagValue = this.flag;
            final LaunchTime time = new LaunchTime(this.timestamp);
            LaunchService.instance.launch(this.context, this.resolveInfo, flagValue, this.label, time);
        } finally {
            sink.close();
        }
        // Returns Kotlin's Unit, so callers that expect a function result get a value even though
        // the result is not used.
        return kotlin.Unit.INSTANCE;
    }
}
