package unnamed;

/** One token of a logic expression: the character it starts at, its type code and its text. */
public final class Token {
    public final char symbol;
    public final int type;
    public final String text;

    public Token(char symbol, int type, String text) {
        this.symbol = symbol;
        this.type = type;
        this.text = text;
    }
}
