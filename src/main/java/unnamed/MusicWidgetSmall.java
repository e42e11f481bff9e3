/*
 * Builds a small music player widget from the music_widget_small layout and drives a MediaPlayer
 * for it. The constructor registers the widget on the MainActivity, wires completion, play and
 * playlist listeners and asks for storage or media permissions; when they are already held at the
 * first check, a background task is started on a new thread. playSong switches the player to an
 * entry in songs and prepares it asynchronously, updatePlayButton mirrors the playing state in the
 * play button, and bindSong shows a song's title, artist and album art loaded through Glide into
 * tickListener.
 */
package unnamed;

import android.content.pm.PackageManager;
import pub.devrel.easypermissions.helper.PermissionHelper;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.SongModel;
import com.google.android.material.imageview.ShapeableImageView;
import com.system.launcher.ios14.R;

import java.util.ArrayList;

public final class MusicWidgetSmall {
    public final TextView playText;
    public final Context context;
    public boolean autoStart;
    public final com.bumptech.glide.RequestManager defaultInstance;
    public WordList playlistCallback;
    public boolean ready;
    public MediaPlayer player;
    public final LinearLayout background;
    public AlbumArtTarget tickListener;
    public final ShapeableImageView musicIcon;
    public final View rootView;
    /**
     * Entries are SongModel objects indexed by playSong; currentIndex stays -1 until a song is
     * chosen and returns to -1 when playSong fails.
     */
    public ArrayList songs = new ArrayList();
    public int currentIndex = -1;

    /**
     * The context must be a MainActivity, since it is cast to one here and to an Activity for the
     * permission helper.
     */
    public MusicWidgetSmall(Context context) {
        this.context = context;
        this.player = new MediaPlayer();
        ((MainActivity) context).musicWidgetSmall = this;
        this.defaultInstance = BarcodeUtils.getFallbackInstance(context);
        if (this.tickListener == null) {
            this.tickListener = new AlbumArtTarget(this, (byte) 1);
        }
        this.player.setOnCompletionListener(new MediaCompletionListener(this, (byte) 2));
        // Inflated without a parent, so rootView is not attached to any container here.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.music_widget_small, null, false);
        this.playText = (TextView) this.rootView.findViewById(R.id.tv_play);
        this.background = (LinearLayout) this.rootView.findViewById(R.id.ll_bg);
        this.musicIcon = (ShapeableImageView) this.rootView.findViewById(R.id.music_icon_iv);
        // Runs after the views are found; when permissions are already granted it starts the
        // background task right away.
        requestStoragePermission();
        this.rootView.findViewById(R.id.tv_play).setOnClickListener(new ViewActionListener2(this, context, (byte) 5));
        this.rootView.findViewById(R.id.iv_playlist).setOnClickListener(new PlaylistClickListener(this, (byte) 6));
    }

    /**
     * API 33 and above use MEDIA_PERMISSIONS with request code 26. Older versions use
     * STORAGE_PERMISSIONS with code 37. Results come back through PermissionUtils under those
     * codes.
     */
    public final void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= 33) {
            String[] strArr = MainActivity.MEDIA_PERMISSIONS;
            // If the permissions are already held, the helper is skipped and the background task
            // starts directly.
            if (!PermissionUtils.hasPermissions(this.context, strArr)) {
                PermissionHelper helper = PermissionHelper.newInstance((Activity) this.context);
                String rationale = this.context.getString(R.string.rationale_storage_widget);
                // Falls back to the generic rationale text if the widget-specific one comes back
                // null.
                if (rationale == null) {
                    rationale = helper.getContext().getString(R.string.rationale_ask);
                }
                String positive = helper.getContext().getString(android.R.string.ok);
                String negative = helper.getContext().getString(android.R.string.cancel);
                // The helper works on copies, not on MainActivity's shared array.
                String[] perms = strArr.clone();
                if (!PermissionUtils.hasPermissions(helper.getContext(), perms.clone())) {
                    String[] requested = perms.clone();
                    for (String perm : requested) {
                        // If any one permission needs a rationale, the dialog is shown once for
                        // the whole set; otherwise all are requested directly. Either way the
                        // result arrives under code 26.
                        if (helper.shouldShowRequestPermissionRationale(perm)) {
                            helper.showRequestPermissionRationale(rationale, positive, negative, R.style.MaterialDialogFrame, 26, requested);
                            return;
                        }
                    }
                    helper.directRequestPermissions(26, requested);
                    return;
                }
                String[] granted = perms.clone();
                // Every permission is already held, so report each one as granted
                int[] results = new int[granted.length];
                for (int k = 0; k < granted.length; k++) {
                    results[k] = PackageManager.PERMISSION_GRANTED;
                }
                // Delivered to the host through PermissionUtils, so an already granted set takes
                // the same result path as a real request.
                PermissionUtils.onRequestPermissionsResult(26, granted, results, helper.getHost());
            } else {
                startBackgroundTask();
            }
        } else {
            // Below API 33 the same flow runs with STORAGE_PERMISSIONS and request code 37.
            String[] strArr2 = MainActivity.STORAGE_PERMISSIONS;
            if (!PermissionUtils.hasPermissions(this.context, strArr2)) {
                PermissionHelper helper = PermissionHelper.newInstance((Activity) this.context);
                String rationale = this.context.getString(R.string.rationale_storage_widget);
                if (rationale == null) {
                    rationale = helper.getContext().getString(R.string.rationale_ask);
                }
                String positive = helper.getContext().getString(android.R.string.ok);
                String negative = helper.getContext().getString(android.R.string.cancel);
                String[] perms = strArr2.clone();
                if (!PermissionUtils.hasPermissions(helper.getContext(), perms.clone())) {
                    String[] requested = perms.clone();
                    for (String perm : requested) {
                        if (helper.shouldShowRequestPermissionRationale(perm)) {
                            helper.showRequestPermissionRationale(rationale, positive, negative, R.style.MaterialDialogFrame, 37, requested);
                            return;
                        }
                    }
                    helper.directRequestPermissions(37, requested);
                    return;
                }
                String[] granted = perms.clone();
                // Every permission is already held, so report each one as granted
                int[] results = new int[granted.length];
                for (int k = 0; k < granted.length; k++) {
                    // 0 is the value of PackageManager.PERMISSION_GRANTED.
                    results[k] = 0;
                }
                PermissionUtils.onRequestPermissionsResult(37, granted, results, helper.getHost());
            } else {
                startBackgroundTask();
            }
        }
    }

    /**
     * i indexes songs and z is kept in autoStart before preparation begins. Any failure, such as
     * an index outside songs or an unreadable path, clears autoStart, sets currentIndex back to -1
     * and is logged instead of thrown.
     */
    public final void playSong(int i, boolean z) {
        try {
            MediaPlayer mediaPlayer = this.player;
            // A null player is replaced by a new one.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                this.player = mediaPlayer;
            }
            // The player is stopped and reset before the new data source is set, since a
            // MediaPlayer accepts a data source only in its idle state.
            mediaPlayer.stop();
            this.player.reset();
            this.currentIndex = i;
            this.player.setDataSource(((SongModel) this.songs.get(i)).getmData());
            this.autoStart = z;
            // prepareAsync returns at once; PreparedListener is called when the player is ready.
            this.player.setOnPreparedListener(new PreparedListener(this, (byte) 2));
            this.player.prepareAsync();
            // The song id is saved only after preparation has been started without an exception.
            LauncherPrefs.saveCurrentSongId(this.context, ((SongModel) this.songs.get(i)).getmId());
        } catch (Exception e) {
            this.autoStart = false;
            this.currentIndex = -1;
            ErrorReporter.logHandled("MusicWidgetSmall", e);
        }
    }

    /**
     * Each call starts a new thread.
     */
    public final void startBackgroundTask() {
        new Thread(new TaskRunnable7(this, (byte) 3)).start();
    }

    public final void updatePlayButton() {
        MediaPlayer mediaPlayer = this.player;
        Context context = this.context;
        TextView textView = this.playText;
        // A null or paused player shows the play icon and label; only an actively playing one
        // shows pause.
        if (mediaPlayer == null || !mediaPlayer.isPlaying()) {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.play, 0, 0, 0);
            textView.setText(context.getString(R.string.play));
            return;
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pause, 0, 0, 0);
        textView.setText(context.getString(R.string.pause));
    }

    public final void bindSong(SongModel songModel) {
        // Null or empty title and artist leave the text already shown unchanged.
        if (songModel.getmTitle() != null && !songModel.getmTitle().isEmpty()) {
            ((TextView) this.rootView.findViewById(R.id.music_tv)).setText(songModel.getmTitle());
        }
        if (songModel.getmArtist() != null && !songModel.getmArtist().isEmpty()) {
            ((TextView) this.rootView.findViewById(R.id.tv_album_title)).setText(songModel.getmArtist());
        }
        // Album art is addressed by a music-thumb URI, e.g. album id 42 gives "music-thumb:42",
        // and is loaded into tickListener.
        Uri artUri = Uri.fromParts("music-thumb", String.valueOf(songModel.getmAlbumId()), null);
        com.bumptech.glide.RequestManager taggedHttpClient = this.defaultInstance;
        taggedHttpClient.getClass();
        new ImageRequest(taggedHttpClient, artUri).into(this.tickListener);
    }
}
