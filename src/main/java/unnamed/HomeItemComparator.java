/*
 * Orders a page's items so those with a valid spanSize come first, sorted by
 * HomeScreenView.positionComparator, followed by the unplaced ones.
 */
package unnamed;

import com.calroro.os14launcher.home.HomeScreenView;

import java.util.Comparator;

/** Page order of a home page's items (by HomeScreenView.positionComparator); items without a cell go last. */
public final class HomeItemComparator implements Comparator<HomeItem> {
    public final HomeScreenView page;
    public final byte kind;

    public HomeItemComparator(HomeScreenView page, byte kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public int compare(HomeItem a, HomeItem b) {
        boolean placedA = a.spanSize.isValid();
        boolean placedB = b.spanSize.isValid();
        if (placedA != placedB) {
            return placedA ? -1 : 1;
        }
        // Two unplaced items compare as equal, so a stable sort keeps their given order.
        if (!placedA) {
            return 0;
        }
        return HomeScreenView.positionComparator.compare(a.spanSize, b.spanSize);
    }
}
