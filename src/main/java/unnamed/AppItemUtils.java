package unnamed;

/** Item type codes (1 app, 2 empty, 3 widget, 4 folder, 5 locked apps, 6 hidden apps, ...) as 0-based kinds. */
public final class AppItemUtils {
    private AppItemUtils() {
    }

    public static int ordinal(int typeCode) {
        return typeCode - 1;
    }
}
