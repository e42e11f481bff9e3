package unnamed;

/**
 * Seed and preset handed to the next game view (BaseGameView takes it from pending), so every
 * player of the same challenge gets the same board. value names the preset: a level name, a board
 * size or a level number.
 */
public final class OptionPicker {
    public static OptionPicker pending;
    public final long seed;
    public final String value;

    public OptionPicker(long seed, String value) {
        this.seed = seed;
        this.value = value;
    }

    /** The index of value among names, or current when value names none of them. */
    public final int pick(int current, String[] names) {
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(value)) {
                return i;
            }
        }
        return current;
    }
}
