package unnamed;

/** Told of each move a game board makes; OnlineSession detaches it while a match is replayed onto the board. */
public interface MoveListener {
    void onMove(String move);
}
