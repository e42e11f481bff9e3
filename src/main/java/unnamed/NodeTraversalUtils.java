/*
 * Works out bit sets of node kinds and uses them to invalidate the layout, draw, semantics,
 * parent-data and focus state that depends on a node. propagateToNodes walks delegating nodes and
 * their delegate chains, and applyNodeActions does the work for each kind bit. The action code
 * changes what runs: 0 runs only for nodes that allow auto-invalidation, 1 increments the
 * position-callback count, and 2 decrements it, notifies the coordinator of layout changes and
 * calls onRemoved. calculateNodeKindSet derives the bits from the interfaces a node implements and
 * caches them per class in kindCache.
 */
package unnamed;

public abstract class NodeTraversalUtils {

    // Per-class cache of computed node kind sets
    public static final IntValueMap kindCache = new IntValueMap();

    /**
     * A delegating node handles the bits in its own selfKindSet, and those bits are removed from
     * the mask passed to its delegates so they are not handled twice. With selfKindSet 0x6 and
     * mask -1, the delegator handles 0x6 and each delegate gets mask ~0x6, so a delegate's draw
     * bit 4 is skipped.
     */
    public static final void propagateToNodes(ModifierNode node, int kindMask, int action) {
        if (node instanceof DelegatingNode) {
            DelegatingNode delegate = (DelegatingNode) node;
            int delegateKinds = delegate.selfKindSet;
            applyNodeActions(node, delegateKinds & kindMask, action);
            kindMask &= ~delegateKinds;

            ModifierNode child = delegate.delegate;
            while (child != null) {
                propagateToNodes(child, kindMask, action);
                child = child.child;
            }
        } else {
            applyNodeActions(node, node.kindSet & kindMask, action);
        }
    }

    public static final void applyNodeActions(ModifierNode node, int kindMask, int action) {

        // An update (action 0) is skipped entirely when the node opts out of auto-invalidation.
        // Actions 1 and 2 always proceed.
        if (action == 0 && !node.shouldAutoInvalidate()) {
            return;
        }

        // Measurement is invalidated for any action. Action 2 also tells the node's coordinator
        // that its layout modifier changed.
        if ((2 & kindMask) != 0 && node instanceof IntrinsicMeasurePolicy2) {
            MeasureUtils.invalidateMeasurement((IntrinsicMeasurePolicy2) node);
            if (action == 2) {
                NodeUtils.requireCoordinator(node, 2).onLayoutModifierChanged();
            }
        }

        // Layout (0x80) and placement (0x400000) invalidation run for actions 0 and 1 but not for
        // action 2.
        if ((0x80 & kindMask) != 0 && action != 2) {
            NodeUtils.requireLayoutNode(node).invalidateLayout();
        }

        if ((0x400000 & kindMask) != 0 && action != 2) {
            NodeUtils.requireLayoutNode(node).invalidatePlacement(false);
        }

        // Action 1 adds one to the layout node's position-callback count and action 2 subtracts
        // one. Action 0 leaves it unchanged.
        if ((0x100 & kindMask) != 0 && node instanceof PositionAwareNode) {
            if (action == 1) {
                LayoutFlags lf = NodeUtils.requireLayoutNode(node);
                lf.setPositionCallbackCount(lf.positionCallbackCount + 1);
            } else if (action == 2) {
                LayoutFlags lf = NodeUtils.requireLayoutNode(node);
                lf.setPositionCallbackCount(lf.positionCallbackCount - 1);
            }
            if (action != 2) {

                LayoutFlags lf = NodeUtils.requireLayoutNode(node);
                // Registration needs a nonzero count, no pending remeasure or relayout, and no
                // earlier registration. The node is queued only when the count is positive, but a
                // layout is scheduled whenever the conditions hold.
                if (lf.positionCallbackCount != 0 &&
                        !lf.needsRemeasure() && !lf.needsRelayout() && !lf.positionCallbackRegistered) {
                    OwnerView ownerView = (OwnerView) LayoutNodeOwners.requireOwner(lf);
                    CallbackRegistry registry = (CallbackRegistry) ownerView.positionTracker.callbackRegistry;
                    if (lf.positionCallbackCount > 0) {
                        ((MutableVector) registry.pending).add(lf);
                        lf.positionCallbackRegistered = true;
                    }
                    ownerView.scheduleLayout(null);
                }
            }
        }

        if ((4 & kindMask) != 0 && node instanceof DrawNode) {
            LayoutFactory.invalidateDraw((DrawNode) node);
        }

        if ((8 & kindMask) != 0 && node instanceof SemanticsAwareNode) {
            NodeUtils.requireLayoutNode(node).semanticsInvalidated = true;
        }

        // Parent data is marked dirty on the measure pass and also on the lookahead pass when one
        // exists.
        if ((0x40 & kindMask) != 0 && node instanceof ParentDataNode) {
            LayoutDelegate dp = NodeUtils.requireLayoutNode((ParentDataNode) node).layoutDelegate;
            dp.measurePass.parentDataDirty = true;
            LookaheadPass lns = dp.lookaheadPass;
            if (lns != null) {
                lns.parentDataDirty = true;
            }
        }

        if ((0x800 & kindMask) != 0 && node instanceof FocusPropertiesNode) {
            FocusPropertiesNode cj = (FocusPropertiesNode) node;
            // result is reset first so that a non-null value afterwards shows that
            // applyFocusProperties set something in this call. Only then are the focusable
            // descendants below invalidated.
            FocusPropertiesCollector.result = null;
            cj.applyFocusProperties(FocusPropertiesCollector.scope);
            if (FocusPropertiesCollector.result != null) {
                ModifierNode target = (ModifierNode) cj;
                if (!target.node.isAttached) {
                    Logger2.fail("visitChildren called on an unattached node");
                }

                // Depth-first walk with an explicit stack, starting with room for 16 nodes.
                MutableVector stack = new MutableVector(new ModifierNode[16]);

                // If the start node has a child in its chain, only that child is pushed. Otherwise
                // the start node's children are added through NodeUtils.addChildren.
                ModifierNode entry = target.node;
                ModifierNode next = entry.child;
                if (next == null) {
                    NodeUtils.addChildren(stack, entry);
                } else {
                    stack.add(next);
                }

                while (stack.size != 0) {
                    ModifierNode top = (ModifierNode) stack.removeAt(stack.size - 1);

                    // When no node under top carries the focusable bit 0x400, the walk goes on
                    // through top's children. Otherwise top's chain is scanned for the first node
                    // with that bit.
                    if ((top.aggregateChildKindSet & 0x400) == 0) {
                        NodeUtils.addChildren(stack, top);
                    } else {
                        ModifierNode innerEntry = top;
                        ModifierNode scan = innerEntry;
                        while (scan != null) {
                            // Once the first matching node is found, it and the 0x400 nodes it
                            // delegates to are handled, and the break below stops the rest of the
                            // chain from being scanned.
                            if ((scan.kindSet & 0x400) != 0) {
                                MutableVector holder = null;
                                while (scan != null) {
                                    if (scan instanceof FocusableNode) {
                                        FocusableNode f = (FocusableNode) scan;
                                        FocusInvalidationManager mgr = ((FocusOwner) ((OwnerView) NodeUtils.requireOwner(f))
                                                .getFocusOwner()).invalidationManager;
                                        // scheduleInvalidation runs only when add reports the node
                                        // as newly added, so repeated visits schedule nothing
                                        // more.
                                        if (mgr.focusTargetNodes.add(f)) {
                                            mgr.scheduleInvalidation();
                                        }
                                    } else if (((scan.kindSet & 0x400) != 0)
                                            && (scan instanceof DelegatingNode)) {

                                        // A single matching delegate becomes the next scan target
                                        // directly through continue. With two or more, the current
                                        // scan node and every later match are moved onto holder
                                        // and handled one by one.
                                        ModifierNode child = ((DelegatingNode) scan).delegate;
                                        int matchCount = 0;
                                        while (child != null) {
                                            if ((child.kindSet & 0x400) != 0) {
                                                matchCount++;
                                                if (matchCount == 1) {
                                                    scan = child;
                                                } else {
                                                    if (holder == null) {
                                                        holder = new MutableVector(new ModifierNode[16]);
                                                    }
                                                    if (scan != null) {
                                                        holder.add(scan);
                                                        scan = null;
                                                    }
                                                    holder.add(child);
                                                }
                                            }
                                            child = child.child;
                                        }
                                        if (matchCount == 1) {
                                            continue;
                                        }
                                    }
                                    // The next node to handle comes from holder through
                                    // NodeUtils.pop. The inner loop ends once scan is null.
                                    scan = NodeUtils.pop(holder);
                                }
                                break;
                            }
                            scan = scan.child;
                        }
                    }
                }
            }
        }

        if ((0x1000 & kindMask) != 0 && node instanceof FocusEventNode) {
            FocusEventNode f = (FocusEventNode) node;
            FocusInvalidationManager mgr = ((FocusOwner) ((OwnerView) NodeUtils.requireOwner(f))
                           .getFocusOwner()).invalidationManager;
            if (mgr.focusEventNodes.add(f)) {
                mgr.scheduleInvalidation();
            }
        }

        // onRemoved runs only for action 2, and only on nodes carrying bit 0x200000.
        if ((0x200000 & kindMask) != 0
                && node instanceof DetachAwareNode && action == 2) {
            ((DetachAwareNode) node).onRemoved();
        }
    }

    /**
     * A mask of -1 lets every kind bit through, and action 0 limits the work to nodes that allow
     * auto-invalidation.
     */
    public static final void autoInvalidateNode(ModifierNode node) {
        if (!node.isAttached) {
            Logger2.fail(
                    "autoInvalidateUpdatedNode called on unattached node");
        }
        propagateToNodes(node, -1, 0);
    }

    /**
     * Every result includes bit 1. An element implementing LayoutElement and DrawElement gives
     * 1|2|4 = 7.
     */
    public static final int calculateModifierKinds(ElementDefaults modifier) {
        int kinds = 1;

        if (modifier instanceof LayoutElement) {
            kinds |= 2;
        }
        if (modifier instanceof DrawElement) {
            kinds |= 4;
        }
        if (modifier instanceof SemanticsElement) {
            kinds |= 8;
        }
        if (modifier instanceof TouchHost) {
            kinds |= 0x10;
        }
        if (modifier instanceof ModifierLocalElement) {
            kinds |= 0x20;
        }
        if (modifier instanceof ExtendedKindMarker) {
            kinds |= 0x80000;
        }
        return kinds;
    }

    /**
     * A nonzero kindSet already on the node is returned as is. Otherwise the per-class cache is
     * checked, and only on a miss are the bits computed from the interfaces.
     */
    public static final int calculateNodeKindSet(ModifierNode node) {
        int cached = node.kindSet;
        if (cached != 0) {
            return cached;
        }

        Class<?> cls = node.getClass();
        IntValueMap cache = kindCache;
        int idx = cache.indexOf(cls);
        if (idx >= 0) {
            return cache.values[idx];
        }

        // Starts at 1, so a computed set is never 0. A node that implements
        // IntrinsicMeasurePolicy2 and DrawNode gets 3|4 = 7.
        int result = 1;

        if (node instanceof IntrinsicMeasurePolicy2) {
            result = 3;
        }
        if (node instanceof DrawNode) {
            result |= 4;
        }
        if (node instanceof SemanticsAwareNode) {
            result |= 8;
        }
        if (node instanceof TimedListener) {
            result |= 0x10;
        }
        if (node instanceof ModifierLocalNode) {
            result |= 0x20;
        }
        if (node instanceof ParentDataNode) {
            result |= 0x40;
        }
        // A PlacementAwareNode gets both 0x400000 and 0x80. A TimeListener that is not
        // placement-aware gets only 0x80.
        if (node instanceof PlacementAwareNode) {
            result |= 0x400080;
        } else if (node instanceof TimeListener) {
            result |= 0x80;
        }
        if (node instanceof PositionAwareNode) {
            result |= 0x100;
        }
        if (node instanceof FocusableNode) {
            result |= 0x400;
        }
        if (node instanceof FocusPropertiesNode) {
            result |= 0x800;
        }
        if (node instanceof FocusEventNode) {
            result |= 0x1000;
        }
        if (node instanceof KeyEventListener) {
            result |= 0x2000;
        }
        if (node instanceof RotaryInputNode) {
            result |= 0x4000;
        }
        if (node instanceof CompositionLocalConsumerNode) {
            result |= 0x8000;
        }
        if (node instanceof TraversableNode) {
            result |= 0x40000;
        }
        if (node instanceof ExtendedKindMarker) {
            result |= 0x80000;
        }
        // FocusableNode also sets 0x100000, so a focusable node carries both 0x400 and 0x100000.
        if (node instanceof FocusableNode) {
            result |= 0x100000;
        }
        if (node instanceof DetachAwareNode) {
            result |= 0x200000;
        }
        if (node instanceof UnplacedAwareNode) {
            result |= 0x800000;
        }

        // The cache is keyed by class, so every instance of a class shares the result computed for
        // the first one.
        cache.set(result, cls);
        return result;
    }

    /**
     * Returns the union of the delegator's own bits and the aggregated bits of every node in its
     * delegate chain, recursing into nested delegators. A non-delegating node gives its computed
     * kind set.
     */
    public static final int aggregateChildKinds(ModifierNode node) {
        if (!(node instanceof DelegatingNode)) {
            return calculateNodeKindSet(node);
        }
        DelegatingNode delegate = (DelegatingNode) node;
        int accumulated = delegate.selfKindSet;
        ModifierNode child = delegate.delegate;
        while (child != null) {
            accumulated |= aggregateChildKinds(child);
            child = child.child;
        }
        return accumulated;
    }

    /**
     * The non-short-circuit | evaluates both checks. The result is true when either the layout bit
     * 0x80 or the placement bit 0x400000 is set, so 0x400080 and 0x80 both give true.
     */
    public static final boolean needsCallbackFlags(int kindSet) {
        return (0x80 & kindSet) != 0
                | (0x400000 & kindSet) != 0;
    }
}
