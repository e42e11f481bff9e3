/*
 * One click listener that chooses among eight behaviours by the kind byte, casting source and
 * payload to whatever each branch needs. The branches are: starting a task from an item adapter,
 * opening a file-explorer entry (document or plain File), launcher list rows, picking a gesture
 * action, play/pause on a large and a small music widget, launching a shortcut, and an app-list
 * tap with a circular reveal. Slow work is handed to TaskRunner3, TaskRunner4 or TaskRunnable4 on
 * a new Thread, and the other work updates views in place. A kind must be paired with matching
 * source and payload types, or the cast throws ClassCastException on click.
 */
package unnamed;

import android.animation.Animator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.gesture.ChooseActionActivity;
import com.calroro.os14launcher.model.AppDetail;
import com.calroro.os14launcher.model.Attributes;
import com.calroro.os14launcher.model.FileListEntry;
import com.calroro.os14launcher.model.SongModel;
import com.system.launcher.ios14.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class ViewActionListener2 implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values outside 0 to 7 match no case, so a click does nothing.
     */
    public final byte kind;
    /**
     * Owner object of the chosen branch, cast per kind to an adapter, widget or session.
     */
    public final Object source;
    /**
     * Per-kind extra, such as a list entry, view holder, Activity or Context. Kind 0 never reads
     * it.
     */
    public final Object payload;

    public ViewActionListener2(Object source, Object payload, byte kind) {
        this.kind = kind;
        this.source = source;
        this.payload = payload;
    }


    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                ItemAdapter itemAdapter = (ItemAdapter) source;
                // The Activity cast matters only for the null test; the task starts only while the
                // adapter has a host.
                if ((Activity) itemAdapter.host != null) {
                    // Hands this listener to a kind-16 TaskRunner3 on a new thread rather than
                    // doing the work on the click.
                    new Thread(new TaskRunner3(this, (byte) 16)).start();
                    break;
                }
                break;
            case 1:
                ExplorerAdapter explorerAdapter = (ExplorerAdapter) source;
                FileExplorerFragment fragment = explorerAdapter.listener;
                // clearSelection runs first on every tap, before any navigation or open.
                fragment.clearSelection();
                FileListEntry entry = (FileListEntry) payload;
                // Document entries take precedence; the plain File branch runs only when
                // getDocumentFile is null.
                if (entry.getDocumentFile() != null) {
                    DocumentEntry file = entry.getDocumentFile();
                    // Runs before the access check, so it also happens when access is then denied.
                    fragment.updateEmptyState(false);
                    // Access is denied when that check fails or no MIME type is
                    // found, unless canAccess() still allows it.
                    if ((((DocumentFileWrapper) file).context.checkCallingOrSelfUriPermission(((DocumentFileWrapper) file).uri, Intent.FLAG_GRANT_READ_URI_PERMISSION) != PackageManager.PERMISSION_GRANTED || TextUtils.isEmpty(BadgeRegistry.queryString(((DocumentFileWrapper) file).context, ((DocumentFileWrapper) file).uri, "mime_type"))) && !file.canAccess()) {
                        // Shows an access-denied dialog naming the entry; nothing is navigated or
                        // opened.
                        MaterialDialogContext materialDialogContext = new MaterialDialogContext((Context) fragment.activity, R.style.MaterialDialogTheme);
                        WindowBackgroundStyler materialAlertDialogBuilder = new WindowBackgroundStyler(materialDialogContext);
                        ((AlertParams) materialAlertDialogBuilder.params).title = fragment.getString(R.string.access_denied);
                        ((AlertParams) materialAlertDialogBuilder.params).message = fragment.getString(R.string.cant_open_dir, file.getName());
                        materialAlertDialogBuilder.show();
                    } else if (file.isDirectory()) {
                        // Resolves the uri to a filesystem path. When this is null, currentDir and
                        // the address field keep their old values, but the title, loading dialog
                        // and reload below still run.
                        String dirPath = PathResolver.getPath(fragment.activity, ((DocumentFileWrapper) file).uri);
                        if (dirPath != null) {
                            fragment.currentDir = new File(dirPath);
                            if (dirPath.contains(".Recycle Bin")) {
                                // Recycle-bin paths show only the part after the first "/.". For
                                // example, "/sdcard/.Recycle Bin/x" splits into "/sdcard" and
                                // "Recycle Bin/x", so the field shows "Recycle Bin/x".
                                String[] split = dirPath.split("/\\.");
                                if (split.length > 1) {
                                    fragment.addressField.setText(split[1]);
                                }
                                fragment.titleImage.setImageDrawable(fragment.getResources().getDrawable(R.drawable.recycle_bin, null));
                            } else {
                                fragment.addressField.setText(dirPath);
                                fragment.titleImage.setImageDrawable(fragment.getResources().getDrawable(R.drawable.file_explorer_small, null));
                            }
                            // Places the cursor at the end of whatever text was just set.
                            fragment.addressField.setSelection(fragment.addressField.getText().length());
                        }
                        fragment.titleText.setText(file.getName());
                        // The loading dialog is shown and old entries cleared before the listing
                        // thread starts, so the list is empty while it loads.
                        fragment.loadingDialog.show();
                        if (fragment.entries != null) fragment.entries.clear();
                        // Lists the directory on a new thread through a kind-6 TaskRunnable4 that
                        // gets the fragment and the document.
                        new Thread(new TaskRunnable4((byte) 6, fragment, file, false)).start();
                    } else {
                        // Positive form of the denial test above: read permission plus a non-empty
                        // MIME type, or canAccess.
                        if ((((DocumentFileWrapper) file).context.checkCallingOrSelfUriPermission(((DocumentFileWrapper) file).uri, 1) == 0 && !TextUtils.isEmpty(BadgeRegistry.queryString(((DocumentFileWrapper) file).context, ((DocumentFileWrapper) file).uri, "mime_type"))) || file.canAccess()) {
                            if (!file.isDirectory()) {
                                String realPath = PathResolver.getPath(fragment.activity, ((DocumentFileWrapper) file).uri);
                                // Above API 29, a resolvable and readable real path opens as a
                                // plain File. Otherwise the document uri is handed to other apps.
                                if (Build.VERSION.SDK_INT > 29 && realPath != null && new File(realPath).canRead()) {
                                    fragment.openFile(new File(realPath));
                                } else {
                                    String mimeType = null;
                                    // Uses the wildcard type when the provider reports none, so
                                    // any viewer may be offered.
                                    if (file.getType() == null) {
                                        mimeType = "*/*";
                                    } else {
                                        mimeType = file.getType();
                                    }
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setDataAndType(((DocumentFileWrapper) file).uri, mimeType);
                                    // Grants whichever app is chosen read access to the uri.
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    try {
                                        // The chooser asks the user for a viewer. If no activity
                                        // handles it, the system document picker is tried next,
                                        // starting at this uri. If that also fails, a long toast
                                        // is shown.
                                        fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.open_using)));
                                    } catch (ActivityNotFoundException e) {
                                        Intent pickerIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                                        pickerIntent.addCategory(Intent.CATEGORY_OPENABLE);
                                        pickerIntent.setType(mimeType);
                                        // The initial-uri extra asks the picker to start at the
                                        // file's own location.
                                        pickerIntent.putExtra("android.provider.extra.INITIAL_URI", ((DocumentFileWrapper) file).uri);
                                        try {
                                            fragment.startActivity(pickerIntent);
                                        } catch (ActivityNotFoundException e1) {
                                            ToastHelper.makeText(fragment.activity, R.string.fm_unable_to_open_file, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else if (entry.getFile() != null) {
                    File file = entry.getFile();
                    fragment.updateEmptyState(false);
                    // Inaccessible files get the same access-denied dialog as documents, and
                    // nothing else happens.
                    if (DownloadDir.isInaccessible(file)) {
                        MaterialDialogContext materialDialogContext = new MaterialDialogContext((Context) fragment.activity, R.style.MaterialDialogTheme);
                        WindowBackgroundStyler materialAlertDialogBuilder = new WindowBackgroundStyler(materialDialogContext);
                        ((AlertParams) materialAlertDialogBuilder.params).title = fragment.getString(R.string.access_denied);
                        ((AlertParams) materialAlertDialogBuilder.params).message = fragment.getString(R.string.cant_open_dir, file.getName());
                        materialAlertDialogBuilder.show();
                    } else if (file.isDirectory()) {
                        String path = file.getAbsolutePath();
                        if (path.contains(".Recycle Bin")) {
                            String[] split = path.split("/\\.");
                            // For recycle-bin paths the field shows "." plus the second segment of
                            // a split on "/.", with ".Recycle Bin" replaced by the localized name.
                            // For example, "/sdcard/.Recycle Bin/a" becomes ".Recycle Bin/a" and
                            // is then shown with the localized label.
                            path = "." + split[1];
                            if (split.length > 2) {
                                fragment.addressField.setText(path.replace(".Recycle Bin", fragment.getString(R.string.recycle_bin)));
                            } else {
                                fragment.addressField.setText(path.replace(".Recycle Bin", fragment.getString(R.string.recycle_bin)));
                            }
                            fragment.addressField.setSelection(fragment.addressField.getText().length());
                            fragment.titleImage.setImageDrawable(fragment.getResources().getDrawable(R.drawable.recycle_bin, null));
                        } else {
                            // Plain directories show their full absolute path with the cursor at
                            // its end.
                            fragment.addressField.setText(file.getAbsolutePath());
                            fragment.addressField.setSelection(file.getAbsolutePath().length());
                            fragment.titleImage.setImageDrawable(fragment.getResources().getDrawable(R.drawable.file_explorer_small, null));
                        }
                        fragment.titleText.setText(file.getName());
                        // Unlike the document branch, this listener starts no thread or loading
                        // dialog; navigation is left to navigateTo.
                        fragment.navigateTo(file, null);
                    } else if (!DownloadDir.isInaccessible(file) && !file.isDirectory()) {
                        fragment.openFile(file);
                    }
                }
                break;
            case 2:
                BaseViewHolder dataModel = (BaseViewHolder) payload;
                // Rows 8, 9 and 10 go through the theme fragment's flag. Every other position
                // starts the kind-8 task directly.
                switch (dataModel.getPosition()) {
                    case 8:
                    case 9:
                    case 10:
                        LauncherListAdapter dm = (LauncherListAdapter) source;
                        Activity activity = (Activity) dm.context;
                        ThemeFragment themeFragment = (ThemeFragment) dm.extra;
                        // When shouldScrollToTop is false, an ActionContext for the activity and
                        // fragment is shown instead. The task runs only when the flag is true and
                        // the activity is not null.
                        if (!themeFragment.shouldScrollToTop) {
                            new ActionContext(activity, themeFragment).show();
                        } else if (activity != null) {
                            // A kind-8 TaskRunner4 gets the adapter and the tapped holder on a new
                            // thread.
                            new Thread(new TaskRunner4((byte) 8, dm, dataModel, false)).start();
                        }

                        break;
                    default:
                        LauncherListAdapter dm2 = (LauncherListAdapter) source;
                        Activity activity2 = (Activity) dm2.context;
                        if (activity2 != null) {
                            new Thread(new TaskRunner4((byte) 8, dm2, dataModel, false)).start();
                        }
                        break;
                }
                break;
            case 3:
                GestureAdapter gestureBinding = (GestureAdapter) source;
                Activity gestureActivity = gestureBinding.activity;
                GestureItemRef gestureItemRef = (GestureItemRef) payload;

                Intent intent = new Intent(gestureActivity, ChooseActionActivity.class);
                // The holder's position indexes gestureNames, so that array must follow the
                // adapter's row order.
                intent.putExtra("gesture_name", gestureBinding.gestureNames[gestureItemRef.getPosition()]);
                // The tapped view's x and y within its parent are passed along as extras.
                intent.putExtra("x", view.getX());
                intent.putExtra("y", view.getY());
                // The result comes back to this activity's onActivityResult with request code 46.
                gestureActivity.startActivityForResult(intent, 46);
                break;

            case 4:
                // Large Music widget
                MusicWidgetLarge largeWidget = (MusicWidgetLarge) source;
                // payload is used only for the no-songs toast; permission checks use the widget's
                // own activity.
                Activity toastActivity = (Activity) payload;
                Activity widgetActivity = ((Activity) largeWidget.activity);
                // API 33 and later check MEDIA_PERMISSIONS, and older versions check
                // STORAGE_PERMISSIONS. Past that check, the two branches behave the same.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (!PermissionUtils.hasPermissions(widgetActivity, MainActivity.MEDIA_PERMISSIONS)) {
                        largeWidget.requestStoragePermission();
                    } else {
                        // Playback needs a current index other than -1 and a non-empty song list.
                        if (largeWidget.currentIndex != -1 && largeWidget.songs != null && !largeWidget.songs.isEmpty()) {
                            // Toggle: a player that is not playing starts, and a playing one
                            // pauses.
                            if (!((MediaPlayer) largeWidget.mediaPlayer).isPlaying()) {
                                // Load the current song if none is shown yet
                                if (((TextView) ((View) largeWidget.widgetView).findViewById(R.id.music_tv)).getText().toString().isEmpty()) {
                                    largeWidget.bindSong((SongModel) largeWidget.songs.get(largeWidget.currentIndex));
                                }
                                ((MediaPlayer) largeWidget.mediaPlayer).start();
                            } else {
                                ((MediaPlayer) largeWidget.mediaPlayer).pause();
                            }
                            // Refreshed after either action so the button matches the new player
                            // state.
                            largeWidget.updatePlayButton();
                        } else if (toastActivity != null && !toastActivity.isFinishing() && !toastActivity.isDestroyed()) {
                            ToastHelper.makeText(toastActivity, R.string.songs_not_found, Toast.LENGTH_LONG).show();
                        }

                    }
                } else {
                    // Same flow as above for devices below API 33, with the storage permission
                    // set.
                    if (!PermissionUtils.hasPermissions(widgetActivity, MainActivity.STORAGE_PERMISSIONS)) {
                        largeWidget.requestStoragePermission();
                    } else {
                        // Same index and list rule as the newer-API branch.
                        if (largeWidget.currentIndex != -1 && largeWidget.songs != null && !largeWidget.songs.isEmpty()) {
                            if (!((MediaPlayer) largeWidget.mediaPlayer).isPlaying()) {
                                // Load the current song if none is shown yet
                                if (((TextView) ((View) largeWidget.widgetView).findViewById(R.id.music_tv)).getText().toString().isEmpty()) {
                                    largeWidget.bindSong((SongModel) largeWidget.songs.get(largeWidget.currentIndex));
                                }
                                ((MediaPlayer) largeWidget.mediaPlayer).start();
                            } else {
                                ((MediaPlayer) largeWidget.mediaPlayer).pause();
                            }
                            largeWidget.updatePlayButton();
                        } else if (toastActivity != null && !toastActivity.isFinishing() && !toastActivity.isDestroyed()) {
                            ToastHelper.makeText(toastActivity, R.string.songs_not_found, Toast.LENGTH_LONG).show();
                        }

                    }
                }

                break;

            case 5:
                // Small Music widget
                MusicWidgetSmall musicWidgetSmall = (MusicWidgetSmall) source;
                // payload is the toast context. Unlike the large widget, no null or lifecycle
                // check guards it before the toast.
                Context toastContext = (Context) payload;
                Context widgetContext = musicWidgetSmall.context;
                // API split as in the large widget: media permissions from 33 up, storage
                // permissions below.
                if (Build.VERSION.SDK_INT >= 33) {
                    if (!PermissionUtils.hasPermissions(widgetContext, MainActivity.MEDIA_PERMISSIONS)) {
                        musicWidgetSmall.requestStoragePermission();
                    } else {
                        if (musicWidgetSmall.currentIndex != -1 && musicWidgetSmall.songs != null && !musicWidgetSmall.songs.isEmpty()) {
                            // Same toggle as the large widget, but using the widget's player and
                            // rootView fields directly.
                            if (!musicWidgetSmall.player.isPlaying()) {
                                // Load the current song if none is shown yet
                                if (((TextView) musicWidgetSmall.rootView.findViewById(R.id.music_tv)).getText().toString().isEmpty()) {
                                    musicWidgetSmall.bindSong((SongModel) musicWidgetSmall.songs.get(musicWidgetSmall.currentIndex));
                                }
                                musicWidgetSmall.player.start();
                            } else {
                                musicWidgetSmall.player.pause();
                            }
                            // Called after both start and pause so the button reflects the new
                            // state.
                            musicWidgetSmall.updatePlayButton();
                        } else {
                            ToastHelper.makeText(toastContext, R.string.songs_not_found, Toast.LENGTH_LONG).show();
                        }

                    }
                } else {
                    // Pre-33 branch with the same toggle and no-songs handling as above.
                    if (!PermissionUtils.hasPermissions(widgetContext, MainActivity.STORAGE_PERMISSIONS)) {
                        musicWidgetSmall.requestStoragePermission();
                    } else {
                        if (musicWidgetSmall.currentIndex != -1 && musicWidgetSmall.songs != null && !musicWidgetSmall.songs.isEmpty()) {
                            if (!musicWidgetSmall.player.isPlaying()) {
                                // Load the current song if none is shown yet
                                if (((TextView) musicWidgetSmall.rootView.findViewById(R.id.music_tv)).getText().toString().isEmpty()) {
                                    musicWidgetSmall.bindSong((SongModel) musicWidgetSmall.songs.get(musicWidgetSmall.currentIndex));
                                }
                                musicWidgetSmall.player.start();
                            } else {
                                musicWidgetSmall.player.pause();
                            }
                            musicWidgetSmall.updatePlayButton();
                        } else {
                            ToastHelper.makeText(toastContext, R.string.songs_not_found, Toast.LENGTH_LONG).show();
                        }

                    }
                }

                break;

            case 6:
                GestureShortcutAdapter shortcutDataHolder = (GestureShortcutAdapter) source;
                List shortcuts = shortcutDataHolder.shortcuts;
                androidx.recyclerview.widget.RecyclerView.ViewHolder shortcutHolder = (androidx.recyclerview.widget.RecyclerView.ViewHolder) payload;
                // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) when the holder has no
                // current position. Such taps and positions beyond the list are ignored.
                int pos = shortcutHolder.getAdapterPosition();
                if (pos != -1 && pos < shortcuts.size()) {
                    ShortcutInfo shortcutInfo = (ShortcutInfo) shortcuts.get(pos);
                    // A kind-13 TaskRunnable4 gets this listener and the ShortcutInfo and runs on
                    // a new thread.
                    new Thread(new TaskRunnable4((byte) 13, this, shortcutInfo, false)).start();
                }
                break;

            case 7:
                ReorderSession sm = (ReorderSession) source;
                Activity context = sm.activity;
                ArrayList<AppDetail> mApps = sm.apps;
                ReorderItemHolder holder = (ReorderItemHolder) payload;
                final int currentPosition = holder.getPosition();
                // An out-of-range position ignores the tap completely, with no animation.
                if (currentPosition >= 0 && currentPosition < mApps.size()) {

                    // The click animation starts before the lock check, so locked apps animate
                    // too.
                    holder.iconView.startAnimation(sm.clickAnimation);

                    try {
                        Attributes settingsAttrs = new Attributes(mApps.get(currentPosition).userId,
                                mApps.get(currentPosition).label,
                                true,
                                mApps.get(currentPosition).pkg,
                                mApps.get(currentPosition).activityInfoName,
                                mApps.get(currentPosition).isHidden,
                                mApps.get(currentPosition).isLocked,
                                mApps.get(currentPosition).isCurrentUser);

                        // Locked apps skip the reveal. An ActionContext with the
                        // "HiddenAppFolderIcon" string wraps the same kind-7 ActionTask2, and the
                        // branch returns at once.
                        if (mApps.get(currentPosition).isLocked) {
                            new ActionContext(context, "HiddenAppFolderIcon", new ActionTask2(this, currentPosition, (byte) 7)).start();
                            return;
                        }

                        ((MainActivity) context).revealLayout.setVisibility(View.VISIBLE);
                        // The reveal centre is the midpoint of the tapped view in parent
                        // coordinates; for example, x 100 and width 80 give startX 140.
                        int startX = (int) view.getX() + view.getWidth() / 2;
                        int startY = (int) view.getY() + view.getHeight() / 2;
                        // The end radius is the layout's diagonal, so the circle reaches every
                        // corner from any centre inside it. For example, 1080 by 1920 gives about
                        // 2203.
                        FrameLayout revealView = ((MainActivity) context).revealLayout;

                        // create the animator for this view (the start radius is zero)
                        Animator anim =
                                ViewAnimationUtils.createCircularReveal(revealView, startX, startY, 0,
                                        (float) Math.hypot(revealView.getWidth(), revealView.getHeight()));
                        anim.start();
                        anim.addListener(new RevealAnimatorListener(revealView));

                        // now set icon size and position
                        ((MainActivity) context).revealIcon.getLayoutParams().height = (int) LauncherUtils3.dpToPx(sm.iconSize, context);
                        ((MainActivity) context).revealIcon.getLayoutParams().width = (int) LauncherUtils3.dpToPx(sm.iconSize, context);
                        ((MainActivity) context).revealIcon.setX(startX);
                        ((MainActivity) context).revealIcon.setY(startY);
                        ReorderSession.prepareReveal(((MainActivity) context).revealLayout, ((MainActivity) context).revealIcon);

                        ImageLoader imageLoader = sm.imageLoader;
                        // The image key is an app-icon uri whose scheme-specific part joins label,
                        // userId and pkg with no separator.
                        Uri uri = Uri.fromParts("app-icon", mApps.get(currentPosition).label + mApps.get(currentPosition).userId + mApps.get(currentPosition).pkg, null);
                        // The icon loads into the reveal icon. After 200 ms, the same kind-7
                        // ActionTask2 as in the locked path is posted on that view.
                        new ImageRequest(imageLoader, uri).into(((MainActivity) context).revealIcon, null);

                        ((MainActivity) context).revealIcon.postDelayed(new ActionTask2(this, currentPosition, (byte) 7), 200);

                    } catch (Exception e) {
                        // Any exception in this branch is logged under the tag
                        // StartMenuGridAdapter, and the tap does nothing further.
                        ErrorReporter.logHandled("StartMenuGridAdapter", e);
                    }
                }

                break;

        }
    }
}
