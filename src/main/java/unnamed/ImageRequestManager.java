/*
 * Makes every request builder it returns an AppImageRequest and every options object it stores an
 * AppImageOptions. asType builds the request directly. The other as and load methods call the base
 * version and cast the result, which holds only while the base builds its requests through this
 * asType.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.io.File;

public final class ImageRequestManager extends GlideManager {
    public ImageRequestManager(com.bumptech.glide.a glide, ImageLifecycle lifecycle, RequestTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public final GlideRequest asType(Class cls) {
        return new AppImageRequest(this.glide, this, cls, this.context);
    }

    @Override
    public final GlideRequest asBitmap() {
        return (AppImageRequest) super.asBitmap();
    }

    @Override
    public final GlideRequest asDrawable() {
        return (AppImageRequest) asType(Drawable.class);
    }

    @Override
    public final GlideRequest asGif() {
        return (AppImageRequest) super.asGif();
    }

    @Override
    public final GlideRequest loadDrawable(Drawable drawable) {
        return (AppImageRequest) super.loadDrawable(drawable);
    }

    @Override
    public final GlideRequest loadUri(Uri uri) {
        return (AppImageRequest) super.loadUri(uri);
    }

    @Override
    public final GlideRequest loadFile(File file) {
        return (AppImageRequest) super.loadFile(file);
    }

    @Override
    public final GlideRequest loadString(String str) {
        return (AppImageRequest) super.loadString(str);
    }

    @Override
    public final void setRequestOptions(ImageOptions options) {
        // Options of any other type are copied into a fresh AppImageOptions through applyOptions,
        // so the base always receives the app subtype.
        if (options instanceof AppImageOptions) {
            super.setRequestOptions(options);
        } else {
            super.setRequestOptions(new AppImageOptions().applyOptions(options));
        }
    }
}
