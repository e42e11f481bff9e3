/*
 * Adapts an ItemsProvider and an EntryGroup to SlotAdapter. Size and content type come from the
 * provider, and keys come from the EntryGroup with a fallback to the provider. bindItem hands each
 * item to ItemFactory.createItem along with a lambda built around this object. Equality and
 * hashing look only at the ItemsProvider, so two instances with different state or indexMap still
 * compare equal.
 */
package unnamed;

public final class LazyListItemProvider implements SlotAdapter {
    public final SlotSource state;
    public final ItemsProvider itemsProvider;
    public final EntryGroup indexMap;

    public LazyListItemProvider(SlotSource slotSource, ItemsProvider itemsProvider, EntryGroup entryGroup) {
        this.state = slotSource;
        this.itemsProvider = itemsProvider;
        this.indexMap = entryGroup;
    }

    @Override
    public final int size() {
        return this.itemsProvider.getItemRange().size;
    }

    @Override
    public final Object getItem(int index) {
        // When indexMap holds no key for this index, the provider's own key for that position is
        // returned instead.
        Object key = this.indexMap.keyAt(index);
        if (key == null) {
            return this.itemsProvider.getKey(index);
        }
        return key;
    }

    @Override
    public final Object getSectionTitle(int index) {
        return this.itemsProvider.getContentType(index);
    }

    @Override
    public final void bindItem(final int i, final Object obj, ef composer, final int i2) {
        ef composerVar;
        composer.W(89098518);
        // Packs three flag groups: 4 or 2 from the index check, 32 or 16 from the item check, and
        // 256 or 128 from the check on this. They are ORed with the incoming i2 bits.
        int iHandleUncacheableInputs = (composer.d(i) ? 4 : 2) | i2 | (composer.h(obj) ? 32 : 16) | (composer.f(this) ? 256 : 128);
        int i3 = iHandleUncacheableInputs & 1;
        if (composer.N(i3, (iHandleUncacheableInputs & 147) != 146)) {
            // The flags passed on swap the index and item groups. (x >> 3) & 14 moves bits 16, 32
            // and 64 down to 2, 4 and 8, and (x << 3) & 112 moves 2, 4 and 8 up to 16, 32 and 64,
            // matching createItem taking the item first.
            ItemFactory.createItem(obj, i, this.state.lazyState,
                    LambdaFactory.composableLambda(608834466, new ItemContentLambda(this, i, (byte) 3), composer), composer,
                    ((iHandleUncacheableInputs >> 3) & 14) | 3072 | ((iHandleUncacheableInputs << 3) & 112));
            composerVar = composer;
        } else {
            composerVar = composer;
            composerVar.Q();
        }
        ScopeUpdate scopeUpdateR = composerVar.r();
        if (scopeUpdateR != null) {
            scopeUpdateR.block = new ScopeUpdateLambda(this, i, obj, i2, (byte) 6);
        }
    }

    @Override
    public final int indexOf(Object obj) {
        return this.indexMap.indexOfKey(obj);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LazyListItemProvider)) {
            return false;
        }
        LazyListItemProvider lazyListItemProvider = (LazyListItemProvider) obj;
        return ObjectsEquals.areEqual(this.itemsProvider, lazyListItemProvider.itemsProvider);
    }

    @Override
    public final int hashCode() {
        return this.itemsProvider.hashCode();
    }
}
