package unnamed;

/** Told once an add/drag of a desktop item has finished, with whether it succeeded (or the recycle bin's new empty state). */
public interface DragDoneListener {
    void onDone(boolean done);
}
