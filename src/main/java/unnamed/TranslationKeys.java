/*
 * Holds shared AccessibilityKey constants, one per node property, each built from the label string
 * passed to its constructor, so every reader and writer of a PropertyMap entry refers to the same
 * static instance.
 */
package unnamed;

/** The keys of a node's accessibility properties (PropertyMap entries), each named by its label. */
public final class TranslationKeys {

    /**
     * Each key is created once, when the class is first initialized, and is never replaced because
     * every field is final.
     */
    public static final AccessibilityKey CONTENT_DESCRIPTION = new AccessibilityKey("ContentDescription");
    public static final AccessibilityKey STATE_DESCRIPTION = new AccessibilityKey("StateDescription");
    public static final AccessibilityKey PROGRESS_RANGE = new AccessibilityKey("ProgressBarRangeInfo");
    public static final AccessibilityKey FOCUSABLE = new AccessibilityKey("Focused");
    public static final AccessibilityKey ROLE = new AccessibilityKey("Role");
    public static final AccessibilityKey SELECTED = new AccessibilityKey("Selected");
    public static final AccessibilityKey TOGGLE_STATE = new AccessibilityKey("ToggleableState");
    public static final AccessibilityKey TEXT = new AccessibilityKey("Text");
    public static final AccessibilityKey EDITABLE_TEXT = new AccessibilityKey("EditableText");
    public static final AccessibilityKey TEXT_TRANSLATION = new AccessibilityKey("TextSubstitution");
    public static final AccessibilityKey indexForKey = new AccessibilityKey("IndexForKey");
    public static final AccessibilityKey verticalScrollAxisRange = new AccessibilityKey("VerticalScrollAxisRange");
    public static final AccessibilityKey horizontalScrollAxisRange = new AccessibilityKey("HorizontalScrollAxisRange");
    public static final AccessibilityKey collectionInfo = new AccessibilityKey("CollectionInfo");
    /**
     * These three keys are labelled with exactly their own field names.
     */
    public static final AccessibilityKey K = new AccessibilityKey("K");
    public static final AccessibilityKey x = new AccessibilityKey("x");
    public static final AccessibilityKey y = new AccessibilityKey("y");

    /**
     * The private constructor keeps the class from being instantiated, so it serves only as a
     * holder for these constants.
     */
    private TranslationKeys() {
    }
}
