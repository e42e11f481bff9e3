/*
 * Supplies the next child view for a linear layout pass, walking item positions from
 * currentPosition in the direction set by the sign of itemDirection. When scrapViews is set, views
 * come only from that scrap list and the position then jumps to the nearest remaining scrap entry
 * ahead. Otherwise each view comes from the recycler and the position steps by itemDirection.
 */
package unnamed;

import android.view.View;

import java.util.List;

public final class ChildPositionHelper {
    public boolean isPreLayout;
    public int startOffset;
    public int endOffset;
    public int currentPosition;
    public int itemDirection;
    public int layoutStart;
    public int layoutEnd;
    public int visibleStart;
    public int visibleEnd;
    public int availableSpace;
    /**
     * When non-null, getViewForPosition looks only in this list and never asks the recycler; its
     * entries are cast to BaseViewHolder.
     */
    public List scrapViews;
    public boolean overflow;

    /**
     * Moves currentPosition to the nearest non-removed scrap view ahead in the item direction,
     * skipping the given view; -1 when there is none.
     */
    public final void updateNearestPosition(final View view) {
        // Distance is (holder position - currentPosition) * itemDirection, so only holders at or
        // ahead of the position count; e.g. position 5, direction -1, scrap at 3, 7, 4 gives 2,
        // -2, 1, and 4 is chosen. A distance of 0 ends the scan early.
        int position = this.currentPosition;
        View child = null;
        int closest = Integer.MAX_VALUE;
        for (int s = this.scrapViews.size(),
                 i = 0;
                 i < s; i++) {
            final View candidate = ((BaseViewHolder) this.scrapViews.get(i)).itemView;
            final LinearLayoutParams lp = (LinearLayoutParams) candidate.getLayoutParams();
            if (candidate != view && !lp.viewHolder.isRemoved()) {
                final int distance = (lp.viewHolder.getPosition() - position) * this.itemDirection;
                if (distance >= 0 && distance < closest) {
                    closest = distance;
                    child = candidate;
                    if (distance == 0) {
                        break;
                    }
                }
            }
        }
        if (child == null) {
            this.currentPosition = -1;
        } else
            this.currentPosition = ((LinearLayoutParams) child.getLayoutParams()).viewHolder.getPosition();
    }

    public final View getViewForPosition(final ViewRecycler recycler) {
        final List scrapViews = this.scrapViews;
        if (scrapViews != null) {
            for (int s = scrapViews.size(),
                     i = 0;
                     i < s; i++) {
                final View itemView = ((BaseViewHolder) this.scrapViews.get(i)).itemView;
                final LinearLayoutParams linearLayoutParams = (LinearLayoutParams) itemView.getLayoutParams();
                // The matched view is passed on so it is skipped when choosing the next position.
                if (!linearLayoutParams.viewHolder.isRemoved() && this.currentPosition == linearLayoutParams.viewHolder.getPosition()) {
                    this.updateNearestPosition(itemView);
                    return itemView;
                }
            }
            // A miss in scrap mode returns null without falling back to the recycler.
            return null;
        }
        final View viewAt = recycler.getViewAt(this.currentPosition);
        // In recycler mode the position advances by exactly one step of itemDirection after each
        // fetch.
        this.currentPosition += this.itemDirection;
        return viewAt;
    }
}
