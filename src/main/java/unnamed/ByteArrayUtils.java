package unnamed;

public abstract class ByteArrayUtils {
    public static final HashConfig DEFAULT_CONFIG = new HashConfig(-1759434350, false, new HashSeedSource((byte) 1));

    /**
     * Fills a rectangular area of the 2D boolean grid.
     */
    public static void fillRect(boolean[][] grid, int row, int col, int cols, int rows) {
        for (int r = Math.max(0, row); r < row + rows; r++) {
            if (r >= grid.length) {
                return;
            }
            for (int c = Math.max(0, col); c < col + cols; c++) {
                if (c >= grid[r].length) {
                    break;
                }
                grid[r][c] = true;
            }
        }
    }

    public static final FocusableNode findFocusedNode(FocusableNode modifierNode) {
        FocusableNode focusedNode = ((FocusOwner) ((TouchView) NodeUtils.requireOwner(modifierNode)).getFocusOwner()).getFocusedNode();
        if (focusedNode == null || !focusedNode.isAttached) {
            focusedNode = null;
        }
        return focusedNode;
    }

    public static boolean matchesBounds(Bounds2 bounds, CellPosition pos) {
        return bounds != null && bounds.isSet && bounds.left == pos.left && bounds.top == pos.top && bounds.right == pos.right && bounds.bottom == pos.bottom;
    }

    public static void orInto(boolean[][] destination, boolean[][] source) {
        for (int r = 0; r < destination.length; r++) {
            if (r >= source.length) {
                return;
            }
            for (int c = 0; c < destination[r].length; c++) {
                if (c >= source[r].length) {
                    break;
                }
                destination[r][c] = destination[r][c] | source[r][c];
            }
        }
    }

    /**
     * Finds first free rectangular area of given size: [row, col].
     * Returns null if no space.
     */
    public static int[] findFreeSpot(boolean[][] grid, int cols, int rows) {
        int gridRows = grid.length;
        int gridCols = gridRows > 0 ? grid[0].length : 0;
        for (int r = 0; r + rows <= gridRows; r++) {
            for (int c = 0; c + cols <= gridCols; c++) {
                if (isAreaFree(grid, r, c, cols, rows)) {
                    return new int[]{r, c};
                }
            }
        }
        return null;
    }

    public static String pointerIdToString(long value) {
        return "PointerId(value=" + value + ")";
    }

    public static boolean isAreaFree(boolean[][] grid, int row, int col, int cols, int rows) {
        if (row < 0 || col < 0 || grid.length == 0 || row + rows > grid.length || col + cols > grid[0].length){
            return false;
        }
        for (int r = row; r < row + rows; r++) {
            for (int c = col; c < col + cols; c++) {
                if (grid[r][c]) return false;
            }
        }
        return true;
    }

    public static final boolean areEqual(long first, long second) {
        return first == second;
    }

    public static final SizeResult computeMeasure(FocusableNode modifierNode) {
        PointerInput pointerInput;
        return (!modifierNode.isAttached || modifierNode.coordinator == null || !(pointerInput = CoordinatorUtils.pointerInputOf(modifierNode.coordinator)).isValid()) ? SizeResult.EMPTY : modifierNode.computeSize(pointerInput);
    }

    /**
     * Depth-first search for the first attached focusable child whose focus state is one of the first three states.
     */
    public static final FocusableNode findChildNode(FocusableNode modifierNode) {
        boolean attached = modifierNode.node.isAttached;
        if (attached) {
            if (!attached) {
                Logger2.reportError("visitChildren called on an unattached node");
            }
            MutableVector stack = new MutableVector(new ModifierNode[16]);
            ModifierNode self = modifierNode.node;
            ModifierNode firstChild = self.child;
            if (firstChild == null) {
                NodeUtils.addChildren(stack, self);
            } else {
                stack.add(firstChild);
            }
            while (true) {
                int size = stack.size;
                if (size == 0) {
                    return null;
                }
                size--;
                ModifierNode current = (ModifierNode) stack.removeAt(size);
                if ((current.aggregateChildKindSet & 1024) == 0) {
                    NodeUtils.addChildren(stack, current);
                    continue;
                }
                for (; current != null; current = current.child) {
                    if ((current.kindSet & 1024) != 0) {
                        MutableVector branches = null;
                        while (current != null) {
                            if (current instanceof FocusableNode) {
                                FocusableNode candidate = (FocusableNode) current;
                                if (candidate.node.isAttached) {
                                    int ordinal = candidate.getFocusState().ordinal();
                                    if (ordinal == 0 || ordinal == 1 || ordinal == 2) {
                                        return candidate;
                                    }
                                    if (ordinal != 3) {
                                        Assertions.throwInvalidState();
                                        return null;
                                    }
                                }
                            } else if ((current.kindSet & 1024) != 0 && current instanceof DelegatingNode) {
                                ModifierNode delegate = ((DelegatingNode) current).delegate;
                                int matches = 0;
                                for (; delegate != null; delegate = delegate.child) {
                                    if ((delegate.kindSet & 1024) != 0) {
                                        if (++matches == 1) {
                                            current = delegate;
                                        } else {
                                            if (branches == null) {
                                                branches = new MutableVector(new ModifierNode[16]);
                                            }
                                            if (current != null) {
                                                branches.add(current);
                                                current = null;
                                            }
                                            branches.add(delegate);
                                        }
                                    }
                                }
                                if (matches == 1) {
                                    continue;
                                }
                            }
                            current = NodeUtils.pop(branches);
                        }
                        break;
                    }
                }
            }
        }
        return null;
    }

    public static final boolean isMeasured(FocusableNode modifierNode) {
        NodeCoordinator coordinator = modifierNode.coordinator;
        return coordinator != null && coordinator.layoutNode != null && coordinator.layoutNode.isPlaced() && modifierNode.coordinator != null && modifierNode.coordinator.layoutNode != null && modifierNode.coordinator.layoutNode.isAttached();
    }

    public boolean compareAndSetHead(AtomicHolder atomicHolder, State2 expected, State2 update) {
        synchronized (atomicHolder) {
            if (atomicHolder.head != expected) {
                return false;
            }
            atomicHolder.head = update;
            return true;
        }
    }

    public boolean compareAndSetTail(AtomicHolder atomicHolder, WaiterNode expected, WaiterNode update) {
        synchronized (atomicHolder) {
            if (atomicHolder.tail != expected) {
                return false;
            }
            atomicHolder.tail = update;
            return true;
        }
    }

    public boolean compareAndSetValue(AtomicHolder atomicHolder, Object expected, Object update) {
        synchronized (atomicHolder) {
            if (atomicHolder.value != expected) {
                return false;
            }
            atomicHolder.value = update;
            return true;
        }
    }

    public State2 getAndClearHead(AtomicHolder atomicHolder) {
        State2 tombstone = State2.TOMBSTONE;
        synchronized (atomicHolder) {
            State2 previous = atomicHolder.head;
            if (previous != tombstone) {
                atomicHolder.head = tombstone;
            }
            return previous;
        }
    }

    public WaiterNode getAndClearTail(AtomicHolder atomicHolder) {
        WaiterNode sentinel = WaiterNode.SENTINEL;
        synchronized (atomicHolder) {
            WaiterNode previous = atomicHolder.tail;
            if (previous != sentinel) {
                atomicHolder.tail = sentinel;
            }
            return previous;
        }
    }

    public void setNext(WaiterNode waiterNode, WaiterNode next) {
        waiterNode.next = next;
    }

    public void setThread(WaiterNode waiterNode, Thread thread) {
        waiterNode.thread = thread;
    }

    public static void checkNotNullProvision(Object obj) {
        if (obj == null) {
            ErrorLog2.fail("Cannot return null from a non-@Nullable @Provides method");
        }
    }
}
