/*
 * A generated message type holding a list of items, with one shared default instance registered
 * with GeneratedMessage2 when the class loads. dynamicMethod is the single entry point through
 * which the runtime requests message info, new instances, builders, the default instance or the
 * parser, chosen by number.
 */
package unnamed;

import java.util.List;

public final class ItemList2 extends GeneratedMessage2 {
    private static final ItemList2 DEFAULT_INSTANCE;
    private static volatile MessageParser2 parser;
    private IndexedList items;

    public static ItemList2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        ItemList2 defaultInstance = new ItemList2();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessage2.registerDefaultInstance(ItemList2.class, defaultInstance);
    }

    public ItemList2() {
        this.items = ObjectArrayList.EMPTY;
    }

    // Runtime dispatch: the method id selects the requested operation.
    @Override
    public final Object dynamicMethod(int method) {
        // Method ids map as follows: 1 a byte 1, 3 message info naming ListItem, 4 a new empty
        // message, 5 a builder over the default, 6 the default instance, 7 the parser.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfo2(DEFAULT_INSTANCE, "", new Object[]{"", ListItem.class});
            case 3:
                return new ItemList2();
            case 4:
                return new ItemListBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // Double-checked locking on the volatile field creates at most one parser, even
                // across threads.
                MessageParser2 result = parser;
                if (result == null) {
                    synchronized (ItemList2.class) {
                        result = parser;
                        if (result == null) {
                            result = new DefaultParser2(DEFAULT_INSTANCE);
                            parser = result;
                        }
                    }
                }
                return result;
            default:
                throw null;
        }
    }

    public final List getItemsList() {
        return this.items;
    }

    public final int getItemsCount() {
        return this.items.size();
    }
}
