package unnamed;

/**
 * The key sets are shared statics. The value fields start null until assigned.
 */
public final class KeyHolder {
    public static final TagSpec efKeys = TagSpec.of("ef");
    public static final TagSpec nmvKeys = TagSpec.of("nm", "v");
    public AnimatedColor primaryField;
    public FloatAnimatableValue secondaryField;
    public FloatAnimatableValue tertiaryField;
    public FloatAnimatableValue options;
    public FloatAnimatableValue quaternaryField;
}
