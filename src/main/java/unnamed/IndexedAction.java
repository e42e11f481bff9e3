package unnamed;

/** An action picked by kind. */
public final class IndexedAction implements android.view.View.OnClickListener, kotlin.jvm.functions.Function1 {
    public final byte kind;
    public final Object target;
    public final int index;

    public IndexedAction(byte kind) {
        this(null, 0, kind);
    }

    /** Kind 9: a DBUtil.performBlocking body deleting the ViewItemTable row with id index. */
    public IndexedAction(int index, byte kind) {
        this(null, index, kind);
    }

    public IndexedAction(Object target, int index, byte kind) {
        this.kind = kind;
        this.target = target;
        this.index = index;
    }

    /** Kind 5: a page of the document scanner's strip is selected. */
    @Override
    public void onClick(android.view.View v) {
        if (kind == 5) {
            DocScanTool tool = (DocScanTool) target;
            tool.selectedIndex = index;
            tool.prefs.edit().putInt("selected", index).apply();
            tool.refresh();
        }
    }

    @Override
    public Object invoke(Object connection) {
        return new DeleteItemCall(index).invoke(connection);
    }
}
