package unnamed;

/**
 * Adds nothing to AdapterDataWrapper; it only passes data to super.
 */
public final class ViewModelHolder extends AdapterDataWrapper {
    public ViewModelHolder(AdapterData data) {
        super(data);
    }
}
