package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** The app's list adapters: a RecyclerView adapter over BaseViewHolder rows. */
public abstract class RecyclerAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    public void refresh() {
        notifyDataSetChanged();
    }
}
