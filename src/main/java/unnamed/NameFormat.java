package unnamed;

/** Names made of a prefix and a number: ("Q", 10000) gives "Q10000". */
public final class NameFormat {

    private NameFormat() {
    }

    public static String append(String prefix, int number) {
        return prefix + number;
    }
}
