/*
 * Holds a full chess position and applies the rules for moving within it. Moves are first
 * generated per piece without regard to check, then filtered by playing each on a copy and
 * rejecting those that leave the mover's king attacked. playMove updates the pieces, en passant
 * square, castling rights, half-move clock and side to move, then recomputes the Zobrist hash from
 * scratch. The hash keys come from a fixed seed, so a position hashes to the same value on every
 * run. playMove does no checking of its own and expects a move generated for this same position.
 */
package unnamed;

import java.util.Random;

/**
 * A chess position for ChessGame. Squares run 0..63 with row = square >> 3 (row 0 is black's back
 * rank) and column = square & 7. Pieces are signed: positive white, negative black; 1 pawn,
 * 2 knight, 3 bishop, 4 rook, 5 queen, 6 king. A move packs from (bits 0-5), to (bits 6-11), its
 * kind (bits 12-13: 0 plain, 1 en passant, 2 castling) and the promotion piece (bits 14-16).
 */
public final class ChessBoard {
    /**
     * Knight jumps as square offsets. KNIGHT_DC holds each jump's column change, used to reject
     * jumps that wrap around the board edge; for example, -17 is two rows up and one column left.
     */
    private static final int[] KNIGHT = {-17, -15, -10, -6, 6, 10, 15, 17};
    private static final int[] KNIGHT_DC = {-1, 1, -2, 2, -2, 2, -1, 1};
    /**
     * The eight directions as row and column steps. They serve both as single king steps and as
     * the rays of sliding pieces; a direction is diagonal when both steps are non-zero.
     */
    private static final int[] KING_DR = {-1, -1, -1, 0, 0, 1, 1, 1};
    private static final int[] KING_DC = {-1, 0, 1, -1, 1, -1, 0, 1};
    /**
     * Indexed by piece + 6, which maps -6..6 to 0..12; index 6 (empty) is never used.
     */
    private static final long[][] ZOBRIST = new long[13][64];
    private static final long ZOBRIST_SIDE;
    /**
     * One key for each value of the four-bit castling mask.
     */
    private static final long[] ZOBRIST_CASTLE = new long[16];
    private static final long[] ZOBRIST_EP = new long[64];

    static {
        // The seed and the draw order are both fixed; changing either changes every hash.
        Random r = new Random(0x5EED_C4E55L);
        for (long[] row : ZOBRIST) for (int i = 0; i < 64; i++) row[i] = r.nextLong();
        for (int i = 0; i < 16; i++) ZOBRIST_CASTLE[i] = r.nextLong();
        for (int i = 0; i < 64; i++) ZOBRIST_EP[i] = r.nextLong();
        ZOBRIST_SIDE = r.nextLong();
    }

    public final int[] pieces = new int[64];
    /** +1 white to move, -1 black. */
    public int sideToMove = 1;
    /** Bits: 1 white king side, 2 white queen side, 4 black king side, 8 black queen side. */
    public int castling = 15;
    /** The square a pawn may capture onto en passant; 0 for none (a8 can never be one). */
    public int enPassantSquare;
    /** Half moves since the last capture or pawn move. */
    public int halfMoveClock;
    /**
     * Zobrist hash of pieces, side, castling and en passant; the half-move clock is not part of
     * it.
     */
    public long positionHash;

    public static ChessBoard create() {
        ChessBoard b = new ChessBoard();
        // Back rank from left to right: rook, knight, bishop, queen, king, bishop, knight, rook.
        // Black gets them negated on row 0 and white on row 7, so the kings start on squares 4 and
        // 60.
        int[] back = {4, 2, 3, 5, 6, 3, 2, 4};
        for (int c = 0; c < 8; c++) {
            b.pieces[c] = -back[c];
            b.pieces[8 + c] = -1;
            b.pieces[48 + c] = 1;
            b.pieces[56 + c] = back[c];
        }
        b.positionHash = b.computeHash();
        return b;
    }

    public static int toSquare(int move) {
        return (move >> 6) & 63;
    }

    public static int moveKind(int move) {
        return (move >> 12) & 3;
    }

    public static int promotionPiece(int move) {
        return (move >> 14) & 7;
    }

    /**
     * For example, makeMove(52, 36, 0, 0) = 52 | 2304 = 2356, and toSquare(2356) gives back 36.
     * There are no range checks: from and to must be in 0..63, kind in 0..3 and promotion in 0..7.
     */
    public static int makeMove(int from, int to, int kind, int promotion) {
        return from | (to << 6) | (kind << 12) | (promotion << 14);
    }

    /**
     * Copies every field, the hash included, so the copy can play a move without touching this
     * board.
     */
    public final ChessBoard copy() {
        ChessBoard b = new ChessBoard();
        System.arraycopy(pieces, 0, b.pieces, 0, 64);
        b.sideToMove = sideToMove;
        b.castling = castling;
        b.enPassantSquare = enPassantSquare;
        b.halfMoveClock = halfMoveClock;
        b.positionHash = positionHash;
        return b;
    }

    public final long computeHash() {
        long h = 0;
        for (int sq = 0; sq < 64; sq++) {
            if (pieces[sq] != 0) h ^= ZOBRIST[pieces[sq] + 6][sq];
        }
        if (sideToMove < 0) h ^= ZOBRIST_SIDE;
        // The castling key is XORed in even when castling is 0, so that value has its own key too.
        h ^= ZOBRIST_CASTLE[castling];
        if (enPassantSquare != 0) h ^= ZOBRIST_EP[enPassantSquare];
        return h;
    }

    public final int findKing(int side) {
        for (int sq = 0; sq < 64; sq++) {
            if (pieces[sq] == 6 * side) return sq;
        }
        // Returns -1 when no king is found; isInCheck then reports false, while generateLegalMoves
        // keeps no move.
        return -1;
    }

    public final boolean isInCheck() {
        int king = findKing(sideToMove);
        return king >= 0 && isAttacked(king, -sideToMove);
    }

    /** Whether a piece of side {@code by} attacks the square. */
    public final boolean isAttacked(int sq, int by) {
        int row = sq >> 3, col = sq & 7;
        // Pawns attack towards the other side: white pawns from the row below.
        int pr = row + by;
        // For example, with by white and square 43 (row 5, column 3), pr is 6, so squares 50 and
        // 52 are checked for a white pawn.
        if (pr >= 0 && pr < 8) {
            if (col > 0 && pieces[pr * 8 + col - 1] == by) return true;
            if (col < 7 && pieces[pr * 8 + col + 1] == by) return true;
        }
        // Knight and king checks share one loop because both have eight targets; the knight's
        // column test stops wrap-around, and the king's row and column tests keep it on the board.
        for (int i = 0; i < 8; i++) {
            int c = col + KNIGHT_DC[i], t = sq + KNIGHT[i];
            if (c >= 0 && c < 8 && t >= 0 && t < 64 && pieces[t] == 2 * by) return true;
            int kr = row + KING_DR[i], kc = col + KING_DC[i];
            if (kr >= 0 && kr < 8 && kc >= 0 && kc < 8 && pieces[kr * 8 + kc] == 6 * by) return true;
        }
        // Walks each ray to its first piece. A queen there attacks on any ray, a bishop only on
        // diagonals and a rook only on straight rays; any other first piece blocks the ray.
        for (int d = 0; d < 8; d++) {
            boolean diagonal = KING_DR[d] != 0 && KING_DC[d] != 0;
            int r = row + KING_DR[d], c = col + KING_DC[d];
            while (r >= 0 && r < 8 && c >= 0 && c < 8) {
                int p = pieces[r * 8 + c];
                if (p != 0) {
                    if (p == 5 * by || p == (diagonal ? 3 : 4) * by) return true;
                    break;
                }
                r += KING_DR[d];
                c += KING_DC[d];
            }
        }
        return false;
    }

    /** Fills out with the legal moves of the side to move and returns their number. */
    public final int generateLegalMoves(int[] out) {
        // All pseudo-legal moves fit in 256 entries; out must have room for every legal move.
        int[] pseudo = new int[256];
        int n = generateMoves(pseudo);
        int count = 0;
        int side = sideToMove;
        for (int i = 0; i < n; i++) {
            // Each candidate is played on a copy, so this board never changes. This test also
            // rejects castling onto an attacked square, which addCastling does not check.
            ChessBoard next = copy();
            next.playMove(pseudo[i]);
            int king = next.findKing(side);
            if (king >= 0 && !next.isAttacked(king, -side)) out[count++] = pseudo[i];
        }
        return count;
    }

    private int generateMoves(int[] out) {
        int n = 0;
        int side = sideToMove;
        for (int sq = 0; sq < 64; sq++) {
            // Multiplying by side makes the mover's pieces positive, so both colours share one
            // switch.
            int p = pieces[sq] * side;
            if (p <= 0) continue;
            int row = sq >> 3, col = sq & 7;
            switch (p) {
                case 1: {
                    // White pawns move towards row 0 and black pawns towards row 7.
                    int dir = -side;
                    int r = row + dir;
                    if (r < 0 || r > 7) break;
                    boolean promotes = r == 0 || r == 7;
                    int ahead = r * 8 + col;
                    if (pieces[ahead] == 0) {
                        n = addPawnMove(out, n, sq, ahead, promotes);
                        int startRow = side > 0 ? 6 : 1;
                        int two = (row + 2 * dir) * 8 + col;
                        // The double step needs the next square (checked above) and the one after
                        // it to be empty; playMove, not this method, sets the en passant target.
                        if (row == startRow && pieces[two] == 0) out[n++] = makeMove(sq, two, 0, 0);
                    }
                    for (int dc = -1; dc <= 1; dc += 2) {
                        int c = col + dc;
                        if (c < 0 || c > 7) continue;
                        int t = r * 8 + c;
                        // A negative product means an enemy piece stands on the target.
                        if (pieces[t] * side < 0) {
                            n = addPawnMove(out, n, sq, t, promotes);
                        } else if (t == enPassantSquare && enPassantSquare != 0) {
                            out[n++] = makeMove(sq, t, 1, 0);
                        }
                    }
                    break;
                }
                case 2:
                    for (int i = 0; i < 8; i++) {
                        int c = col + KNIGHT_DC[i], t = sq + KNIGHT[i];
                        // A product of zero or less means an empty square or an enemy piece.
                        if (c >= 0 && c < 8 && t >= 0 && t < 64 && pieces[t] * side <= 0) out[n++] = makeMove(sq, t, 0, 0);
                    }
                    break;
                case 6:
                    for (int i = 0; i < 8; i++) {
                        int r = row + KING_DR[i], c = col + KING_DC[i];
                        if (r >= 0 && r < 8 && c >= 0 && c < 8 && pieces[r * 8 + c] * side <= 0) out[n++] = makeMove(sq, r * 8 + c, 0, 0);
                    }
                    n = addCastling(out, n, sq);
                    break;
                default:
                    for (int d = 0; d < 8; d++) {
                        boolean diagonal = KING_DR[d] != 0 && KING_DC[d] != 0;
                        // Bishops skip straight rays and rooks skip diagonal ones; the queen uses
                        // all eight.
                        if (p == 3 && !diagonal || p == 4 && diagonal) continue;
                        int r = row + KING_DR[d], c = col + KING_DC[d];
                        while (r >= 0 && r < 8 && c >= 0 && c < 8) {
                            int t = r * 8 + c;
                            // The ray stops before an own piece; an enemy piece is captured and
                            // then ends the ray.
                            if (pieces[t] * side > 0) break;
                            out[n++] = makeMove(sq, t, 0, 0);
                            if (pieces[t] != 0) break;
                            r += KING_DR[d];
                            c += KING_DC[d];
                        }
                    }
            }
        }
        return n;
    }

    private static int addPawnMove(int[] out, int n, int from, int to, boolean promotes) {
        if (!promotes) {
            out[n++] = makeMove(from, to, 0, 0);
            return n;
        }
        // Each promoting step yields four moves, ordered queen, rook, bishop, knight.
        for (int piece = 5; piece >= 2; piece--) out[n++] = makeMove(from, to, 0, piece);
        return n;
    }

    private int addCastling(int[] out, int n, int king) {
        int side = sideToMove;
        int home = side > 0 ? 60 : 4;
        // Castling needs the king on its start square and not in check.
        if (king != home || isAttacked(king, -side)) return n;
        int kingSide = side > 0 ? 1 : 4, queenSide = side > 0 ? 2 : 8;
        // King side: the two squares right of the king must be empty, the own rook three to the
        // right, and the square passed over unattacked. For white, 61 and 62 must be empty with a
        // rook on 63, and the king goes from 60 to 62.
        if ((castling & kingSide) != 0 && pieces[home + 1] == 0 && pieces[home + 2] == 0 && pieces[home + 3] == 4 * side
                && !isAttacked(home + 1, -side)) {
            out[n++] = makeMove(home, home + 2, 2, 0);
        }
        // Queen side needs three empty squares but only home - 1 unattacked, because the king
        // stops on home - 2.
        if ((castling & queenSide) != 0 && pieces[home - 1] == 0 && pieces[home - 2] == 0 && pieces[home - 3] == 0
                && pieces[home - 4] == 4 * side && !isAttacked(home - 1, -side)) {
            out[n++] = makeMove(home, home - 2, 2, 0);
        }
        return n;
    }

    public final void playMove(int move) {
        int from = move & 63, to = toSquare(move), kind = moveKind(move), promotion = promotionPiece(move);
        int piece = pieces[from];
        int side = sideToMove;
        // Read before the target is overwritten; en passant sets it below because its target
        // square is empty.
        boolean capture = pieces[to] != 0;
        // The move stores the promotion piece unsigned, and it gets the mover's sign here.
        pieces[to] = promotion != 0 ? promotion * side : piece;
        pieces[from] = 0;
        // For example, a white pawn on 28 taking en passant on 19 removes the pawn on 24 | 3 = 27.
        if (kind == 1) {
            // The captured pawn stands beside the mover, on the target's column.
            pieces[(from & 56) | (to & 7)] = 0;
            capture = true;
        } else if (kind == 2) {
            // For example, white king 60 to 62 moves the rook from 63 to 61, and 60 to 58 moves it
            // from 56 to 59.
            int rookFrom = to > from ? from + 3 : from - 4;
            int rookTo = to > from ? from + 1 : from - 1;
            pieces[rookTo] = pieces[rookFrom];
            pieces[rookFrom] = 0;
        }
        // Only a pawn's two-row step leaves a target, the square it passed over; 52 to 36 gives
        // 44. Every other move clears the target.
        enPassantSquare = Math.abs(piece) == 1 && Math.abs(to - from) == 16 ? (from + to) / 2 : 0;
        // A king or rook leaving its square, or a rook captured there, loses that castling.
        castling &= castleMask(from) & castleMask(to);
        // Any pawn move resets the clock, a promotion included.
        halfMoveClock = capture || Math.abs(piece) == 1 ? 0 : halfMoveClock + 1;
        sideToMove = -side;
        // Recomputed after sideToMove flips, so the side key matches the new mover.
        positionHash = computeHash();
    }

    private static int castleMask(int sq) {
        switch (sq) {
            // Leaving or landing on 63 clears bit 1 (white king side), for example; the king
            // squares clear both bits of their side.
            case 60: return ~3;
            case 63: return ~1;
            case 56: return ~2;
            case 4: return ~12;
            case 7: return ~4;
            case 0: return ~8;
            default: return ~0;
        }
    }
}
