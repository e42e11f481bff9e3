/*
 * Immutable holder for two Alignment values, kept as a left and a right entry.
 */
package unnamed;

public final class FilePair {
    public final Alignment leftFile;
    public final Alignment rightFile;

    public FilePair(Alignment leftFile, Alignment rightFile) {
        this.leftFile = leftFile;
        this.rightFile = rightFile;
    }
}
