package unnamed;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

/** Sets up a grid list: its adapter, with a fixed size and a small gap around the cells. */
public abstract class GridHelper {
    public static void setupGrid(Activity activity, RecyclerView recyclerView, RecyclerView.Adapter adapter, int columns) {
        int gap = Math.round(activity.getResources().getDisplayMetrics().density * 4f);
        recyclerView.setPadding(gap, gap, gap, gap);
        recyclerView.setClipToPadding(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
    }
}
