/*
 * Binds each file-list entry into a recycler row, filling in its name, an icon or thumbnail, a
 * size line, a selection checkbox and click handlers. Entries that hold a plain File are sorted by
 * path suffix and by DownloadDir checks. Entries without one are sorted by MIME type and loaded
 * through the document wrapper's uri. Images and videos load through Glide with a shared thumbnail
 * request, APK and audio icons go through ListImageLoader, and every other case sets a resource
 * drawable directly. Both loaders target the same ImageView, so each bind first clears
 * ListImageLoader's hold on it, the APK and audio paths clear Glide before handing the view over,
 * and onViewRecycled clears Glide when a row is recycled.
 */
package unnamed;

import com.bumptech.glide.RequestBuilder;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calroro.os14launcher.model.FileListEntry;
import com.system.launcher.ios14.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ExplorerAdapter extends RecyclerAdapter {
    public final FileExplorerFragment listener;
    public final Activity activity;
    /**
     * This is the caller's list itself, not a copy, so getItemCount and binding see later changes
     * to it. Each element must be a FileListEntry, because binding casts it without a check.
     */
    public final List entries;
    /**
     * When true, every bound row shows its checkbox. It is read only in onBindViewHolder, so rows
     * already on screen keep their old visibility until they are rebound.
     */
    public boolean selectionMode = false;
    /**
     * Built once and reused as the thumbnail request of every image and video load in both
     * branches of onBindViewHolder.
     */
    public final RequestBuilder thumbnailRequest;
    public boolean loaded = false;

    public ExplorerAdapter(
            final FileExplorerFragment listener,
            final Activity activity,
            final ArrayList entries
    ) {
        this.listener = listener;
        this.activity = activity;
        this.entries = entries;

        // Glide.with(activity) ties these requests to the activity's lifecycle.
        thumbnailRequest = (RequestBuilder) com.bumptech.glide.Glide.with(activity).asDrawable().centerCrop();
    }

    @Override
    public final int getItemCount() {
        return entries.size();
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        // Safe only because onCreateViewHolder creates every holder as an ExplorerViewHolder.
        ExplorerViewHolder viewHolder = (ExplorerViewHolder) holder;
        FileListEntry entry = (FileListEntry) entries.get(position);
        final ImageView thumbnail = viewHolder.icon;
        final View itemView = viewHolder.itemView;
        final TextView resMeta = viewHolder.meta;
        CheckBox checkBox = viewHolder.checkBox;
        // The holder may be a recycled one that last showed another position, so its icon is
        // released from ListImageLoader before this entry's icon is chosen.
        ListImageLoader.clear(thumbnail, null);
        viewHolder.name.setText(entry.getName());

        // A null File means the entry is backed by a document wrapper, which the else branch
        // handles by MIME type.
        if (entry.getFile() != null) {
            // The checks run in order (image, ".apk" suffix, video, audio, then the static
            // fallback), and the first match wins.
            if (DownloadDir.isImageFile(entry.getFile())) {
                thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                com.bumptech.glide.Glide.with(activity)
                        .load(Uri.fromFile(entry.getFile()))
                        .thumbnail(thumbnailRequest).into(thumbnail);
            } else if (entry.getFile().getAbsolutePath().endsWith(".apk")) {
                thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
                File file = entry.getFile();
                String absolutePath = file.getAbsolutePath();
                // The absolute path is the cache key, e.g. "/sdcard/a.apk" modified at
                // 1700000000000 gives "apk|/sdcard/a.apk|1700000000000".
                loadApkIcon(viewHolder.icon, absolutePath,
                        file.lastModified(), new ApkPathSource(absolutePath, (byte) 0));
            } else if (DownloadDir.isVideoFile(activity, entry.getFile())) {
                thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                com.bumptech.glide.Glide.with(activity)
                        .load(Uri.fromFile(entry.getFile()))
                        .thumbnail(thumbnailRequest)
                        .into(thumbnail);
            } else if (DownloadDir.isAudioFile(activity, entry.getFile())) {
                // false makes loadMediaIcon take the name from the File, which is known to be
                // non-null here.
                loadMediaIcon(false, entry, viewHolder);
            } else {
                thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                File iconFile = entry.getFile();
                Drawable drawable;
                // Not being a regular file covers directories and also paths that do not exist.
                if (!iconFile.isFile()) {
                    if (DownloadDir.isInaccessible(iconFile)) {
                        drawable = activity.getDrawable(R.drawable.filetype_sys_dir);
                    } else {
                        // The external storage root gets its own icon
                        boolean isSdCard = false;
                        try {
                            // Canonical paths are compared, so a relative or linked path to the
                            // storage root still matches. If either lookup throws, isSdCard stays
                            // false and the plain folder icon is used.
                            isSdCard = iconFile.getCanonicalPath()
                                    .equals(Environment.getExternalStorageDirectory().getCanonicalPath());
                        } catch (IOException ignored) {
                        }
                        drawable = isSdCard ? activity.getDrawable(R.drawable.filetype_sdcard)
                                : activity.getDrawable(R.drawable.filetype_dir);
                    }
                } else {
                    // Only ".apk" and ".zip" must end the name; the rest need only appear in it,
                    // so "report.docx" matches ".doc" and "a.pdf.bak" gets the PDF icon. The tests
                    // are case-sensitive, so "A.PDF" falls through to the later checks.
                    String name = iconFile.getName();
                    if (DownloadDir.isInaccessible(iconFile)) {
                        drawable = activity.getDrawable(R.drawable.filetype_sys_file);
                    } else if (name.endsWith(".apk")) {
                        drawable = activity.getDrawable(R.drawable.filetype_apk);
                    } else if (name.endsWith(".zip")) {
                        drawable = activity.getDrawable(R.drawable.filetype_zip);
                    } else if (name.contains(".xls")) {
                        drawable = activity.getDrawable(R.drawable.excel_icon);
                    } else if (name.contains(".pdf")) {
                        drawable = activity.getDrawable(R.drawable.pdf_icon);
                    } else if (name.contains(".doc")) {
                        drawable = activity.getDrawable(R.drawable.word_icon);
                    } else if (name.contains(".ppt")) {
                        drawable = activity.getDrawable(R.drawable.power_point);
                    } else if (name.contains(".txt")) {
                        drawable = activity.getDrawable(R.drawable.notepad_icon);
                    } else if (name.contains(".accda") || name.contains(".accdr") || name.contains(".accdt")
                            || name.contains(".mdb")) {
                        drawable = activity.getDrawable(R.drawable.access_icon);
                    } else if (name.contains(".vdx") || name.contains(".vsx") || name.contains(".vtx")
                            || name.contains(".vsd") || name.contains(".vss") || name.contains(".vst")) {
                        drawable = activity.getDrawable(R.drawable.visio_icon);
                    } else if (name.contains(".mpp")) {
                        drawable = activity.getDrawable(R.drawable.project_icon);
                    } else if (name.contains(".html")) {
                        drawable = activity.getDrawable(R.drawable.html_icon);
                    } else if (DownloadDir.isAudioFile(activity, iconFile)) {
                        drawable = activity.getDrawable(R.drawable.filetype_music);
                    } else if (DownloadDir.isVideoFile(activity, iconFile)) {
                        drawable = activity.getDrawable(R.drawable.filetype_video);
                    } else if (DownloadDir.isImageFile(iconFile)) {
                        drawable = activity.getDrawable(R.drawable.filetype_image);
                    } else {
                        drawable = activity.getDrawable(R.drawable.filetype_generic);
                    }
                }
                thumbnail.setImageDrawable(drawable);
            }
            // Only regular files get a size line. Directories and missing paths get empty text, so
            // a recycled row does not keep the size shown for its previous entry.
            if (entry.getFile().isFile()) {
                resMeta.setText(activity.getString(R.string.size_is,
                        Formatter.formatFileSize(activity, entry.getSize())));
            } else {
                resMeta.setText("");
            }
        } else {
            // The MIME type may be null, so each of the branches below tests for null before using
            // it.
            String mimeType = entry.getMimeType();

            // A substring test, so "image/png" and "image/jpeg" both match.
            if (mimeType != null && mimeType.contains("image")) {
                thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                com.bumptech.glide.Glide.with(activity)
                        .load(((DocumentFileWrapper) entry.getDocumentFile()).uri)
                        .thumbnail(thumbnailRequest)
                        .into(thumbnail);
            } else if (mimeType != null && mimeType.equals("application/vnd.android.package-archive")) {
                thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
                Uri uri = ((DocumentFileWrapper) entry.getDocumentFile()).uri;
                long lastModified = entry.getLastModified() != null ? entry.getLastModified().getTime() : 0;
                loadApkIcon(viewHolder.icon, String.valueOf(uri),
                        lastModified, new ActionDispatcher(this, uri, (byte) 11));
            } else if (mimeType != null && mimeType.contains("video")) {
                thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                com.bumptech.glide.Glide.with(activity)
                        .load(((DocumentFileWrapper) entry.getDocumentFile()).uri)
                        .thumbnail(thumbnailRequest)
                        .into(thumbnail);
            } else if (mimeType != null && mimeType.contains("audio")) {
                loadMediaIcon(true, entry, viewHolder);
            } else {
                thumbnail.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                // Directory status is checked before MIME type, so a folder with a null type still
                // gets a folder icon (the locked one if it is protected).
                boolean directory = entry.isDirectory();
                boolean isProtected = entry.isProtected();
                String type = entry.getMimeType();
                Drawable drawable;
                if (directory) {
                    drawable = isProtected ? activity.getDrawable(R.drawable.locked_app_folder)
                            : activity.getDrawable(R.drawable.filetype_dir);
                } else if (type == null) {
                    drawable = activity.getDrawable(R.drawable.filetype_generic);
                } else if (isProtected) {
                    drawable = activity.getDrawable(R.drawable.filetype_sys_file);
                } else if (type.equals("application/vnd.android.package-archive")) {
                    drawable = activity.getDrawable(R.drawable.filetype_apk);
                } else if (type.contains("zip")) {
                    drawable = activity.getDrawable(R.drawable.filetype_zip);
                } else if (type.contains("spreadsheet")) {
                    drawable = activity.getDrawable(R.drawable.excel_icon);
                } else if (type.contains("pdf")) {
                    drawable = activity.getDrawable(R.drawable.pdf_icon);
                } else if (type.contains("word")) {
                    drawable = activity.getDrawable(R.drawable.word_icon);
                } else if (type.contains("presentation")) {
                    drawable = activity.getDrawable(R.drawable.power_point);
                } else if (type.contains("text")) {
                    drawable = activity.getDrawable(R.drawable.notepad_icon);
                } else if (type.contains("accda") || type.contains("accdr") || type.contains("accdt")
                        || type.contains("mdb")) {
                    drawable = activity.getDrawable(R.drawable.access_icon);
                } else if (type.contains("vdx") || type.contains("vsx") || type.contains("vtx")
                        || type.contains("vsd") || type.contains("vss") || type.contains("vst")) {
                    drawable = activity.getDrawable(R.drawable.visio_icon);
                } else if (type.contains("octet-stream")) {
                    drawable = activity.getDrawable(R.drawable.project_icon);
                } else if (type.contains("html")) {
                    drawable = activity.getDrawable(R.drawable.html_icon);
                } else if (type.contains("audio")) {
                    drawable = activity.getDrawable(R.drawable.filetype_music);
                } else if (type.contains("video")) {
                    drawable = activity.getDrawable(R.drawable.filetype_video);
                } else if (type.contains("image")) {
                    drawable = activity.getDrawable(R.drawable.filetype_image);
                } else {
                    drawable = activity.getDrawable(R.drawable.filetype_generic);
                }
                thumbnail.setImageDrawable(drawable);
            }
            // Unlike the File branch, this tests existence rather than regular-file status, so an
            // existing directory also gets a size line.
            if (entry.getDocumentFile().exists()) {
                resMeta.setText(activity.getString(R.string.size_is,
                        Formatter.formatFileSize(activity, entry.getSize())));
            } else {
                resMeta.setText("");
            }
        }

        if (selectionMode) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // The listener for this entry is attached before the checked state is restored. If
        // setChecked fires on a state change, it then reaches this entry's listener and not the
        // one left from the holder's previous entry.
        checkBox.setOnCheckedChangeListener(new SettingsToggleListener(entry, (byte) 6));
        checkBox.setChecked(entry.isSelected());
        // Both handlers are replaced on every bind so they refer to the current entry and holder,
        // not those from the view's previous use.
        itemView.setOnClickListener(new ViewActionListener2(this, entry, (byte) 1));
        itemView.setOnLongClickListener(new ItemLongClickListener(this, viewHolder, (byte) 0));
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        View view = activity.getLayoutInflater().inflate(R.layout.explorer_item, parent, false);
        ExplorerViewHolder viewHolder = new ExplorerViewHolder(view);
        viewHolder.name = view.findViewById(R.id.explorer_resName);
        viewHolder.meta = view.findViewById(R.id.explorer_resMeta);
        viewHolder.icon = view.findViewById(R.id.explorer_resIcon);
        RelativeLayout mainLayout = view.findViewById(R.id.rowbg);
        viewHolder.checkBox = view.findViewById(R.id.file_checkbox);
        return viewHolder;
    }

    @Override
    public final void onViewRecycled(BaseViewHolder holder) {
        ExplorerViewHolder viewHolder = (ExplorerViewHolder) holder;
        // Cancels any pending Glide load on the icon and lets Glide release its resources.
        // ListImageLoader work is released at the next bind instead.
        com.bumptech.glide.Glide.with(activity).clear(viewHolder.icon);
    }

    /**
     * Icons come through ListImageLoader under the key "apk|<path or uri>|<lastModified>", for
     * example "apk|/sdcard/a.apk|1700000000000". A file replaced with a new timestamp gets a new
     * key. Any Glide request on the view is cleared first, so it cannot overwrite the icon later.
     */
    public final void loadApkIcon(ImageView imageView, String key, long lastModified, Labeled dataSupplier) {
        Activity activity = this.activity;
        com.bumptech.glide.Glide.with(activity)
                .clear(imageView);
        // The package manager is handed to the loader together with dataSupplier. The IconSetter
        // places the loaded result on imageView.
        PackageManager pm = activity.getPackageManager();
        ListImageLoader.load(imageView, "apk|" + key + "|" + lastModified, new ActionDispatcher(dataSupplier, pm, (byte) 12), new IconSetter(imageView, (byte) 1));
    }

    /**
     * The key is "audio|" plus the name, e.g. "audio|song.mp3", so unlike APK keys it holds no
     * timestamp or folder.
     */
    public final void loadMediaIcon(boolean useDisplayName, FileListEntry entry, ExplorerViewHolder viewHolder) {
        String name;
        // Precondition: useDisplayName may be false only when the entry has a File, otherwise
        // getFile() returns null and this line throws.
        if (!useDisplayName) name = entry.getFile().getName();
        else name = String.valueOf(entry.getName());
        Context context = activity;
        ContentResolver resolver = context.getContentResolver();
        Resources resources = context.getResources();
        // Clears any Glide request on the icon before ListImageLoader takes over the view.
        com.bumptech.glide.Glide.with(context.getApplicationContext())
                .clear(viewHolder.icon);
        // Set here because the callers set no scale type before loading an audio icon.
        viewHolder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ListImageLoader.load(viewHolder.icon, "audio|" + name, new BandCountListener(resolver, name, resources, (byte) 5), new DispatchRunnable5(this, viewHolder));
    }
}
