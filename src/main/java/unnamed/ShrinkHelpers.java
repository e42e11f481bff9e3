/*
 * Groups unrelated static helpers: anchoring checks on ItemBounds, a run-once SQL statement
 * executor, projection of two-float packed offsets and sizes onto one axis, and a focus search
 * that climbs the node tree and then grows a lazy layout's item interval. There is also an SQL
 * error thrower and two level-gated log helpers. None of them keeps state; each works only on its
 * arguments.
 */
package unnamed;

import android.database.SQLException;
import android.util.Log;

public abstract class ShrinkHelpers {

    /**
     * Bounds anchored at both ends, or at neither, count for neither this check nor isEndOnly.
     */
    public static final boolean isStartOnly(ItemBounds bounds) {
        return ((!bounds.endAnchored) && (bounds.startAnchored));
    }

    public static final boolean isEndOnly(ItemBounds bounds) {
        return ((bounds.endAnchored) && (!bounds.startAnchored));
    }

    /**
     * The statement is closed on both paths. On failure the close receives the error, and that
     * error is then rethrown; on success the close receives null.
     */
    public static final void execSql(Database db, String sql) {
        Statement statement = db.compileStatement(sql);
        try {
            statement.execute();
        } catch (Throwable error) {
            try {
                throw error;
            } finally {
                CloseableUtils.closeSuppressed(statement, error);
            }
        }
        CloseableUtils.closeSuppressed(statement, null);
    }

    public static final ComposeModifier withOrientedModifier(ComposeModifier modifier, BoundsProvider bounds, SizeProvider size, Orientation orientation, boolean measure) {
        OrientedModifierElement elem = new OrientedModifierElement(bounds, size, orientation, measure);
        ComposeModifier result = modifier.then(elem);
        return result;
    }

    /**
     * Returns LongMath.combine of the oriented size and the oriented offset. When inclusive is
     * false and the bounds are excluded it returns 0 instead, and the combination computed before
     * that check is discarded.
     */
    public static final long getPackedOffset(ItemBounds bounds, Orientation orientation, AxisSpec axis, boolean inclusive) {
        long packed = bounds.packedOffset;

        if (orientation != null) {
            int code = axis.code;
            // Keep only the component selected by the axis, placed along the orientation
            if (code == 1 || code == 2) {
                float floatOff = code == 1
                        ? Float.intBitsToFloat((int) (packed >> 32))
                        : Float.intBitsToFloat((int) (packed & 0xFFFFFFFFL));
                // The long holds two floats, the first in the high 32 bits and the second in the
                // low 32. For x=3.0 and y=5.0 with code 2, Horizontal gives (5.0, 0.0) and any
                // other orientation gives (0.0, 5.0).
                if (orientation == Orientation.Horizontal) {
                    packed = (long) Float.floatToRawIntBits(floatOff) << 32 | Float.floatToRawIntBits(0.0F) & 0xFFFFFFFFL;
                } else {
                    packed = (long) Float.floatToRawIntBits(0.0F) << 32 | Float.floatToRawIntBits(floatOff) & 0xFFFFFFFFL;
                }
            }
        }

        long combined = LongMath.combine(getOrientedValue(bounds, orientation, axis), packed);

        if ((!inclusive) && (bounds.excluded)) {
            return 0L;
        }

        return combined;
    }

    /**
     * A null orientation, or an axis code other than 1 or 2, returns packedSize unchanged;
     * otherwise the selected float is projected the same way as in getPackedOffset.
     */
    public static final long getOrientedValue(ItemBounds bounds, Orientation orientation, AxisSpec axis) {
        long packed = bounds.packedSize;

        if (orientation == null) {
            return packed;
        }

        float floatSize;
        switch (axis.code) {
            case 1:
                floatSize = Float.intBitsToFloat((int) (packed >> 32));
                break;
            case 2:
                floatSize = Float.intBitsToFloat((int) (packed & 0xFFFFFFFFL));
                break;
            default:
                return packed;
        }
        if (orientation == Orientation.Horizontal) {
            packed = (long) Float.floatToRawIntBits(floatSize) << 32 | Float.floatToRawIntBits(0.0F) & 0xFFFFFFFFL;
        } else {
            packed = (long) Float.floatToRawIntBits(0.0F) << 32 | Float.floatToRawIntBits(floatSize) & 0xFFFFFFFFL;
        }
        return packed;
    }

    /**
     * Works in two phases. First it looks for a FocusableNode among the modifier nodes above this
     * one, layout by layout. If none is found, or the one found belongs to a different lazy
     * layout, it grows a one-index interval past this node's lazy layout and calls searcher after
     * each step. Returns null when an ancestor shares the lazy layout, when there is no lazy
     * layout, or when the direction is unsupported.
     */
    public static final Object searchBeyondBounds(FocusableNode focusable, int direction, Alignment searcher) {
        if (!focusable.node.isAttached) {
            Logger2.logError("visitAncestors called on an unattached node");
        }

        ModifierNode current = focusable.node.parent;
        FocusableNode found = null;
        LayoutFlags layout = NodeUtils.layoutFlagsOf(focusable);
        ancestors:
        while (true) {
            if (layout == null || layout.chain == null) {
                break;
            }

            // The chain head's aggregateMask shows whether any node in this layout's chain has
            // kind bit 1024, so layouts without one are skipped.
            if ((((ModifierNode) layout.chain.head).aggregateMask & 1024) != 0) {
                for (; current != null; current = current.parent) {
                    if ((current.kindMask & 1024) != 0) {
                        MutableVector stack = null;
                        ModifierNode node = current;
                        while (node != null) {
                            if ((node instanceof FocusableNode)) {
                                found = (FocusableNode) node;
                                break ancestors;
                            }
                            // Walks delegates depth first. A single matching child replaces node
                            // directly without touching the stack; two or more are all pushed,
                            // together with the pending candidate, and then popped one by one.
                            if ((node.kindMask & 1024) != 0 && (node instanceof DelegatingNode)) {
                                int modifierNodesVisited = 0;
                                for (ModifierNode child = ((DelegatingNode) node).delegate; child != null; child = child.next) {
                                    if ((child.kindMask & 1024) != 0) {
                                        if (++modifierNodesVisited == 1) {
                                            node = child;
                                        } else {
                                            if (stack == null) {
                                                stack = new MutableVector(new ModifierNode[16]);
                                            }
                                            if (node != null) {
                                                stack.add(node);
                                                node = null;
                                            }
                                            stack.add(child);
                                        }
                                    }
                                }
                                if (modifierNodesVisited == 1) {
                                    continue;
                                }
                            }
                            node = NodeUtils.pop(stack);
                        }
                    }
                }
            }
            // Moves to the parent layout and restarts from the owner of its chain. With no parent
            // or no chain, current becomes null and the next pass breaks out.
            layout = layout.parent();
            if (layout != null) {
                ModifierChain chain = layout.chain;
                if (chain != null) {
                    current = (TailNode) chain.owner;
                    continue;
                }
            }
            current = null;
        }

        if ((found == null) || (!Equality.equal(found.getLazyLayout(), focusable.getLazyLayout()))) {
            LazyLayout lazyLayout = focusable.getLazyLayout();
            if (lazyLayout != null) {
                int dir;
                // Codes 1 and 2 are swapped and 3 to 6 pass through; any other code reports a
                // failed state and returns null.
                switch (direction) {
                    case 5:
                        dir = 5;
                        break;
                    case 6:
                        dir = 6;
                        break;
                    case 3:
                        dir = 3;
                        break;
                    case 4:
                        dir = 4;
                        break;
                    case 1:
                        dir = 2;
                        break;
                    case 2:
                        dir = 1;
                        break;
                    default:
                        ErrorHandler.failState("Unsupported direction for beyond bounds layout");
                        return null;
                }

                // With nothing visible, no items, or the layout disabled, the searcher is called
                // once with LazyLayout.EMPTY and its result is returned.
                if ((lazyLayout.visible.size() <= 0) || ((!lazyLayout.visible.hasItems()) || (!lazyLayout.enabled))) {
                    Object result = searcher.search(LazyLayout.EMPTY);
                    return result;
                }

                boolean forward = lazyLayout.isForward(dir);
                // The search starts as a one-item interval at the end index when moving forward,
                // else at the start index.
                int editIndex = forward ? lazyLayout.visible.endIndex() : lazyLayout.visible.startIndex();

                Holder3 interval = new Holder3();
                Interval initial = new Interval(editIndex, editIndex);
                ((MutableVector) lazyLayout.handle.intervals).add(initial);
                interval.value = initial;

                int itemSpan = lazyLayout.visible.span();
                // The step limit is twice the span, capped at the visible size: a span of 3 with
                // 10 visible allows 6 steps, and a span of 3 with 4 visible allows 4.
                int maxLookups = itemSpan * 2;
                int visibleSize = lazyLayout.visible.size();

                if (maxLookups > visibleSize) {
                    maxLookups = visibleSize;
                }

                Object searchBeyondBoundsItem = null;
                int lookup = 0;
                // Stops on the first non-null result, when the interval cannot move further in
                // this direction, or when the step limit is reached.
                while ((searchBeyondBoundsItem == null) && (lazyLayout.canMoveFrom((Interval) interval.value, dir)) && (lookup < maxLookups)) {
                    Interval currVal = (Interval) interval.value;
                    int prevStart = currVal.start;
                    int prevEnd = currVal.end;

                    if (lazyLayout.isForward(dir)) {
                        prevEnd++;
                    } else {
                        prevStart--;
                    }

                    Interval newVal = new Interval(prevStart, prevEnd);
                    ((MutableVector) lazyLayout.handle.intervals).add(newVal);
                    ((MutableVector) lazyLayout.handle.intervals).remove((Interval) interval.value);
                    interval.value = newVal;
                    lookup++;
                    NodeUtils.layoutFlagsOf(lazyLayout).refresh();
                    searchBeyondBoundsItem = searcher.search(new ItemVisit(lazyLayout, interval, dir));
                }

                ((MutableVector) lazyLayout.handle.intervals).remove((Interval) interval.value);
                NodeUtils.layoutFlagsOf(lazyLayout).refresh();
                return searchBeyondBoundsItem;
            }
        }

        return null;
    }

    /**
     * Always throws the unchecked android.database.SQLException, with the code and the message
     * joined into its text.
     */
    public static final void throwSqlError(int code, String message) {
        throw new SQLException(ArrayUtils.prefixLookup("Error code: ", code).concat(", message: ".concat(message)));
    }

    /**
     * Nothing is logged unless the tag is enabled at the verbose level.
     */
    public static void logVerbose(String message) {
        if (Log.isLoggable("InstallReferrerClient", Log.VERBOSE)) {
            Log.v("InstallReferrerClient", message);
        }
    }

    /**
     * At the platform's default INFO level, warnings pass this check while logVerbose's messages
     * do not.
     */
    public static void logWarning(String message) {
        if (Log.isLoggable("InstallReferrerClient", Log.WARN)) {
            Log.w("InstallReferrerClient", message);
        }
    }

}
