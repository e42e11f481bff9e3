/*
 * Walks a trie depth-first with one TrieLevel per depth in path. At each node it yields the
 * entries stored inline in the node's buffer before descending into the child nodes stored after
 * them. The constructor loads the root into level 0 and calls advance, so hasNext is correct
 * before the first next. next reads from the deepest active level, then advance moves on to the
 * next level with unread entries. When no such level remains, hasNextElement becomes false, and
 * remove always throws.
 */
package unnamed;

import java.util.Iterator;

public abstract class TrieIterator implements Iterator, ExtendedList {
    public final TrieLevel[] path;
    public boolean hasNextElement;
    public int pathLastIndex;

    public TrieIterator(TrieNode trieNode, TrieLevel[] trieLevelArr) {
        this.path = trieLevelArr;
        this.hasNextElement = true;
        // The first bitCount(dataMap)*2 buffer slots hold inline entries, two slots per set bit,
        // and the later slots hold child nodes. For example, dataMap 0b1011 gives a data size of
        // 6.
        trieLevelArr[0].reset(trieNode.buffer, Integer.bitCount(trieNode.dataMap) * 2, 0);
        this.pathLastIndex = 0;
        advance();
    }

    // Moves to the next level that still has entries, or marks the iteration as finished
    public final void advance() {
        int i = this.pathLastIndex;
        TrieLevel[] trieLevelArr = this.path;
        TrieLevel trieLevel = trieLevelArr[i];
        if (trieLevel.index < trieLevel.dataSize) {
            return;
        }
        // Walks back up from the current depth. At each level it first tries to descend from the
        // current child slot, then steps one slot further and tries again. If neither finds
        // entries, the parent's index moves past this subtree, and this level is reset to the
        // empty node.
        for (int i2 = i; -1 < i2; i2--) {
            int level = findLevelWithEntries(i2);
            if (level == -1) {
                TrieLevel trieLevel2 = trieLevelArr[i2];
                int i3 = trieLevel2.index;
                Object[] objArr = trieLevel2.buffer;
                if (i3 < objArr.length) {
                    int length = objArr.length;
                    trieLevel2.index = i3 + 1;
                    level = findLevelWithEntries(i2);
                }
            }
            if (level != -1) {
                this.pathLastIndex = level;
                return;
            }
            if (i2 > 0) {
                TrieLevel trieLevel3 = trieLevelArr[i2 - 1];
                int i4 = trieLevel3.index;
                int length2 = trieLevel3.buffer.length;
                trieLevel3.index = i4 + 1;
            }
            trieLevelArr[i2].reset(TrieNode.EMPTY.buffer, 0, 0);
        }
        this.hasNextElement = false;
    }

    /**
     * Returns the first depth at or below i that still has unread inline entries, descending
     * through the child at each level's current index. It returns -1 when level i has no slot
     * left.
     */
    public final int findLevelWithEntries(int i) {
        TrieLevel[] trieLevelArr = this.path;
        TrieLevel trieLevel = trieLevelArr[i];
        int i2 = trieLevel.index;
        int i3 = trieLevel.dataSize;
        if (i2 < i3) {
            return i;
        }
        Object[] objArr = trieLevel.buffer;
        if (i2 < objArr.length) {
            int length = objArr.length;
            Object obj = trieLevel.buffer[i2];
            obj.getClass();
            TrieNode trieNode = (TrieNode) obj;
            // Depth 6 is the bottom: the child loaded into level 7 counts its entire buffer as
            // entries, with no child slots.
            if (i == 6) {
                TrieLevel trieLevel2 = trieLevelArr[i + 1];
                Object[] objArr2 = trieNode.buffer;
                trieLevel2.reset(objArr2, objArr2.length, 0);
            } else {
                trieLevelArr[i + 1].reset(trieNode.buffer, Integer.bitCount(trieNode.dataMap) * 2, 0);
            }
            return findLevelWithEntries(i + 1);
        }
        return -1;
    }

    @Override
    public final boolean hasNext() {
        return this.hasNextElement;
    }

    @Override
    public Object next() {
        if (this.hasNextElement) {
            Object next = this.path[this.pathLastIndex].next();
            advance();
            return next;
        }
        Assertions.throwNoSuchElement();
        return null;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
