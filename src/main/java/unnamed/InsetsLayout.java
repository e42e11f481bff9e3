package unnamed;

/**
 * Builder that converts the compat insets type and value to their platform
 * forms before setting them.
 */
public class InsetsLayout extends InsetsBuilder {

    public InsetsLayout(WindowInsetsCompat windowInsetsCompat) {
        super(windowInsetsCompat);
    }

    public InsetsLayout() {
        super();
    }

    @Override
    public void applyInsets(int type, Insets insets) {
        // Both the insets type and the insets value are converted to their platform forms before
        // they reach the platform builder.
        platformBuilder.setInsets(InsetsTypes.toPlatformType(type), insets.toPlatformInsets());
    }
}
