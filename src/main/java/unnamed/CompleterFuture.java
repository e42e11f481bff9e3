/*
 * Reports the state of a pending future by reading a completer through the holder's reference,
 * showing the completer's tag in brackets.
 */
package unnamed;

public final class CompleterFuture extends BaseFuture {
    public final SafeFutureHolder completerRef;

    public CompleterFuture(SafeFutureHolder holder) {
        this.completerRef = holder;
    }

    @Override
    public final String describePending() {
        FutureCompleter completer = (FutureCompleter) this.completerRef.completerReference.get();
        // A null completer means the reference no longer yields the object, so this message is
        // shown instead.
        if (completer == null) {
            return "Completer object has been garbage collected, future will fail soon";
        }
        return Interpolator3.concat("tag=[", String.valueOf(completer.tag), "]");
    }
}
