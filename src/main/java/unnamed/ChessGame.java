/*
 * Runs a chess game on a board view. Taps select a piece and pick a destination from the cached
 * legal-move list, promotions open a four-piece picker, and each chosen move goes through
 * applyMove. applyMove snapshots the board for undo, plays the move, regenerates legal moves and
 * starts a short slide animation. It then checks for checkmate, stalemate, threefold repetition,
 * the fifty-move rule and insufficient material. Against the phone, white is the human, and a
 * search task on a board copy starts whenever black is to move. In online mode moves travel as
 * "from,to,promotion" strings that tryMove matches back, and drawBoard paints everything from the
 * same fields using piece paths built once in the constructor.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.SystemClock;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Random;

// Chess board game with animated moves, a promotion picker and an optional phone opponent.
public final class ChessGame extends BoardGameView2 implements FlippedBoardGameView {

    /**
     * Promotion choices in picker order. The picker's slot index 0..3 selects an entry, which is
     * compared with a move's promotion piece and multiplied by the side to move to get a signed
     * piece for drawing.
     */
    public static final int[] promotionPieces =
        {5 /* queen */, 4 /* rook */, 3 /* bishop */, 2 /* knight */};

    /**
     * Pieces are signed ints: positive is white, negative is black, and the absolute value runs
     * from 1 pawn to 6 king as in pieceShapes. Squares are 0..63, with column sq & 7 and row sq >>
     * 3.
     */
    public ChessBoard board = ChessBoard.create();
    /**
     * Board copies taken before each move, oldest first. Undo pops them, and the repetition check
     * compares their hashes with the current position.
     */
    public final ArrayList moveHistory = new ArrayList();
    /**
     * Parallel to moveHistory: entry i holds the {from, to} highlight pair that was showing when
     * snapshot i was taken, so undo restores both together.
     */
    public final ArrayList historyLastMoves = new ArrayList();
    /**
     * Legal moves of the current position, filled by generateLegalMoves. Only the first
     * legalMoveCount entries are valid, and the list is refreshed after every board change.
     */
    public final int[] legalMoves = new int[256];
    public int legalMoveCount;

    public int selectedSquare = -1;
    /**
     * Squares of the previous move, tinted on the board; -1 before any move.
     */
    public int lastFromSquare = -1;
    public int lastToSquare = -1;

    /**
     * Origin of a pending promotion. While it is >= 0 the picker is open, board taps are ignored
     * and every touch goes to isTouchHandled.
     */
    public int promotionFromSquare = -1;
    public int promotionToSquare = -1;
    /**
     * Picker panel rectangle, set while drawing and read by isTouchHandled for hit testing.
     */
    public final RectF promotionBounds = new RectF();

    // ===== ANIMAÇÃO DA PEÇA =====
    public int animFromSquare = -1;
    /**
     * Animation of the last move: the piece slides from animFromSquare to animToSquare while the
     * board already holds the new position.
     */
    public int animToSquare = -1;
    public int movingPiece;
    /**
     * Square and piece taken by the last move, drawn fading out during the animation. For en
     * passant the square differs from animToSquare.
     */
    public int captureSquare = -1;
    public int capturedPiece;
    /**
     * Rook squares of a castling move, animated alongside the king; -1 when the last move was not
     * castling.
     */
    public int castleRookFrom = -1;
    public int castleRookTo = -1;

    /**
     * Supplies a fresh seed for each phone search.
     */
    public final Random random = new Random();

    // ===== PIECE RENDER CACHE =====
    public final Path[] pieceShapes = new Path[7];
    /**
     * Knight eye dots, filled in the accent colour over the knight shape.
     */
    public final Path knightEyes = new Path();
    /**
     * Shader coordinates live in the same unit space as the piece paths. Under drawPiece's scale
     * the gradient therefore runs across the piece from x 0.2 to 0.8 and clamps beyond.
     */
    public final LinearGradient whiteGradient = new LinearGradient(
        0.2f, 0f, 0.8f, 0f,
        new int[]{0xFFFFFDF6, 0xFFF2E6CC, 0xFFC4A57A}, new float[]{0.1f, 0.5f, 1f}, Shader.TileMode.CLAMP);
    public final LinearGradient blackGradient = new LinearGradient(
        0.2f, 0f, 0.8f, 0f,
        new int[]{0xFF77717E, 0xFF2E2A33, 0xFF0E0D11}, new float[]{0f, 0.4f, 1f}, Shader.TileMode.CLAMP);
    /**
     * Reused oval for the drop shadow, so drawing allocates nothing.
     */
    public final RectF shadowBounds = new RectF();

    /**
     * Difficulty names passed to the base view; the chosen level is handed to each search task.
     */
    public static final int[] difficultyLabels = {R.string.game_easy, R.string.game_medium, R.string.game_hard};

    /**
     * Text form used over the network: from, to and promotion piece as decimals. For example, from
     * 52 to 36 with no promotion gives "52,36,0". tryMove relies on the same format to match an
     * incoming move.
     */
    public static String encodeMove(int move) {
        return (move & 0x3f) + "," + ChessBoard.toSquare(move) + "," + ChessBoard.promotionPiece(move);
    }

    public ChessGame(GameActivity host) {
        super(host, "chess", difficultyLabels, 1);
        // Every shape lives in a 0..1 square with y growing downward. Each piece is unioned with
        // this shared pedestal of a rounded slab and an oval collar.
        Path base = new Path();
        base.addRoundRect(new RectF(0.20f, 0.770f, 0.80f, 0.880f), 0.05f, 0.05f, Path.Direction.CW);
        base.addOval(new RectF(0.26f, 0.710f, 0.74f, 0.810f), Path.Direction.CW);

        Path pawn = new Path();
        pawn.moveTo(0.30f, 0.760f);
        pawn.cubicTo(0.34f, 0.620f, 0.43f, 0.570f, 0.43f, 0.470f);
        pawn.lineTo(0.57f, 0.470f);
        pawn.cubicTo(0.57f, 0.570f, 0.66f, 0.620f, 0.70f, 0.760f);
        pawn.close();
        pawn.addOval(new RectF(0.35f, 0.430f, 0.65f, 0.500f), Path.Direction.CW);
        pawn.addCircle(0.5f, 0.330f, 0.115f, Path.Direction.CW);
        // The array index equals the absolute piece value. Slot 0 stays empty because empty
        // squares are never drawn.
        pieceShapes[1] = unionPaths(base, pawn);

        Path rook = new Path();
        rook.moveTo(0.31f, 0.760f);
        rook.lineTo(0.36f, 0.420f);
        rook.lineTo(0.64f, 0.420f);
        rook.lineTo(0.69f, 0.760f);
        rook.close();
        rook.addRoundRect(new RectF(0.30f, 0.370f, 0.70f, 0.440f), 0.02f, 0.02f, Path.Direction.CW);
        Path rookCrown = new Path();
        rookCrown.addRoundRect(new RectF(0.28f, 0.170f, 0.72f, 0.380f), 0.02f, 0.02f, Path.Direction.CW);
        Path rookSlits = new Path();
        rookSlits.addRect(0.370f, 0.150f, 0.450f, 0.250f, Path.Direction.CW);
        rookSlits.addRect(0.550f, 0.150f, 0.630f, 0.250f, Path.Direction.CW);
        // Cutting the two slits out of the crown leaves three merlons before the crown joins the
        // rook body.
        rookCrown.op(rookSlits, Path.Op.DIFFERENCE);
        rook.op(rookCrown, Path.Op.UNION);
        pieceShapes[4] = unionPaths(base, rook);

        Path knight = new Path();
        knight.moveTo(0.29f, 0.760f);
        knight.cubicTo(0.300f, 0.640f, 0.400f, 0.580f, 0.450f, 0.500f);
        knight.cubicTo(0.380f, 0.500f, 0.320f, 0.520f, 0.270f, 0.500f);
        knight.cubicTo(0.200f, 0.480f, 0.170f, 0.420f, 0.210f, 0.370f);
        knight.lineTo(0.370f, 0.220f);
        knight.lineTo(0.390f, 0.120f);
        knight.lineTo(0.470f, 0.180f);
        knight.cubicTo(0.660f, 0.200f, 0.760f, 0.380f, 0.730f, 0.760f);
        knight.close();
        pieceShapes[2] = unionPaths(base, knight);

        knightEyes.addCircle(0.380f, 0.300f, 0.028f, Path.Direction.CW);
        knightEyes.addCircle(0.24f, 0.42f, 0.018f, Path.Direction.CW);

        Path bishop = new Path();
        bishop.moveTo(0.30f, 0.760f);
        bishop.cubicTo(0.360f, 0.650f, 0.440f, 0.610f, 0.440f, 0.540f);
        bishop.lineTo(0.560f, 0.540f);
        bishop.cubicTo(0.560f, 0.610f, 0.640f, 0.650f, 0.70f, 0.760f);
        bishop.close();
        bishop.addOval(new RectF(0.350f, 0.500f, 0.650f, 0.570f), Path.Direction.CW);
        bishop.moveTo(0.5f, 0.160f);
        bishop.cubicTo(0.670f, 0.280f, 0.670f, 0.450f, 0.50f, 0.520f);
        bishop.cubicTo(0.330f, 0.450f, 0.330f, 0.280f, 0.50f, 0.160f);
        bishop.close();
        bishop.addCircle(0.5f, 0.130f, 0.045f, Path.Direction.CW);
        pieceShapes[3] = unionPaths(base, bishop);

        Path queen = new Path();
        queen.moveTo(0.29f, 0.760f);
        queen.cubicTo(0.350f, 0.620f, 0.420f, 0.530f, 0.410f, 0.430f);
        queen.lineTo(0.590f, 0.430f);
        queen.cubicTo(0.580f, 0.530f, 0.650f, 0.620f, 0.71f, 0.760f);
        queen.close();
        queen.addOval(new RectF(0.330f, 0.400f, 0.670f, 0.470f), Path.Direction.CW);
        queen.moveTo(0.350f, 0.420f);
        queen.lineTo(0.26f, 0.21f);
        queen.lineTo(0.400f, 0.320f);
        queen.lineTo(0.50f, 0.15f);
        queen.lineTo(0.600f, 0.320f);
        MathUtil.addCurve(0.74f, 0.210f, 0.65f, 0.42f, queen);
        queen.addCircle(0.26f, 0.20f, 0.042f, Path.Direction.CW);
        queen.addCircle(0.5f, 0.130f, 0.045f, Path.Direction.CW);
        queen.addCircle(0.74f, 0.20f, 0.042f, Path.Direction.CW);
        pieceShapes[5] = unionPaths(base, queen);

        Path king = new Path();
        king.moveTo(0.29f, 0.760f);
        king.cubicTo(0.350f, 0.620f, 0.420f, 0.530f, 0.410f, 0.430f);
        king.lineTo(0.590f, 0.430f);
        king.cubicTo(0.580f, 0.530f, 0.650f, 0.620f, 0.71f, 0.760f);
        king.close();
        king.addOval(new RectF(0.330f, 0.400f, 0.670f, 0.470f), Path.Direction.CW);
        king.moveTo(0.360f, 0.420f);
        king.cubicTo(0.260f, 0.320f, 0.360f, 0.240f, 0.50f, 0.290f);
        king.cubicTo(0.640f, 0.240f, 0.740f, 0.320f, 0.640f, 0.420f);
        king.close();
        king.addRect(0.465f, 0.080f, 0.535f, 0.300f, Path.Direction.CW);
        king.addRect(0.410f, 0.130f, 0.590f, 0.190f, Path.Direction.CW);
        pieceShapes[6] = unionPaths(base, king);
    }

    @Override
    public final void resetBoard() {
        // Stops a search started on the old position before the board is replaced.
        cancelAiTask();

        board = ChessBoard.create();
        moveHistory.clear();
        historyLastMoves.clear();

        selectedSquare = -1;
        lastFromSquare = -1;
        lastToSquare = -1;

        promotionFromSquare = -1;

        // Legal moves must be regenerated here, because taps, hints and tryMove all read only the
        // cached list.
        legalMoveCount = board.generateLegalMoves(legalMoves);

        animationStartTime = 0;
        // Clearing the animation squares makes drawBoard skip the moving-piece pass, so no piece
        // from the old game slides in.
        animFromSquare = -1;
        animToSquare = -1;
        captureSquare = -1;
        castleRookFrom = -1;
        castleRookTo = -1;
    }

    @Override
    public final boolean tryMove(String encoded) {
        // Applies a move received as text. It is accepted only if it equals the encoding of a
        // legal move, so malformed or illegal strings return false and leave the game unchanged.
        // Selection and any open picker are cleared because the local pending choice no longer
        // applies.
        String trimmed = encoded.trim();
        for (int i = 0; i < legalMoveCount; i++) {
            if (encodeMove(legalMoves[i]).equals(trimmed)) {
                selectedSquare = -1;
                promotionFromSquare = -1;
                applyMove(legalMoves[i]);
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean canUndo() {
        if (vsPhone) {
            // Against the phone, an undo has to land on a position with white to move. Two
            // snapshots cover the human move plus the reply, and a single snapshot suffices only
            // while white is to move.
            return moveHistory.size() >= 2 || (moveHistory.size() == 1 && board.sideToMove > 0);
        }
        return !moveHistory.isEmpty();
    }

    @Override
    public final String gameKey() {
        return "CHESS";
    }

    @Override
    public final boolean isSpecialGame() {
        return true;
    }

    // ===== FUNÇÃO COMPARTILHADA: DESENHAR PEÇA =====
    public final void drawPiece(float left, float top, float size, float scale, int signedPiece, int alpha, Canvas canvas) {
        // Indexed by absolute value; the sign only picks the colour scheme.
        Path piecePath = pieceShapes[Math.abs(signedPiece)];
        boolean isWhite = signedPiece > 0;

        canvas.save();
        // Moves the origin to the cell centre, scales the unit square to the cell and shifts back
        // by half. A scale above 1 therefore grows the piece around its centre.
        canvas.translate(left + size / 2, top + size / 2);
        canvas.scale(size * scale, size * scale);
        canvas.translate(-0.5f, -0.5f);

        // sombra
        strokePaint.setShader(null);
        // setColor resets alpha, so alpha is set afterwards. The shadow keeps a quarter of the
        // requested opacity: alpha 128 gives 32.
        strokePaint.setColor(0x40000000);
        strokePaint.setAlpha(64 * alpha / 255);
        shadowBounds.set(0.2f, 0.8f, 0.86f, 0.95f);
        canvas.drawOval(shadowBounds, strokePaint);

        // corpo
        strokePaint.setColor(0xFF000000);
        // Black only carries the alpha here; the gradient shader supplies the actual fill.
        strokePaint.setAlpha(alpha);
        strokePaint.setShader(isWhite ? whiteGradient : blackGradient);
        canvas.drawPath(piecePath, strokePaint);
        // The shader is removed at once because strokePaint is shared with the board tints and
        // dots drawn later.
        strokePaint.setShader(null);

        // contorno
        int rim = isWhite ? 0xFF4A3A2A : 0xFF8C6A3C;
        linePaint.setColor(rim);   linePaint.setAlpha(alpha);   linePaint.setStrokeWidth(0.028f);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        canvas.drawPath(piecePath, linePaint);

        // marcas de detalhe (acento de cor)
        int accent = isWhite ? 0xFF6B5640 : 0xFFB9AFA0;
        // Detail lines use about 78 percent of the piece alpha: 255 gives 200.
        linePaint.setColor(accent);  linePaint.setAlpha(alpha * 200 / 255);
        linePaint.setStrokeWidth(0.022f);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        int type = Math.abs(signedPiece);
        // Only the knight (2) and bishop (3) get extra marks.
        if (type == 2) {
            strokePaint.setColor(accent); strokePaint.setAlpha(alpha);
            canvas.drawPath(knightEyes, strokePaint);
            canvas.drawLine(0.53f, 0.26f, 0.63f, 0.40f, linePaint);  // crina
            canvas.drawLine(0.60f, 0.30f, 0.67f, 0.48f, linePaint);
        } else if (type == 3) {
            canvas.drawLine(0.55f, 0.27f, 0.47f, 0.39f, linePaint);  // fenda da mitra
        }

        // base
        linePaint.setColor(0xFFD9AE5C);  linePaint.setAlpha(alpha);
        linePaint.setStrokeWidth(0.030f);
        canvas.drawLine(0.30f, 0.765f, 0.70f, 0.765f, linePaint);
        linePaint.setStrokeWidth(0.022f);
        canvas.drawLine(0.23f, 0.862f, 0.77f, 0.862f, linePaint);

        // highlight
        linePaint.setColor(isWhite ? 0xCCFFFFFF : 0x55FFFFFF);
        linePaint.setAlpha(alpha * (isWhite ? 204 : 85) / 255);
        linePaint.setStrokeWidth(0.030f);
        canvas.drawLine(0.27f, 0.83f, 0.36f, 0.83f, linePaint);
        // Restores the shared paint state changed above, so later drawing with linePaint and
        // strokePaint is not affected.
        linePaint.setStrokeCap(Paint.Cap.BUTT);
        linePaint.setAlpha(255);
        strokePaint.setAlpha(255);
        canvas.restore();
    }

    @Override
    public final void drawBoard(Canvas canvas) {
        float size = cellSize;
        // The king of the side to move glows red when that side is in check.
        boolean inCheck = board.isInCheck();
        int kingSquare = inCheck ? board.findKing(board.sideToMove) : -1;
        float animProgress = getAnimationProgress();
        // Animation is shown only while progress is below 1 and applyMove has set a source square.
        boolean animating = animProgress < 1f && animFromSquare >= 0;

        boardRenderer.drawBoard(0, canvas, boardRect);

        // Square tints: the last move in yellow, the selection in green. Both may apply to one
        // square.
        for (int sq = 0; sq < 64; sq++) {
            float left = columnToX(sq & 7);
            float top = rowToY(sq >> 3);
            if (sq == lastFromSquare || sq == lastToSquare) {
                strokePaint.setColor(0x70F5C542);
                canvas.drawRect(left, top, left + size, top + size, strokePaint);
            }
            if (sq == selectedSquare) {
                strokePaint.setColor(0x8858B368);
                canvas.drawRect(left, top, left + size, top + size, strokePaint);
            }
        }

        // COORDENADAS
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(size * 0.20f);
        // Rank numbers go down the left column and file letters along the bottom row, with row 0
        // labelled 8. Each label's colour alternates with parity so it contrasts with the square
        // beneath.
        for (int rank = 0; rank < 8; rank++) {
            textPaint.setColor((rank & 1) == 0 ? 0xFF7A5A36 : 0xFFD9BE8A);
            canvas.drawText(String.valueOf(8 - rank),
                columnToX(0) + size * 0.06f, rowToY(rank) + size * 0.24f, textPaint);
            textPaint.setColor(((7 + rank) & 1) == 0 ? 0xFF7A5A36 : 0xFFD9BE8A);
            canvas.drawText(String.valueOf((char) ('a' + rank)),
                columnToX(rank) + size * 0.78f, rowToY(7) + size * 0.94f, textPaint);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        effectSettings.drawGloss(canvas, boardRect, 0f, 0.35f);
        effectSettings.drawBevel(canvas, boardRect, dp(2f));

        if (kingSquare >= 0) {
            float cx = columnToX(kingSquare & 7) + size / 2, cy = rowToY(kingSquare >> 3) + size / 2;
            effectSettings.drawGlowCircle(cx, cy, size * 0.62f, 0.90f, 0xFFFF3B30, canvas);
        }
        if (selectedSquare >= 0) {
            float cx = columnToX(selectedSquare & 7) + size / 2, cy = rowToY(selectedSquare >> 3) + size / 2;
            effectSettings.drawGlowCircle(cx, cy, size * 0.60f, 0.80f, 0xFFB8F28A, canvas);
        }
        // The board already holds the position after the move. The moving piece's destination and
        // the castling rook's destination are skipped here and drawn in flight instead.
        for (int sq = 0; sq < 64; sq++) {
            int piece = board.pieces[sq];
            if (piece == 0) continue;
            if (animating && (sq == animToSquare || sq == castleRookTo)) continue;
            drawPiece(columnToX(sq & 7), rowToY(sq >> 3), size, 1f, piece, 255, canvas);
        }

        if (animating) {
            if (captureSquare >= 0 && capturedPiece != 0) {
                // The captured piece stays opaque until progress 0.45, then fades to zero at 1
                // while shrinking to 0.8. For example, progress 0.725 gives alpha 0.5 and scale
                // 0.9.
                float alpha = ColorUtil.clamp01(1f - (animProgress - 0.45f) / 0.55f);
                float scale = 0.8f + alpha * 0.2f;
                drawPiece(columnToX(captureSquare & 7), rowToY(captureSquare >> 3), size, scale, capturedPiece, Math.round(alpha * 255), canvas);
            }
            if (castleRookFrom >= 0) {
                // The rook has already moved on the board, so its piece is read from castleRookTo.
                drawMovingPiece(canvas, board.pieces[castleRookTo], castleRookFrom, castleRookTo, animProgress);
            }
            drawMovingPiece(canvas, movingPiece, animFromSquare, animToSquare, animProgress);
        }

        // Destination hints for the selected piece, hidden while the picker is open.
        if (selectedSquare >= 0 && promotionFromSquare < 0) {
            for (int i = 0; i < legalMoveCount; i++) {
                if ((legalMoves[i] & 63) == selectedSquare) {
                    int to = ChessBoard.toSquare(legalMoves[i]);
                    float left = columnToX(to & 7);
                    float top = rowToY(to >> 3);
                    float cx = left + size / 2, cy = top + size / 2;
                    // An empty target that is not en passant is a quiet move, shown as a green
                    // dot. Captures, including en passant onto an empty square, get a red ring.
                    if (board.pieces[to] == 0 && ChessBoard.moveKind(legalMoves[i]) != 1) {
                        canvas.drawCircle(cx, MathUtil.setColorAndOffset(strokePaint, 1073741824, size, 0.02F, cy), size * 0.150f, strokePaint);
                        strokePaint.setColor(0xCC3E8E4E);
                        canvas.drawCircle(cx, cy, size * 0.140f, strokePaint);
                        strokePaint.setColor(0x66FFFFFF);
                        canvas.drawCircle(cx - size * 0.04f, cy - size * 0.04f, size * 0.045f, strokePaint);
                    } else {
                        linePaint.setColor(0x33000000);
                        linePaint.setStrokeWidth(0.09f * size);
                        canvas.drawCircle(cx, cy + 0.02f * size, 0.43f * size, linePaint);
                        linePaint.setColor(0xCCE5484D);
                        linePaint.setStrokeWidth(0.07f * size);
                        canvas.drawCircle(cx, cy, 0.43f * size, linePaint);
                    }
                }
            }
        }

        if (promotionFromSquare >= 0) {
            strokePaint.setColor(0x66000000);
            canvas.drawRect(boardRect, strokePaint);

            // Each choice is at least 48dp and slightly bigger than a cell, with 8dp padding
            // around the row of four slots.
            float choiceSize = Math.max(size * 1.10f, dp(48));
            float width = choiceSize * 4 + dp(16);
            float height = choiceSize + dp(16);
            promotionBounds.set(
                boardRect.centerX() - width / 2, boardRect.centerY() - height / 2,
                boardRect.centerX() + width / 2, boardRect.centerY() + height / 2);
            effectSettings.drawButton(dp(16), getColorCompat(R.color.tg_sheet_group), canvas, promotionBounds, true);
            for (int i = 0; i < 4; i++) {
                // Multiplying by the side to move shows the promoting side's colour.
                int pieceType = promotionPieces[i] * board.sideToMove;
                float left = promotionBounds.left + dp(8) + i * choiceSize;
                float top = promotionBounds.top + dp(6);
                drawPiece(left, top, choiceSize, 1f, pieceType, 255, canvas);
            }
        }
    }

    @Override
    public final void makeMove(int row, int column) {
        // Online play defers to canPlayerMove, and against the phone only white to move may tap. A
        // local two-player game accepts taps for both sides.
        if (onlineMode ? !canPlayerMove() : (vsPhone && board.sideToMove <= 0)) return;  // not mine
        if (promotionFromSquare >= 0) return;
        // Cell index in the same 0..63 layout: row 6, column 4 gives 52.
        int target = row * 8 + column;

        if (selectedSquare >= 0) {
            for (int i = 0; i < legalMoveCount; i++) {
                if ((legalMoves[i] & 63) == selectedSquare && ChessBoard.toSquare(legalMoves[i]) == target) {
                    // A promotion exists once per promotion piece, so the picker is opened with
                    // the square pair and the move is finished in isTouchHandled.
                    if (ChessBoard.promotionPiece(legalMoves[i]) != 0) {
                        promotionFromSquare = selectedSquare;
                        promotionToSquare = target;
                        notifyState(FeedbackType.TAP);
                        return;
                    }
                    int move = legalMoves[i];
                    applyMove(move);
                    // Only locally chosen moves are sent; tryMove applies received ones without
                    // sending them back.
                    if (onlineMode) hostView.sendMessage(encodeMove(move));
                    return;
                }
            }
        }

        // A positive product means the tapped piece belongs to the side to move. It is selected
        // only if at least one legal move starts there, and tapping the selected piece again
        // deselects it.
        if (board.pieces[target] * board.sideToMove > 0) {
            for (int i = 0; i < legalMoveCount; i++) {
                if ((legalMoves[i] & 63) == target) {
                    selectedSquare = selectedSquare == target ? -1 : target;
                    reportState(FeedbackType.WOOD_MOVE, 0.35f);
                    return;
                }
            }
        }
        // Any other tap, including one on a piece with no legal moves, drops the selection.
        selectedSquare = -1;
    }

    @Override
    public final boolean isHumanTurn() {
        return board.sideToMove > 0;
    }

    @Override
    public final boolean isTouchHandled(float x, float y) {
        // While the picker is open every touch is consumed, even one outside the panel.
        if (promotionFromSquare < 0) return false;
        if (promotionBounds.contains(x, y)) {
            int option = 0;
            float choiceWidth = promotionBounds.width() / 4;
            // The slot is the x offset divided by a quarter of the panel width, clamped to 0..3.
            // For example, width 400 and offset 250 give slot 2, the bishop.
            option = Math.min(3, Math.max(0, (int) ((x - promotionBounds.left) / choiceWidth)));
            for (int i = 0; i < legalMoveCount; i++) {
                if ((legalMoves[i] & 63) == promotionFromSquare
                        && ChessBoard.toSquare(legalMoves[i]) == promotionToSquare
                        && ChessBoard.promotionPiece(legalMoves[i]) == promotionPieces[option]) {
                    int move = legalMoves[i];
                    applyMove(move);
                    if (onlineMode) hostView.sendMessage(encodeMove(move));
                    return true;
                }
            }
        }
        // A tap outside the panel, or one that matches no legal move, closes the picker and the
        // selection without moving.
        promotionFromSquare = -1;
        selectedSquare = -1;
        return true;
    }

    // ===== LÓGICA PRINCIPAL =====
    public final void applyMove(int move) {
        // Everything read from the board here must be taken before playMove, which changes pieces.
        int capturedPieceType = board.pieces[ChessBoard.toSquare(move)];
        int fromSquare = move & 63;
        int toSquare = ChessBoard.toSquare(move);

        movingPiece = board.pieces[fromSquare];
        animFromSquare = fromSquare;
        animToSquare = toSquare;

        // en passant captures the pawn beside the target square
        captureSquare = -1;
        // For en passant, the captured pawn sits on the mover's row and the target's column. For
        // example, from 28 to 19 gives 24 | 3 = 27.
        if (ChessBoard.moveKind(move) == 1) captureSquare = (fromSquare & 56) | (toSquare & 7);
        else if (board.pieces[toSquare] != 0) captureSquare = toSquare;
        capturedPiece = captureSquare >= 0 ? board.pieces[captureSquare] : 0;

        // ROQUE
        castleRookFrom = -1;
        castleRookTo = -1;
        if (ChessBoard.moveKind(move) == 2) {
            // For castling, a king moving right takes the rook three squares to its right onto the
            // square it passed: 60 to 62 moves the rook from 63 to 61. Moving left takes the rook
            // from four squares left: 60 to 58 moves it from 56 to 59.
            castleRookFrom = toSquare > fromSquare ? fromSquare + 3 : fromSquare - 4;
            castleRookTo = toSquare > fromSquare ? fromSquare + 1 : fromSquare - 1;
        }

        // Starts the animation clock with duration 0.24; invalidate schedules the redraw.
        animationStartTime = SystemClock.uptimeMillis();
        animationDuration = 0.24f;
        invalidate();

        // The snapshot and highlight pair are pushed before the move, so undo gets back both the
        // position and the previous highlights.
        moveHistory.add(board.copy());
        historyLastMoves.add(new int[]{lastFromSquare, lastToSquare});
        board.playMove(move);

        lastFromSquare = fromSquare;
        lastToSquare = ChessBoard.toSquare(move);
        selectedSquare = -1;
        promotionFromSquare = -1;
        if (vsPhone) undoPending = true;

        // The new list decides whether the game ends below and what the next player may do.
        legalMoveCount = board.generateLegalMoves(legalMoves);

        int winner = 0;
        String[] price = new String[1];
        FeedbackType outcome = FeedbackType.DRAW;
        String status = null;
        // No legal moves means checkmate if the side to move is in check, and stalemate otherwise.
        if (legalMoveCount == 0) {
            if (board.isInCheck()) {
                // The side to move is mated, so black to move means white won (1); otherwise the
                // result is -1.
                winner = board.sideToMove < 0 ? 1 : -1;
                status = getLocalizedString(new Object[0], R.string.g_chess_checkmate);
                outcome = FeedbackType.WIN;
                if (vsPhone) {
                    price[0] = getLocalizedString(new Object[0], winner > 0 ? R.string.game_you_win : R.string.game_phone_wins);
                    outcome = winner > 0 ? FeedbackType.WIN : FeedbackType.LOSE;
                } else {
                    price[0] = getLocalizedString(new Object[0], winner > 0 ? R.string.g_chess_white_wins : R.string.g_chess_black_wins);
                    // Two-player games name the colour in the message and pass no winner on.
                    winner = 0;
                }
            } else {
                price[0] = getLocalizedString(new Object[0], R.string.game_draw);
                status = getLocalizedString(new Object[0], R.string.g_chess_stalemate);
            }
        } else {
            // Counting starts at 1 for the current position, so a third occurrence needs two equal
            // hashes among earlier snapshots.
            int repetitions = 1;
            for (int i = 0, count = moveHistory.size(); i < count; i++) {
                if (((ChessBoard) moveHistory.get(i)).positionHash == board.positionHash) repetitions++;
            }
            if (repetitions >= 3) {
                price[0] = getLocalizedString(new Object[0], R.string.game_draw);
                status = getLocalizedString(new Object[0], R.string.g_chess_repetition);
            } else if (board.halfMoveClock >= 100) {
                price[0] = getLocalizedString(new Object[0], R.string.game_draw);
                status = getLocalizedString(new Object[0], R.string.g_chess_fifty);
            } else {
                int minorPieces = 0, knights = 0, bishopSquareColors = 0;
                boolean onlyMinorPieces = true;
                // Any pawn, rook or queen rules out the material draw, and kings are ignored. Each
                // bishop sets bit 0 or 1 by the colour of its square, so 3 means bishops on both
                // colours.
                for (int sq = 0; sq < 64; sq++) {
                    int absPiece = Math.abs(board.pieces[sq]);
                    if (absPiece == 1 || absPiece == 4 || absPiece == 5) { onlyMinorPieces = false; break; }
                    if (absPiece == 2) { knights++; minorPieces++; }
                    else if (absPiece == 3) { minorPieces++; bishopSquareColors |= 1 << (((sq >> 3) + (sq & 7)) & 1); }
                }
                // insufficient material: at most one minor piece, or only bishops all on one square colour
                if (onlyMinorPieces && (minorPieces <= 1 || knights == 0 && bishopSquareColors != 3)) {
                    // For example, kings plus two bishops on same-coloured squares give two minor
                    // pieces, no knight and one colour bit, so the game is drawn.
                    status = getLocalizedString(new Object[0], R.string.g_chess_material);
                    price[0] = getLocalizedString(new Object[0], R.string.game_draw);
                }
            }
        }
        // No result text means the game goes on: feedback is given, then the phone's turn starts
        // if it is due.
        if (price[0] == null) {
            // En passant lands on an empty square, so capturedPieceType alone would miss it;
            // moveKind 1 is checked as well.
            notifyState(board.isInCheck() ? FeedbackType.FLAG
                : (capturedPieceType != 0 || ChessBoard.moveKind(move) == 1) ? FeedbackType.WOOD_CAPTURE : FeedbackType.WOOD_MOVE);
            if (vsPhone && board.sideToMove < 0) {
                // The search gets its own board copy and the hashes of all earlier positions, so
                // it reads no live game state, plus a new seed from random.
                ChessBoard snapshot = board.copy();
                long[] historyHashes = new long[moveHistory.size()];
                for (int i = 0; i < historyHashes.length; i++) {
                    historyHashes[i] = ((ChessBoard) moveHistory.get(i)).positionHash;
                }
                startAiThinking(new AiSearchTask(snapshot, level, historyHashes, random.nextLong()),
                    new ActionItem(this, (byte) 7));
            }
            return;
        }

        if (onlineMode) {
            // Online games end through showGameResult: 1 when black is mated, 2 when white is
            // mated, and 0 for any draw.
            boolean checkmateMoment = legalMoveCount == 0 && board.isInCheck();
            if (checkmateMoment) {
                int king = board.findKing(board.sideToMove);
                float kx = columnToX(king & 7) + cellSize / 2, ky = rowToY(king >> 3) + cellSize / 2;
                particles.burst(kx, ky, 260f, 0xFFFFC94A, 40);
                shakeState.offsetY = dp(5f);
                shakeState.offsetX = 0.3f;
            }
            showGameResult(checkmateMoment ? (board.sideToMove < 0 ? 1 : 2) : 0, status);
            return;
        }
        // Local checkmate gets two particle bursts at the mated king and a shake.
        if (legalMoveCount == 0 && board.isInCheck()) {
            int king = board.findKing(board.sideToMove);
            float kx = columnToX(king & 7) + cellSize / 2, ky = rowToY(king >> 3) + cellSize / 2;
            particles.burst(kx, ky, 260f, 0xFFFFC94A, 40);
            kx = columnToX(king & 7) + cellSize / 2;
            ky = rowToY(king >> 3) + cellSize / 2;
            particles.burst(kx, ky, 180f, 0xFFFF3B30, 20);
            shakeState.offsetY = dp(5f);
            shakeState.offsetX = 0.3f;
        }
        // A win against the phone appends the next streak count to the status. applyMoveResult
        // gets count + 1 for a win, the same count for a draw and 0 for a loss; two-player games
        // always pass 0.
        if (vsPhone && winner > 0) {
            status = PrefsHelper.concat(status, " \u00b7 ")
                .append(getLocalizedString(new Object[]{consecutiveMoves + 1}, R.string.g_board1_streak))
                .toString();
        }
        applyMoveResult(price[0], status, winner, vsPhone
            ? (winner > 0 ? consecutiveMoves + 1 : winner >= 0 ? consecutiveMoves : 0) : 0, outcome);
    }

    public final void drawMovingPiece(Canvas canvas, int piece, int from, int to, float progress) {
        if (piece == 0) return;
        // Position is eased with smoothstep, while lift and growth use raw progress. sin peaks at
        // 1 halfway, so the piece is highest and 10 percent larger mid-move and back to normal at
        // both ends.
        float p = ColorUtil.smoothstep(progress);

        float size = cellSize;
        float startX = columnToX(from & 7), startY = rowToY(from >> 3);
        float endX = columnToX(to & 7), endY = rowToY(to >> 3);

        float dx = startX + (endX - startX) * p;
        float dy = startY + (endY - startY) * p;

        float arc = (float) Math.sin(progress * Math.PI);
        float scale = 1.0f + arc * 0.1f;

        drawPiece(dx, AnimMath.liftY(arc, size, 0.12f, dy), size, scale, piece, 255, canvas);
    }

    @Override
    public final String getHintText() {
        // The hint switches to the promotion prompt while the picker is open.
        return getLocalizedString(new Object[0], promotionFromSquare >= 0 ? R.string.g_chess_promote : R.string.g_chess_hint);
    }

    @Override
    public final int getPlayerColor(int player) {
        // Player 1 gets the cream white-piece tone; any other value gets the dark tone.
        return player == 1 ? 0xFFF3E7D0 : 0xFF34303A;
    }

    @Override
    public final String getTitle() {
        // The thinking message takes priority, and check is added as a prefix to the turn text.
        if (aiThinking) return getLocalizedString(new Object[0], R.string.game_phone_thinking);
        String side = vsPhone
            ? getLocalizedString(new Object[0], R.string.g_chess_your_turn)
            : getLocalizedString(new Object[0], board.sideToMove > 0 ? R.string.g_chess_white_turn : R.string.g_chess_black_turn);
        if (board.isInCheck()) return getLocalizedString(new Object[0], R.string.g_chess_check) + " " + side;
        return side;
    }

    @Override
    public final void undoMove() {
        // Callers must check canUndo first, since remove on an empty history would throw. Against
        // the phone, popping continues while the restored board has black to move, so a human move
        // and the phone reply are undone together, ending with white to move.
        do {
            int last = moveHistory.size() - 1;
            board = (ChessBoard) moveHistory.remove(last);
            int[] highlighted = (int[]) historyLastMoves.remove(last);
            lastFromSquare = highlighted[0];
            lastToSquare = highlighted[1];
        } while (vsPhone && board.sideToMove < 0 && !moveHistory.isEmpty());

        selectedSquare = -1;
        promotionFromSquare = -1;
        // Derived state is rebuilt for the restored board and the animation is cleared.
        legalMoveCount = board.generateLegalMoves(legalMoves);

        animationStartTime = 0;
        animFromSquare = -1;
        animToSquare = -1;
        captureSquare = -1;
        castleRookFrom = -1;
        castleRookTo = -1;
    }

    // ===== FUNÇÕES DE SUPORTE =====
    public static Path unionPaths(Path a, Path b) {
        // Works on copies, so neither input path changes and the shared base can be reused for
        // every piece.
        Path result = new Path(a);
        Path br = new Path(b);
        Path tmp = new Path();
        tmp.op(br, Path.Op.UNION);
        result.op(tmp, Path.Op.UNION);
        return result;
    }

}
