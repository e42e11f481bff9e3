/*
 * Callback that receives a ViewPager together with its previous and new adapters.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

public interface AdapterChangeListener {
    void onAdapterChanged(ViewPager viewPager, PagerAdapterBase oldAdapter, PagerAdapterBase newAdapter);
}
