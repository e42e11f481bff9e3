/*
 * Drives a large music widget view: the Activity constructor inflates its layout, wires the play
 * and playlist clicks and a MediaPlayer completion listener, registers the widget on MainActivity
 * and then asks for media or storage permission, loading songs on a background thread right away
 * if it is already held. bindSong shows a SongModel's title, artist and album art, playSong loads
 * the song at an index of songs into the shared MediaPlayer and saves its id, and updatePlayButton
 * mirrors whether that player is playing. currentIndex starts at -1 and goes back to -1 when
 * loading a song fails.
 */
package unnamed;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.helper.PermissionHelper;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.model.SongModel;
import com.google.android.material.imageview.ShapeableImageView;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public final class MusicWidgetLarge {
    public final Object activity;
    public final Object albumIcon;
    /**
     * Position in songs of the loaded song, or -1 for none.
     */
    public int currentIndex;
    public final Object imageLoader;
    public boolean loaded;
    public Object mediaPlayer;
    public Object pendingSong;
    /**
     * Glide target that receives album art in bindSong; created once in the constructor.
     */
    public Object songCallback;
    public ArrayList songs;
    public final Object playButton;
    public Object widgetBackground;
    public final Object widgetView;

    public MusicWidgetLarge() {
        this.playButton = new HashSet<>();
        this.widgetView = new Bundle();
        this.activity = new HashMap<>();
        this.albumIcon = new HashSet<>();
        this.mediaPlayer = new Bundle();
        this.imageLoader = new HashSet<>();
        this.songs = new ArrayList();
        this.currentIndex = -1;
    }

    /**
     * Publishes itself as MainActivity.musicWidgetLarge, so activity must be a MainActivity or the
     * cast throws ClassCastException. The view is inflated with a null parent and stays detached
     * until a caller adds it; requestStoragePermission runs after the view lookups and may start
     * loading songs at once.
     */
    public MusicWidgetLarge(Activity activity) {
        this.songs = new ArrayList();
        this.currentIndex = -1;
        this.activity = activity;
        this.mediaPlayer = new MediaPlayer();
        ((MainActivity) activity).musicWidgetLarge = this;
        this.imageLoader = BarcodeUtils.getFallbackInstance(activity);
        if (this.songCallback == null) {
            this.songCallback = new AlbumArtTarget(this, (byte) 0);
        }
        ((MediaPlayer) this.mediaPlayer).setOnCompletionListener(new MediaCompletionListener(this, (byte) 1));
        this.widgetView = LayoutInflater.from(activity).inflate(R.layout.music_widget_large, null, false);
        this.playButton = (TextView) ((View) this.widgetView).findViewById(R.id.tv_play);
        this.widgetBackground = (LinearLayout) ((View) this.widgetView).findViewById(R.id.ll_bg);
        this.albumIcon = (ShapeableImageView) ((View) this.widgetView).findViewById(R.id.music_icon_iv);
        requestStoragePermission();
        ((View) this.widgetView).findViewById(R.id.tv_play).setOnClickListener(new ViewActionListener2(this, activity, (byte) 4));
        ((View) this.widgetView).findViewById(R.id.iv_playlist).setOnClickListener(new PlaylistClickListener(this, (byte) 5));
    }

    /**
     * Title and artist are overwritten only when non-empty, so a song missing one keeps the
     * earlier text. Album art is requested through a music-thumb URI built from the album id and
     * delivered to songCallback.
     */
    public final void bindSong(SongModel songModel) {
        View view = (View) this.widgetView;
        if (!(songModel.getmTitle() == null || songModel.getmTitle().isEmpty())) {
            ((TextView) view.findViewById(R.id.music_tv)).setText(songModel.getmTitle());
        }
        if (!(songModel.getmArtist() == null || songModel.getmArtist().isEmpty())) {
            ((TextView) view.findViewById(R.id.tv_album_title)).setText(songModel.getmArtist());
        }
        com.bumptech.glide.RequestManager imageLoader = (com.bumptech.glide.RequestManager) this.imageLoader;
        Uri uri = Uri.fromParts("music-thumb", String.valueOf(songModel.getmAlbumId()), null);
        // Throws NullPointerException here if imageLoader is null, before any request is built.
        imageLoader.getClass();
        new ImageRequest(imageLoader, uri).into((AlbumArtTarget) this.songCallback);
    }

    public final void requestStoragePermission() {
        // API 33 and later ask for MainActivity.MEDIA_PERMISSIONS under request code 26, earlier
        // versions for MainActivity.STORAGE_PERMISSIONS under 37, so results from the two paths
        // carry different codes. If the permissions are already held, loadSongs runs directly.
        if (Build.VERSION.SDK_INT >= 33) {
            Activity activity = (Activity) this.activity;
            String[] strArr = MainActivity.MEDIA_PERMISSIONS;
            if (!PermissionUtils.hasPermissions(activity, strArr)) {
                PermissionHelper requester = PermissionHelper.newInstance(activity);
                String rationale = activity.getString(R.string.rationale_storage_widget);
                // Uses the rationale_ask string when the widget-specific rationale comes back
                // null.
                String message = rationale == null ? requester.getContext().getString(R.string.rationale_ask) : rationale;
                String positive = requester.getContext().getString(android.R.string.ok);
                String negative = requester.getContext().getString(android.R.string.cancel);
                String[] perms = strArr.clone();
                // Re-checks through the helper's context; if any permission warrants a rationale,
                // the dialog is shown listing all of them, otherwise the system prompt is raised
                // directly.
                if (!PermissionUtils.hasPermissions(requester.getContext(), perms.clone())) {
                    String[] requested = perms.clone();
                    for (String permission : requested) {
                        if (requester.shouldShowRequestPermissionRationale(permission)) {
                            requester.showRequestPermissionRationale(message, positive, negative, R.style.MaterialDialogFrame, 26, requested);
                            return;
                        }
                    }
                    requester.directRequestPermissions(26, requested);
                    return;
                }
                // Already granted: report every permission as granted to the host
                Object host = requester.getHost();
                String[] granted = perms.clone();
                int[] results = new int[granted.length];
                for (int j = 0; j < granted.length; j++) {
                    // 0 is PackageManager.PERMISSION_GRANTED.
                    results[j] = 0;
                }
                EasyPermissions.onRequestPermissionsResult(26, granted, results, host);
                return;
            } else {
                loadSongs();
                return;
            }
        }
        // Same flow as above for older versions, with request code 37.
        Activity activity2 = (Activity) this.activity;
        String[] strArr2 = MainActivity.STORAGE_PERMISSIONS;
        if (!PermissionUtils.hasPermissions(activity2, strArr2)) {
            PermissionHelper requester = PermissionHelper.newInstance(activity2);
            String rationale = activity2.getString(R.string.rationale_storage_widget);
            String message = rationale == null ? requester.getContext().getString(R.string.rationale_ask) : rationale;
            String positive = requester.getContext().getString(android.R.string.ok);
            String negative = requester.getContext().getString(android.R.string.cancel);
            String[] perms = strArr2.clone();
            if (!PermissionUtils.hasPermissions(requester.getContext(), perms.clone())) {
                String[] requested = perms.clone();
                for (String permission : requested) {
                    if (requester.shouldShowRequestPermissionRationale(permission)) {
                        requester.showRequestPermissionRationale(message, positive, negative, R.style.MaterialDialogFrame, 37, requested);
                        return;
                    }
                }
                requester.directRequestPermissions(37, requested);
                return;
            }
            // Already granted: report every permission as granted to the host
            Object host = requester.getHost();
            String[] granted = perms.clone();
            int[] results = new int[granted.length];
            for (int j = 0; j < granted.length; j++) {
                results[j] = 0;
            }
            EasyPermissions.onRequestPermissionsResult(37, granted, results, host);
        } else {
            loadSongs();
        }
    }

    public final void loadSongs() {
        // Starts a new background thread on each call to run the loading task off the caller's
        // thread.
        new Thread(new TaskRunnable7(this, (byte) 0)).start();
    }

    /**
     * reset returns the player to its idle state so setDataSource can take the new path, and
     * prepare runs synchronously, so this blocks until the file is ready; it does not start
     * playback. Any failure, an index outside songs included, clears currentIndex to -1 and is
     * logged rather than thrown.
     */
    public final void playSong(int i) {
        try {
            if (this.mediaPlayer == null) {
                this.mediaPlayer = new MediaPlayer();
            }
            ((MediaPlayer) this.mediaPlayer).stop();
            ((MediaPlayer) this.mediaPlayer).reset();
            // Set before loading so the catch can clear it again if loading fails.
            this.currentIndex = i;
            ((MediaPlayer) this.mediaPlayer).setDataSource(((SongModel) this.songs.get(i)).getmData());
            ((MediaPlayer) this.mediaPlayer).prepare();
            // Only the id of a song that prepared without error is saved.
            LauncherPrefs.setMusicWidgetData((Activity) this.activity, ((SongModel) this.songs.get(i)).getmId());
        } catch (Exception e) {
            this.currentIndex = -1;
            ErrorReporter.logHandled("MusicWidgetLarge", e);
        }
    }

    /**
     * Shows pause while the player is playing and play otherwise, including when no player exists.
     */
    public final void updatePlayButton() {
        Context obj = (Activity) this.activity;
        TextView textView = (TextView) this.playButton;
        MediaPlayer mediaPlayer2 = (MediaPlayer) this.mediaPlayer;
        if (mediaPlayer2 == null || !mediaPlayer2.isPlaying()) {
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.play, 0, 0, 0);
            textView.setText(obj.getString(R.string.play));
            return;
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.pause, 0, 0, 0);
        textView.setText(obj.getString(R.string.pause));
    }
}
