/*
 * Builds signal requests for three interaction kinds: view, click and query. Motion events
 * delivered to onInputEvent accumulate in a TouchHistory: a copy of the last up event, a tracker,
 * and the six newest samples. collectClickSignals snapshots that history into its signal map and
 * then resets it. Each collect method fills a fresh SignalRequestBuilder with context, signals, a
 * new log builder and an interaction type, builds it, and runs collect on the resulting task.
 * buildAsync instead submits a SignalTask to the executor.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.InputEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

public final class SignalCollector implements SignalSource {
    public final ExecutorService executor;
    public final InstanceProvider sessionProvider;
    public final InstanceProvider gestureProvider;
    public final InstanceProvider touchStateProvider;
    public final SignalsHelper signalsHelper;
    public final BuilderProvider requestBuilderProvider;
    public final CollectorSettings settings;

    public SignalCollector(ExecutorService executor,
                           InstanceProvider session,
                           InstanceProvider gesture,
                           SignalsHelper helper,
                           InstanceProvider touchState,
                           BuilderProvider requestBuilder,
                           CollectorSettings settings) {
        this.executor = executor;
        this.sessionProvider = session;
        this.gestureProvider = gesture;
        this.signalsHelper = helper;
        this.touchStateProvider = touchState;
        this.requestBuilderProvider = requestBuilder;
        this.settings = settings;
    }

    @Override
    public ApiResult buildAsync() {
        // Runs a SignalTask built around this collector on the supplied executor and returns the
        // pending result.
        return FutureUtils.submit(new SignalTask(this, (byte) 8), executor);
    }

    @Override
    public ApiResult collectSignals(Context context, View view, Activity activity) {
        SignalRequestBuilder builder = (SignalRequestBuilder) requestBuilderProvider.get();
        // A null context fails here with NullPointerException before anything is stored on the
        // builder.
        Objects.requireNonNull(context);
        builder.context = context;
        builder.view = view;
        builder.activity = activity;

        // The query string is left null while the setting is on, empty otherwise.
        builder.query = settings.isEnabled() ? null : "";

        // View interactions carry signals the helper derives from the context and view.
        builder.signals = signalsHelper.viewSignals(context, view);
        SignalLogBuilder logBuilder = SignalLog.newBuilder();
        Objects.requireNonNull(logBuilder);
        builder.logBuilder = logBuilder;
        builder.type = InteractionType.VIEW;

        return ((SignalCollectorTask) ((CollectorProvider) builder.build().collector).get()).collect();
    }

    @Override
    public ApiResult collectClickSignals(Context context, String input, View view) {
        HashMap motionEventMap = signalsHelper.newSignalMap();

        TouchHistory touchState = (TouchHistory) touchStateProvider.get();

        // Snapshot the recorded touches into the map, then reset the history.
        synchronized (touchState) {
            if (touchState.lastUp != null) {
                // The up event is copied into the map because the history's own copy is recycled
                // below.
                motionEventMap.put("", MotionEvent.obtain(touchState.lastUp));
            }

            motionEventMap.put("", touchState.tracker);
            // The samples are copied into an array before the deque is cleared.
            motionEventMap.put("", touchState.events.toArray(new TouchSample[touchState.events.size()]));

            // A new tracker replaces the one now held by the map, so later events do not alter the
            // snapshot.
            touchState.tracker = new TouchTracker2();

            ArrayDeque<TouchSample> deque = touchState.events;
            deque.clear();

            if (touchState.lastUp != null) {
                touchState.lastUp.recycle();
                touchState.lastUp = null;
            }
        }

        SignalRequestBuilder builder = (SignalRequestBuilder) requestBuilderProvider.get();
        Objects.requireNonNull(context);
        builder.context = context;
        builder.view = view;
        // Clicks carry no activity, and the caller's input string becomes the query.
        builder.activity = null;
        builder.query = input;
        builder.signals = motionEventMap;
        builder.type = InteractionType.CLICK;
        SignalLogBuilder logBuilder = SignalLog.newBuilder();
        Objects.requireNonNull(logBuilder);
        builder.logBuilder = logBuilder;

        return ((SignalCollectorTask) ((CollectorProvider) builder.build().collector).get()).collect();
    }

    @Override
    public void onInputEvent(InputEvent inputEvent) {
        if (inputEvent instanceof MotionEvent) {
            MotionEvent event = (MotionEvent) inputEvent;

            TouchHistory touchState = (TouchHistory) touchStateProvider.get();
            synchronized (touchState) {
                // On ACTION_UP keep a copy of the event
                if (event.getAction() == 1) {
                    // MotionEvent.obtain makes a separate copy that the history owns, which
                    // collectClickSignals later recycles.
                    touchState.lastUp = MotionEvent.obtain(event);
                }

                touchState.tracker.record(event);

                ArrayDeque<TouchSample> deque = touchState.events;
                // The cap keeps only the newest samples, so a seventh event pushes out the head.
                if (deque.size() >= 6) {
                    deque.remove(); // drop the oldest sample
                }

                deque.add(new TouchSample(event));
            }
        }
    }

    @Override
    public ApiResult collectQuerySignals(Context context) {
        SignalRequestBuilder builder = (SignalRequestBuilder) requestBuilderProvider.get();
        builder.context = context;

        // Query collection uses only the helper's base signals and sets no view, activity or query
        // on the builder.
        builder.signals = signalsHelper.baseSignals();

        SignalLogBuilder logBuilder = SignalLog.newBuilder();
        Objects.requireNonNull(logBuilder);
        builder.logBuilder = logBuilder;
        builder.type = InteractionType.QUERY;

        return ((SignalCollectorTask) ((CollectorProvider) builder.build().collector).get()).collect();
    }

    @Override
    public String getSignalKey() {
        return "";
    }

    @Override
    public int getSignalType() {
        return 2;
    }
}
