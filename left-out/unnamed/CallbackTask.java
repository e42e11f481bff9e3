/*
 * Continuation that takes a finished task and starts the next asynchronous step, with kind
 * choosing which step. Kind 0 reads a pair of strings from the task, builds a PushRegistrationInfo
 * from the options of the ComponentRegistry in source.secondary, sends it as a call through the
 * client in source.primary, and adds an ApkPathCallback once that call succeeds. Any other kind
 * takes the token from a TokenResult and adds an ApkPathCallback onto a fetch from
 * source.tertiary. Both branches return a failed task when the incoming one did not succeed.
 */
package unnamed;

import android.util.Pair;

import java.util.concurrent.ExecutorService;

public final class CallbackTask implements TaskContinuation {

    /**
     * Picks the branch in then: 0 runs the registration call; every other value runs the token
     * fetch.
     */
    public final byte kind;

    public CallbackTask(TaggedPayload configurationTool, ExecutorService executorService, byte kind) {
        this.kind = kind;
        this.source = configurationTool;
        this.executor = executorService;
    }

    @Override

    public final Object then(TextBuffer n) {
        switch (kind) {
            case 0:
                // A failed input becomes a failed task built from its exception, checked before
                // getResult is read, so the original error reaches later steps.
                if (!n.isSuccessful()) {
                    return TaskResults.failed(TaggedPayload.toException(n));
                }
                String fisString = (String) ((Pair) n.getResult()).first;
                String refreshToken = (String) ((Pair) n.getResult()).second;
                ComponentRegistry fisComponent = (ComponentRegistry) source.secondary;
                // ensureValid runs before each read of the registry's options; the second call
                // checks again before applicationId is read.
                fisComponent.ensureValid();
                AppOptions installationId = fisComponent.options;
                String projectId = installationId.projectId;
                fisComponent.ensureValid();
                String applicationId = installationId.applicationId;
                String installationProjectNumber = IdHelper.getProjectNumber(fisComponent);
                PushRegistrationInfo registrationBuilder = new PushRegistrationInfo(installationProjectNumber, applicationId, projectId, fisString, refreshToken);
                ServiceClient iid = (RemoteServiceClient) source.primary;
                CallBuilder rollout = CallBuilder.create();
                rollout.features = new RolloutInfo[]{FeatureSet.registration};
                rollout.action = new RegistrationCall(iid, registrationBuilder);
                rollout.methodKey = '\u9859';
                // The ApkPathCallback runs on executor only after the call succeeds, and it is
                // given the first string of the pair.
                return iid.doCall(0, rollout.build()).continueOnSuccess(executor, new ApkPathCallback(fisString, (byte) 1));
            default:
                if (!n.isSuccessful()) {
                    return TaskResults.failed(TaggedPayload.toException(n));
                }
                String token = ((TokenResult) n.getResult()).token;
                // The callback is added to the fetch on executor and gets the whole source and the
                // token.
                return ((SyncSource) (SyncProvider) source.tertiary).fetch().continueAfter(executor, new ApkPathCallback(source, token));
        }

    }

    public final ExecutorService executor;
    public final TaggedPayload source;
}
