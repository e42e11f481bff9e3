package unnamed;

/**
 * The parameters of a crypto key (AesEaxParameters is one), which ParametersRegistry files by name;
 * a subclass tells whether keys made with it need an id.
 */
public abstract class CryptoParameters {
    public abstract boolean hasIdRequirement();
}
