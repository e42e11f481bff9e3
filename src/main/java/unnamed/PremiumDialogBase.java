/*
 * Thin BaseAdapter2 subclass that passes its AdapterData to the superclass.
 */
package unnamed;

public final class PremiumDialogBase extends BaseAdapter2 {
    public PremiumDialogBase(AdapterData data) {
        super(data);
    }
}
