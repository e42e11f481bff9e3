/*
 * Builds the app's main screen state. The constructor fetches shared preference, repository,
 * session and activity-holder instances and creates mutable states for the selection, per-item
 * paging and the query. It merges these with the preference, repository, connectivity and session
 * flows into one ui state flow run in the view model scope, then starts background tasks.
 * refreshItem marks one item as loading by swapping the item-state map, and launches a page loader
 * only after that swap succeeds.
 */
package unnamed;

import android.app.Application;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class AppViewModel extends ViewModelBase {

    public final PreferencesStore preferences;
    public final Repository repository;
    public final SessionManager sessionManager;
    public final FlowAdapter uiState;
    public final MutableValue selectedState;
    public final MutableValue itemStates;
    public final MutableValue queryState;

    public AppViewModel(Application application) {
        super();
        this.preferences = PreferencesStore.Companion.getInstance(application);
        // Double-checked creation: the unlocked read skips the lock once an instance exists, and
        // the re-read under the lock means two view models built at once create only one
        // Repository.
        SyncLock lock = Repository.LOCK;
        Repository repositoryInstance = Repository.instance;
        if (repositoryInstance == null) {
            synchronized (lock) {
                repositoryInstance = Repository.instance;
                if (repositoryInstance == null) {
                    repositoryInstance = new Repository(application);
                    Repository.instance = repositoryInstance;
                }
            }
        }
        this.repository = repositoryInstance;
        this.sessionManager = SessionManager.Companion.getInstance(application);
        ActivityHolder activityHolder = ActivityHolder.Companion.getInstance(application);
        this.selectedState = MutableStates.create(null);
        // Kept local, so it only feeds selectionFlow and is not reachable from outside this
        // constructor.
        MutableValue pendingState = MutableStates.create(null);
        this.itemStates = MutableStates.create(EmptyEntries.INSTANCE);
        this.queryState = MutableStates.create("");
        FlowAdapter activeFlow = (FlowAdapter) activityHolder.activeFlow;
        FlowAdapter itemsFlow = (FlowAdapter) this.preferences.itemsFlow;
        FlowAdapter configFlow = (FlowAdapter) this.preferences.configFlow;
        // The selection flow recombines whenever any of its five sources changes: selected item,
        // pending value, item states, active flow or query.
        FlowCombiner selectionFlow = new FlowCombiner(new FlowSource[]{this.selectedState, pendingState, this.itemStates, activeFlow, this.queryState}, new ChallengeState(null), (byte) 9);
        FlowAdapter repositoryFlow = (FlowAdapter) this.repository.stateFlow;
        FlowCombiner sessionFlow = new FlowCombiner(this.sessionManager.sessionFlow, this, (byte) 10);
        // The status flow merges repository state, connectivity status and the session flow.
        FlowCombiner statusFlow = new FlowCombiner(new FlowSource[]{repositoryFlow, ConnectivityMonitor.status, sessionFlow}, new SessionCombiner(4, null), (byte) 7);
        SubscriptionPolicy subscriptionPolicy = new SubscriptionPolicy(5000L, Long.MAX_VALUE);
        MediaSourceBase mediaSourceBase = new MediaSourceBase(null, null, null, null, null, null, null, false, null, null, 8191);
        // The final ui state merges stored items, stored config, the selection flow and the status
        // flow, and runs in this view model's scope with the subscription policy and the
        // MediaSourceBase built above.
        this.uiState = WatchFaceUtils2.launchAsync(new FlowCombiner(new FlowSource[]{itemsFlow, configFlow, selectionFlow, statusFlow}, new SetMapContinuation(5, null), (byte) 8), ViewModelScopes.of(this), subscriptionPolicy, mediaSourceBase);
        ColorPalette2.launch(ViewModelScopes.of(this), null, null, new InitialLoadTask(this, null, (byte) 0), 3);
        ConnectivityMonitor.register(application);
        ColorPalette2.launch(ViewModelScopes.of(this), null, null, new SyncTask(this, null, (byte) 0), 3);
        ColorPalette2.launch(ViewModelScopes.of(this), null, null, new SyncTask(this, null, (byte) 1), 3);
    }

    /**
     * Loads the next page for one item unless it is already loading or has no more pages. An item
     * with no entry yet is treated as a fresh ItemState.
     */
    public final void refreshItem(String itemId) {
        MutableValue states = this.itemStates;
        ItemState itemState = (ItemState) ((Map) states.getValue()).get(itemId);
        if (itemState == null) {
            itemState = new ItemState();
        }
        if (itemState.loading || !itemState.hasMore) {
            return;
        }
        // The page is read once, before the swap, so the loader gets the page that was current
        // when the call began.
        int page = itemState.page;
        // Compare-and-set loop: each pass re-reads the map and retries if another writer replaced
        // it between the read and the swap.
        while (true) {
            Object value = states.getValue();
            Map map = (Map) value;
            ItemState loadingState = ItemState.copy(itemState, null, 0, false, true, false, 7);
            Map updated;
            // A new map is built on every pass instead of editing the current one. An empty map
            // becomes a one-entry singleton map; otherwise a LinkedHashMap copy keeps the existing
            // entry order.
            if (map.isEmpty()) {
                updated = Collections.singletonMap(itemId, loadingState);
            } else {
                LinkedHashMap copy = new LinkedHashMap<>(map);
                copy.put(itemId, loadingState);
                updated = copy;
            }
            // The loader is launched only after this call's loading mark is stored.
            if (states.compareAndSet(value, updated)) {
                ColorPalette2.launch(ViewModelScopes.of(this), null, null, new PageLoader(this, itemId, page, null, (byte) 1), 3);
                return;
            }
        }
    }
}
