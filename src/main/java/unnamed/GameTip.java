package unnamed;

/**
 * The games tip picked for the home screen: type 1 the favourite category, 2 a new category
 * related to the favourite, 3 the intro tip (no category).
 */
public final class GameTip {
    public final byte type;
    public final Object category;
    public final Object relatedCategory;

    public GameTip(int type, GameCategory category, GameCategory relatedCategory) {
        this.type = (byte) type;
        this.category = category;
        this.relatedCategory = relatedCategory;
    }
}
