/*
 * Builds one EntryGroup at construction, registers a single EntryFactory under the given key, and
 * returns that same group on each call.
 */
package unnamed;

public final class EntryGroupProvider extends GroupProvider {

    public final EntryGroup entryGroup;

    public EntryGroupProvider(CombinerFunction fn, Alignment policy, int key) {
        EntryGroup group = new EntryGroup((byte) 12);
        group.register(key, new EntryFactory(policy, fn));
        entryGroup = group;
    }

    @Override
    public final EntryGroup getEntryGroup() {
        return entryGroup;
    }
}
