/*
 * Stores a byte sequence as a binary tree of two keb children, so joining two sequences needs no
 * copying. Reads, copies, slices and hashes compare positions with the cached left length and
 * either recurse into one child or split the work across both, shifting offsets down by that
 * length for the right child. Depth and the Fibonacci table decide whether the tree counts as
 * balanced.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;

public final class ByteRope extends keb {
    /**
     * Fibonacci numbers indexed by depth, ending in Integer.MAX_VALUE at index 46; entry d is the
     * least total length s accepts for a rope of depth d.
     */
    public static final int[] DEPTH_LIMITS = {1, 1, 2, 3, 5, 8, 13, 21, 34, 55, 89, 144, 233, 377, 610, 987, 1597, 2584, 4181, 6765, 10946, 17711, 28657, 46368, 75025, 121393, 196418, 317811, 514229, 832040, 1346269, 2178309, 3524578, 5702887, 9227465, 14930352, 24157817, 39088169, 63245986, 102334155, 165580141, 267914296, 433494437, 701408733, 1134903170, 1836311903, Integer.MAX_VALUE};
    public final int depth;
    public final keb left;
    public final int leftLength;
    public final keb right;
    public final int totalLength;

    public ByteRope(keb left, keb right) {
        this.left = left;
        this.right = right;
        int size = left.h();
        this.leftLength = size;
        this.totalLength = right.h() + size;
        // Lengths are cached so routing never asks the children again; depth is one above the
        // deeper child.
        this.depth = Math.max(left.r(), right.r()) + 1;
    }

    public static int minLengthForDepth(int depth) {
        // The table has 47 entries, so deeper values return Integer.MAX_VALUE; depth 5, for
        // example, needs 8 bytes.
        return depth >= 47 ? Integer.MAX_VALUE : DEPTH_LIMITS[depth];
    }

    @Override
    public final byte f(int index) {
        int leftLength = this.leftLength;
        // With leftLength 4, index 6 reads right.f(2).
        return index < leftLength ? this.left.f(index) : this.right.f(index - leftLength);
    }

    @Override
    public final int r() {
        return this.depth;
    }

    @Override
    public final boolean s() {
        return this.totalLength >= minLengthForDepth(this.depth);
    }

    @Override
    public final Iterator iterator() {
        return new kgb(this);
    }

    @Override
    public final v27 t_2() {
        return new kgb(this);
    }

    @Override
    public final int h() {
        return this.totalLength;
    }

    @Override
    public final keb j(int start, int end) {
        int length = keb.b(start, end, this.totalLength);
        // keb.b gives the range length; an empty range returns the shared keb.w and the full range
        // returns this node, so no node is built.
        if (length == 0) {
            return keb.w;
        }
        if (length == this.totalLength) {
            return this;
        }
        int leftLength = this.leftLength;
        keb left = this.left;
        if (end <= leftLength) {
            return left.i(start, end);
        }
        keb right = this.right;
        // A range inside one child is delegated with shifted offsets; one crossing the split
        // becomes a new rope, e.g. leftLength 4 and range 2 to 7 joins left 2 to 4 with right 0 to
        // 3.
        return start >= leftLength ? right.i(start - leftLength, end - leftLength) : new ByteRope(left.i(start, left.h()), right.i(0, end - leftLength));
    }

    @Override
    public final keb i(int start, int end) {
        return j(start, end);
    }

    @Override
    public final void k(int sourceOffset, int targetOffset, int count, byte[] target) {
        int end = sourceOffset + count;
        int leftLength = this.leftLength;
        keb left = this.left;
        if (end <= leftLength) {
            left.k(sourceOffset, targetOffset, count, target);
            return;
        }
        keb right = this.right;
        if (sourceOffset >= leftLength) {
            right.k(sourceOffset - leftLength, targetOffset, count, target);
            return;
        }
        // A copy across the split fills the left part first, e.g. leftLength 4, offset 2, count 5
        // copies 2 left bytes, then 3 right bytes at targetOffset + 2.
        int leftCount = leftLength - sourceOffset;
        left.k(sourceOffset, targetOffset, leftCount, target);
        right.k(0, targetOffset + leftCount, count - leftCount, target);
    }

    @Override
    public final void m(peb output) {
        // Left before right keeps the output in byte order.
        this.left.m(output);
        this.right.m(output);
    }

    @Override
    public final boolean n(keb other) {
        // Both sides are walked piece by piece, comparing the longest run both current pieces
        // still hold and advancing whichever piece ran out, possibly both.
        lgb thisPieces = new lgb(this);
        heb thisPiece = thisPieces.next();
        lgb otherPieces = new lgb(other);
        heb otherPiece = otherPieces.next();
        int thisOffset = 0;
        int otherOffset = 0;
        int compared = 0;
        while (true) {
            int thisRemaining = thisPiece.h() - thisOffset;
            int otherRemaining = otherPiece.h() - otherOffset;
            int min = Math.min(thisRemaining, otherRemaining);
            // One offset is always 0 here, since both start at 0 and every step moves at least one
            // side to a new piece; that piece receives the call and reads the other from its
            // offset.
            boolean equal = thisOffset == 0 ? thisPiece.x(otherPiece, otherOffset, min) : otherPiece.x(thisPiece, thisOffset, min);
            if (!equal) {
                return false;
            }
            compared += min;
            int total = this.totalLength;
            // Matching exactly totalLength bytes means equal; overshooting calls ex6.d and returns
            // false.
            if (compared >= total) {
                if (compared == total) {
                    return true;
                }
                ex6.d();
                return false;
            }
            if (min == thisRemaining) {
                thisPiece = thisPieces.next();
                thisOffset = 0;
            } else {
                thisOffset += min;
            }
            if (min == otherRemaining) {
                otherPiece = otherPieces.next();
                otherOffset = 0;
            } else {
                otherOffset += min;
            }
        }
    }

    @Override
    public final int p(int hash, int offset, int length) {
        int end = offset + length;
        int leftLength = this.leftLength;
        keb left = this.left;
        if (end <= leftLength) {
            return left.p(hash, offset, length);
        }
        keb right = this.right;
        if (offset >= leftLength) {
            return right.p(hash, offset - leftLength, length);
        }
        int leftCount = leftLength - offset;
        // The left part's result becomes the seed for the right part, e.g. offset 2, length 5 over
        // leftLength 4 folds 2 left bytes, then 3 right bytes.
        return right.p(left.p(hash, offset, leftCount), 0, length - leftCount);
    }

    @Override
    public final xx7 q() {
        ArrayList pieces = new ArrayList();
        // The stack holds ropes whose right subtree is still unvisited; depth bounds its size.
        ArrayDeque stack = new ArrayDeque(this.depth);
        stack.push(this);
        keb current = this.left;
        while (current instanceof ByteRope) {
            ByteRope rope = (ByteRope) current;
            stack.push(rope);
            current = rope.left;
        }
        keb next;
        // Walks the leaves from left to right, skipping empty ones
        for (keb piece = (heb) current; piece != null; piece = next) {
            next = null;
            if (piece == null) {
                rj2.p();
                return null;
            }
            // Ancestors are popped until one yields a non-empty leftmost leaf on its right,
            // pushing ropes met on the way down; an empty stack leaves next null and ends the
            // loop.
            while (!stack.isEmpty()) {
                keb rightPiece = ((ByteRope) stack.pop()).right;
                while (rightPiece instanceof ByteRope) {
                    ByteRope rope = (ByteRope) rightPiece;
                    stack.push(rope);
                    rightPiece = rope.left;
                }
                keb candidate = (heb) rightPiece;
                if (candidate.h() != 0) {
                    next = candidate;
                    break;
                }
            }
            pieces.add(piece.l());
        }
        ofb stream = new ofb();
        stream.v = pieces.iterator();
        stream.x = 0;
        Iterator iterator = pieces.iterator();
        while (iterator.hasNext()) {
            ByteBuffer buffer = (ByteBuffer) iterator.next();
            stream.x++;
        }
        stream.y = -1;
        if (!stream.d()) {
            stream.w = ifb.b;
            stream.z = 0;
        }
        return new meb(stream);
    }
}
