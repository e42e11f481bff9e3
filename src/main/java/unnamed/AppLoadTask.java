package unnamed;

/**
 * One app row of the widget picker: group is the launcher's own widget group (a BitmapSpec) or
 * null, and then index selects the installed app's WidgetModel.
 */
public final class AppLoadTask {
    public final Object group;
    public final int index;
    public final byte kind;

    public AppLoadTask(Object group, int index, byte kind) {
        this.group = group;
        this.index = index;
        this.kind = kind;
    }
}
