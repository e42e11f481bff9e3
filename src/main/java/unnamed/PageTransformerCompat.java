package unnamed;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager page transformer: transformPage(View, float) gets each page and its position
 * relative to the current page.
 */
public interface PageTransformerCompat extends ViewPager.PageTransformer {
}
