/*
 * Bundles an owner, an l54 layout and an index in final fields.
 */
package unnamed;

public final class PlacedPart {
    public final PartOwner owner;
    public final l54 layout;
    public final int index;

    public PlacedPart(PartOwner w54Var, l54 menu, int i) {
        this.owner = w54Var;
        this.layout = menu;
        this.index = i;
    }
}
