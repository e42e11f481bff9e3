/*
 * Keeps the notification centre's data as rows keyed by group key, plus a map from key to
 * notification, and flattens them into the entries the RecyclerView shows. onReceive updates the
 * maps through put or remove, then refresh rebuilds the entries and dispatches a DiffUtil result,
 * so only the changed rows are bound again. Because every rebuild makes new entry objects, holders
 * find their current entry by matching rather than by position. Taps toggle the expanded set and
 * rebuild; action buttons fire the notification's pending intents; sendReply fills a RemoteInput
 * intent from pendingText. A swipe helper is attached whenever the adapter joins a RecyclerView.
 */
package unnamed;

import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.ActionParsable;
import com.calroro.os14launcher.model.Notification;
import com.calroro.os14launcher.model.NotificationRow;
import com.calroro.os14launcher.notifications.NotificationService;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;

/**
 * The notification centre's list (its callers name it FocusController as well): one row per
 * notification, a group's rows under its summary when the group is expanded. Fed by the
 * notification service's broadcasts (MainActivity's BroadcastCallback kind 0): a posted
 * notification is read back from the service by its key; a removed one leaves the list.
 */
public final class NotificationAdapter extends RecyclerAdapter {
    public final MainActivity activity;
    public final Context context;
    /** Rows by their id (the system's group key). */
    public final LinkedHashMap<String, NotificationRow> rowMap = new LinkedHashMap<>();
    /** Every notification shown, by its key. */
    public final HashMap<String, Notification> notificationMap = new HashMap<>();
    /** What the list shows, in order. */
    public final ArrayList<NotificationState> entries = new ArrayList<>();
    /** Keys of expanded entries (a group summary's key is its row id). */
    public final HashSet<String> expanded = new HashSet<>();
    /** The quick reply being typed (FieldTextWatcher kind 2). */
    public String pendingText;

    public NotificationAdapter(MainActivity activity) {
        this.activity = activity;
        this.context = activity;
    }

    /** A notification the user may dismiss. */
    public static boolean isActionable(NotificationState state) {
        // Ongoing notifications never count, even when the system marks them clearable.
        return state.isClearable && !state.isOngoing;
    }

    /** The service's broadcast ("from_notification_service" + package). */
    public void onReceive(Intent intent) {
        // A missing isAdded extra counts as a removal. An addition is read back from the running
        // service by its key rather than from the intent, and nothing changes when the service is
        // absent, the lookup throws or it finds nothing.
        String key = intent.getStringExtra("key");
        if (intent.getBooleanExtra("isAdded", false)) {
            NotificationService service = NotificationService.instance;
            if (service == null) {
                return;
            }
            StatusBarNotification[] found;
            try {
                found = service.getActiveNotifications(new String[]{key});
            } catch (RuntimeException e) {
                return;
            }
            if (found == null || found.length == 0 || found[0] == null) {
                return;
            }
            put(toNotification(found[0]));
        } else {
            remove(key);
        }
        // Runs after either branch but not after an early return, so a failed lookup leaves the
        // list as it was.
        refresh();
    }

    /**
     * Copies what the list needs out of the system notification: a missing title or text becomes
     * an empty string, and each action is wrapped as an ActionParsable so that replyAction can
     * check its remote inputs later.
     */
    public static Notification toNotification(StatusBarNotification sbn) {
        android.app.Notification notification = sbn.getNotification();
        CharSequence title = notification.extras.getCharSequence(android.app.Notification.EXTRA_TITLE);
        CharSequence text = notification.extras.getCharSequence(android.app.Notification.EXTRA_TEXT);
        Notification item = new Notification(sbn.getKey(), sbn.getPackageName(), title == null ? "" : title.toString(),
                text == null ? "" : text.toString(), sbn.getPostTime());
        item.isClearable = sbn.isClearable();
        item.isOngoing = sbn.isOngoing();
        item.groupKey = sbn.getGroupKey();
        if (notification.actions != null) {
            for (android.app.Notification.Action action : notification.actions) {
                item.actions.add(new ActionParsable(action));
            }
        }
        return item;
    }

    /**
     * Removing the old copy first stops a reposted key from showing twice in its row. The item
     * goes to index 0 of its row's children, and refresh sorts rows by that first child.
     */
    public void put(Notification item) {
        remove(item.key);
        notificationMap.put(item.key, item);
        NotificationRow row = rowMap.get(item.groupKey);
        ArrayList<Notification> children = new ArrayList<>();
        children.add(item);
        if (row != null) {
            children.addAll(row.children);
        }
        // The row is replaced, not changed in place; for example, putting A and then B into group
        // g leaves children [B, A].
        rowMap.put(item.groupKey, new NotificationRow(item.groupKey, children));
    }

    /**
     * Unknown keys are ignored. A row that loses its last child leaves rowMap, otherwise it is
     * rebuilt without the item, so put and remove never leave a row with no children.
     */
    public void remove(String key) {
        Notification item = notificationMap.remove(key);
        if (item == null) {
            return;
        }
        NotificationRow row = rowMap.get(item.groupKey);
        if (row == null) {
            return;
        }
        ArrayList<Notification> children = new ArrayList<>(row.children);
        children.remove(item);
        if (children.isEmpty()) {
            rowMap.remove(row.id);
        } else {
            rowMap.put(row.id, new NotificationRow(row.id, children));
        }
    }

    /** Rebuilds the entries from the rows, newest row first. */
    @Override
    public void refresh() {
        // The old entries are copied before clearing because the diff below compares them with the
        // new ones.
        ArrayList<NotificationState> old = new ArrayList<>(entries);
        entries.clear();
        ArrayList<NotificationRow> rows = new ArrayList<>(rowMap.values());
        // Latest first by the post time of each row's first child; get(0) always has an element,
        // since no row is left empty.
        rows.sort((a, b) -> Long.compare(b.children.get(0).postTime, a.children.get(0).postTime));
        for (NotificationRow row : rows) {
            // A row for which isGroup holds gives one summary entry, followed by one entry per
            // child only when its id is in expanded; for example, a group of three gives four
            // entries when expanded and one when collapsed.
            if (row.isGroup()) {
                entries.add(state(row, row.children.get(0), true));
                if (expanded.contains(row.id)) {
                    for (Notification child : row.children) {
                        entries.add(state(row, child, false));
                    }
                }
            } else {
                entries.add(state(row, row.children.get(0), false));
            }
        }
        // Only the rows that changed are bound again (old and new entries compared as MultiTypeHelper does).
        MultiTypeHelper diff = new MultiTypeHelper(old, new ArrayList<>(entries), false);
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return old.size();
            }

            @Override
            public int getNewListSize() {
                return ((ArrayList) diff.secondary).size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return diff.areItemsSame(oldPosition, newPosition);
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                return diff.areContentsSame(oldPosition, newPosition);
            }
        }).dispatchUpdatesTo(this);
    }

    /**
     * A summary entry takes the row id as its key and the row's first child as its content; the
     * others take the notification's own key. The first argument is 1 for an ongoing notification
     * and 0 otherwise, and the last is true only for a non-summary entry whose notification has a
     * reply action.
     */
    static NotificationState state(NotificationRow row, Notification notification, boolean summary) {
        return new NotificationState(notification.isOngoing ? 1 : 0, summary ? row.id : notification.key, row, notification,
                summary, notification.isClearable, !summary && replyAction(notification) != null);
    }

    /** The notification's action that takes a typed reply, or null. */
    static ActionParsable replyAction(Notification notification) {
        // The first action with at least one RemoteInput is the one returned.
        for (ActionParsable action : notification.actions) {
            if (action.remoteInputs != null && action.remoteInputs.length > 0) {
                return action;
            }
        }
        return null;
    }

    /** The entry the holder shows now, or null once it left the list. */
    public NotificationState findState(NotificationViewHolder holder) {
        // Holders keep the entry they were bound with, and refresh creates new entry objects, so
        // the current one is found with matches, scanning the whole list.
        NotificationState item = holder.item;
        if (item == null) {
            return null;
        }
        for (NotificationState state : entries) {
            if (state.matches(item)) {
                return state;
            }
        }
        return null;
    }

    public NotificationState findEntry(RecyclerView.ViewHolder holder) {
        return findState((NotificationViewHolder) holder);
    }

    /**
     * Drops only the shown entry; rowMap and notificationMap keep the notification, so the next
     * refresh brings it back unless it was removed in the meantime.
     */
    public void removeEntryAt(int index) {
        entries.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return entries.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // A new ItemTouchHelper is attached each time this adapter is attached to a RecyclerView.
        new ItemTouchHelper(new NotificationSwipeCallback(this)).attachToRecyclerView(recyclerView);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Listeners are set once per holder and look up their entry through findState when
        // clicked, so they still act on the right entry after the holder is bound to another one.
        NotificationViewHolder holder = new NotificationViewHolder(
                LayoutInflater.from(context).inflate(R.layout.notification_centre_item, parent, false));
        holder.card.setOnClickListener(v -> toggleExpanded(holder));
        ActionDispatcher dismiss = new ActionDispatcher(this, holder, (byte) 0);
        ActionClickListener2 hide = new ActionClickListener2(this, holder, (byte) 12);
        // A notification the user can't dismiss leaves only this list.
        holder.end.setOnClickListener(v -> {
            // The dismiss dispatcher is tried first, and the hide listener runs only when
            // onViewClick returns false.
            if (!dismiss.onViewClick(v)) {
                hide.onClick(v);
            }
        });
        // pendingText is a single field of the adapter, not one per holder.
        holder.replyInput.addTextChangedListener(new FieldTextWatcher(this, holder, (byte) 2));
        holder.sendReply.setOnClickListener(v -> sendReply(holder));
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        NotificationViewHolder holder = (NotificationViewHolder) baseViewHolder;
        NotificationState state = entries.get(position);
        Notification notification = state.notification;
        // Holders are reused across entries, so dismissed is reset on every bind.
        holder.item = state;
        holder.dismissed = false;
        holder.expanded = expanded.contains(state.key);
        PackageManager pm = context.getPackageManager();
        try {
            // When the package isn't installed, the package name is shown and the icon is left
            // empty.
            holder.appName.setText(pm.getApplicationLabel(pm.getApplicationInfo(notification.pack, 0)));
            holder.icon.setImageDrawable(pm.getApplicationIcon(notification.pack));
        } catch (PackageManager.NameNotFoundException e) {
            holder.appName.setText(notification.pack);
            holder.icon.setImageDrawable(null);
        }
        holder.headerTime.setText(DateUtils.getRelativeTimeSpanString(notification.postTime));
        holder.title.setText(notification.tv_title);
        holder.text.setText(notification.tv_text);
        // Up to 12 lines when expanded, 2 when collapsed.
        holder.text.setMaxLines(holder.expanded ? 12 : 2);
        // The count is the group's other children: a row of 4 shows 3 more. The text is set even
        // when the count is hidden.
        int more = state.row.children.size() - 1;
        holder.count.setVisibility(state.isGroupSummary ? View.VISIBLE : View.GONE);
        holder.count.setText(context.getString(R.string.nc_more, more));
        holder.chevron.setRotation(holder.expanded ? 180f : 0f);
        // Actions and the reply box show only on an expanded entry that isn't a group summary; the
        // reply box also needs isPersistent.
        boolean open = holder.expanded && !state.isGroupSummary;
        holder.replyBox.setVisibility(open && state.isPersistent ? View.VISIBLE : View.GONE);
        // Buttons from the notification this holder showed before are cleared first.
        holder.actions.removeAllViews();
        if (open) {
            for (ActionParsable action : notification.actions) {
                TextView button = new TextView(context);
                button.setText(action.charSequence);
                button.setPadding(24, 16, 24, 16);
                button.setOnClickListener(v -> runAction(holder, action));
                holder.actions.addView(button);
            }
        }
        holder.actions.setVisibility(open && !notification.actions.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A tap on a row: shows or hides its whole text, actions and reply (a group: its notifications). */
    public void toggleExpanded(NotificationViewHolder holder) {
        // Set.add returns false when the key was already there, which is the collapse case, and
        // the key is then removed.
        NotificationState state = findState(holder);
        if (state == null) {
            return;
        }
        boolean expand = expanded.add(state.key);
        if (!expand) {
            expanded.remove(state.key);
        }
        // refresh adds or drops a group's child entries, then the tapped entry is bound again so
        // its chevron, line limit and actions follow the new state.
        refresh();
        for (int index = 0; index < entries.size(); index++) {
            if (entries.get(index).matches(state)) {
                notifyItemChanged(index);
                break;
            }
        }
        if (expand) {
            // Posted to the row's view, so it runs after the current layout pass, and only when
            // expanding.
            holder.itemView.post(new DispatchRunnable2(holder, (byte) 21));
        }
    }

    /** An action button: a reply action opens the reply field, any other sends its intent. */
    public void runAction(NotificationViewHolder holder, ActionParsable action) {
        // This is the same test as replyAction: an action with remote inputs reveals the reply box
        // instead of sending, and DispatchRunnable kind 25 is posted to run after the box is
        // shown.
        if (action.remoteInputs != null && action.remoteInputs.length > 0) {
            holder.replyBox.setVisibility(View.VISIBLE);
            holder.itemView.post(new DispatchRunnable(this, holder, (byte) 25));
            return;
        }
        // A cancelled intent or a runtime failure is logged and otherwise ignored.
        try {
            action.pendingIntent.send();
        } catch (PendingIntent.CanceledException | RuntimeException e) {
            ErrorReporter.logHandled("NotificationAdapter", e);
        }
    }

    /** Sends the typed reply through the notification's RemoteInput action. */
    public void sendReply(NotificationViewHolder holder) {
        NotificationState state = findState(holder);
        String text = pendingText;
        // Nothing is sent for a holder whose entry left the list, an entry not marked
        // isPersistent, or missing or blank text.
        if (state == null || !state.isPersistent || text == null || text.trim().isEmpty()) {
            return;
        }
        ActionParsable action = replyAction(state.notification);
        Bundle results = new Bundle();
        // Every RemoteInput of the action gets the same text under its own result key; an action
        // with two inputs receives the reply twice.
        for (RemoteInput input : action.remoteInputs) {
            results.putCharSequence(input.getResultKey(), text);
        }
        Intent fillIn = new Intent();
        RemoteInput.addResultsToIntent(action.remoteInputs, fillIn, results);
        try {
            // The results travel in the fill-in intent to whatever the pending intent targets. If
            // it was cancelled, the typed text is kept.
            action.pendingIntent.send(context, 0, fillIn);
        } catch (PendingIntent.CanceledException e) {
            ErrorReporter.logHandled("NotificationAdapter", e);
            return;
        }
        // Both the stored text and the field are cleared only after a send that didn't throw.
        pendingText = null;
        holder.replyInput.setText("");
    }
}
