/*
 * Looks up a notification row's child views once, by id, in the constructor and keeps them in
 * final fields so later binding needs no more lookups. A few mutable fields hold the bound item
 * and the dismiss and expand animators and flags. Each cast assumes the layout's view type for
 * that id: a mismatch throws ClassCastException while the holder is built, and an id absent from
 * the view's subtree leaves that field null.
 */
package unnamed;

import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calroro.os14launcher.adapters.notification.NotiFloatTextView;

public final class NotificationViewHolder extends BaseViewHolder {
    /**
     * Per-holder state the constructor never sets, so every new holder starts with null animators,
     * null item and both flags false.
     */
    public android.animation.Animator dismissAnimator;
    public boolean dismissed;
    public android.animation.Animator expandAnimator;
    public boolean expanded;
    public NotificationState item;
    public final LinearLayout actions;
    public final TextView appName;
    public final FrameLayout card;
    public final ImageView chevron;
    public final LinearLayout content;
    public final TextView count;
    public final NotiFloatTextView text;
    public final Chronometer time;
    public final LinearLayout row;
    /**
     * Fields typed as plain View take the lookup result without a cast, so any view type under
     * these ids is accepted.
     */
    public final View iconBox;
    public final ImageView icon;
    public final ImageView badge;
    public final View header;
    public final TextView headerSub;
    public final Chronometer headerTime;
    public final View titleRow;
    public final TextView title;
    public final TextView sub;
    public final ProgressBar progress;
    public final ImageView thumb;
    public final ImageView picture;
    public final View replyBox;
    public final EditText replyInput;
    public final View sendReply;
    public final View end;

    public NotificationViewHolder(View view) {
        super(view);
        this.card = (FrameLayout) view.findViewById(com.system.launcher.ios14.R.id.noti_card);
        this.content = (LinearLayout) view.findViewById(com.system.launcher.ios14.R.id.noti_content);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(com.system.launcher.ios14.R.id.noti_row);
        this.row = linearLayout;
        this.iconBox = view.findViewById(com.system.launcher.ios14.R.id.noti_icon_box);
        this.icon = (ImageView) view.findViewById(com.system.launcher.ios14.R.id.noti_icon);
        this.badge = (ImageView) view.findViewById(com.system.launcher.ios14.R.id.noti_badge);
        this.header = view.findViewById(com.system.launcher.ios14.R.id.noti_header);
        this.appName = (TextView) view.findViewById(com.system.launcher.ios14.R.id.noti_app_name);
        this.headerSub = (TextView) view.findViewById(com.system.launcher.ios14.R.id.noti_header_sub);
        this.headerTime = (Chronometer) view.findViewById(com.system.launcher.ios14.R.id.noti_header_time);
        this.titleRow = view.findViewById(com.system.launcher.ios14.R.id.noti_title_row);
        this.title = (TextView) view.findViewById(com.system.launcher.ios14.R.id.noti_title);
        this.sub = (TextView) view.findViewById(com.system.launcher.ios14.R.id.noti_sub);
        this.time = (Chronometer) view.findViewById(com.system.launcher.ios14.R.id.noti_time);
        // The layout must declare NotiFloatTextView under this id, or this cast throws.
        this.text = (NotiFloatTextView) view.findViewById(com.system.launcher.ios14.R.id.noti_text);
        this.progress = (ProgressBar) view.findViewById(com.system.launcher.ios14.R.id.noti_progress);
        this.thumb = (ImageView) view.findViewById(com.system.launcher.ios14.R.id.noti_thumb);
        this.picture = (ImageView) view.findViewById(com.system.launcher.ios14.R.id.noti_picture);
        this.replyBox = view.findViewById(com.system.launcher.ios14.R.id.noti_reply_box);
        this.replyInput = (EditText) view.findViewById(com.system.launcher.ios14.R.id.ed_reply);
        this.sendReply = view.findViewById(com.system.launcher.ios14.R.id.iv_send_reply);
        this.actions = (LinearLayout) view.findViewById(com.system.launcher.ios14.R.id.noti_actions);
        this.end = view.findViewById(com.system.launcher.ios14.R.id.noti_end);
        this.chevron = (ImageView) view.findViewById(com.system.launcher.ios14.R.id.noti_chevron);
        this.count = (TextView) view.findViewById(com.system.launcher.ios14.R.id.noti_count);
    }
}
