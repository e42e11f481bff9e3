/*
 * Deferred start or stop request. When asked for its value, it checks whether the controller may
 * change state and, if so, launches a ToggleBlock in the given scope and returns true; otherwise
 * it returns false. The kind byte picks the direction: kinds 0 and 2 start, while 1 and any other
 * value stop. The controller's canStart or canStop gate therefore decides the Boolean result.
 */
package unnamed;

public final class DeferredLaunch implements ValueSupplier {
    public final ToggleController holder;
    public final ScopeHolder scope;
    public final byte kind;
    public DeferredLaunch(ToggleController holder, ScopeHolder scope, byte kind) {
        this.kind = kind;
        this.holder = holder;
        this.scope = scope;
    }

    @Override public final Object get() {
        switch (kind) {
            case 0: {
                ScopeHolder scope = this.scope;
                ToggleController holder = this.holder;
                if (holder.canStart()) {
                    // The block's byte matches the check: 0 pairs with canStart here and 1 with
                    // canStop below. A false result means nothing was launched.
                    ColorPalette2.launch(scope, null, null, new ToggleBlock(holder, null, (byte)0), 3);
                    return true;
                }
                return false;
            }
            case 1: {
                ScopeHolder scope = this.scope;
                ToggleController holder = this.holder;
                if (holder.canStop()) {
                    ColorPalette2.launch(scope, null, null, new ToggleBlock(holder, null, (byte)1), 3);
                    return true;
                }
                return false;
            }

            case 2: {
                ScopeHolder scope = this.scope;
                ToggleController holder = this.holder;
                if (holder.canStart()) {
                    ColorPalette2.launch(scope, null, null, new ToggleBlock(holder, null, (byte)0), 3);
                    return true;
                }
                return false;
            }
            default: {
                ScopeHolder scope = this.scope;
                ToggleController holder = this.holder;
                if (holder.canStop()) {
                    ColorPalette2.launch(scope, null, null, new ToggleBlock(holder, null, (byte)1), 3);
                    return true;
                }
                return false;
            }
        }
    }
}
