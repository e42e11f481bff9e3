package unnamed;

/**
 * Builds a product of the kind chosen at construction from the settings the factory produces.
 */
public final class ProducerFactory implements Provider3 {
    public final byte kind;
    public final Factory2 factory;

    public ProducerFactory(Factory2 factory, byte kind) {
        this.kind    = kind;
        this.factory = factory;
    }

    @Override
    public final Object create() {
        // Only kind 0 builds a PrimarySettingsProduct; every other value falls through to the
        // secondary product.
        switch (this.kind) {
            case 0: {
                // The factory's produce() is called again on every create().
                Settings3 settings = this.factory.produce();
                return new PrimarySettingsProduct(settings);
            }
            default: {
                Settings3 settings = this.factory.produce();
                return new SecondarySettingsProduct(settings);
            }
        }
    }
}
