/*
 * Builds one default registry and a fixed, read-only list of adapter factories: a JSON element
 * factory first, then primitives and boxes, numbers, atomics, text, URL, URI, locale and address
 * types, dates, arrays, classes, enums and a reflective factory last. The static block runs once
 * when the class initializes and reads the settings of the new DEFAULT instance, so each
 * configurable choice resolves to its default factory. FACTORIES is never changed afterwards.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicLongArray;

public final class JsonFactoryRegistry {
    public static final int DEFAULT_FLAGS = 1;
    public static final PrintFormat DEFAULT_FIELD_NAMING_POLICY = PrintFormat.EMPTY;
    public static final int DEFAULT_DATE_STYLE = 1;
    public static final int DEFAULT_NUMBER_STRATEGY = 2;
    /**
     * Shared provider with an empty map and empty list, handed to the object, container and
     * reflective factories.
     */
    public static final LockedAppPackageDao EMPTY_PROVIDER = new LockedAppPackageDao(Collections.EMPTY_MAP, Collections.EMPTY_LIST, (byte) 3);

    public static final AnnotationAdapterFactory OBJECT_TYPE_ADAPTER = new AnnotationAdapterFactory(EMPTY_PROVIDER);
    public static final JsonFactoryRegistry DEFAULT;
    public static final List FACTORIES;
    public final ExclusionFilter excluder = ExclusionFilter.DEFAULT;
    public final int modifiers = DEFAULT_FLAGS;
    /**
     * These collections start empty and nothing here adds to them, so for DEFAULT the custom and
     * hierarchy branches add nothing and the reflective factory gets an empty filter list.
     */
    public final HashMap instanceCreators = new HashMap<>();
    public final ArrayList factories = new ArrayList<>();
    public final ArrayList hierarchyFactories = new ArrayList<>();
    public final PrintFormat fieldNamingPolicy = DEFAULT_FIELD_NAMING_POLICY;
    public final int dateStyle = DEFAULT_DATE_STYLE;
    public final int numberStrategy = DEFAULT_NUMBER_STRATEGY;
    public final ArrayDeque reflectionFilters = new ArrayDeque<>();

    static {
        // The block must stay below the static fields: the constructor reads
        // DEFAULT_FIELD_NAMING_POLICY and the block uses EMPTY_PROVIDER and OBJECT_TYPE_ADAPTER,
        // which would still be null if it ran first.
        JsonFactoryRegistry gson = new JsonFactoryRegistry();
        DEFAULT = gson;
        ArrayList all = new ArrayList();
        all.add(BuiltInAdapterFactories.JSON_ELEMENT_FACTORY);
        // dateStyle 1 selects the shared factory; any other value gets a strategy factory built
        // for it.
        all.add(gson.dateStyle == 1 ? ObjectAdapterFactory.DEFAULT_FACTORY : new StrategyObjectAdapterFactory(gson.dateStyle));
        all.add(gson.excluder);
        ArrayList custom = gson.factories;
        if (!custom.isEmpty()) {
            ArrayList customCopy = new ArrayList(custom);
            // Copies are reversed so the last entry of each list lands first, and the instance
            // lists stay untouched.
            Collections.reverse(customCopy);
            all.addAll(customCopy);
        }
        ArrayList hierarchy = gson.hierarchyFactories;
        if (!hierarchy.isEmpty()) {
            ArrayList hierarchyCopy = new ArrayList(hierarchy);
            Collections.reverse(hierarchyCopy);
            all.addAll(hierarchyCopy);
        }
        List platformFactories = PlatformAdapterFactories.LIST;
        all.add(BuiltInAdapterFactories.STRING_FACTORY);
        all.add(BuiltInAdapterFactories.INTEGER_FACTORY);
        all.add(BuiltInAdapterFactories.BOOLEAN_FACTORY);
        all.add(BuiltInAdapterFactories.BYTE_FACTORY);
        all.add(BuiltInAdapterFactories.SHORT_FACTORY);
        LongAdapter longAdapter = BuiltInAdapterFactories.LONG;
        // Each pair factory covers the primitive and its wrapper class with one adapter.
        all.add(new BoxedPairAdapterFactory(Long.TYPE, Long.class, longAdapter));
        all.add(new BoxedPairAdapterFactory(Double.TYPE, Double.class, BuiltInAdapterFactories.DOUBLE));
        all.add(new BoxedPairAdapterFactory(Float.TYPE, Float.class, BuiltInAdapterFactories.FLOAT));
        int strategy = gson.numberStrategy;
        NumberAdapterFactory numberFactory = NumberAdapter.DEFAULT_FACTORY;
        // Strategy 2 keeps the shared number factory; other values build an adapter for that
        // strategy.
        if (strategy != 2) {
            NumberAdapter numberAdapter = new NumberAdapter(strategy);
            numberFactory = new NumberAdapterFactory(numberAdapter, (byte) 0);
        }
        all.add(numberFactory);
        all.add(BuiltInAdapterFactories.ATOMIC_INTEGER_FACTORY);
        all.add(BuiltInAdapterFactories.ATOMIC_BOOLEAN_FACTORY);
        Objects.requireNonNull(longAdapter);
        // One long adapter backs both AtomicLong and AtomicLongArray, picked by kinds 1 and 0;
        // each is made null-safe before being bound to its single class.
        ValueAdapter atomicLongAdapter = new AtomicLongAdapter(longAdapter, (byte) 1).nullSafe();
        all.add(new SingleTypeAdapterFactory(AtomicLong.class, atomicLongAdapter, (byte) 0));
        all.add(new SingleTypeAdapterFactory(AtomicLongArray.class, new AtomicLongAdapter(longAdapter, (byte) 0).nullSafe(), (byte) 0));
        all.add(BuiltInAdapterFactories.ATOMIC_INTEGER_ARRAY_FACTORY);
        all.add(BuiltInAdapterFactories.CHARACTER_FACTORY);
        all.add(BuiltInAdapterFactories.STRING_BUILDER_FACTORY);
        all.add(BuiltInAdapterFactories.STRING_BUFFER_FACTORY);
        all.add(BuiltInAdapterFactories.BIG_DECIMAL_FACTORY);
        all.add(BuiltInAdapterFactories.BIG_INTEGER_FACTORY);
        all.add(BuiltInAdapterFactories.LAZILY_PARSED_NUMBER_FACTORY);
        all.add(BuiltInAdapterFactories.URL_FACTORY);
        all.add(BuiltInAdapterFactories.URI_FACTORY);
        all.add(BuiltInAdapterFactories.UUID_FACTORY);
        all.add(BuiltInAdapterFactories.CURRENCY_FACTORY);
        all.add(BuiltInAdapterFactories.LOCALE_FACTORY);
        all.add(BuiltInAdapterFactories.INET_ADDRESS_FACTORY);
        all.add(BuiltInAdapterFactories.BIT_SET_FACTORY);
        all.add(DateAdapter.FACTORY);
        all.add(BuiltInAdapterFactories.CALENDAR_FACTORY);
        AdapterFactory optionalFactory = null;
        // Reading Iterate.STATE and invoking its no-arg constructor checks that the class loads
        // and initializes; a ReflectiveOperationException or LinkageError, which covers
        // initializer failures, drops only this factory.
        try {
            IterateState state = Iterate.STATE;
            Iterate.class.getDeclaredConstructor().newInstance().getClass();
            optionalFactory = Iterate.FACTORY;
        } catch (ReflectiveOperationException | LinkageError e) {
            // The optional factory is left out when it cannot be instantiated.
        }
        if (optionalFactory != null) {
            all.add(optionalFactory);
        }
        all.addAll(PlatformAdapterFactories.LIST);
        all.add(ArrayAdapter.FACTORY);
        all.add(BuiltInAdapterFactories.CLASS_FACTORY);
        all.add(new ContainerAdapterFactory(EMPTY_PROVIDER, (byte) 0));
        all.add(new ContainerAdapterFactory(EMPTY_PROVIDER, (byte) 1));
        all.add(OBJECT_TYPE_ADAPTER);
        all.add(BuiltInAdapterFactories.ENUM_FACTORY);
        // The reflective factory gets an immutable snapshot of reflectionFilters, so later changes
        // to the deque do not reach it.
        all.add(new ReflectiveAdapterFactory(EMPTY_PROVIDER, gson.modifiers, gson.excluder, OBJECT_TYPE_ADAPTER, copyToList(gson.reflectionFilters)));
        all.trimToSize();
        FACTORIES = Collections.unmodifiableList(all);
    }

    /**
     * Returns an unmodifiable list of c's current elements: size 0 gives the shared empty list,
     * size 1 a singleton taken by index from a List or else from the iterator, larger sizes a view
     * over a fresh array copy, so later changes to c are not seen.
     */
    public static List copyToList(AbstractCollection c) {
        List unmodifiableList;
        switch (c.size()) {
            case 0:
                unmodifiableList = Collections.EMPTY_LIST;
                break;
            case 1:
                if (c instanceof List) {
                    unmodifiableList = Collections.singletonList(((List) c).get(0));
                } else {
                    unmodifiableList = Collections.singletonList(c.iterator().next());
                }
                break;
            default:
                unmodifiableList = Collections.unmodifiableList(Arrays.asList(c.toArray()));
                break;
        }
        return unmodifiableList;
    }
}
