/*
 * Gives a lazy list its item count, a key for each index, the index for a key, and the composed
 * content for each index. The count comes from itemsProvider's entry group. Keys come from
 * keyProvider, and itemsProvider is used when keyProvider has none. bindItem opens a restart group
 * and either emits the item container or skips it, depending on the change bits. It then attaches
 * an ItemUpdate to any scope the composer returns.
 */
package unnamed;

/**
 * Item provider for a lazy layout: item count, keys, indices and the
 * composition of each item.
 */
public final class ComposeItemProvider implements SlotAdapter {

    public final StateHolder stateHolder;
    public final GroupProvider itemsProvider;
    public final EntryGroup keyProvider;

    public ComposeItemProvider(
            final StateHolder stateHolder,
            final EntryGroupProvider itemsProvider,
            final EntryGroup keyProvider) {
        this.stateHolder = stateHolder;
        this.itemsProvider = itemsProvider;
        this.keyProvider = keyProvider;
    }

    @Override
    public final int size() {
        return itemsProvider.getEntryGroup().count;
    }

    @Override
    public final Object getItem(int index) {
        // A non-null key from keyProvider wins, and only a null sends the lookup to itemsProvider.
        Object key;
        key = keyProvider.getEntry(index);
        if (key != null) {
            return key;
        }
        key = itemsProvider.getGroupItem(index);
        return key;
    }

    @Override
    public final void bindItem(int index, Object key, Composer composer, int changed) {
        composer.startRestartGroup(-1201380429);
        // Each argument sets its upper bit if changed and its lower bit if not: index 0x4/0x2, key
        // 0x20/0x10, this 0x100/0x80. With nothing changed and changed 0, mask is 0x92, so the
        // second shouldExecute argument is false.
        int mask = (composer.changedInt(index) ? 0x4 : 0x2) | changed
                | (composer.changedObj(key) ? 0x20 : 0x10)
                | (composer.changedRef(this) ? 0x100 : 0x80);

        if (composer.shouldExecute(mask & 0x1, (mask & 0x93) != 0x92)) {
            // The shifts move key's bits down to 0x2/0x4 and index's bits up to 0x10/0x20, which
            // are the slots of emit's first two arguments.
            ItemContainer.emit(key, index, stateHolder.itemState,
                    ComposableLambdas.create(0x441527A7, new ItemContentLambda(this, index, (byte) 0x4), composer),
                    composer, ((mask >> 0x3) & 0xE) | 0xC00 | ((mask << 0x3) & 0x70));
        } else {
            composer.skipToGroupEnd();
        }
        // When the composer hands back a scope, the ItemUpdate placed in it keeps this call's
        // index, key and changed value, so the same item can be bound again with them.
        ScopeUpdate buildResult = composer.endRestartGroup();
        if (buildResult != null) {
            buildResult.block = new ItemUpdate(this, index, key, changed, (byte) 0x07);
        }
    }

    @Override
    public final int indexOf(Object o) {
        return keyProvider.indexOfEntry(o);
    }


    @Override
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof ComposeItemProvider)) {
            return false;
        }

        ComposeItemProvider composeObj = (ComposeItemProvider) obj;
        Object itemsProvider = composeObj.itemsProvider;
        // Only itemsProvider decides equality, which matches hashCode; stateHolder and keyProvider
        // play no part.
        if (kotlin.jvm.internal.Intrinsics.areEqual(this.itemsProvider, itemsProvider)) {
            return true;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        return itemsProvider.hashCode();
    }
}
