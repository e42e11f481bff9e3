/*
 * A ValueSupplier that runs one of three actions on a LayoutPassState node, chosen by the type
 * byte, and returns kotlin Unit. Type 0 runs a lookahead layout pass over the root's children. It
 * marks each child as not yet placed, applies the lookahead root's result, then invalidates
 * children that did not get a new layer. Type 1 passes the node's pendingValue to the ValueTarget
 * of the chain's outer element. Any other type finds a placement scope and draws the outer
 * placeable at the node's position.
 */
package unnamed;

public final class LookaheadPlacementAction implements ValueSupplier {
    /**
     * 0 selects the lookahead pass and 1 selects the pendingValue hand-off; every other value
     * falls through to the default placement branch.
     */
    public final byte type;
    public final LayoutPassState node;

    public LookaheadPlacementAction(LayoutPassState node, byte type) {
        this.type = type;
        this.node = node;
    }

    @Override  // unnamed.ValueSupplier
    public final Object supply() {
        byte type = this.type;
        kotlin.Unit unitValue = kotlin.Unit.INSTANCE;
        NodeSet set = null;
        AbstractTextDrawer textDrawer = null;
        LayoutPassState node = this.node;
        switch (type) {
            case 0: {
                LayerChain chain = node.chain;
                // The chain counter is reset before the pass so the pass starts counting from
                // zero.
                chain.counter = 0;
                LayoutFlags root = chain.root;
                ElementVector all = root.children();
                Object[] elements = all.items;
                int n = all.size;

                // Saves each child's layer in previousLayer and sets layer to Integer.MAX_VALUE as
                // an "unplaced" mark. Children the pass places get a real layer again; the check
                // further down finds the ones still marked. Usage InLayoutBlock is also demoted to
                // NotUsed before the pass.
                for (int i = 0; i < n; ++i) {
                    LayoutPassState lookaheadDelegate = ((LayoutFlags) elements[i]).delegates.lookahead;
                    // getClass() throws NullPointerException here if a child has no lookahead
                    // delegate, before any of its fields are written.
                    lookaheadDelegate.getClass();
                    lookaheadDelegate.previousLayer = lookaheadDelegate.layer;
                    lookaheadDelegate.layer = Integer.MAX_VALUE;
                    if (lookaheadDelegate.usage == UsageKind.InLayoutBlock) {
                        lookaheadDelegate.usage = UsageKind.NotUsed;
                    }
                }

                ElementVector allElements = root.children();
                Object[] elements2 = allElements.items;
                int n2 = allElements.size;

                // Clears every child's alignment dirty flag before the pass; once the result is
                // applied, the new value is copied into previousDirty.
                for (int i = 0; i < n2; ++i) {
                    LayoutPassState delegate = ((LayoutFlags) elements2[i]).delegates.lookahead;
                    delegate.getClass();
                    delegate.alignment.dirty = false;
                }

                // With no lookahead root, none of the later steps run and the method ends in
                // failState below.
                RootDelegate rootDelegate = node.coordinator().lookaheadRoot;
                if (rootDelegate != null) {
                    NodeListView allNodes = (NodeListView) root.childList();
                    int size = ((ElementVector) allNodes.backing).size;

                    // Records every child whose S0() result has J true in a set that is only
                    // created when first needed, so a null set means none had it. It then
                    // overwrites each child's J with the root's J for the duration of apply().
                    for (int i = 0; i < size; ++i) {
                        LayoutFlags layoutNode = (LayoutFlags) allNodes.get(i);
                        tu3 delegate = ((ih4) layoutNode.nodes.innermost).S0();
                        if (delegate != null) {
                            if (delegate.J) {
                                if (set == null) {
                                    set = new NodeSet();
                                }

                                set.add(layoutNode);
                            }

                            delegate.J = rootDelegate.J;
                        }
                    }

                    // apply() runs between the two J loops, so while it runs every child carries
                    // the root's J value.
                    rootDelegate.result().apply();

                    NodeListView allNodes2 = (NodeListView) root.childList();
                    int size2 = ((ElementVector) allNodes2.backing).size;

                    // Sets J back from the set: true for children recorded earlier, false for all
                    // others. Example: child A true, child B false, root false. During apply both
                    // are false; afterwards A is true and B is false again.
                    for (int i = 0; i < size2; ++i) {
                        LayoutFlags layoutNode2 = (LayoutFlags) allNodes2.get(i);
                        boolean signal = true;
                        if (set == null || set.indexOf(layoutNode2) < 0) {
                            signal = false;
                        }

                        tu3 delegate3 = ((ih4) layoutNode2.nodes.innermost)
                                .S0();
                        if (delegate3 != null) {
                            delegate3.J = signal;
                        }
                    }

                    ElementVector allElements2 = root.children();
                    Object[] elements3 = allElements2.items;
                    int n3 = allElements2.size;

                    for (int i = 0; i < n3; ++i) {
                        LayoutPassState delegate4 = ((LayoutFlags) elements3[i]).delegates.lookahead;
                        delegate4.getClass();
                        int lookaheadOldLayer = delegate4.previousLayer;
                        int lookaheadLayer = delegate4.layer;
                        // Invalidates only children that were placed before the pass and are still
                        // unplaced after it. Example: previousLayer 3 and layer MAX_VALUE
                        // invalidates. MAX_VALUE before and after does not, nor does any layer the
                        // pass set.
                        if (lookaheadOldLayer != lookaheadLayer
                                && lookaheadLayer == Integer.MAX_VALUE) {
                            delegate4.invalidateLayer(true);
                        }
                    }

                    ElementVector allElements3 = root.children();
                    Object[] elements4 = allElements3.items;
                    int n4 = allElements3.size;

                    for (int i = 0; i < n4; ++i) {
                        LayoutPassState delegate5 = ((LayoutFlags) elements4[i]).delegates.lookahead;
                        delegate5.getClass();
                        AlignmentState alignmentLines = delegate5.alignment;
                        alignmentLines.previousDirty = alignmentLines.dirty;
                    }

                    return unitValue;
                }

                // The null return is reached only if failState returns instead of throwing.
                ModeDispatcher.failState("Expected lookahead delegate");
                return null;
            }
            case 1: {
                ValueTarget delegate6 = node.chain.outer().S0();
                delegate6.getClass();
                long pxRect = node.pendingValue;
                delegate6.toValue(pxRect);
                return unitValue;
            }
            default: {
                LayerChain chain2 = node.chain;
                // For a chain that is attached and not the root, the drawer comes from K on the
                // S0() of the outer element's R. For the root or a detached chain, it comes from K
                // on the outer element's R directly.
                if (!NodeStates.isRootNode(chain2.root) && !chain2.detached) {
                    ih4 innerCallback = chain2.outer().R;
                    if (innerCallback != null) {
                        tu3 measureScope = innerCallback.S0();
                        if (measureScope != null) {
                            textDrawer = measureScope.K;
                        }
                    }
                } else {
                    tu3 measureScope2 = chain2.outer().R;
                    if (measureScope2 != null) {
                        textDrawer = measureScope2.K;
                    }
                }

                // If neither lookup found a drawer, the owner view's placement scope is used, so
                // drawAtOffset below always gets one from some source.
                if (textDrawer == null) {
                    LayoutFlags layoutNode = chain2.root;
                    OwnerView owner = (OwnerView) OwnerLookup.ownerOf(layoutNode);
                    textDrawer = owner.getPlacementScope();
                }

                PlaceableNode placeable = chain2.outer().S0();
                placeable.getClass();
                long where = node.position;
                AbstractTextDrawer.drawAtOffset(textDrawer, placeable, where);
                return unitValue;
            }
        }
    }
}
