/*
 * Builds a tree of links over layout nodes that carry kind bit 8, passing through nodes without
 * it, and answers config, children and bounds queries for each link. findChildren walks the layout
 * tree down and findParentChain walks it up. findSemanticsModifier and findBoundsIn walk a node's
 * modifier chain and its delegates for an active SemanticsModifier, whose coordinator supplies
 * bounds. A link merges when isLookahead and mergeDescendants are both set: collectMergingChildren
 * then gathers its children, and mergeInto folds non-merging descendants into its config. Fake
 * children from createFakeChild get a fixed parent, which short-circuits findParentChain,
 * getNearestBounds and collectNodes.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class NodeChainLink {
    public final LayoutFlags layoutNode;
    public final boolean isLookahead;
    public final ModifierNode node;
    public final TranslationValues config;
    /**
     * Set only by createFakeChild. When non-null, collectNodes yields no children and
     * findParentChain returns this link without searching.
     */
    public NodeChainLink parent;
    /**
     * Copied from layoutNode.nodeId, not computed from tree position; createFakeChild adds an
     * offset to it to form the fake child's id.
     */
    public final int depth;


    public NodeChainLink(ModifierNode node, boolean isLookahead, LayoutFlags layoutNode, TranslationValues config) {
        this.node = node;
        this.isLookahead = isLookahead;
        this.layoutNode = layoutNode;
        this.config = config;
        this.depth = layoutNode.nodeId;

    }

    // Bit 1 of flags: include cleared children unless this is a lookahead node; bit 2: skip fake children.
    public static List getChildrenDefault(int flags, NodeChainLink node) {
        // Example: flags 1 on a non-lookahead link gives includeIgnored true and useProcessed
        // true. Flags 3 on a lookahead link gives both false, so a clearChildren config yields an
        // empty list and no fake children are added.
        return node.collectChildren((flags & 1) != 0 ? !node.isLookahead : false, (flags & 2) == 0);
    }

    /**
     * Fills allIds with the nearest merging descendants. Merging children are taken as they are,
     * non-merging ones are searched further, and a non-merging child whose config has
     * clearChildren contributes nothing. out is scratch shared across the recursion, so each call
     * scans only the before..after range it appended itself; entries added by deeper calls land
     * past after and are never revisited here. No fake children are added, because collectNodes
     * gets false.
     */
    public final void collectMergingChildren(ArrayList out, ArrayList allIds) {
        int before = out.size();
        collectNodes(out, false);
        int after = out.size();
        for (int m = before; m < after; m++) {
            var child = (NodeChainLink) out.get(m);
            if (child.isMergingSemantics()) {
                allIds.add(child);
            } else if (!child.config.clearChildren) {
                child.collectMergingChildren(out, allIds);
            }
        }
    }

    // Walks the modifier chain (and delegates) for an active semantics modifier. When merging,
    // one that merges is preferred, else the first active one.
    public final SemanticsModifier findSemanticsModifier() {
        // Tests config.mergeDescendants alone, not isMergingSemantics, so a non-lookahead link
        // whose config has mergeDescendants still takes the merging branch.
        boolean merging = config.mergeDescendants;
        if (!merging) {
            var smNodes = (ModifierNode) layoutNode.nodes.head;
            // The chain walk goes on only while the current node's aggregateChildKindSet has bit 8
            // and stops at the first node where it is clear.
            if ((smNodes.aggregateChildKindSet & 8) != 0) {
                for (var node = smNodes; node != null; node = node.child) {
                    if ((node.kindSet & 8) != 0) {
                        ModifierNode current = node;
                        MutableVector stack = null;
                        while (current != null) {
                            if (current instanceof SemanticsModifier semantics) {
                                if (semantics.isActive()) {
                                    return semantics;
                                }
                            } else if (((current.kindSet & 8) != 0) && (current instanceof DelegatingNode)) {
                                var d = ((DelegatingNode) current).delegate;
                                int count = 0;
                                for (; d != null; d = d.child) {
                                    if ((d.kindSet & 8) != 0) {
                                        if (++count == 1) {
                                            current = d;
                                        } else {
                                            if (stack == null) stack = new MutableVector(new ModifierNode[16]);
                                            if (current != null) {
                                                stack.add(current);
                                                current = null;
                                            }
                                            stack.add(d);
                                        }
                                    }
                                }
                                if (count == 1) {
                                    continue;
                                }
                            }
                            // Reached after an inactive modifier, a node that is neither kind, or
                            // a delegate list with zero or several matches; the inner walk ends
                            // when pop yields null.
                            current = NodeUtils.pop(stack);
                        }
                    }
                    if ((node.aggregateChildKindSet & 8) == 0) break;
                }
            }
            return null;
        } else {
            var smNodes = (ModifierNode) layoutNode.nodes.head;
            if ((smNodes.aggregateChildKindSet & 8) == 0) return null;
            SemanticsModifier candidate = null;
            for (var node = smNodes; node != null; node = node.child) {
                if ((node.kindSet & 8) != 0) {
                    ModifierNode current = node;
                    MutableVector stack = null;
                    while (current != null) {
                        if (current instanceof SemanticsModifier semantics) {
                            if (semantics.isActive()) {
                                // An active merging modifier returns at once; otherwise the first
                                // active one seen is kept and returned only after the whole chain
                                // is walked. Example: chain [active non-merging A, active merging
                                // B] returns B; chain [A, inactive merging C] returns A.
                                if (semantics.isMerging()) {
                                    return semantics;
                                }
                                if (candidate == null) {
                                    candidate = semantics;
                                }
                            }
                        } else if (((current.kindSet & 8) != 0) && (current instanceof DelegatingNode)) {
                            var d = ((DelegatingNode) current).delegate;
                            int count = 0;
                            for (; d != null; d = d.child) {
                                if ((d.kindSet & 8) != 0) {
                                    if (++count == 1) {
                                        current = d;
                                    } else {
                                        if (stack == null) stack = new MutableVector(new ModifierNode[16]);
                                        if (current != null) {
                                            stack.add(current);
                                            current = null;
                                        }
                                        stack.add(d);
                                    }
                                }
                            }
                            if (count == 1) {
                                continue;
                            }
                        }
                        current = NodeUtils.pop(stack);
                    }
                }
                if ((node.aggregateChildKindSet & 8) == 0) {
                    break;
                }
            }
            return candidate;
        }
    }

    /**
     * Builds a child link whose config has mergeDescendants and clearChildren false before
     * alignment.apply fills it. Its id is this link's depth plus one of two offsets, chosen by
     * whether logger is null, so the two fake children made by collectNodes get different ids. It
     * is not lookahead, so it never merges, and its parent is fixed to this link.
     */
    public final NodeChainLink createFakeChild(Logger3 logger, Alignment alignment) {
        var fakeConfig = new TranslationValues();
        fakeConfig.mergeDescendants = false;
        fakeConfig.clearChildren = false;
        alignment.apply(fakeConfig);
        var child = new NodeChainLink(new ConfigModifierNode(alignment), false, new LayoutFlags(depth + (logger != null ? 1000000000 : 2000000000), true), fakeConfig);
        child.parent = this;
        return child;
    }

    /**
     * Collects attached, non-deactivated layout descendants that carry bit 8. Layout nodes without
     * bit 8 are passed through, so their matching descendants become direct children of this link,
     * and the descent stops at each match. A detached or deactivated node is skipped with its
     * whole subtree. Each new link takes this link's isLookahead, and only the first size entries
     * of content are read.
     */
    public final void findChildren(LayoutFlags rawChildren, ArrayList out) {
        var children = rawChildren.getChildren();
        Object[] array = children.content;
        int size = children.size;

        for (int i = 0; i < size; ++i) {
            LayoutFlags child = (LayoutFlags) array[i];
            if (child.isAttached() && !child.isDeactivated) {
                if (child.nodes.has(8)) {
                    out.add(NodeChainLinks.create(child, this.isLookahead));
                } else {
                    this.findChildren(child, out);
                }
            }
        }
    }

    /**
     * A fake child answers with its parent's result, since findParentChain returns the fixed
     * parent. A real link uses the coordinator of the modifier found by findSemanticsModifier and
     * falls back to the layout node's inner coordinator.
     */
    public final NodeCoordinator getNearestBounds() {
        if (this.hasParent()) {
            var pr = this.findParentChain();
            if (pr != null) {
                return pr.getNearestBounds();
            }
            return null;
        } else {
            var semantics = this.findSemanticsModifier();
            if (semantics != null) {
                return NodeUtils.requireCoordinator(semantics, 8);
            }

            return (InnerCoordinator) this.layoutNode.nodes.innerCoordinator;
        }
    }

    /**
     * For a lookahead link, the nearest ancestor whose collapsed config has mergeDescendants is
     * preferred. If there is none, or the link is not lookahead, the nearest ancestor with bit 8
     * is used, and null comes back past the root. Example: a lookahead link under B (bit 8, not
     * merging) under merging A resolves to A, skipping B.
     */
    public final NodeChainLink findParentChain() {

        if (parent != null) return parent;

        var layoutNode = this.layoutNode;
        boolean semanticsOnly = this.isLookahead;

        boolean fromExpand = false;
        LayoutFlags semanticsNode = null;

        if (semanticsOnly) {
            semanticsNode = layoutNode.getParent();
            for (; semanticsNode != null; semanticsNode = semanticsNode.getParent()) {
                TranslationValues chip = semanticsNode.getCollapsedConfig();
                if (chip != null && chip.mergeDescendants) {
                    fromExpand = true;
                    break;
                }
            }
        }
        if (!fromExpand) {
            // Restarts from the immediate parent because the merge search above leaves
            // semanticsNode null after running off the root.
            semanticsNode = layoutNode.getParent();

            for (; semanticsNode != null; semanticsNode = semanticsNode.getParent()) {
                if (semanticsNode.nodes.has(8)) {
                    break;
                }
            }

        }
        if (semanticsNode == null) return null;
        return NodeChainLinks.create(semanticsNode, semanticsOnly);
    }


    public final boolean hasParent() {
        return parent != null;
    }

    // Copy of this config with the configs of non-merging descendants merged in.
    public final TranslationValues getMergedConfig() {
        boolean mergeDescendants = this.isMergingSemantics();
        TranslationValues config = this.config;
        if (mergeDescendants) {
            // Merging works on a copy so this.config is untouched; the non-merging path returns
            // the link's own config object, not a copy.
            TranslationValues c = this.config.copy();
            this.mergeInto(new ArrayList(), c);
            return c;
        } else {
            return config;
        }
    }

    /**
     * EMPTY when no coordinator exists or its tail is not attached; otherwise the box is measured
     * by the root coordinator that CoordinatorUtils.findRoot finds.
     */
    public final SizeResult localBoundingBox() {
        NodeCoordinator lae = this.getNearestBounds();
        if (lae != null) {
            var nodeCoordinator2 = lae.getTail().isAttached ? lae : null;
            if (nodeCoordinator2 != null) {
                NodeCoordinator result = CoordinatorUtils.findRoot(nodeCoordinator2);
                return result.localBoundingBoxOf(nodeCoordinator2, true);

            }
        }
        return SizeResult.EMPTY;
    }

    /**
     * Same attachment check as localBoundingBox, but the box comes from
     * CoordinatorUtils.boundsInRoot.
     */
    public final SizeResult boundingBoxOf() {
        NodeCoordinator lae = getNearestBounds();
        if (lae != null) {
            var nodeCoordinator2 = lae.getTail().isAttached ? lae : null;
            if (nodeCoordinator2 != null) {
                return CoordinatorUtils.boundsInRoot(nodeCoordinator2, true);
            }
        }
        return SizeResult.EMPTY;
    }

    /**
     * With no semantics modifier the inner coordinator's root bounds are used. Otherwise
     * TouchBounds.compute gets the modifier's node and whether config holds a non-null
     * TOUCH_TARGET value, so a key mapped to null counts as absent.
     */
    public final SizeResult touchBounds() {
        SemanticsModifier semantics = findSemanticsModifier();
        if (semantics == null) {
            return ((InnerCoordinator) layoutNode.nodes.innerCoordinator).getBoundsInRoot();
        }
        ModifierNode modifierNode = ((ModifierNode) semantics).node;
        AccessibilityKey key = ActionKeys.TOUCH_TARGET;
        Object value = config.props.get(key);
        return TouchBounds.compute(modifierNode, value != null, true);
    }


    /**
     * clearChildren hides every child unless includeIgnored is set. A merging link returns the
     * nearest merging descendants from collectMergingChildren and drops the scratch list out;
     * useProcessed is then ignored, so no fake children appear. Otherwise collectNodes fills a
     * fresh list and adds fake children when useProcessed is true.
     */
    public final List collectChildren(boolean includeIgnored, boolean useProcessed) {
        if (!includeIgnored && this.config.clearChildren) {
            return java.util.Collections.EMPTY_LIST;
        } else {
            ArrayList out = new ArrayList();
            if (this.isMergingSemantics()) {
                ArrayList merging = new ArrayList();
                this.collectMergingChildren(out, merging);
                return merging;
            }
            return this.collectNodes(out, useProcessed);
        }
    }

    /**
     * Depth-first, folds into merged the config of each non-merging descendant, in the order
     * collectNodes lists them. A merging child is skipped along with its subtree. A clearChildren
     * config stops the walk below its owner, though the owner's own config was already merged.
     * Like collectMergingChildren, each call scans only the range it appended to the shared out
     * list.
     */
    public final void mergeInto(ArrayList out, TranslationValues merged) {
        if (!this.config.clearChildren) {
            int before = out.size();
            this.collectNodes(out, false);
            int after = out.size();

            for (int i = before; i < after; ++i) {
                NodeChainLink c = (NodeChainLink) out.get(i);
                if (!c.isMergingSemantics()) {
                    merged.mergeFrom(c.config);
                    c.mergeInto(out, merged);
                }
            }
        }
    }


    /**
     * True only when both flags are set; a non-lookahead link never merges, whatever its config
     * says.
     */
    public final boolean isMergingSemantics() {
        return this.isLookahead && this.config.mergeDescendants;
    }

    // Adds the child links; with isLookahead set, fake children for the text translation and
    // the first content description are added as well.
    public final List collectNodes(ArrayList out, boolean isLookahead) {
        // A fake child returns the shared immutable empty list rather than out. Nothing is
        // appended, so callers scanning out by size see no new entries.
        if (hasParent()) {
            return java.util.Collections.EMPTY_LIST;
        }

        this.findChildren(this.layoutNode, out);
        if (isLookahead) {
            var config = this.config;
            PropertyMap configWithHelpers = config.props;
            Object value = configWithHelpers.get(TranslationKeys.TEXT_TRANSLATION);

            Logger3 textTranslation = (Logger3) value;
            // Both fake children need mergeDescendants and a non-empty out, and the emptiness
            // check covers the whole list passed in, not only this call's additions.
            if (textTranslation != null && config.mergeDescendants && !out.isEmpty()) {
                // Appended after the real children; its non-null logger gives it the other id
                // offset from the description child.
                out.add(this.createFakeChild(textTranslation, new PermissionCallback(textTranslation, (byte) 29)));
            }

            AccessibilityKey key = TranslationKeys.CONTENT_DESCRIPTION;
            if (configWithHelpers.containsKey(key) && !out.isEmpty() && config.mergeDescendants) {
                List descriptions = (List) configWithHelpers.get(key);
                // Only the first description is used; a null or empty list adds no child.
                String contentDescription = descriptions != null ? (String) kotlin.collections.CollectionsKt.firstOrNull(descriptions) : null;
                if (contentDescription != null) {
                    NodeChainLink contText = this.createFakeChild(null, new DescriptionSetter(contentDescription, (byte) 16));
                    // Inserted at index 0, ahead of the real children.
                    out.add(0, contText);
                }
            }
        }

        return out;
    }

    /**
     * Measures rawNode in the coordinator of the nearest ancestor link that has an active
     * semantics modifier, climbing through findParentChain one level per call. It returns EMPTY
     * once the root is passed. Unlike findSemanticsModifier, the search takes the first active
     * modifier and ignores isMerging.
     */
    public final SizeResult findBoundsIn(NodeCoordinator rawNode) {
        NodeChainLink pr = this.findParentChain();
        if (pr == null) return SizeResult.EMPTY;

        var head = (ModifierNode) pr.layoutNode.nodes.head;
        NodeCoordinator result = null;
        ModifierNode current;
        // Leaving the labelled block through break search keeps current at the found modifier;
        // running off the chain sets it to null.
        search:
        {
            if ((head.aggregateChildKindSet & 8) != 0) {
                for (var tail = head; tail != null; tail = tail.child) {
                    if ((tail.kindSet & 8) != 0) {
                        current = tail;
                        MutableVector stack = null;

                        while (current != null) {
                            if (current instanceof SemanticsModifier) {
                                if (((SemanticsModifier) current).isActive()) {
                                    break search;
                                }
                            } else if ((current.kindSet & 8) != 0 && current instanceof DelegatingNode) {
                                var d = ((DelegatingNode) current).delegate;
                                int count = 0;

                                for (; d != null; d = d.child) {
                                    if ((d.kindSet & 8) != 0) {
                                        ++count;
                                        if (count == 1) {
                                            current = d;
                                        } else {
                                            if (stack == null) {
                                                stack = new MutableVector(new ModifierNode[16]);
                                            }

                                            if (current != null) {
                                                stack.add(current);
                                                current = null;
                                            }

                                            stack.add(d);
                                        }
                                    }
                                }

                                if (count == 1) {
                                    continue;
                                }
                            }
                            current = NodeUtils.pop(stack);
                        }
                    }
                    if ((tail.aggregateChildKindSet & 8) == 0) break;
                }
            }
            current = null;
        }

        SemanticsModifier semantics = (SemanticsModifier) current;
        if (semantics != null) {
            result = NodeUtils.requireCoordinator(semantics, 8);
        }
        // No active modifier, or no coordinator for it, on this ancestor, so the search moves one
        // level further up.
        if (result == null) {
            return pr.findBoundsIn(rawNode);
        }
        return result.localBoundingBoxOf(rawNode, true);
    }

}
