/*
 * Ties a position index to one column of a FormatTable and caches that column's format at
 * construction; subclasses supply getEligibility.
 */
package unnamed;

public abstract class Slot {
    public final int index;
    public final FormatTable table;
    public final int column;
    public final DecoderInputFormat cell;

    public Slot(int index, FormatTable table, int column) {
        this.index = index;
        this.table = table;
        this.column = column;
        // column must lie within formats, or construction throws ArrayIndexOutOfBoundsException.
        this.cell = table.formats[column];
    }

    public boolean isCompatibleWith(Slot slot) {
        VideoFormatCandidate videoFormatCandidate = (VideoFormatCandidate) slot;
        return false;
    }

    public abstract int getEligibility();
}
