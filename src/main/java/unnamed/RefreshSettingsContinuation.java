/*
 * Wraps one call to WatchFaceLoader.load in a coroutine block. The constructor captures every
 * argument load needs, create copies them into a new instance bound to a new completion, and
 * execute passes them on. call chains create and execute and then returns Unit whatever execute
 * returned.
 */
package unnamed;

import android.content.Context;

public final class RefreshSettingsContinuation extends CoroutineBlock implements BinaryFunction {
    public final Context context;
    public final be4 flowA;
    public final be4 flowB;
    public final ComposeContent2 content;
    public final be4 flowC;
    public final be4 flowF;
    public final DownloadStateHolder downloadState;

    public final be4 flowD;
    public final CallbackResultHolder callbackResult;
    public final be4 flowE;
    public final CoroutineScopeHolder scope;
    public final WatchFaceRepository repository;

    public RefreshSettingsContinuation(
            final CoroutineScopeHolder scope,
            final WatchFaceRepository repository,
            final DownloadStateHolder downloadState,
            final be4 flowA,
            final be4 flowB,
            final be4 flowC,
            final CallbackResultHolder callbackResult,
            final be4 flowD,
            final be4 flowE,
            final ComposeContent2 content,
            final Context context,
            final be4 flowF,
            final ContinuationHandle completion) {
        super(2, completion);
        this.scope = scope;
        this.repository = repository;
        this.downloadState = downloadState;
        this.flowA = flowA;
        this.flowB = flowB;
        this.flowC = flowC;
        this.callbackResult = callbackResult;
        this.flowD = flowD;
        this.flowE = flowE;
        this.content = content;
        this.context = context;
        this.flowF = flowF;
    }

    @Override
    public final Object call(final Object o, final Object o2) {
        // The receiver is cast to CallbackHolder, but create ignores it.
        final RefreshSettingsContinuation continuation = (RefreshSettingsContinuation) this.create((ContinuationHandle) o2, (CallbackHolder) o);
        final kotlin.Unit a = kotlin.Unit.INSTANCE;
        continuation.execute(a);
        return a;
    }

    @Override
    public final ContinuationHandle create(final ContinuationHandle completion, final Object o) {
        // Copies every captured field in constructor order; a field added to the class must be
        // passed here too, or copies lose it.
        return new RefreshSettingsContinuation(this.scope, this.repository, this.downloadState, this.flowA, this.flowB, this.flowC, this.callbackResult, this.flowD, this.flowE, this.content, this.context, this.flowF, completion);
    }

    @Override
    public final Object execute(final Object obj) {
        // Checks the resumed value before loading.
        ShortcutPrefs.checkResult(obj);
        final be4 result = this.flowF;
        // The argument order differs from the constructor's: scope moves to the end and flowF goes
        // next to last, so positions must be matched against load's parameters, not the
        // constructor's.
        WatchFaceLoader.load(this.repository, this.downloadState, this.flowA, this.flowB, this.flowC, this.callbackResult, this.flowD, this.flowE, this.content, this.context, result, this.scope);
        final kotlin.Unit a = kotlin.Unit.INSTANCE;
        return a;
    }
}
