/*
 * Exposes a GridScrollState through SemanticScrollInfo. It estimates scroll positions as index
 * state times 500 plus offset state, and reports no collection size. For example, index 3 and
 * offset 40 give 1540, and a max of 1640 when the grid can still scroll forward.
 */
package unnamed;

public final class LazyGridStateAdapter implements SemanticScrollInfo {
    public final GridScrollState state;

    public LazyGridStateAdapter(GridScrollState state) {
        this.state = state;
    }

    @Override
    public final int viewportExtent() {
        GridScrollState state = this.state;
        // viewportSize packs two 32-bit values into one long: a vertical grid uses the low half, a
        // horizontal one the high half.
        return (int) (state.getLayoutInfo().orientation == Orientation.Vertical ? state.getLayoutInfo().viewportSize & 4294967295L : state.getLayoutInfo().viewportSize >> 32);
    }

    @Override
    public final float scrollOffset() {
        GridScrollState state = this.state;
        return ((ParcelableIntState) state.scrollPosition.indexState).getIntValue() * 500 + ((ParcelableIntState) state.scrollPosition.offsetState).getIntValue();
    }

    @Override
    public final Object scrollToItem(int i, ContinuationHandle continuation) {
        Object result = GridScrollState.scrollToItem(this.state, i, continuation);
        // The suspension marker is passed through unchanged so the caller suspends; any completed
        // result is reported as Unit.
        if (result == CoroutineSuspended.COROUTINE_SUSPENDED) {
            return result;
        }
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final int contentPadding() {
        return this.state.getLayoutInfo().beforeContentPadding + this.state.getLayoutInfo().afterContentPadding;
    }

    @Override
    public final float maxScrollOffset() {
        GridScrollState state = this.state;
        float intValue = (float) ((ParcelableIntState) state.scrollPosition.indexState).getIntValue();
        float intValue2 = (float) ((ParcelableIntState) state.scrollPosition.offsetState).getIntValue();
        // The extra 100 when scrolling forward is possible keeps the max above the current offset.
        // At the end, max equals the current offset.
        return state.canScrollForward() ? intValue * 500 + intValue2 + 100.0f : intValue * 500 + intValue2;
    }

    @Override
    public final GridCollectionInfo collectionInfo() {
        // -1 rows and -1 columns leave the item count unknown.
        return new GridCollectionInfo(-1, -1);
    }
}
