package unnamed;

import java.util.List;

/** One measured item of a lazy list: its placeables, spacings and offsets, placed once laid out. */
public interface MeasuredItem {
    int getIndex();

    Object getKey();

    List getPlaceables();

    int getStartOffset();

    int getEndOffset();

    int getStartSpacing();

    int getEndSpacing();

    int getMainAxisSpacing();

    int getCrossAxisSpacing();

    long getOffset(int placeableIndex);

    void place(int mainAxisOffset, int crossAxisOffset, int verticalScroll);

    void markPlaced();
}
