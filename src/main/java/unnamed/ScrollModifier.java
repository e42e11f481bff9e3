/*
 * Publishes scroll semantics for a list node: an index lookup, an axis range under the key for its
 * orientation, an optional scroll-by action, a scroll-to-index action and the source's collection
 * info. The constructor stores the settings and then calls initScrollState. reverseScroll is read
 * only in initScrollState, so a change to it reaches secondaryListener only when initScrollState
 * runs again.
 */
package unnamed;

public final class ScrollModifier extends ModifierNode implements SemanticsModifier {

    public final ListIndexLookup primaryListener;
    public Orientation orientation;
    public boolean reverseScroll;
    public ScrollAxisRange scrollAxisRange;
    public ValueSupplier density;
    public ListIndexLookup secondaryListener;
    public ScrollSource scrollSource;

    public ScrollModifier(ValueSupplier density, ScrollSource scrollSource, Orientation orientation,
                          boolean reverseScroll) {
        this.density = density;
        this.scrollSource = scrollSource;
        this.orientation = orientation;
        this.reverseScroll = reverseScroll;
        // primaryListener is final and built once, unlike the range and secondary lookup that
        // initScrollState replaces on each call.
        this.primaryListener = new ListIndexLookup(this, (byte) 0);
        initScrollState();
    }

    public final void initScrollState() {
        this.scrollAxisRange = new ScrollAxisRange(
                new ScrollModifierFunction(this, (byte) 0),
                new ScrollModifierFunction(this, (byte) 1));
        this.secondaryListener = reverseScroll ? new ListIndexLookup(this, (byte) 1) : null;
    }

    @Override
    public void applySemantics(PropertyWriter writer) {
        PropertyTable.initialize(writer);

        ListIndexLookup primary = primaryListener;
        writer.set(TranslationKeys.indexForKey, primary);
        Orientation orient = orientation;
        ScrollAxisRange axisRange = scrollAxisRange;

        // The scroll axis range is published under the key matching the orientation
        switch (orient == Orientation.Vertical ? 1 : 0) {
            case 1: {
                // The constructor already sets this field, so this branch is reached only if
                // scrollAxisRange was later cleared to null.
                if (axisRange == null) {
                    Equality.throwUninitialized("scrollAxisRange");
                    throw null;
                }
                AccessibilityKey key = TranslationKeys.verticalScrollAxisRange;
                // getClass() on the key throws NullPointerException if the key is null, before
                // writer.set is called.
                key.getClass();
                writer.set(key, axisRange);
                break;
            }
            // Any orientation other than Vertical, including null, publishes under the horizontal
            // key.
            default: {
                if (axisRange == null) {
                    Equality.throwUninitialized("scrollAxisRange");
                    throw null;
                }
                AccessibilityKey key = TranslationKeys.horizontalScrollAxisRange;
                key.getClass();
                writer.set(key, axisRange);
                break;
            }
        }

        // Only present when reverseScroll was set
        ListIndexLookup secondary = secondaryListener;
        if (secondary != null) {
            AccessibilityKey key = TranslationKeysHolder.scrollBy;
            TranslationCapability cap = new TranslationCapability(null, secondary);
            writer.set(key, cap);
        }

        // A new tracker and scroll-to-index action are built on every applySemantics call; they
        // are not cached.
        ScrollModifierFunction tracker = new ScrollModifierFunction(this, (byte) 2);
        IndexActionWrapper innerFn = new IndexActionWrapper(tracker, (byte) 0);
        TranslationCapability innerCap = new TranslationCapability(null, innerFn);
        AccessibilityKey scrollKey = TranslationKeysHolder.scrollToIndex;
        writer.set(scrollKey, innerCap);

        // scrollSource must be non-null here; collection info is fetched fresh on each call.
        ListCollectionInfo el = scrollSource.collectionInfo();
        AccessibilityKey sourceKey = TranslationKeys.collectionInfo;
        sourceKey.getClass();
        writer.set(sourceKey, el);
    }

    @Override
    public boolean isScrollEnabled() {
        return false;
    }
}
