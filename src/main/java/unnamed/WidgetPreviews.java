package unnamed;

/**
 * The launcher widgets whose picker preview is drawn from the widget itself
 * (WidgetUtils.renderWidgetPreview): their span on the picker, {columns, rows}, with the 80x80 dp
 * widgets as small (2x2) and the 160x80 dp ones as medium (4x2).
 */
public final class WidgetPreviews {
    private WidgetPreviews() {
    }

    /** The preview span, or null when the widget has no rendered preview. */
    public static int[] getPreviewSpan(int widgetId) {
        switch (widgetId) {
            case 100024:
            case 100025:
            case 100028:
            case 100031:
                return new int[]{4, 2};
            case 100026:
            case 100027:
            case 100029:
            case 100030:
            case 100032:
                return new int[]{2, 2};
            default:
                return null;
        }
    }

    /** Non-null (the span) when the widget's preview is rendered from the widget. */
    public static int[] findPreviewInfo(int widgetId) {
        return getPreviewSpan(widgetId);
    }
}
