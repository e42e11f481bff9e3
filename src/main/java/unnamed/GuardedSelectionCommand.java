/*
 * Selection command that applies its delta with step 1 through Options, unless the guard refuses
 * it.
 */
package unnamed;

import java.util.ArrayList;

public final class GuardedSelectionCommand implements SelectionCommand {
    public final Options options;
    public final int delta;

    public GuardedSelectionCommand(Options options, int i) {
        this.options = options;
        this.delta = i;
    }

    @Override
    public final boolean apply(ArrayList first, ArrayList second) {
        Options options = this.options;
        // A negative delta returns false without calling applyDelta when a window exists and its
        // input is empty.
        return (options.window == null || this.delta >= 0 || !options.window.input().isEmpty()) && options.applyDelta(first, second, this.delta, 1);
    }
}
