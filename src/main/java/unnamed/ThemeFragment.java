package unnamed;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.activity.gesture.ChooseActionActivity;
import com.calroro.os14launcher.model.firebase.MarketObj;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class ThemeFragment extends BaseFragment {
    public BaseActivity context;
    public ConfigClient viewModel;
    public MarketObj selectedTheme;
    public int scrollPos;
    public View rootView;
    public RecyclerView recyclerView;
    public Handler handler;
    public ActionTask2 actionTask2;
    public View highlightedView;
    public boolean scrollToTop;
    public final ResultLauncher launcher;

    public ThemeFragment() {
        v4 contract = new v4((byte) 3);
        this.launcher = (ResultLauncher) registerForResult(new ExplorerController(this, (byte) 9), contract);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(com.system.launcher.ios14.R.layout.theme_fragment_layout, container, false);
        this.context = getHostActivity();
        this.viewModel = ((ConfigComponent) ComponentRegistry.getInstance().get(ConfigComponent.class)).getDefault();
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(com.system.launcher.ios14.R.id.recycler);
        this.recyclerView = recyclerView;
        BlurUtils.applyGlassCard(recyclerView);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // This cast throws ClassCastException if the parent's layout params carry no margins.
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
        // 12 scaled by density and rounded; a density of 2.75 gives 33 px.
        int marginPx = Math.round(requireHostContext().getResources().getDisplayMetrics().density * 12.0F);
        // -2 is WRAP_CONTENT.
        marginParams.height = -2;
        marginParams.setMargins(marginPx, 0, marginPx, marginPx);
        recyclerView.setLayoutParams(marginParams);
        recyclerView.setPadding(0, 0, 0, 0);

        ConfigClient viewModel = this.viewModel;
        BaseActivity activity = this.context;
        // With no host activity, the list gets no layout manager or adapter and the view is
        // returned bare.
        if (activity != null) {
            TaskHandle task = viewModel.fetcher.fetch(3600L).continueOnSuccess(ContinuationExecutor.INSTANCE, new ErrorLog2((byte) 20));

            CompletionListener listener = new CompletionListener(CallbackExecutors.DEFAULT, new FragmentCallbacks(this, (byte) 7));
            task.listenerQueue.enqueue(listener); // register the callback

            // create the lifecycle fragment
            WeakHashMap map = LifecycleHolderFragment.instances;
            ICallOptions fragmentManager = activity.fragmentHost();
            // The holder fragment is cached per activity through weak references, so a gone
            // activity or fragment does not stay reachable from this map.
            WeakReference ref = (WeakReference) map.get(activity);
            LifecycleHolderFragment fragment = ref != null ? (LifecycleHolderFragment) ref.get() : null;

            if (fragment == null) {
                try {
                    fragment = (LifecycleHolderFragment) fragmentManager.findByTag("SLifecycleFragmentImpl");
                } catch (ClassCastException e) {
                    ErrorLog2.logError("Fragment with tag SLifecycleFragmentImpl is not a SupportLifecycleFragmentImpl", e);
                    // If the tag holds another fragment type, this method returns no view.
                    return null;
                }
                // A fragment already being removed is not reused; a fresh one is added under the
                // same tag.
                if (fragment == null || fragment.removing) {
                    fragment = new LifecycleHolderFragment();
                    TransactionRecord ft = new TransactionRecord(fragmentManager);
                    ft.add(0, fragment, "SLifecycleFragmentImpl");
                    ft.commit(true);
                }
                map.put(activity, new WeakReference<>(fragment));
            }

            // drop the listener when the activity stops
            StopCallback stopCallback;
            // Reading or creating the stop callback is serialized on the holder fragment.
            synchronized (fragment) {
                stopCallback = StopCallback.class.cast(((Map) fragment.callbacks.entries).get("TaskOnStopCallback"));
                if (stopCallback == null) {
                    stopCallback = new StopCallback(fragment);
                }
            }

            synchronized (stopCallback.listeners) {
                // Held weakly, so the stop list alone does not keep the listener alive.
                stopCallback.listeners.add(new WeakReference<>(listener));
            }

            // This runs after the listener is registered, so a task that already finished still
            // delivers its result.
            task.notifyIfComplete();

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
            recyclerView.setLayoutManager(linearLayoutManager);
            LauncherListAdapter adapter = new LauncherListAdapter(this.context, this);
            recyclerView.setAdapter(adapter);

            // The cast throws for any host other than ChooseActionActivity. When blink is set, the
            // delayed task runs 500 ms later, once the list has had time to lay out.
            if (((ChooseActionActivity) context).blink) {
                recyclerView.postDelayed(new DispatchTask3((byte) 8, this, linearLayoutManager, false), 500L);
            }
        }
        return rootView;
    }
}
