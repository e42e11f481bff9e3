/*
 * Adapts a list of names into a strip of selectable chips. Binding marks the chip at
 * selectedPosition as selected, and a tap moves that selection, rebinds the old and new chips and
 * then passes the tapped position to the callback.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import java.util.List;

/**
 * A strip of category chips (wallpapers, stickers): one chip is selected, and a tap selects it
 * and hands its position to the callback.
 */
public final class ShortcutHolder extends RecyclerAdapter {
    public final Context activity;
    public final List<String> names;
    public final IntCallback callback;
    /**
     * Starts at 0, so the first chip shows as selected until a tap; no bound check is made against
     * names.
     */
    public int selectedPosition;

    public ShortcutHolder(Context activity, List<String> names, IntCallback callback) {
        this.activity = activity;
        this.names = names;
        this.callback = callback;
    }

    /** Rebinds one chip; a position outside the list (such as -1) does nothing. */
    public final void refreshItem(int position) {
        if (position >= 0 && position < names.size()) {
            notifyItemChanged(position);
        }
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_chip, parent, false));
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        TextView chip = holder.itemView.findViewById(R.id.tv_category);
        chip.setText(names.get(position));
        chip.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time rather than captured at bind time, so a recycled or shifted
                // holder still reports its current position; negative means it is no longer bound.
                int clicked = holder.getBindingAdapterPosition();
                if (clicked < 0) return;
                int previous = selectedPosition;
                selectedPosition = clicked;
                // Rebinding the old chip clears its selected look; if the same chip is tapped
                // twice, both calls rebind that one chip.
                refreshItem(previous);
                refreshItem(clicked);
                callback.onResult(clicked);
            }
        });
    }

    @Override
    public final int getItemCount() {
        return names.size();
    }
}
