/*
 * A two-argument function that captures a sheet's content, visibility, animation flag and
 * handlers, and renders them through SheetContent.render each time it is invoked.
 */
package unnamed;

public final class SheetCallback implements BinaryFunction {
    public final boolean animated;
    public final Payload2 content;
    public final boolean isVisible;
    public final Catalog onDismissRequest;
    public final ValueSupplier onPrimaryClick;
    public final ValueSupplier onSecondaryClick;
    public final ValueSupplier onTertiaryClick;

    public SheetCallback(Payload2 content, Catalog onDismissRequest, boolean isVisible, boolean animated, ValueSupplier onPrimaryClick, ValueSupplier onSecondaryClick, ValueSupplier onTertiaryClick, int i) {
        this.content = content;
        this.onDismissRequest = onDismissRequest;
        this.isVisible = isVisible;
        this.animated = animated;
        this.onPrimaryClick = onPrimaryClick;
        this.onSecondaryClick = onSecondaryClick;
        this.onTertiaryClick = onTertiaryClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is the composer. Flags come from IntUtils.changedFlags(9), and Unit
        // is returned as the function's result.
        ComposeContext composer = (ComposeContext) obj;
        int flags = IntUtils.changedFlags(9);
        SheetContent.render(this.content, this.onDismissRequest, this.isVisible, this.animated, this.onPrimaryClick, this.onSecondaryClick, this.onTertiaryClick, composer, flags);
        return kotlin.Unit.INSTANCE;
    }
}
