package unnamed;

/** Delivers a response to its request on the main thread, then runs the follow-up task. */
public final class DeliveryTask implements Runnable {
    public final byte kind;
    public final QueuedRequest request;
    public final ServerResponse response;
    public final FollowUpTask followUp;

    public DeliveryTask(byte kind, QueuedRequest request, ServerResponse response, FollowUpTask followUp, boolean unused) {
        this.kind = kind;
        this.request = request;
        this.response = response;
        this.followUp = followUp;
    }

    @Override
    public void run() {
        // A request cancelled while its response was on the way gets nothing.
        if (request.isCanceled()) {
            request.finish("canceled-at-delivery");
            return;
        }
        if (response.isSuccess()) {
            request.deliverResponse(response.result);
        } else {
            request.deliverError(response.error);
        }
        if (response.intermediate) {
            request.addMarker("intermediate-response");
        } else {
            request.finish("done");
        }
        if (followUp != null) {
            followUp.run();
        }
    }
}
