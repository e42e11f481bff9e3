/*
 * Shows the image named by the image_path extra in a ViewPager that pages through the image files
 * in the same folder, starting at that image. A single onClick handles the toolbar: set the
 * current image as wallpaper through Glide and AvatarLoader, share it through a FileProvider URI,
 * show its size and modification date, or close. Every action picks its path from imagePaths by
 * the pager's current index. The adapter is given that same list object, so page indices and list
 * indices match.
 */
package com.calroro.os14launcher.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.calroro.os14launcher.model.FileListEntry;
import com.system.launcher.ios14.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import unnamed.AvatarLoader;
import unnamed.BaseActivity;
import unnamed.DownloadDir;
import unnamed.EdgeToEdgeHelper;
import unnamed.FileInfoDialog;
import unnamed.ImagePagerAdapter;
import unnamed.LoadingDialog;
import unnamed.ToastHelper;
import unnamed.ViewerPageListener;

public class ImageViewerActivity extends BaseActivity implements View.OnClickListener {
    public static final int initialIndex = 0;
    public ViewPager pager;
    /**
     * Absolute paths of the images shown, in pager order. It is null until onCreate fills it.
     */
    public ArrayList imagePaths;
    public TextView fileNameView;
    public LoadingDialog progressDialog;

    public ImageViewerActivity() {
        this.imagePaths = null;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        EdgeToEdgeHelper.enable(this);
        this.setContentView(R.layout.image_viewer_activity);
        // The loading dialog is built here with the applying-wallpaper title and please-wait
        // message.
        this.progressDialog = new LoadingDialog(this);
        this.progressDialog.setTitle(this.getString(R.string.applying_wallpaper));
        this.progressDialog.setMessage(this.getString(R.string.please_wait));
        this.progressDialog.build();
        Window window = this.getWindow();
        // setNavigationBarContrastEnforced exists only from API 29, hence the version check.
        if (Build.VERSION.SDK_INT >= 29) {
            window.setNavigationBarContrastEnforced(false);
        }

        View rootView = this.findViewById(android.R.id.content);
        DownloadDir.applyPaddingInsets(rootView, -16777216, true, true, true);
        this.fileNameView = (TextView)this.findViewById(R.id.tv_name);
        String imagePath = this.getIntent().getStringExtra("image_path");
        // Without the extra there is nothing to show, so a toast is shown and the activity
        // finishes.
        if (imagePath == null) {
            ToastHelper.makeText(this, this.getString(R.string.something_went_wrong), 1).show();
            this.finish();
        } else {
            File imageFile = new File(imagePath);
            TextView nameView = this.fileNameView;
            String fileName = imageFile.getName();
            nameView.setText(fileName);
            File parentFile = new File(imagePath).getParentFile();
            // getParentFile is null for a bare file name, and listFiles is null when the folder
            // cannot be read. Either case, or an empty folder, falls back to a list holding just
            // the given path.
            File[] files = parentFile == null ? null : parentFile.listFiles();
            ArrayList paths = new ArrayList();
            this.imagePaths = paths;
            if (files != null && files.length != 0) {
                int index = 0;

                // Keeps only files that DownloadDir.isImageFile accepts, in listFiles order, which
                // is not sorted.
                for(int length = files.length; index < length; ++index) {
                    File file = files[index];
                    if (DownloadDir.isImageFile(file)) {
                        this.imagePaths.add(file.getAbsolutePath());
                    }
                }
            } else {
                this.imagePaths.add(imagePath);
            }

            // Uses the last index whose entry equals imagePath exactly. If none matches, for
            // instance when the extra is not an absolute path, page 0 is shown. Example: a folder
            // listed as a.jpg, b.png, notes.txt with the extra ending in b.png gives the list
            // [a.jpg, b.png] and page 1.
            int selected = 0;
            for(int i = 0; i < this.imagePaths.size(); ++i) {
                if (((String)this.imagePaths.get(i)).equals(imagePath)) {
                    selected = i;
                }
            }

            this.pager = (ViewPager)this.findViewById(R.id.pager);
            ImagePagerAdapter adapter = new ImagePagerAdapter();
            ArrayList adapterPaths = this.imagePaths;
            adapter.activity = this;
            adapter.paths = adapterPaths;
            this.pager.setAdapter(adapter);
            this.pager.setCurrentItem(selected);
            // Keeps one page on each side of the current one alive.
            this.pager.setOffscreenPageLimit(1);
            this.pager.addOnPageChangeListener(new ViewerPageListener(this, (byte)0));
            this.findViewById(R.id.iv_set_wallpaper).setOnClickListener(this);
            this.findViewById(R.id.iv_share).setOnClickListener(this);
            this.findViewById(R.id.iv_about).setOnClickListener(this);
            this.findViewById(R.id.iv_close).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_set_wallpaper) {
            try {
                // The emptiness check guards the indexed get. Any exception while building or
                // starting the Glide load becomes the unable-to-set-wallpaper toast.
                if (this.imagePaths != null && !this.imagePaths.isEmpty()) {
                    RequestBuilder<Bitmap> request = Glide.with(this).asBitmap().load((String)this.imagePaths.get(this.pager.getCurrentItem()));
                    request.into(new AvatarLoader(this, (byte)1));
                }
            } catch (Exception e) {
                ToastHelper.makeText(this, R.string.unable_to_set_wallpaper, 1).show();
            }

        } else if (id == R.id.iv_about) {
            if (this.imagePaths != null && !this.imagePaths.isEmpty()) {
                // Size and last-modified time are read from disk at the moment of the click.
                FileListEntry entry = new FileListEntry((String)this.imagePaths.get(this.pager.getCurrentItem()));
                entry.setSize(entry.getFile().length());
                entry.setLastModified(new Date(entry.getFile().lastModified()));
                FileInfoDialog.show(this, entry);
            }

        } else if (id == R.id.iv_share) {
            try {
                if (this.imagePaths != null && !this.imagePaths.isEmpty()) {
                    Intent shareIntent = new Intent("android.intent.action.SEND");
                    ArrayList paths = this.imagePaths;
                    int currentItem = this.pager.getCurrentItem();
                    String packageName = this.getPackageName();
                    // The authority is the package name plus .fileprovider. getUriForFile throws
                    // IllegalArgumentException for a file outside the provider's configured paths,
                    // which leads to the share error toast.
                    Uri uri = FileProvider.getUriForFile(this, packageName + ".fileprovider", new File((String)paths.get(currentItem)));
                    shareIntent.setType("image/*");
                    shareIntent.putExtra("android.intent.extra.STREAM", uri);
                    this.startActivity(Intent.createChooser(shareIntent, this.getString(R.string.share_image_using)));
                    return;
                }
            } catch (IllegalArgumentException e) {
                ToastHelper.makeText(this, R.string.unable_to_share_image, 1).show();
            }
        } else if (id == R.id.iv_close){
            this.finish();
        }

    }
}
