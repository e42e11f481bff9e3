package unnamed;

/**
 * A widget the picker offers: its name and preview drawable, the preview height in dp, the widget
 * id it adds, the picker group it is listed under and whether it is a locked (premium) widget.
 */
public final class WidgetItemRef {
    public final int labelRes;
    public final int iconRes;
    public final int previewHeightDp;
    public final int widgetId;
    public final int groupId;
    public final boolean locked;

    public WidgetItemRef(int labelRes, int iconRes, int previewHeightDp, int widgetId, int groupId, boolean locked) {
        this.labelRes = labelRes;
        this.iconRes = iconRes;
        this.previewHeightDp = previewHeightDp;
        this.widgetId = widgetId;
        this.groupId = groupId;
        this.locked = locked;
    }
}
