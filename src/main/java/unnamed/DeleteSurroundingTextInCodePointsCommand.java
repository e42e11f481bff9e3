/*
 * Edit command that removes a number of code points on each side of a position in an
 * EditingBuffer, counting a surrogate pair as one code point so no pair is split. apply first
 * sizes both ranges in chars by walking outward, then deletes the range after the cursor and
 * afterwards the range ending at editingBuffer.length. Two commands are equal when both counts
 * match.
 */
package unnamed;

public final class DeleteSurroundingTextInCodePointsCommand implements EditCommand {
    public final int lengthBeforeCursor;
    public final int lengthAfterCursor;

    /**
     * Both counts are stored before the check; a negative one is reported through
     * Checks.argumentFailed with both values.
     */
    public DeleteSurroundingTextInCodePointsCommand(int before, int after) {
        this.lengthBeforeCursor = before;
        this.lengthAfterCursor = after;
        if (!(before >= 0 && after >= 0)) {
            Checks.argumentFailed("Expected lengthBeforeCursor and lengthAfterCursor to be non-negative, were " + before + " and " + after + " respectively.");
        }
    }

    @Override
    public final void apply(EditingBuffer editingBuffer) {
        // Count chars before the cursor, treating surrogate pairs as one code point
        int deleteBefore = 0;
        // Each step adds 2 chars for a pair ending at the scan point or 1 otherwise; for "a" plus
        // one emoji, length 3 and one code point, chars 1 and 2 form a pair, so deleteBefore
        // becomes 2.
        for (int step = 0; step < this.lengthBeforeCursor; step++) {
            int next = deleteBefore + 1;
            int length = editingBuffer.length;
            // When too few chars remain to test a pair, the count is clamped to length and the
            // loop ends; length 1 with two code points requested gives 1.
            if (length <= next) {
                deleteBefore = length;
                break;
            }
            char high = editingBuffer.charAt(length - next - 1);
            char low = editingBuffer.charAt(editingBuffer.length - next);
            if (Character.isHighSurrogate(high) && Character.isLowSurrogate(low)) {
                deleteBefore += 2;
            } else {
                deleteBefore = next;
            }
        }
        // Count chars after the cursor, treating surrogate pairs as one code point
        int deleteAfter = 0;
        for (int step = 0; step < this.lengthAfterCursor; step++) {
            int next = deleteAfter + 1;
            int cursor = editingBuffer.cursor;
            GapBuffer buffer = (GapBuffer) editingBuffer.buffer;
            // Reaching the end stops the walk and takes every char from the cursor to the end of
            // the gap buffer.
            if (cursor + next >= buffer.length()) {
                deleteAfter = buffer.length() - editingBuffer.cursor;
                break;
            }
            char high = editingBuffer.charAt(editingBuffer.cursor + next - 1);
            char low = editingBuffer.charAt(editingBuffer.cursor + next);
            if (Character.isHighSurrogate(high) && Character.isLowSurrogate(low)) {
                deleteAfter += 2;
            } else {
                deleteAfter = next;
            }
        }
        int cursor = editingBuffer.cursor;
        // The range after the cursor is deleted before the range before it, and length is read
        // again in between.
        editingBuffer.delete(cursor, deleteAfter + cursor);
        int length = editingBuffer.length;
        editingBuffer.delete(length - deleteBefore, length);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeleteSurroundingTextInCodePointsCommand)) {
            return false;
        }
        DeleteSurroundingTextInCodePointsCommand other = (DeleteSurroundingTextInCodePointsCommand) obj;
        return this.lengthBeforeCursor == other.lengthBeforeCursor && this.lengthAfterCursor == other.lengthAfterCursor;
    }

    @Override
    public final int hashCode() {
        // Combines both counts; (2, 3) hashes to 65.
        return (this.lengthBeforeCursor * 31) + this.lengthAfterCursor;
    }

    @Override
    public final String toString() {
        return Interpolator3.format(this.lengthBeforeCursor, this.lengthAfterCursor, "DeleteSurroundingTextInCodePointsCommand(lengthBeforeCursor=", ", lengthAfterCursor=", ")");
    }
}
