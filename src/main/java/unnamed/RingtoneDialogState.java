package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calroro.os14launcher.model.RingtoneItem;
import com.system.launcher.ios14.R;

import java.util.ArrayList;

/**
 * The ringtone list of the catalogue's ringtones section: its tones, the preview playing now, and
 * the progress dialog shown while a tone is applied (SettingsDialogClickListener sets it,
 * TaskRunner case 20 and BackgroundTask3 case 28 dismiss it). A row's play button previews the
 * tone (DispatchTask2 case 15), its set button asks what to use it as.
 */
public final class RingtoneDialogState extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Activity activity;
    public final Context context;
    public Dialog dialog;
    public final ArrayList<RingtoneItem> tones = new ArrayList<>();
    public MediaPlayer player;
    public int playingIndex = -1;
    public int generation;

    public RingtoneDialogState(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    /** Stops the preview playing now, if any; its player is released off the main thread (TaskRunner case 19). */
    public void reset() {
        generation++;
        if (player != null) {
            new Thread(new TaskRunner(player, (byte) 19)).start();
            player = null;
        }
        playingIndex = -1;
    }

    /** Streams the tone from its address and plays it once. */
    public void playTone(RingtoneItem tone, int index) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        playingIndex = index;
        try {
            mediaPlayer.setDataSource(tone.audioUrl);
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.setOnCompletionListener(done -> reset());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            ErrorReporter.logHandled("RingtoneAdapter", e);
            reset();
        }
    }

    @Override
    public int getItemCount() {
        return tones.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_ringtone, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RingtoneItem tone = tones.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_ringtone_name)).setText(tone.title);
        holder.itemView.findViewById(R.id.btn_play_ringtone).setOnClickListener(v -> new DispatchTask2(this, tone, position, (byte) 15).run());
        // The choices' positions 0, 1 and 2 are ringtone, notification and alarm (SettingsDialogClickListener).
        holder.itemView.findViewById(R.id.btn_set_ringtone).setOnClickListener(v -> new AlertDialog.Builder(activity)
                .setTitle(R.string.rt_use_as)
                .setItems(new String[]{activity.getString(R.string.rt_use_as_ringtone), activity.getString(R.string.rt_use_as_notification), activity.getString(R.string.rt_use_as_alarm)},
                        new SettingsDialogClickListener(this, tone, generation, (byte) 2))
                .show());
    }
}
