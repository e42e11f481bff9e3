package unnamed;

/** A game AI search run on a worker thread; run returns the chosen move (its meaning is the game's). */
public interface AiSearch {
    int run();
}
