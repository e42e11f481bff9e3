/*
 * Adapts two different pointer-input routines to one PointerInputEventHandler and picks between
 * them by the kind byte that each constructor fixes. The kind 0 routine builds a TaskGroup of four
 * tasks, three of which share one fresh LongHolder, and hands it with the GameCallback to
 * Coroutines.runScoped. The other routine wraps its holders and the callback in a ScopedBlock and
 * runs it through Flows.runScope. Both return COROUTINE_SUSPENDED when the run suspends, and Unit
 * otherwise.
 */
package unnamed;

import android.view.View;

import androidx.compose.ui.input.pointer.PointerInputEventHandler;

public final class CoroutineInputHandler implements PointerInputEventHandler {
    /**
     * Selects the branch in invoke. It also decides how the untyped first, second and third fields
     * are cast, so it must match the constructor that filled them.
     */
    public final byte kind;
    public final Object first;
    public final StateHolder fourth;
    public final Object second;
    public final Object third;

    /**
     * Kind 1. Note that state goes to fourth and state2 goes to third, the reverse of the argument
     * order, and invoke reads them that way.
     */
    public CoroutineInputHandler(CallbackHolder callbackHolder, StateHolder state, ContextHolder contextHolder, StateHolder state2) {
        this.kind = 1;
        this.first = callbackHolder;
        this.fourth = state;
        this.second = contextHolder;
        this.third = state2;
    }

    public CoroutineInputHandler(ScreenDependencies screenDependencies, Payload2 payload2, View view, StateHolder state) {
        this.kind = 0;
        this.first = screenDependencies;
        this.second = payload2;
        this.third = view;
        this.fourth = state;
    }

    @Override // androidx.compose.ui.input.pointer.PointerInputEventHandler
    public final Object invoke(GameCallback gameCallback, CoroutineContinuation continuation) {
        byte kind = this.kind;
        CoroutineSuspended coroutineSuspended = CoroutineSuspended.COROUTINE_SUSPENDED;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        Object unit = kotlin.Unit.value;
        switch (kind) {
            case 0:
                // A new counter starting at zero is made on every invoke, so no value carries over
                // between calls. LoadTask, SetupAction and UpdateLambda all receive this same
                // instance.
                LongHolder longHolder = new LongHolder();
                longHolder.value = 0L;
                ScreenDependencies screenDependencies = (ScreenDependencies) first;
                Payload2 payload2 = (Payload2) second;
                View view = (View) third;
                StateHolder state = this.fourth;
                TaskGroup taskGroup = new TaskGroup(new LoadTask(longHolder, screenDependencies, payload2, view, state, (byte) 3), new SetupAction(screenDependencies, longHolder, (byte) 18), new MultiTask(screenDependencies, (byte) 18), new UpdateLambda(longHolder, screenDependencies, (byte) 12), null);
                float size = Dimens.defaultValue;
                Object result = Coroutines.runScoped(gameCallback, taskGroup, continuation);
                return result == coroutineSuspended ? result : unit;
            default:
                CallbackHolder callbackHolder = (CallbackHolder) first;
                ContextHolder contextHolder = (ContextHolder) second;
                StateHolder state2 = this.fourth;
                ScopeTask scopeTask = new ScopeTask(callbackHolder, state2, contextHolder, null);
                StateHolder state3 = (StateHolder) third;
                // In this branch, third holds the last constructor argument. It is read here as
                // the state that StateAction is built over.
                StateAction stateAction = new StateAction(state3, (byte) 6);
                ConfigValue configValue = ConfigDefaults.value;
                ScopeWrapper scopeWrapper = new ScopeWrapper(gameCallback);
                Object scopeResult = Flows.runScope(new ScopedBlock(gameCallback, scopeTask, stateAction, scopeWrapper, null, (byte) 4), continuation);
                if (scopeResult != coroutineSuspended) {
                    scopeResult = unit;
                }
                return scopeResult == coroutineSuspended ? scopeResult : unit;
        }
    }
}
