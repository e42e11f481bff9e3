package unnamed;

import com.calroro.os14launcher.model.AppDetail;

import java.text.Collator;
import java.util.Comparator;

/** Orders list entries by kind: 2 sorts apps by label in the device's language, case ignored. */
public final class AppComparator implements Comparator {
    public final byte kind;
    public final Collator collator = Collator.getInstance();

    public AppComparator(byte kind) {
        this.kind = kind;
        collator.setStrength(Collator.SECONDARY);
    }

    @Override
    public int compare(Object a, Object b) {
        switch (kind) {
            case 2:
            case 25: { // 25: DownloadDir.sortCopy (app list by label)
                String left = ((AppDetail) a).label;
                String right = ((AppDetail) b).label;
                return collator.compare(left == null ? "" : left, right == null ? "" : right);
            }
            default:
                return 0;
        }
    }
}
