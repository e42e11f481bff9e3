/*
 * Recycler adapter whose mode, set by the constructor, decides what it shows: mode 0 binds media
 * notifications with a live playing indicator, and mode 1 lists functions from two parallel
 * resource arrays. The generic fields change type by mode: payload is a Handler or a TypedArray,
 * data the notification list or a LayoutInflater, extra a TaskRunner3 or the ThemeFragment, and
 * items a lazily fetched MediaSessionManager or the label array. Each method switches on mode
 * before casting, so no field may be read under the other mode. In mode 0, binding a playing row
 * records its holder in state and schedules the runner one second later.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.ActionParsable;
import com.calroro.os14launcher.model.Notification;
import com.calroro.os14launcher.notifications.NotificationService;
import com.calroro.os14launcher.panel.WaveformBarsView;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.List;

public final class LauncherListAdapter extends RecyclerAdapter {
    public final Context context;
    public Object items;
    public final byte mode;
    public final Object payload;
    public final Object extra;
    public final Object data;
    public Object state;

    public LauncherListAdapter(BaseActivity activity, ThemeFragment holder) {
        this.mode = (byte) 1;
        this.context = activity;
        this.extra = holder;
        this.data = LayoutInflater.from(activity);
        this.items = activity.getResources().getStringArray(R.array.functions_array);
        // A second copy of functions_array, obtained from EnglishKeys and index-aligned with the
        // displayed labels.
        this.state = EnglishKeys.getEnglishStringArray(activity, R.array.functions_array);
        // Binding reads the drawable at each label's position, so this array is expected to line
        // up with functions_array.
        this.payload = activity.getResources().obtainTypedArray(R.array.function_imgs);
    }

    public LauncherListAdapter(MainActivity mainActivity, ArrayList arrayList) {
        this.mode = (byte) 0;
        this.payload = new Handler(Looper.getMainLooper());
        this.data = arrayList;
        // items stays null here, and the first mode-0 bind fetches the MediaSessionManager and
        // caches it there; the runner is built with this adapter and reposted from binding.
        this.extra = new TaskRunner3(this, (byte) 19);
        this.context = mainActivity;
    }

    @Override
    public final int getItemCount() {
        switch (this.mode) {
            case 0:
                ArrayList arrayList = (ArrayList) this.data;
                // A null notification list counts as empty.
                return arrayList != null ? arrayList.size() : 0;
            default:
                return ((String[]) this.items).length;
        }
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int position) {
        switch (this.mode) {
            case 0: {
                MediaNotificationView mediaNotificationView = (MediaNotificationView) baseViewHolder;
                ColorStateList colorStateList = mediaNotificationView.tintList;
                ImageView imageView = mediaNotificationView.iconView;
                TaskRunner3 taskRunner3 = (TaskRunner3) this.extra;
                Handler handler = (Handler) this.payload;
                Context context = this.context;
                Notification notification = (Notification) ((ArrayList) this.data).get(position);
                // The app icon is shown untinted; failing that, the small notification icon takes
                // the row's tint; with neither, the image is cleared so a recycled view shows no
                // stale icon.
                Bitmap appIcon = notification.appIcon;
                if (appIcon != null) {
                    imageView.setImageBitmap(appIcon);
                    imageView.setImageTintList(null);
                } else {
                    Bitmap icon = notification.icon;
                    if (icon != null) {
                        imageView.setImageBitmap(icon);
                        imageView.setImageTintList(colorStateList);
                    } else {
                        imageView.setImageDrawable(null);
                    }
                }
                TextView textView = mediaNotificationView.titleView;
                View view = mediaNotificationView.playbackContainer;
                WaveformBarsView waveformBarsView = mediaNotificationView.waveformView;
                textView.setText(notification.tv_title);
                mediaNotificationView.subtitleView.setText(notification.tv_text);
                boolean isPlaying = false;
                String pack = notification.pack;
                try {
                    // getActiveSessions needs this app's NotificationService listener access and
                    // throws without it; the catch then leaves isPlaying false, as it does for any
                    // other failure.
                    MediaSessionManager mediaSessionManager = (MediaSessionManager) this.items;
                    if (mediaSessionManager == null) {
                        mediaSessionManager = (MediaSessionManager) context.getSystemService("media_session");
                        this.items = mediaSessionManager;
                    }
                    List<MediaController> activeSessions = mediaSessionManager.getActiveSessions(
                            new ComponentName(context.getApplicationContext(), NotificationService.class));
                    int sessionIndex = 0;
                    // The row counts as playing when any active session from the same package
                    // reports STATE_PLAYING.
                    while (true) {
                        if (sessionIndex < activeSessions.size()) {
                            // A session without a playback
                            // state is skipped.
                            if (activeSessions.get(sessionIndex).getPlaybackState() != null && activeSessions.get(sessionIndex).getPlaybackState().getState() == PlaybackState.STATE_PLAYING && activeSessions.get(sessionIndex).getPackageName().equals(pack)) {
                                isPlaying = true;
                                break;
                            }
                            sessionIndex++;
                        } else {
                            break;
                        }
                    }
                } catch (Exception e) {
                }
                // 0 and 8 are View.VISIBLE and View.GONE.
                waveformBarsView.setVisibility(isPlaying ? 0 : 8);
                waveformBarsView.setPlaying(isPlaying);
                if (isPlaying) {
                    // Only the latest playing holder is remembered, and removing the runner before
                    // posting leaves a single pending tick one second after the latest bind rather
                    // than one per bound row.
                    this.state = mediaNotificationView;
                    view.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(taskRunner3);
                    handler.postDelayed(taskRunner3, 1000L);
                } else {
                    view.setVisibility(View.GONE);
                }
                Bitmap senderIcon = notification.senderIcon;
                ImageView senderIconView = mediaNotificationView.senderIconView;
                if (senderIcon != null) {
                    senderIconView.setImageBitmap(senderIcon);
                } else {
                    senderIconView.setImageResource(R.drawable.music_play);
                }
                LinearLayout linearLayout = mediaNotificationView.actionsLayout;
                ArrayList<ActionParsable> arrayList = notification.actions;
                int size = arrayList == null ? 0 : arrayList.size();
                if (size > 0) {
                    Drawable[] actionIcons = notification.actionIcons;
                    // Action icons are cached on the notification and reloaded only when they are
                    // absent or the action count has changed; they come from the posting package's
                    // resources by id.
                    if (actionIcons == null || actionIcons.length != size) {
                        notification.actionIcons = new Drawable[size];
                        try {
                            // A single icon that fails to load stays null without stopping the
                            // rest; if the package context cannot be created, all of them stay
                            // null and the error is logged.
                            Context packageContext = context.createPackageContext(notification.pack, 0);
                            int actionIndex = 0;
                            while (actionIndex < size) {
                                try {
                                    notification.actionIcons[actionIndex] = packageContext.getDrawable(notification.actions.get(actionIndex).actionIcon);
                                } catch (RuntimeException e) {
                                }
                                actionIndex++;
                            }
                        } catch (Exception e) {
                            ErrorReporter.logHandled("CustomMediaNotificationAdapter", e);
                        }
                    }
                }
                // Action views are only added here, so the layout grows to the largest action
                // count this holder has seen; each new view is tagged with its index for the click
                // listener.
                while (linearLayout.getChildCount() < size) {
                    ImageView actionView = (ImageView) LayoutInflater.from(context).inflate(R.layout.notification_action_item_music, linearLayout, false);
                    actionView.setImageTintList(colorStateList);
                    actionView.setTag(Integer.valueOf(linearLayout.getChildCount()));
                    actionView.setOnClickListener(new MediaClickListener(this, mediaNotificationView, (byte) 1));
                    linearLayout.addView(actionView);
                }
                // Views past the current action count are cleared and hidden rather than removed,
                // so a later notification with more actions can reuse them.
                for (int childIndex = 0; childIndex < linearLayout.getChildCount(); childIndex++) {
                    ImageView childView = (ImageView) linearLayout.getChildAt(childIndex);
                    if (childIndex < size) {
                        childView.setImageDrawable(notification.actionIcons[childIndex]);
                        childView.setContentDescription(notification.actions.get(childIndex).charSequence);
                        childView.setVisibility(View.VISIBLE);
                    } else {
                        childView.setImageDrawable(null);
                        childView.setVisibility(View.GONE);
                    }
                }
                // The whole action row is hidden when there are no actions.
                linearLayout.setVisibility(size <= 0 ? 8 : 0);
                return;
            }
            default: {
                SelectableItem selectableItem = (SelectableItem) baseViewHolder;
                View itemView = selectableItem.itemView;
                ImageView iconView = selectableItem.iconView;
                View divider = itemView.findViewById(R.id.v_divider);
                if (divider != null) {
                    // The divider is hidden only above the first row.
                    divider.setVisibility(position == 0 ? 8 : 0);
                }
                iconView.setImageDrawable(((TypedArray) this.payload).getDrawable(position));
                // Each bind replaces the tint and the click listener, so a recycled holder acts
                // for its new position.
                iconView.setImageTintList(androidx.core.content.ContextCompat.getColorStateList(iconView.getContext(), R.color.osl_icon));
                selectableItem.titleView.setText(((String[]) this.items)[position]);
                itemView.setOnClickListener(new ViewActionListener2(this, selectableItem, (byte) 2));
                return;
            }
        }
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (this.mode) {
            case 0: {
                // The row click listener is attached once per holder here, not on every bind; mode
                // 0 inflates from the stored Context.
                View inflate = LayoutInflater.from(this.context).inflate(R.layout.media_notification_list_items, viewGroup, false);
                MediaNotificationView mediaNotificationView = new MediaNotificationView(inflate);
                inflate.setOnClickListener(new MediaClickListener(this, mediaNotificationView, (byte) 0));
                return mediaNotificationView;
            }
            default:
                // Mode 1 inflates with the LayoutInflater held in data, and looks up the title and
                // icon views once for every later bind.
                SelectableItem holder = new SelectableItem(((LayoutInflater) this.data).inflate(R.layout.choose_action_recycler_view_item, viewGroup, false));
                holder.titleView = (TextView) holder.itemView.findViewById(R.id.tv_app_name);
                holder.iconView = (ImageView) holder.itemView.findViewById(R.id.iv_icon);
                return holder;
        }
    }

    @Override
    public void onViewRecycled(BaseViewHolder baseViewHolder) {
        switch (this.mode) {
            case 0:
                ((MediaNotificationView) baseViewHolder).itemView.clearAnimation();
                return;
            default:
        }
    }
}
