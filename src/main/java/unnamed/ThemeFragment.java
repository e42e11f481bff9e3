/*
 * Fragment that inflates a list screen, styles its RecyclerView as a glass card with wrapping
 * height and margins of 12 times the display density, and, when a host activity is present,
 * attaches a linear layout manager and a LauncherListAdapter. It may also schedule a delayed task
 * when the host's blink flag is set.
 */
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
    public MarketObj selectedTheme;
    public int scrollPos;
    public View rootView;
    public RecyclerView recyclerView;
    public Handler handler;
    public ActionTask2 actionTask2;
    public View highlightedView;
    public boolean shouldScrollToTop;
    public final androidx.activity.result.ActivityResultLauncher<Object> launcher;

    public ThemeFragment() {
        PickImageContract contract = new PickImageContract((byte) 3);
        // Registered in the constructor because AndroidX requires registerForActivityResult to be
        // called before the fragment is created.
        this.launcher = registerForActivityResult(contract, new ExplorerController(this, (byte) 9));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(com.system.launcher.ios14.R.layout.theme_fragment_layout, container, false);
        this.context = getHostActivity();
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(com.system.launcher.ios14.R.id.recycler);
        this.recyclerView = recyclerView;
        BlurUtils.applyGlassCard(recyclerView);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // This cast throws ClassCastException unless the recycler's parent supplies margin layout
        // params.
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
        // The margin is rounded to whole pixels; for example, density 2.75 gives 33.
        int marginPx = Math.round(requireHostContext().getResources().getDisplayMetrics().density * 12.0F);
        marginParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        marginParams.setMargins(marginPx, 0, marginPx, marginPx);
        recyclerView.setLayoutParams(marginParams);
        recyclerView.setPadding(0, 0, 0, 0);

        BaseActivity activity = this.context;
        // If no host activity is returned, the view comes back without a layout manager or
        // adapter.
        if (activity != null) {
            // The functions that need the premium version (ViewActionListener2, positions 8 to 10) are stored only once it is bought.
            this.shouldScrollToTop = com.calroro.os14launcher.activity.MainActivity.isPremium;

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
            recyclerView.setLayoutManager(linearLayoutManager);
            LauncherListAdapter adapter = new LauncherListAdapter(this.context, this);
            recyclerView.setAdapter(adapter);

            // The host must be a ChooseActionActivity or this cast throws; the task runs 500 ms
            // later with this fragment and the layout manager.
            if (((ChooseActionActivity) context).blink) {
                recyclerView.postDelayed(new DispatchTask3((byte) 8, this, linearLayoutManager, false), 500L);
            }
        }
        return rootView;
    }
}
