package unnamed;

import com.calroro.os14launcher.home.HomeScreenView;

import java.util.Comparator;

/**
 * Orders free cells by their row + column distance from an area (0: the drop target the icons
 * leave, 1: the dragged item's old cell); equal distances keep page order.
 */
public final class DistanceComparator implements Comparator<CellPosition> {
    public final HomeScreenView page;
    public final CellPosition area;
    public final byte kind;

    public DistanceComparator(HomeScreenView page, CellPosition area, byte kind) {
        this.page = page;
        this.area = area;
        this.kind = kind;
    }

    @Override
    public int compare(CellPosition a, CellPosition b) {
        int byDistance = Integer.compare(HomeScreenView.distanceBetween(this.area, a), HomeScreenView.distanceBetween(this.area, b));
        return byDistance != 0 ? byDistance : HomeScreenView.positionComparator.compare(a, b);
    }
}
