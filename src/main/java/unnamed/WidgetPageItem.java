package unnamed;

/**
 * One page of the widget picker's detail pager: a launcher widget (item) at one size (span, null
 * for its only size), or, with item null, the index of a system widget in the app's WidgetModel.
 */
public final class WidgetPageItem {
    public final WidgetItemRef item;
    public final int index;
    public final int[] span;

    public WidgetPageItem(WidgetItemRef item, int index, int[] span) {
        this.item = item;
        this.index = index;
        this.span = span;
    }
}
