/*
 * Removes a notification from the notification centre when its row is swiped left or right. The
 * adapter maps the swiped holder to its entry, the activity receives the updated notification row,
 * and then the adapter drops the matching entry. Rows can't be dragged to reorder.
 */
package unnamed;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.NotificationRow;

/**
 * Swipe to dismiss in the notification centre (the ItemTouchHelper callback whose adapter
 * DispatchTask3's left-out case 9 reads once the swipe's recover animation ends).
 */
public final class NotificationSwipeCallback extends ItemTouchHelper.SimpleCallback {
    public final NotificationAdapter adapter;

    public NotificationSwipeCallback(NotificationAdapter adapter) {
        // Drag directions are 0, so rows never move by drag; either horizontal swipe dismisses.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        this.adapter = adapter;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        NotificationAdapter adapter = this.adapter;
        NotificationState notificationState = adapter.findEntry(viewHolder);
        // If the adapter can't match the holder to an entry, nothing happens: the activity isn't
        // told and no entry is removed.
        if (notificationState == null) {
            return;
        }
        MainActivity mainActivity = adapter.activity;
        boolean dismissAll = notificationState.all;
        NotificationRow notificationRow = notificationState.row;
        // When all is set, the row's all() result is sent; otherwise only the entry's key is
        // dismissed from the row.
        mainActivity.updateNotifications(dismissAll ? notificationRow.all() : notificationRow.dismissing(notificationState.key));
        // Only the first matching entry is removed; the method returns right after, since
        // removeEntryAt shifts the later indices.
        for (int index = 0; index < adapter.entries.size(); index++) {
            if (adapter.entries.get(index).matches(notificationState)) {
                adapter.removeEntryAt(index);
                return;
            }
        }
    }
}
