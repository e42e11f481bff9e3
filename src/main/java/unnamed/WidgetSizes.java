package unnamed;

/** The sizes (columns x rows) a launcher widget may take on the home grid. */
public final class WidgetSizes {
    /** Small, medium and large, as on the widget picker. */
    public static final int[][] STANDARD = {{2, 2}, {4, 2}, {4, 4}};

    private WidgetSizes() {
    }

    /** null for a widget of fixed size (system widgets and the launcher's fixed ones). */
    public static int[][] getSizes(int widgetId) {
        if (widgetId < 10001) {
            return null;
        }
        switch (widgetId) {
            case 10007:
            case 10014:
            case 100012:
            case 100019:
            case 100020:
            case 100025:
            case 100032:
                return null;
            default:
                return STANDARD;
        }
    }
}
