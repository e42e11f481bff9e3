/*
 * Builds an object graph in one of two forms that share the same fields. The constructor taking an
 * executor service, context and config wraps each of those three once, then builds providers and
 * bindings in dependency order, gathers several of them into sets, and ends with a root binding
 * stored in mainBinding. The byte constructor instead fills the fields with empty HashSets (mode
 * 1) or a few default components. The add methods pair a listener with its executor in a
 * ListenerEntry and put the entry into the matching HashSet, so they rely on the mode-1 form.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class DependencyGraph {
    /**
     * Each field's content depends on the constructor: the first stores wrappers and providers,
     * mode 1 stores HashSets, and the default mode sets only selfRef, dualResultCallbacks and
     * mainBinding, leaving the rest null; the fields are typed Object so one slot can hold either
     * kind, which is why every use casts.
     */
    public final Object selfRef;
    public final Object dualResultCallbacks;
    public Object mainBinding;
    public Object baseProvider;
    public Object statusListeners;
    public Object configHolder;
    public Object repoProvider;
    public Object schedulerProvider;
    public Object syncProvider;
    public Object updateListeners;
    public Object executorProvider;
    public Object stringPairListeners;
    public Object cacheProvider;
    public Object tickProvider;
    public Object finalProvider;

    /**
     * Order inside this constructor matters because each binding receives its inputs as
     * constructor arguments; moving repoProvider below syncProvider, for instance, would hand
     * syncProvider a null, since the field is still unassigned at that point.
     */
    public DependencyGraph(ExecutorService executorService, Context context, GraphConfig config) {
        this.selfRef = this;

        {
            // Despite its name, in this form the field holds the wrapped context, while
            // statusListeners holds the wrapped executor service; each wrapper is created once and
            // passed to the bindings below.
            this.dualResultCallbacks = NullableWrapper.of(context);
            baseProvider = DependencyProvider.of(HomeIconLoader.FACTORY);
            this.statusListeners = NullableWrapper.of(executorService);
            DependencyProvider primaryBinding;
            {
                primaryBinding = DependencyProvider.of(new TripleBinding((NullableWrapper) dualResultCallbacks, (DependencyProvider) baseProvider, (NullableWrapper) statusListeners));
            }
            DependencyProvider secondaryBinding;
            {
                // This PairBinding and the next take the same context and executor wrappers and
                // differ only in their byte tag.
                secondaryBinding = DependencyProvider.of(new PairBinding((NullableWrapper) dualResultCallbacks, (NullableWrapper) statusListeners, (byte) 2));
            }
            DependencyProvider tertiaryBinding;
            {
                tertiaryBinding = DependencyProvider.of(new PairBinding((NullableWrapper) dualResultCallbacks, (NullableWrapper) statusListeners, (byte) 3));
            }
            DependencyProvider executorBinding;
            {
                // The executor wrapper is wrapped again as a provider so that LinkedBinding, which
                // takes two providers, can combine it with baseProvider.
                executorBinding = DependencyProvider.of((NullableWrapper) statusListeners);
            }
            DependencyProvider executorBaseBinding;
            {
                executorBaseBinding = DependencyProvider.of(new LinkedBinding(executorBinding, (DependencyProvider) baseProvider, (byte) 16));
            }
            DependencyProvider viewFinderBinding;
            {
                viewFinderBinding = DependencyProvider.of(ChildViewFinder.FACTORY);
            }
            // The config is wrapped only here because none of the earlier bindings take it, while
            // repoProvider and many bindings after it do.
            this.configHolder = NullableWrapper.of(config);
            this.repoProvider = DependencyProvider.of(new TripleBinding(executorBaseBinding, viewFinderBinding, (NullableWrapper) this.configHolder));
            schedulerProvider = DependencyProvider.of(new PairBinding((NullableWrapper) statusListeners, (NullableWrapper) this.configHolder, (byte) 1));
            // Must follow both repoProvider and schedulerProvider, which it takes as inputs; it is
            // also listed in the first set and passed to updateListeners and compositeBinding.
            this.syncProvider = DependencyProvider.of(new CompositeBinding((NullableWrapper) dualResultCallbacks, (DependencyProvider) repoProvider, (NullableWrapper) statusListeners, (DependencyProvider) schedulerProvider, (NullableWrapper) this.configHolder));
            SetProvider setProvider;
            {
                int i = SetProvider.DEFAULT_SIZE;
                // The capacity matches the four contributions added, and the second list handed to
                // SetProvider is always empty here, as it is for the two sets built later.
                List list = new ArrayList(4);
                List list1 = Collections.EMPTY_LIST;
                list.add(primaryBinding);
                list.add(secondaryBinding);
                list.add(tertiaryBinding);
                list.add(syncProvider);
                setProvider = new SetProvider(list, list1);
            }
            DependencyProvider firstSelector;
            {
                // Each ItemFactory receives this graph while mainBinding, tickProvider and
                // finalProvider are still null, so anything the factory reads from the graph at
                // this point sees those nulls.
                firstSelector = DependencyProvider.of(
                        new SelectorBinding(new ItemFactory(this,
                                (byte) 0), (byte) 24));
            }
            DependencyProvider secondSelector;
            {
                secondSelector = DependencyProvider.of(new SelectorBinding(
                        new ItemFactory(this, (byte) 1), (byte) 25));
            }
            DependencyProvider thirdSelector;
            {
                thirdSelector = DependencyProvider.of(new SelectorBinding(
                        new ItemFactory(this, (byte) 2), (byte) 26));
            }
            // Built before the aggregate, composite, quad, cache and root bindings, all of which
            // take it as an input.
            this.updateListeners = DependencyProvider.of(new LinkedBinding((DependencyProvider) baseProvider, (DependencyProvider) syncProvider, (byte) 17));
            DependencyProvider aggregateBinding;
            {
                aggregateBinding = DependencyProvider.of(new AggregateBinding(firstSelector, secondSelector, thirdSelector, (NullableWrapper) this.configHolder, (NullableWrapper) statusListeners, (DependencyProvider) updateListeners));
            }
            DependencyProvider compositeBinding;
            {
                compositeBinding = DependencyProvider.of(new CompositeBinding((NullableWrapper) this.configHolder, aggregateBinding, (DependencyProvider) syncProvider, (NullableWrapper) statusListeners, (DependencyProvider) updateListeners));
            }
            // Created ahead of the two quad bindings that take it as their executor input.
            this.executorProvider = DependencyProvider.of(new SingleBinding((NullableWrapper) statusListeners, (byte) 3));
            DependencyProvider contextQuadBinding;
            {
                contextQuadBinding = DependencyProvider.of(new QuadBinding((NullableWrapper) dualResultCallbacks, (DependencyProvider) updateListeners, (NullableWrapper) this.configHolder, (DependencyProvider) executorProvider));
            }
            DependencyProvider reverseQuadBinding;
            {
                // Takes the same four inputs as the previous binding, but through the overload
                // with a leading byte tag and a different argument order.
                reverseQuadBinding = DependencyProvider.of(new QuadBinding((byte) 2, (DependencyProvider) updateListeners, (DependencyProvider) executorProvider, (NullableWrapper) dualResultCallbacks, (NullableWrapper) this.configHolder));
            }
            SetProvider setProvider1;
            {
                List list2 = new ArrayList(3);
                List list3 = Collections.EMPTY_LIST;
                list2.add(compositeBinding);
                list2.add(contextQuadBinding);
                list2.add(reverseQuadBinding);
                setProvider1 = new SetProvider(list2, list3);
            }
            DependencyProvider setPairBinding;
            {
                // Combines the two sets with the executor wrapper and updateListeners, so both
                // sets must be complete before this line.
                setPairBinding = DependencyProvider.of(new SetPairBinding(setProvider, setProvider1, (NullableWrapper) statusListeners, (DependencyProvider) updateListeners, (byte) 18));
            }
            DependencyProvider checksBinding;
            {
                checksBinding = DependencyProvider.of(Checks.INSTANCE);
            }
            DependencyProvider baseWrappedBinding;
            {
                baseWrappedBinding = DependencyProvider
                        .of(new WrappedBinding((DependencyProvider) baseProvider, (byte) 18));
            }
            SetProvider setProvider2;
            {
                // Reuses provider objects already listed in the first two sets, namely the three
                // bindings from the top and the two quad bindings, alongside checksBinding and the
                // wrapped base provider.
                List list4 = new ArrayList(7);
                List list5 = Collections.EMPTY_LIST;
                list4.add(checksBinding);
                list4.add(primaryBinding);
                list4.add(secondaryBinding);
                list4.add(baseWrappedBinding);
                list4.add(tertiaryBinding);
                list4.add(contextQuadBinding);
                list4.add(reverseQuadBinding);
                setProvider2 = new SetProvider(list4, list5);
            }
            // checksBinding is passed both on its own and as a member of the seven-entry set.
            this.stringPairListeners = DependencyProvider.of(new SetBinding(checksBinding, setProvider2, (byte) 16));
            // Must precede cacheQuadBinding, which takes this provider as its second input.
            this.cacheProvider = DependencyProvider.of(new WrappedBinding((DependencyProvider) updateListeners, (byte) 17));
            DependencyProvider cacheQuadBinding;
            {
                cacheQuadBinding = DependencyProvider.of(new QuadBinding((byte) 0, (DependencyProvider) updateListeners, (DependencyProvider) cacheProvider, (NullableWrapper) dualResultCallbacks, (NullableWrapper) this.configHolder));
            }
            // Assigned near the end because it needs the set pair, the composite binding,
            // stringPairListeners, updateListeners, repoProvider, the cache quad binding and the
            // config.
            this.mainBinding = DependencyProvider.of(new RootBinding(setPairBinding,
                    compositeBinding,
                    (DependencyProvider) stringPairListeners,
                    (DependencyProvider) updateListeners, (DependencyProvider) repoProvider, cacheQuadBinding,
                    (NullableWrapper) this.configHolder));
            // These two are only stored; nothing else built in this constructor takes them, so
            // they can come last.
            this.tickProvider = DependencyProvider.of(new SingleBinding((NullableWrapper) dualResultCallbacks, (byte) 2));
            this.finalProvider = DependencyProvider.of(new SingleBinding((NullableWrapper) statusListeners, (byte) 4));
            return;
        }
    }

    // Mode 1 creates empty listener sets; any other mode creates the default components.
    public DependencyGraph(byte b) {
        switch (b) {
            case 1: {
                // Every field except finalProvider gets its own empty HashSet, which lets the add
                // methods cast them; finalProvider stays null in this form.
                this.selfRef = new HashSet();
                this.dualResultCallbacks = new HashSet();
                baseProvider = new HashSet();
                this.statusListeners = new HashSet();
                this.configHolder = new HashSet();
                repoProvider = new HashSet();
                schedulerProvider = new HashSet();
                syncProvider = new HashSet();
                this.updateListeners = new HashSet();
                executorProvider = new HashSet();
                this.stringPairListeners = new HashSet();
                cacheProvider = new HashSet();
                this.mainBinding = new HashSet();
                tickProvider = new HashSet();
                break;
            }
            default: {
                // Only these three fields are set here; all the others remain null.
                selfRef = new ConfigFlags(0);
                this.dualResultCallbacks = new KeyedStore((byte) 12);
                mainBinding = new ValueHolder((byte) 28);
            }
        }
    }

    /**
     * The cast holds only for a graph made with mode 1, where updateListeners is a HashSet rather
     * than a provider.
     */
    public void addUpdateListener(UpdateListener updateListener, Executor executor) {
        ListenerEntry entry = new ListenerEntry(updateListener, executor);
        ((HashSet) updateListeners).add(entry);
    }

    /**
     * Same pattern as addUpdateListener, storing into the stringPairListeners set.
     */
    public void addStringPairListener(StringPairListener stringPairListener, Executor executor) {
        ListenerEntry entry = new ListenerEntry(stringPairListener, executor);
        ((HashSet) stringPairListeners).add(entry);
    }

    /**
     * Same pattern, storing into the statusListeners set.
     */
    public void addStatusListener(StatusListener statusListener, Executor executor) {
        ListenerEntry entry = new ListenerEntry(statusListener, executor);
        ((HashSet) statusListeners).add(entry);
    }

    /**
     * Same pattern, storing into the dualResultCallbacks set.
     */
    public void addDualResultCallback(DualResultCallback dualResultCallback, Executor executor) {
        ListenerEntry entry = new ListenerEntry(dualResultCallback, executor);
        ((HashSet) dualResultCallbacks).add(entry);
    }
}
