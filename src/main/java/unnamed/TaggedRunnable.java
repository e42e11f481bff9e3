package unnamed;

/** A game's delayed step, by kind: 22 turns a wrong pair of the memory game face down again. */
public final class TaggedRunnable implements Runnable {
    public final Object target;
    public final byte kind;

    public TaggedRunnable(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        MemoryGameView view = (MemoryGameView) target;
        view.firstPick = -1;
        view.secondPick = -1;
        view.invalidate();
    }
}
