/*
 * A message holding two int lists and two object lists, each starting as a shared empty list. The
 * add methods copy on write: if the current list reports it is not mutable, a mutable copy
 * replaces the field before the values are appended. The clear methods put back the shared empty
 * list. dynamicMethod dispatches on a number to return a flag, field metadata, a new instance, a
 * builder, the default instance or a lazily built parser. The static block creates and registers
 * the default instance before any of these can run.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ListMessage extends GeneratedMessage2 {
    private static final ListMessage DEFAULT_INSTANCE;
    /**
     * Volatile so that the double-checked creation in dynamicMethod publishes a fully built parser
     * to other threads.
     */
    private static volatile MessageParser2 PARSER;
    /**
     * The shared empty lists must never be appended to directly, which is why each adder checks
     * mutability first.
     */
    private IntList zzb = IntArrayList.EMPTY;
    private IntList zze = IntArrayList.EMPTY;
    private IndexedList zzf = ObjectArrayList.EMPTY;
    private IndexedList zzg = ObjectArrayList.EMPTY;

    static {
        ListMessage listMessage = new ListMessage();
        DEFAULT_INSTANCE = listMessage;
        GeneratedMessage2.registerDefaultInstance(ListMessage.class, listMessage);
    }

    public static ListMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ListMessageBuilder newBuilder() {
        return (ListMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final void addAllFirstInts(Iterable iterable) {
        IntList list = this.zzb;
        // The casts assume the list is both a MutableFlag2 and an IntArrayList. The copy gets
        // twice the current size as capacity, so 3 elements give room for 6, and an empty list
        // gives 0.
        if (!((MutableFlag2) list).isMutable) {
            IntArrayList arrayList = (IntArrayList) list;
            int size = arrayList.size;
            list = arrayList.mutableCopyWithCapacity(size + size);
            this.zzb = list;
        }
        AbstractAdder.addAll(iterable, list);
    }

    public final void clearFirstInts() {
        // Clearing swaps the reference instead of emptying the list in place, so a list obtained
        // earlier from the getter keeps its elements.
        zzb = IntArrayList.EMPTY;
    }

    public final void addAllSecondInts(List values) {
        IntList list = this.zze;
        if (!((MutableFlag2) list).isMutable) {
            IntArrayList arrayList = (IntArrayList) list;
            int size = arrayList.size;
            list = arrayList.mutableCopyWithCapacity(size + size);
            this.zze = list;
        }
        AbstractAdder.addAll(values, list);
    }

    public final void clearSecondInts() {
        zze = IntArrayList.EMPTY;
    }

    public final void addAllFirstObjects(ArrayList values) {
        IndexedList list = this.zzf;
        if (!((MutableFlag2) list).isMutable) {
            // Object lists are copied through Interpolator2.mutableCopy rather than with a doubled
            // capacity.
            list = Interpolator2.mutableCopy(list);
            this.zzf = list;
        }
        AbstractAdder.addAll(values, list);
    }

    public final void clearFirstObjects() {
        zzf = ObjectArrayList.EMPTY;
    }

    public final void addAllSecondObjects(Iterable iterable) {
        IndexedList list = this.zzg;
        if (!((MutableFlag2) list).isMutable) {
            list = Interpolator2.mutableCopy(list);
            this.zzg = list;
        }
        AbstractAdder.addAll(iterable, list);
    }

    public final void clearSecondObjects() {
        zzg = ObjectArrayList.EMPTY;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke) {
        Object[] objectFieldsInfoByClass;
        // Codes are offset by one. Code 2 (case 1) and any unlisted code reach throw null, which
        // raises a NullPointerException.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 2:
                // The metadata names FirstObjectEntry and SecondObjectEntry as the element classes
                // for the two object lists.
                objectFieldsInfoByClass = new Object[]{"", "", "", FirstObjectEntry.class, "", SecondObjectEntry.class};
                return new MessageInfo(DEFAULT_INSTANCE,
                        "", objectFieldsInfoByClass);
            case 3:
                return new ListMessage();
            case 4:
                return new ListMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                // The volatile field is read once without locking. Only when it is null does the
                // code lock and recheck, so just one ParserWrapper is ever stored.
                MessageParser2 parser = PARSER;
                if (parser != null) {
                    return parser;
                }
                MessageParser2 created;
                synchronized (ListMessage.class) {
                    created = PARSER;
                    if (created == null) {
                        created = new ParserWrapper(DEFAULT_INSTANCE);
                        PARSER = created;
                    }
                }
                return created;
        }
        throw null;
    }

    public final List getFirstIntsList() {
        // Returns the live field. A later add that replaces an immutable list with a copy is not
        // seen through a previously returned reference.
        return this.zzb;
    }

    public final int getFirstIntsCount() {
        return ((IntArrayList) this.zzb).size();
    }

    public final List getSecondIntsList() {
        return this.zze;
    }

    public final int getSecondIntsCount() {
        return ((IntArrayList) this.zze).size();
    }

    public final IndexedList getFirstObjectsList() {
        return this.zzf;
    }

    public final int getFirstObjectsCount() {
        return this.zzf.size();
    }

    public final IndexedList getSecondObjectsList() {
        return this.zzg;
    }

    public final int getSecondObjectsCount() {
        return this.zzg.size();
    }
}
