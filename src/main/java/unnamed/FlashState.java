package unnamed;

/** Which side of the flashcard being studied shows (ListController, ViewTask kind 9). */
public final class FlashState {
    public boolean backFlash;
}
