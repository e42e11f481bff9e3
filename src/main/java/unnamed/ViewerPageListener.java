/*
 * Keeps the image viewer's file-name label in step with the pager: only page selection does work,
 * turning the selected position into that image's file name; scroll callbacks are left empty.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

import com.calroro.os14launcher.activity.ImageViewerActivity;

import java.io.File;

/** Page changes of the image viewer: the name line follows the image shown. */
public final class ViewerPageListener implements ViewPager.OnPageChangeListener {

    public final Object target;
    public final byte kind;

    public ViewerPageListener(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The target is cast without a check, so it must be an ImageViewerActivity.
        ImageViewerActivity activity = (ImageViewerActivity) target;
        // getName keeps the last path segment, so "/DCIM/a.jpg" shows as "a.jpg"; position must
        // index imagePaths.
        activity.fileNameView.setText(new File((String) activity.imagePaths.get(position)).getName());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
