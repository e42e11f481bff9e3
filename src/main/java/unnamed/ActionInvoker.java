/*
 * Two-argument function object that captures an enabled flag, a modifier, state, handler, label
 * and content at construction, then replays them into qz0.b each time it is invoked.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class ActionInvoker extends sc3 implements Function2 {

    public final boolean enabled;
    public final UiModifier modifier;
    public final bs1 state;
    public final cv1 handler;
    public final String label;
    public final HashConfig content;

    public ActionInvoker(boolean enabled, UiModifier modifier, bs1 state, cv1 handler, String label, HashConfig content, int flags) {
        super(2);
        this.enabled = enabled;
        this.modifier = modifier;
        this.state = state;
        this.handler = handler;
        this.label = label;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        ef2 composer = (ef2) composerArg;
        ((Number) changed).intValue();
        qz0.b(this.enabled, this.modifier, this.state, this.handler, this.label, this.content, composer, r09.l(196657));
        return k27.a;
    }
}
