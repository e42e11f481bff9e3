/*
 * Supplies ViewPager pages, each a new ImageView that Glide fills from one path in paths. The page
 * view itself is the key object, so isViewFromObject is an identity check and destroyItem just
 * removes it.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/** The pages of the image viewer: one image file per page, fitted to the screen. */
public final class ImagePagerAdapter extends PagerAdapter {

    public Activity activity;
    /**
     * Holds path strings, cast on use; activity and paths must be set before the pager asks for
     * pages.
     */
    public ArrayList paths;

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return paths == null ? 0 : paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(activity);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(activity).load(new File((String) paths.get(position))).into(image);
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
