package unnamed;

import java.util.Map;

/**
 * The accessibility properties of one node (props, keyed by AccessibilityKey), and whether the
 * node merges its descendants' properties into its own or hides its children.
 */
public final class TranslationValues {
    public final PropertyMap props = new PropertyMap();
    public boolean mergeDescendants;
    public boolean clearChildren;

    public TranslationValues copy() {
        TranslationValues copy = new TranslationValues();
        copy.mergeDescendants = mergeDescendants;
        copy.clearChildren = clearChildren;
        copy.props.putAll(props);
        return copy;
    }

    /** Folds a child's properties into these, each key by its own merge rule. */
    public void mergeFrom(TranslationValues child) {
        for (Map.Entry<Object, Object> entry : child.props.entrySet()) {
            Object key = entry.getKey();
            Object merged = entry.getValue();
            if (key instanceof AccessibilityKey) {
                merged = ((AccessibilityKey) key).handler.invoke(props.get(key), entry.getValue());
            }
            if (merged != null) {
                props.put(key, merged);
            }
        }
    }
}
