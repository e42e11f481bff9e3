/*
 * Serves two roles chosen by the constructor: given a FlagFactory, it caches flags in a fixed-size
 * atomic array with one slot per index; given a ContextHolder, it is a Factory pairing a context
 * with the delegate's product. The fields change meaning between roles, so create fits only the
 * second constructor and the getOrCreate methods only the first.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.atomic.AtomicReferenceArray;

public final class SlotCache implements Factory {
    /**
     * Holds either the FlagFactory or the inner Factory, while slots holds either the
     * AtomicReferenceArray or the ContextHolder.
     */
    public final Object delegate;
    public final Object slots;

    public SlotCache(FlagFactory registry, int size) {
        this.delegate = registry;
        this.slots = new AtomicReferenceArray<Object>(size);
    }

    public SlotCache(ContextHolder factory, Factory flagFactory) {
        this.slots = factory;
        this.delegate = flagFactory;
    }

    @Override
    public Object create() {
        Context ctx = ((ContextWrapper) ((ContextHolder) this.slots).wrapper).context;
        SettingsSource inner = (SettingsSource) ((Factory) this.delegate).create();
        return new ResultWrapper(ctx, inner);
    }

    /**
     * Returns the flag cached at index i, building one from the registry if the slot is empty. If
     * another thread fills the slot first, compareAndSet fails and that thread's flag is returned,
     * so all callers for one index share one object; the loop repeats only while the slot still
     * reads null.
     */
    public FlagBase getOrCreateByName(int i, String name, boolean defaultValue) {
        AtomicReferenceArray<Object> arr = (AtomicReferenceArray) slots;
        FlagBase fromArray = (FlagBase) arr.get(i);
        if (fromArray != null) {
            return fromArray;
        }
        FlagFactory factory = (FlagFactory) delegate;
        Flag fromArray2 = factory.getFlag(name, defaultValue);
        while (true) {
            if (arr.compareAndSet(i, null, fromArray2)) {
                return fromArray2;
            }
            Object fromArray3 = arr.get(i);
            if (fromArray3 != null) {
                return (FlagBase) fromArray3;
            }
        }
    }

    /**
     * Same lock-free scheme as getOrCreateByName, but builds a LongParameter from the factory's
     * config.
     */
    public FlagBase getOrCreateByLong(int i, long defaultValue, String name) {
        AtomicReferenceArray<Object> arr = (AtomicReferenceArray) slots;
        FlagBase fromArray = (FlagBase) arr.get(i);
        if (fromArray != null) {
            return fromArray;
        }
        FlagFactory factory = (FlagFactory) delegate;
        Config config = (Config) factory.config;
        LongParameter fromArray2 = new LongParameter(name, config, defaultValue);
        while (true) {
            if (arr.compareAndSet(i, null, fromArray2)) {
                return fromArray2;
            }
            Object fromArray3 = arr.get(i);
            if (fromArray3 != null) {
                return (FlagBase) fromArray3;
            }
        }
    }

    /**
     * Same scheme again, building a StringPreference; note the name comes before the index here.
     */
    public FlagBase getOrCreateByString(String name, int i, String defaultValue) {
        AtomicReferenceArray<Object> arr = (AtomicReferenceArray) slots;
        FlagBase newFlag = (FlagBase) arr.get(i);
        if (newFlag != null) {
            return newFlag;
        }
        FlagFactory flagFactory = (FlagFactory) delegate;
        Config config = (Config) flagFactory.config;
        StringPreference fromArray = new StringPreference(name, config, defaultValue);
        while (true) {
            if (arr.compareAndSet(i, null, fromArray)) {
                return fromArray;
            }
            Object existing = arr.get(i);
            if (existing != null) {
                return (FlagBase) existing;
            }
        }
    }
}
