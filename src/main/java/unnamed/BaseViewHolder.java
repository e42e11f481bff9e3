package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** A row of one of the app's lists (see RecyclerAdapter). */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
