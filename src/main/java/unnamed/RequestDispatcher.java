package unnamed;

import java.util.HashMap;

/**
 * Sends requests to a target after transforming and encoding their payload.
 */
public final class RequestDispatcher {

    public final DispatchTarget target;
    public final String tag;
    public final PayloadEncoding encoder;
    public final PayloadTransformer transformer;
    public final DispatchConfig config;

    public RequestDispatcher(DispatchTarget target, String tag, PayloadEncoding encoder, PayloadTransformer transformer, DispatchConfig config) {
        this.target = target;
        this.tag = tag;
        this.encoder = encoder;
        this.transformer = transformer;
        this.config = config;
    }

    // -------------------------------------------------------------------------
    // Dispatch
    // -------------------------------------------------------------------------

    /**
     * Builds a request from the given one and schedules it for delivery.
     *
     * @param request  request holding the payload, priority and optional extras
     * @param callback callback handed to the scheduled task
     */
    public final void send(OutgoingRequest request, SendCallback callback) {
        PayloadTransformer transformer = this.transformer;
        // Without a transformer, nothing is scheduled and the callback is never invoked. Only an
        // error is logged.
        if (transformer != null) {
            DispatchConfig config = this.config;
            TaskScheduler scheduler = config.scheduler;
            RequestPriority priority = request.priority;

            // Resolve the target for this request's priority
            DispatchTarget resolvedTarget = target.withPriority(priority);

            // Build the request config
            RequestBuilder builder = new RequestBuilder((byte) 1);
            builder.metadata = new HashMap<>();
            // Event time and uptime come from two separate clocks in the config.
            builder.eventMillis = config.eventClock.getTime();
            builder.uptimeMillis = config.uptimeClock.getTime();
            builder.name = tag;
            // The transformer must return a byte[], otherwise the cast throws.
            byte[] bytes = (byte[]) transformer.apply(request.payload);
            builder.body = new EncodedBody(encoder, bytes);
            builder.code = null;
            RequestExtras extras = request.extras;
            // Extras are optional. With none, extraData is left unset.
            if (extras != null) {
                builder.extraData = extras.data;
            }
            BuiltRequest requestConfig = builder.build();

            // The request is built on the calling thread and delivered on the scheduler's
            // executor.
            scheduler.executor.execute(new TaskRunnable3(scheduler, resolvedTarget, callback, requestConfig, (byte) 3));
            return;
        }
        ErrorLog2.error("Null transformer");
    }
}
