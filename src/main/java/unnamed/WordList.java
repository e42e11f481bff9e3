package unnamed;

/** The note editor's views: root, note text, back button, done button. */
public final class WordList {
    public final Object root;
    public final Object noteText;
    public final Object backButton;
    public final Object doneButton;

    public WordList(Object root, Object noteText, Object backButton, Object doneButton) {
        this.root = root;
        this.noteText = noteText;
        this.backButton = backButton;
        this.doneButton = doneButton;
    }
}
