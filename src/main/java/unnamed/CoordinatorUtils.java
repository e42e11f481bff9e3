/*
 * Finds the topmost coordinator by following parent links, and measures a coordinator's bounding
 * box in that root's space.
 */
package unnamed;

/** Coordinate helpers over the chain of coordinators up to the root. */
public final class CoordinatorUtils {
    private CoordinatorUtils() {
    }

    public static NodeCoordinator findRoot(NodeCoordinator coordinator) {
        NodeCoordinator root = coordinator;
        // Walks up until getParentCoordinator returns null; a coordinator with no parent is its
        // own root.
        for (NodeCoordinator c = coordinator.getParentCoordinator(); c != null; c = c.getParentCoordinator()) {
            root = c;
        }
        return root;
    }

    public static SizeResult boundsInRoot(NodeCoordinator coordinator, boolean clipBounds) {
        return findRoot(coordinator).localBoundingBoxOf(coordinator, clipBounds);
    }
}
