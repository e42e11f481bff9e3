package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewParent;

import com.calroro.os14launcher.activity.MainActivity;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers for view ancestry, 4x4 float matrix math, dock-item preferences, modifier-node
 * traversal and fixed-length BigInteger encoding.
 */
public abstract class AppUtils
{
    /**
     * Lowercase hex digits indexed by nibble value 0..15.
     */
    public static final char[] hexArray = new char[] {
            '0', '1', '2', '3',
            '4', '5', '6', '7',
            '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'
    };

    public static final ByteValue hexUpperCase = new ByteValue((byte) 19);

    /**
     * Returns false when view is ancestor itself. Parents are compared by identity, not equals,
     * and the walk ends at the root, where getParent() returns null.
     */
    public static final boolean isAncestor(View ancestor, View view) {
        if (!view.equals(ancestor)) {
            ViewParent directParent = view.getParent();
            while (directParent != null) {
                if (directParent == ancestor)
                    return true;
                directParent = directParent.getParent();
            }
        }
        return false;
    }

    /**
     * Both arrays are row-major 4x4 (at least 16 floats). This is the dot product of row `row` of
     * m with column `col` of other. For example, row 1 and col 2 use m[4..7] and other[2],
     * other[6], other[10], other[14].
     */
    public static final float dotRowColumn(float[] m, int row, float[] other, int col) {
        int rowIndex = row * 4;
        return m[rowIndex + 0] * other[0 + col] + m[rowIndex + 1] * other[4 + col] + m[rowIndex + 2] * other[8 + col] + m[rowIndex + 3] * other[12 + col];
    }

    /**
     * Computes other x m, with other on the left, and stores the result back into m. All sixteen
     * products are computed before any write because each one reads a whole column of m. Writing
     * m[0] early would corrupt the later entries that read it.
     */
    public static final void multiplyMatrixInPlace(float[] m, float[] other) {
        float m0 = dotRowColumn(other, 0, m, 0);
        float m1 = dotRowColumn(other, 0, m, 1);
        float m2 = dotRowColumn(other, 0, m, 2);
        float m3 = dotRowColumn(other, 0, m, 3);
        float m4 = dotRowColumn(other, 1, m, 0);
        float m5 = dotRowColumn(other, 1, m, 1);
        float m6 = dotRowColumn(other, 1, m, 2);
        float m7 = dotRowColumn(other, 1, m, 3);
        float m8 = dotRowColumn(other, 2, m, 0);
        float m9 = dotRowColumn(other, 2, m, 1);
        float m10 = dotRowColumn(other, 2, m, 2);
        float m11 = dotRowColumn(other, 2, m, 3);
        float m12 = dotRowColumn(other, 3, m, 0);
        float m13 = dotRowColumn(other, 3, m, 1);
        float m14 = dotRowColumn(other, 3, m, 2);
        float m15 = dotRowColumn(other, 3, m, 3);
        m[0] = m0;
        m[1] = m1;
        m[2] = m2;
        m[3] = m3;
        m[4] = m4;
        m[5] = m5;
        m[6] = m6;
        m[7] = m7;
        m[8] = m8;
        m[9] = m9;
        m[10] = m10;
        m[11] = m11;
        m[12] = m12;
        m[13] = m13;
        m[14] = m14;
        m[15] = m15;
    }

    /**
     * tmpMatrix is rebuilt here, so anything the caller had in it is lost. The translation is then
     * applied on the left of outMatrix.
     */
    public static final void setTranslateMatrix(float[] outMatrix, float x, float y, float[] tmpMatrix) {
        MatrixOps.reset(tmpMatrix);
        MatrixOps.translate(x, y, tmpMatrix);
        multiplyMatrixInPlace(outMatrix, tmpMatrix);
    }

    /**
     * Removes every dock entry of kind "APP" whose pkg and isCurrentUser both match. An entry with
     * no isCurrentUser flag counts as true. If the preference is absent or its JSON does not
     * parse, nothing is written.
     */
    public static void removeDockApp(Context ctx, String pkg, boolean isCurrentUser) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext());
        String dockJson = prefs.getString("home_dock_items", null);
        if (dockJson == null)
            return;
        try {
            JSONArray src = new JSONArray(dockJson);
            JSONArray filtered = new JSONArray();
            for (int i = 0; i < src.length(); i++) {
                JSONObject obj = src.optJSONObject(i);
                // The empty branch is the removal: a matching entry is simply not copied.
                if (obj != null && "APP".equals(obj.optString("kind")) &&
                    pkg.equals(obj.optString("pkg", null)) &&
                    obj.optBoolean("isCurrentUser", true) == isCurrentUser) {
                } else {
                    // Copies the raw element, so entries that are not objects, or that fail the
                    // match, are kept unchanged.
                    filtered.put(src.opt(i));
                }
            }
            // Writes only when at least one entry was dropped, which avoids a needless preference
            // commit.
            if (filtered.length() != src.length()) {
                prefs.edit().putString("home_dock_items", filtered.toString()).apply();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Every element must be a DockItem. If toJson or the cast throws, the loop stops and only the
     * items before it are saved. An empty list stores "[]".
     */
    public static void saveDockItems(MainActivity activity, List items) {
        JSONArray arr = new JSONArray();
        try {
            for (int i = 0; i < items.size(); i++) {
                arr.put(((DockItem) items.get(i)).toJson());
            }
        } catch (Exception e) {
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
        prefs.edit().putString("home_dock_items", arr.toString()).apply();
    }

    /**
     * Walks upward from the node's parent through its own modifier chain, then through each
     * ancestor layout node's chain from tail to head. Only nodes with kind bit 262144 are
     * inspected. For a TraversableNode whose traverse key equals key, the callback's Boolean
     * decides: false stops the whole walk. Non-matching nodes never stop it. key must be non-null.
     * An unattached node is logged but still walked.
     */
    public static final void visitAncestorsByKey(IntrinsicMeasurable intrinsicMeasurable, Object key, Alignment alignment) {
        ModifierNode relativeEmittedNode = ((ModifierNode) intrinsicMeasurable).node;
        if (!relativeEmittedNode.isAttached)
            Logger2.error("visitAncestors called on an unattached node");
        ModifierNode node = relativeEmittedNode.parent;
        LayoutFlags layoutNode = NodeUtils.requireLayoutNode(intrinsicMeasurable);
        while (layoutNode != null) {
            // Skips the whole layout node when no node in its chain carries the kind bit.
            if ((((ModifierNode) layoutNode.nodes.head).aggregateChildKindSet & 262144) != 0) {
                while (node != null) {
                    if ((node.kindSet & 262144) != 0) {
                        ModifierNode delegatingNode = node;
                        MutableVector mutableVector = null;
                        while (delegatingNode != null) {
                            if (delegatingNode instanceof TraversableNode) {
                                TraversableNode traversableNode = (TraversableNode) delegatingNode;
                                boolean visitLocal = false;
                                boolean b = key.equals(traversableNode.getTraverseKey());
                                if (b) {
                                    visitLocal = (Boolean) alignment.invoke(traversableNode);
                                } else {
                                    visitLocal = true;
                                }
                                if (!visitLocal) {
                                    return;
                                }
                            } else if ((262144 & delegatingNode.kindSet) != 0 && (delegatingNode instanceof DelegatingNode)) {
                                // Delegates carrying the bit are visited too. A single one is
                                // followed directly, while two or more are pushed on a stack and
                                // popped one at a time.
                                ModifierNode modifierNode2 = ((DelegatingNode) delegatingNode).delegate;
                                int n = 0;
                                while (modifierNode2 != null) {
                                    if ((modifierNode2.kindSet & 262144) != 0) {
                                        n++;
                                        if (n == 1) {
                                            delegatingNode = modifierNode2;
                                        } else {
                                            if (mutableVector == null) {
                                                mutableVector = new MutableVector(new ModifierNode[16]);
                                            }
                                            // On the second delegate, the first is moved from
                                            // delegatingNode onto the stack so that both get
                                            // visited.
                                            if (delegatingNode != null) {
                                                mutableVector.add(delegatingNode);
                                                delegatingNode = null;
                                            }
                                            mutableVector.add(modifierNode2);
                                        }
                                    }
                                    modifierNode2 = modifierNode2.child;
                                }
                                // Loops again on the one delegate just selected instead of
                                // popping.
                                if (n == 1) continue;
                            }
                            delegatingNode = NodeUtils.pop(mutableVector);
                        }
                    }
                    node = node.parent;
                }
            }
            layoutNode = layoutNode.getParent();
            // Continues in the parent layout node, starting from the tail of its chain. Chains are
            // scanned tail to head through parent links.
            node = (layoutNode == null || layoutNode.nodes == null) ? null : (TailNode) layoutNode.nodes.tail;
        }
    }

    /**
     * Same upward walk as visitAncestorsByKey, but a node matches only when its traverse key
     * equals this node's key and its runtime class is exactly the same. A subclass does not match.
     * Returning false from the callback stops the walk.
     */
    public static final void visitAncestorsByKeyAndType(TraversableNode traversableNode, Alignment alignment) {
        ModifierNode relativeEmittedNode = (ModifierNode) traversableNode;
        if (!relativeEmittedNode.node.isAttached) {
            Logger2.error("visitAncestors called on an unattached node");
        }
        ModifierNode node = relativeEmittedNode.node.parent;
        LayoutFlags layoutNode = NodeUtils.requireLayoutNode(traversableNode);
        while (layoutNode != null) {
            if ((((ModifierNode) layoutNode.nodes.head).aggregateChildKindSet & 262144) != 0) {
                while (node != null) {
                    if ((node.kindSet & 262144) != 0) {
                        ModifierNode currentNode = node;
                        MutableVector pendingNodes = null;
                        while (currentNode != null) {
                            if (currentNode instanceof TraversableNode) {
                                TraversableNode targetNode = (TraversableNode) currentNode;
                                boolean keysMatch = Equality.areEqual(traversableNode.getTraverseKey(), targetNode.getTraverseKey());
                                boolean classesMatch = traversableNode.getClass() == targetNode.getClass();
                                boolean visitChildren = true;
                                if (keysMatch && classesMatch) {
                                    visitChildren = (Boolean) alignment.invoke(targetNode);
                                }
                                if (!visitChildren) {
                                    return;
                                }
                            } else if ((currentNode.kindSet & 262144) != 0 && currentNode instanceof DelegatingNode) {
                                DelegatingNode delegatingNode = (DelegatingNode) currentNode;
                                ModifierNode currentDelegate = delegatingNode.delegate;
                                int delegatingCount = 0;
                                while (currentDelegate != null) {
                                    if ((currentDelegate.kindSet & 262144) != 0) {
                                        delegatingCount++;
                                        if (delegatingCount == 1) {
                                            currentNode = currentDelegate;
                                        } else {
                                            if (pendingNodes == null) {
                                                pendingNodes = new MutableVector(new ModifierNode[16]);
                                            }
                                            if (currentNode != null) {
                                                pendingNodes.add(currentNode);
                                                currentNode = null;
                                            }
                                            pendingNodes.add(currentDelegate);
                                        }
                                    }
                                    currentDelegate = currentDelegate.child;
                                }
                                if (delegatingCount == 1) continue;
                            }
                            currentNode = NodeUtils.pop(pendingNodes);
                        }
                    }
                    node = node.parent;
                }
            }
            layoutNode = layoutNode.getParent();
            node = (layoutNode == null || layoutNode.nodes == null) ? null : (TailNode) layoutNode.nodes.tail;
        }
    }

    /**
     * Depth-first walk below the node. The queue is used as a stack, with removeAt taking the last
     * entry. At each matching TraversableNode, CancelTraversal ends the whole walk.
     * SkipSubtreeAndContinueTraversal abandons the rest of that chain and does not queue its
     * children. ContinueTraversal goes on. Nodes whose key differs are always continued past.
     */
    public static final void visitSubtreeByKey(ModifierNode modifierNode, String key, Alignment alignment) {
        ModifierNode relativeEmittedNode = modifierNode;
        if (!relativeEmittedNode.node.isAttached) {
            Logger2.error("visitSubtreeIf called on an unattached node");
        }
        MutableVector nodeQueue = new MutableVector(new ModifierNode[16]);
        ModifierNode initialChild = relativeEmittedNode.node.child;
        // Begins with the rest of this node's own chain when there is one, otherwise with its
        // children.
        if (initialChild != null) {
            nodeQueue.add(initialChild);
        } else {
            NodeUtils.addChildren(nodeQueue, relativeEmittedNode.node);
        }
        nodeLoop:
        while (nodeQueue.size != 0) {
            ModifierNode currentNode = (ModifierNode) nodeQueue.removeAt(nodeQueue.size - 1);
            if ((currentNode.aggregateChildKindSet & 262144) != 0) {
                // walk the attached part of the chain below this node
                for (ModifierNode chainNode = currentNode; chainNode != null && chainNode.isAttached; chainNode = chainNode.child) {
                    if ((chainNode.kindSet & 262144) != 0) {
                        ModifierNode traversalNode = chainNode;
                        MutableVector childrenStack = null;
                        while (traversalNode != null) {
                            if (traversalNode instanceof TraversableNode) {
                                TraversableNode targetNode = (TraversableNode) traversalNode;
                                TraversalAction result = TraversalAction.ContinueTraversal;
                                if (key.equals(targetNode.getTraverseKey())) {
                                    result = (TraversalAction) alignment.invoke(targetNode);
                                }
                                if (result == TraversalAction.CancelTraversal) {
                                    return;
                                }
                                if (result == TraversalAction.SkipSubtreeAndContinueTraversal) {
                                    // Jumping to nodeLoop also skips addChildren below, which is
                                    // what leaves the subtree unvisited.
                                    continue nodeLoop;
                                }
                            } else if ((traversalNode.kindSet & 262144) != 0 && traversalNode instanceof DelegatingNode) {
                                ModifierNode delegate = ((DelegatingNode) traversalNode).delegate;
                                int delegatingCount = 0;
                                for (; delegate != null; delegate = delegate.child) {
                                    if ((delegate.kindSet & 262144) != 0) {
                                        if (++delegatingCount == 1) {
                                            traversalNode = delegate;
                                        } else {
                                            if (childrenStack == null) {
                                                childrenStack = new MutableVector(new ModifierNode[16]);
                                            }
                                            if (traversalNode != null) {
                                                childrenStack.add(traversalNode);
                                                traversalNode = null;
                                            }
                                            childrenStack.add(delegate);
                                        }
                                    }
                                }
                                if (delegatingCount == 1) continue;
                            }
                            traversalNode = NodeUtils.pop(childrenStack);
                        }
                    }
                }
            }
            // Children are queued only after the whole chain has been scanned without a skip or a
            // cancel.
            NodeUtils.addChildren(nodeQueue, currentNode);
        }
    }

    /**
     * Same subtree walk as visitSubtreeByKey, but a match needs an equal traverse key and exactly
     * the same runtime class as traversableNode.
     */
    public static final void visitSubtreeByKeyAndType(TraversableNode traversableNode, Alignment alignment) {
        ModifierNode relativeEmittedNode = (ModifierNode) traversableNode;
        if (!relativeEmittedNode.node.isAttached) {
            Logger2.error("visitSubtreeIf called on an unattached node");
        }
        MutableVector nodeQueue = new MutableVector(new ModifierNode[16]);
        ModifierNode initialChild = relativeEmittedNode.node.child;
        if (initialChild != null) {
            nodeQueue.add(initialChild);
        } else {
            NodeUtils.addChildren(nodeQueue, relativeEmittedNode.node);
        }
        nodeLoop:
        while (nodeQueue.size != 0) {
            ModifierNode currentNode = (ModifierNode) nodeQueue.removeAt(nodeQueue.size - 1);
            if ((currentNode.aggregateChildKindSet & 262144) != 0) {
                // walk the attached part of the chain below this node
                for (ModifierNode chainNode = currentNode; chainNode != null && chainNode.isAttached; chainNode = chainNode.child) {
                    if ((chainNode.kindSet & 262144) != 0) {
                        ModifierNode traversalNode = chainNode;
                        MutableVector childrenStack = null;
                        while (traversalNode != null) {
                            if (traversalNode instanceof TraversableNode) {
                                TraversableNode targetNode = (TraversableNode) traversalNode;
                                TraversalAction result = TraversalAction.ContinueTraversal;
                                if (Equality.areEqual(traversableNode.getTraverseKey(), targetNode.getTraverseKey()) && traversableNode.getClass() == targetNode.getClass()) {
                                    result = (TraversalAction) alignment.invoke(targetNode);
                                }
                                if (result == TraversalAction.CancelTraversal) {
                                    return;
                                }
                                if (result == TraversalAction.SkipSubtreeAndContinueTraversal) {
                                    continue nodeLoop;
                                }
                            } else if ((traversalNode.kindSet & 262144) != 0 && traversalNode instanceof DelegatingNode) {
                                ModifierNode delegate = ((DelegatingNode) traversalNode).delegate;
                                int delegatingCount = 0;
                                for (; delegate != null; delegate = delegate.child) {
                                    if ((delegate.kindSet & 262144) != 0) {
                                        if (++delegatingCount == 1) {
                                            traversalNode = delegate;
                                        } else {
                                            if (childrenStack == null) {
                                                childrenStack = new MutableVector(new ModifierNode[16]);
                                            }
                                            if (traversalNode != null) {
                                                childrenStack.add(traversalNode);
                                                traversalNode = null;
                                            }
                                            childrenStack.add(delegate);
                                        }
                                    }
                                }
                                if (delegatingCount == 1) continue;
                            }
                            traversalNode = NodeUtils.pop(childrenStack);
                        }
                    }
                }
            }
            NodeUtils.addChildren(nodeQueue, currentNode);
        }
    }

    /**
     * Returns the two's-complement big-endian bytes of a non-negative value. The leading zero sign
     * byte is kept, so 128 gives {0x00, 0x80} and 0 gives {0x00}. Negative input goes to
     * failArgument, and null is returned if that call returns.
     */
    public static byte[] toUnsignedBytes(BigInteger bigInt) {
        byte[] bytes;
        if (bigInt.signum() != -1) {
            bytes = bigInt.toByteArray();
        } else {
            ModeDispatcher.failArgument("n must not be negative");
            bytes = null;
        }
        return bytes;
    }

    /**
     * Returns exactly fixedByteLength big-endian bytes for a non-negative value. Short results are
     * left-padded with zeros, so 1 with length 4 gives {0,0,0,1}. Values that do not fit are
     * rejected: 65536 with length 2 needs {0x01,0x00,0x00}.
     */
    public static byte[] toFixedLengthBytes(BigInteger bigInt, int fixedByteLength) {
        if (bigInt.signum() != -1) {
            byte[] actualBytes = bigInt.toByteArray();
            int actualLength = actualBytes.length;
            if (actualLength != fixedByteLength) {
                if (actualLength <= fixedByteLength + 1) {
                    // one extra byte is allowed only when it is the sign byte
                    if (actualLength == fixedByteLength + 1) {
                        if (actualBytes[0] == 0) {
                            // Drops the zero sign byte, so 255 with length 1 comes from
                            // {0x00,0xFF} and gives {0xFF}.
                            return Arrays.copyOfRange(actualBytes, 1, actualLength);
                        }
                        ErrorLog.fail("integer too large");
                        return null;
                    }
                    byte[] paddedBytes = new byte[fixedByteLength];
                    // Right-aligns the bytes so that the zero padding sits in the high-order
                    // positions.
                    System.arraycopy(actualBytes, 0, paddedBytes, fixedByteLength - actualLength, actualLength);
                    return paddedBytes;
                }
                ErrorLog.fail("integer too large");
                return null;
            }
            return actualBytes;
        }
        ModeDispatcher.failArgument("integer must be nonnegative");
        return null;
    }
}
