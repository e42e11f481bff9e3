package unnamed;

/** One row of the widget picker list: a widget card, a spacer or an app row, by type. */
public final class ListItem {
    public final int type;
    public final WidgetItemRef widget;
    public final AppLoadTask app;

    public ListItem(int type, WidgetItemRef widget, AppLoadTask app) {
        this.type = type;
        this.widget = widget;
        this.app = app;
    }
}
