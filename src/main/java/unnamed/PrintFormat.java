/*
 * Holds a newline string, an indent string and a keepInline flag, all checked when the object is
 * constructed; EMPTY uses empty strings and false.
 */
package unnamed;

public final class PrintFormat {
    public static final PrintFormat EMPTY = new PrintFormat("", "", false);
    public final String newlines;
    public final String indent;
    public final boolean keepInline;

    static {
        new PrintFormat("\n", "  ", true);
    }

    public PrintFormat(String newlines, String indent, boolean keepInline) {
        // newlines may contain only \r and \n, and indent only spaces and tabs; empty strings pass
        // both checks, and a null argument throws at matches.
        if (!newlines.matches("[\r\n]*")) {
            ModeDispatcher.failArgument("Only combinations of \\n and \\r are allowed in newline.");
            throw null;
        } else if (!indent.matches("[ \t]*")) {
            ModeDispatcher.failArgument("Only combinations of spaces and tabs are allowed in indent.");
            throw null;
        } else {
            this.newlines = newlines;
            this.indent = indent;
            this.keepInline = keepInline;
        }
    }
}
