/*
 * Command with no state that ends text composition on an edit buffer by resetting its composition
 * bounds.
 */
package unnamed;

public final class FinishComposingTextCommand implements TextEditCommand {
    @Override
    public final void applyTo(TextEditBuffer editingBuffer) {
        // Both bounds are set to -1 whatever they held before, and the text itself is left
        // unchanged.
        editingBuffer.compositionStart = -1;
        editingBuffer.compositionEnd = -1;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof FinishComposingTextCommand;
    }

    @Override
    public final int hashCode() {
        // Every instance is equal to every other, so the hash comes from the class reference and
        // is the same for all of them.
        return ClassReferences.get(FinishComposingTextCommand.class).hashCode();
    }

    @Override
    public final String toString() {
        return "FinishComposingTextCommand()";
    }
}
