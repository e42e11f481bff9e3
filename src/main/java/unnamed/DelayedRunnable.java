package unnamed;

import java.util.ArrayList;

/**
 * A game's delayed turn (kind 7: the phone's move in dots and boxes), dropped when the board was
 * reset since it was posted (the game id changed).
 */
public final class DelayedRunnable implements Runnable {
    public final Object target;
    public final int id;
    public final byte kind;

    public DelayedRunnable(Object target, int id, byte kind) {
        this.target = target;
        this.id = id;
        this.kind = kind;
    }

    @Override
    public void run() {
        DotsBoxesView view = (DotsBoxesView) target;
        if (id != view.gameId || view.gameRunning) return;
        view.inputLocked = false;
        int edge = chooseEdge(view);
        if (edge >= 0) {
            view.placeEdge(edge);
            view.invalidate();
        }
    }

    /**
     * The phone takes an edge that closes a box; failing that (hard mode always, easy mode half
     * the time) one that leaves no box with three sides for the player; else any free edge.
     */
    public static int chooseEdge(DotsBoxesView view) {
        int[] owners = view.edgeOwners;
        int[] boxes = new int[2];
        ArrayList<Integer> free = new ArrayList<>();
        ArrayList<Integer> safe = new ArrayList<>();
        for (int e = 0; e < owners.length; e++) {
            if (owners[e] != 0) continue;
            free.add(e);
            int count = view.getNeighborEdges(boxes, e);
            boolean closes = false, gives = false;
            for (int i = 0; i < count; i++) {
                int sides = view.countFilledSides(owners, boxes[i]);
                if (sides == 3) closes = true;
                if (sides == 2) gives = true;
            }
            if (closes) return e;
            if (!gives) safe.add(e);
        }
        if (free.isEmpty()) return -1;
        boolean careful = view.mode == 2 || view.random.nextBoolean();
        ArrayList<Integer> pool = careful && !safe.isEmpty() ? safe : free;
        return pool.get(view.random.nextInt(pool.size()));
    }
}
