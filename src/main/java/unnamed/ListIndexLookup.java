/*
 * A function object whose kind picks its job; both jobs read the SlotAdapter from owner.density.
 * Kind 0 maps an item to its index. Any other kind treats the argument as an index, launches a
 * scroll coroutine on the owner's scope and returns Boolean.TRUE.
 */
package unnamed;

public final class ListIndexLookup implements CharPredicate {
    public final byte kind;
    public final ScrollModifier owner;

    public ListIndexLookup(ScrollModifier scrollModifier, byte b) {
        this.kind = b;
        this.owner = scrollModifier;
    }

    @Override
    public final Object apply(Object obj) {
        byte kind = this.kind;
        ScrollModifier scrollModifier = this.owner;
        switch (kind) {
            case 0: {
                SlotAdapter a2 = (SlotAdapter) scrollModifier.density.getValue();
                int size = a2.size();
                int i = 0;
                while (true) {
                    if (i < size) {
                        // Linear scan using the item's equals, so getItem must not return null
                        // here. The first match wins, and no match yields -1.
                        if (!a2.getItem(i).equals(obj)) {
                            i++;
                            continue;
                        }
                    } else {
                        i = -1;
                    }
                    return i;
                }
            }
            default: {
                int intValue = ((Integer) obj).intValue();
                SlotAdapter a = (SlotAdapter) scrollModifier.density.getValue();
                if (intValue < 0 || intValue >= a.size()) {
                    // An index below zero, or at least size, is reported with the valid bounds;
                    // for example, 5 with five items gives [0, 5).
                    ErrorReporter.report("Can't scroll to index " + intValue + ", it is out of bounds [0, " + a.size() + ")");
                }
                CountdownUtils.launch(scrollModifier.getCoroutineScope(), null, null, new SuspendBlock(scrollModifier, intValue, null, (byte) 2), 3);
                return Boolean.TRUE;
            }
        }
    }
}
