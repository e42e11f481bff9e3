/*
 * Thin AbstractAdder subclass that passes its GeneratedMessage2 to the superclass.
 */
package unnamed;

public final class PremiumDialogHelper extends AbstractAdder {
    public PremiumDialogHelper(GeneratedMessage2 message) {
        super(message);
    }
}
