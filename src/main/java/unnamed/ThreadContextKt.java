/*
 * Saves and restores per-thread state for the elements of a ChainStep context. currentElements
 * folds the chain with threadKey, starting from 0. The result is either an Integer count or a
 * single element. updateThreadContext turns that into a restore token. restore must later get that
 * same token on the same chain to undo the update.
 */
package unnamed;

public abstract class ThreadContextKt {

    public static final Symbol NO_THREAD_ELEMENTS = new Symbol("NO_THREAD_ELEMENTS", (byte) 6);
    public static final RootTag threadKey = new RootTag((byte) 26);
    public static final RootTag restoreKey = new RootTag((byte) 27);
    public static final RootTag updateKey = new RootTag((byte) 28);

    public static final void restore(ChainStep chain, Object context) {
        // NO_THREAD_ELEMENTS means nothing was updated, so there is nothing to undo.
        if (context == NO_THREAD_ELEMENTS) {
            return;
        } else if (context instanceof ThreadState) {
            ThreadState threadState = (ThreadState) context;
            ThreadElement[] elements = threadState.elements;
            // restore in reverse order of the updates
            for (int i = elements.length - 1; i >= 0; i--) {
                elements[i].restoreState(threadState.values[i]);
            }
        } else {
            // A token that is neither the marker nor a ThreadState came from a single element's
            // updateState. The element is found again by folding with restoreKey from null.
            Object state = chain.fold(restoreKey, null);
            ((ThreadElement) state).restoreState(context);
        }
    }

    public static final Object currentElements(ChainStep chain) {
        Integer initial = 0;
        Object result = chain.fold(threadKey, initial);
        return result;
    }

    public static final Object updateThreadContext(ChainStep chain, Object oldState) {
        if (oldState == null) {
            oldState = ThreadContextKt.currentElements(chain);
        }

        // The identity check works for zero because Integer.valueOf caches small values, so any
        // autoboxed 0 is the same instance.
        if (oldState == Integer.valueOf(0)) {
            return NO_THREAD_ELEMENTS;
        } else {
            if (oldState instanceof Integer) {
                // With several elements, a ThreadState sized to the count is filled by folding
                // with updateKey, and the fold result becomes the token.
                return chain.fold(updateKey, new ThreadState(((Number) oldState).intValue(), chain));
            } else {
                // With one element, the token is whatever its updateState returns.
                return ((ThreadElement) oldState).updateState();
            }
        }
    }
}
