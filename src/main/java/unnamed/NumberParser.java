package unnamed;

public final class NumberParser {
    private NumberParser() {
    }
}
