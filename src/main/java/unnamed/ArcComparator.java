package unnamed;

import com.calroro.os14launcher.home.HomeScreenView;

import java.util.Comparator;

/** Order of icons for auto-arrange: 0 by label (case ignored), 1 by their present cell in page order. */
public final class ArcComparator implements Comparator<HomeItem> {
    public final byte kind;

    public ArcComparator(byte kind) {
        this.kind = kind;
    }

    @Override
    public int compare(HomeItem a, HomeItem b) {
        if (this.kind == 0) {
            String left = a.label != null ? a.label : "";
            String right = b.label != null ? b.label : "";
            return left.compareToIgnoreCase(right);
        }
        return HomeScreenView.positionComparator.compare(a.spanSize, b.spanSize);
    }
}
