package unnamed;

/** One note of the notes tool (stored in notes.json). */
public final class NoteItem {
    public long id;
    public String title = "";
    public String body = "";
    public int colour = ColorPalette2.NOTE_COLOURS[0];
    public boolean pinned;
    public long modified;
}
