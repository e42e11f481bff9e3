package unnamed;

/** A word laid in the mini crossword: its first cell, direction (0 across, 1 down), answer, clue text and number. */
public final class Clue {
    public final int row;
    public final int col;
    public final int direction;
    public final String answer;
    public final String text;
    public int number;

    public Clue(int row, int col, int direction, String answer, String text) {
        this.row = row;
        this.col = col;
        this.direction = direction;
        this.answer = answer;
        this.text = text;
    }

    /** Whether the cell at (r, c) is one of this word's letters. */
    public final boolean contains(int r, int c) {
        int len = answer.length();
        return direction == 0
                ? r == row && c >= col && c < col + len
                : c == col && r >= row && r < row + len;
    }
}
