package unnamed;

/** A word hidden in a word-search grid; once found, where it runs (start and step) and its marker colour. */
public final class FoundWord {
    public final String word;
    public boolean found;
    public int startRow;
    public int startCol;
    public int deltaRow;
    public int deltaCol;
    public int color;
    public long startTime;

    public FoundWord(String word) {
        this.word = word;
    }
}
