package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

/**
 * IslandMapView's puzzle generator (kind 1), run on its own thread: seeds `islands` islands, grows
 * them over sea cells while the sea stays connected and no two islands touch, places one clue per
 * island, then hands the board to the view on the main thread unless a newer board (generation) started.
 */
public final class IslandGenTask implements Runnable {
    public final IslandMapView view;
    public final int size;
    public final int islands;
    public final int generation;
    public final Random rng;
    public final byte kind;
    private int[] clues;

    public IslandGenTask(IslandMapView view, int size, int islands, int generation, Random rng, byte kind) {
        this.view = view;
        this.size = size;
        this.islands = islands;
        this.generation = generation;
        this.rng = rng;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (clues == null) {
            clues = generate();
            view.post(this);
            return;
        }
        if (generation != view.generation) return;
        int cells = size * size;
        int count = 0;
        for (int c : clues) if (c > 0) count++;
        view.gridSize = size;
        view.clues = clues;
        view.cellStates = new byte[cells];
        view.markedCells = new boolean[cells];
        view.cellChangeTimes = new long[cells];
        view.islandCount = count;
        view.playing4 = true;
        view.startTime = view.getElapsedMillis();
        view.invalidate();
    }

    private int[] generate() {
        int cells = size * size;
        int[] owners = new int[cells];
        Arrays.fill(owners, -1);
        ArrayList<Integer> sizes = new ArrayList<>();
        int limit = Math.max(2, cells / Math.max(1, islands));
        // Seeds: sea cells touching no island, whose removal keeps the sea connected.
        for (int tries = 0; sizes.size() < islands && tries < cells * 8; tries++) {
            int idx = rng.nextInt(cells);
            if (owners[idx] >= 0 || IslandMapView.findNeighborIsland(owners, size, idx, limit, sizes) != -1) continue;
            if (!IslandMapView.isConnected(size, idx, owners)) continue;
            owners[idx] = sizes.size();
            sizes.add(1);
        }
        // Growth: a sea cell joins the single island beside it, if that keeps the sea connected.
        int target = cells * 2 / 5;
        int land = sizes.size();
        for (int tries = 0; land < target && tries < cells * 30; tries++) {
            int idx = rng.nextInt(cells);
            if (owners[idx] >= 0) continue;
            int isl = IslandMapView.findNeighborIsland(owners, size, idx, limit, sizes);
            if (isl < 0 || !IslandMapView.isConnected(size, idx, owners)) continue;
            owners[idx] = isl;
            sizes.set(isl, sizes.get(isl) + 1);
            land++;
        }
        return IslandMapView.placeClues(owners, size, rng);
    }
}
