package unnamed;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.panel.WaveformBarsView;
import com.system.launcher.ios14.R;

/** Holder of one media notification row (layout media_notification_list_items) in LauncherListAdapter mode 0. */
public final class MediaNotificationView extends BaseViewHolder {
    public final ImageView iconView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final View playbackContainer;
    public final WaveformBarsView waveformView;
    public final ImageView senderIconView;
    public final LinearLayout actionsLayout;
    /** Tint of the small icon and of the action buttons: the row's text colour. */
    public final ColorStateList tintList;
    /** Playback time texts and bar of the playing session; null in rows whose layout has none. */
    public final TextView durationText;
    public final TextView positionText;
    public final android.widget.ProgressBar progressBar;

    public MediaNotificationView(View itemView) {
        super(itemView);
        iconView = itemView.findViewById(R.id.media_row_icon);
        titleView = itemView.findViewById(R.id.media_row_title);
        subtitleView = itemView.findViewById(R.id.media_row_text);
        playbackContainer = itemView.findViewById(R.id.media_row_playback);
        waveformView = itemView.findViewById(R.id.media_row_waveform);
        senderIconView = itemView.findViewById(R.id.media_row_sender_icon);
        actionsLayout = itemView.findViewById(R.id.media_row_actions);
        tintList = titleView.getTextColors();
        durationText = itemView.findViewById(R.id.media_row_duration);
        positionText = itemView.findViewById(R.id.media_row_position);
        progressBar = itemView.findViewById(R.id.media_row_progress);
    }
}
