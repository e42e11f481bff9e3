/*
 * Runs a game of checkers on a 64-square array indexed row*8+col, where positive values are light
 * pieces, negative values dark, magnitude 1 a man and 2 a king. Static helpers generate legal
 * moves as square paths (captures forced, multi-hop chains included), apply them, and encode them
 * as dash-separated text for online play. Taps build a selected path that is matched against the
 * legal moves. A completed path goes through makeMove, which snapshots history, applies the move,
 * switches sides, regenerates moves and decides a win, a draw or the phone's turn. drawBoard
 * renders the board, the hints and the hop-by-hop animation that startAnimation prepares.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

public final class CheckersGame extends BoardGameView2 implements FlippedBoardGameView {
	/**
	 * Difficulty labels passed to the base view.
	 */
	public static final int[] TITLE_IDS = new int[]{R.string.game_easy, R.string.game_hard};
	// Temporarily placed on a square whose piece was already jumped in the current capture chain
	private static final int CAPTURED_PIECE = 100;
	public final Random random;
	/**
	 * Each entry is {board copy, Integer side to move, Integer quiet-move count, last move path},
	 * recorded before a move and read back in that order by undoMove.
	 */
	public final ArrayList<Object[]> history;
	/**
	 * Squares tapped so far, origin first; any legal move whose path starts with these squares is
	 * still reachable.
	 */
	public final ArrayList<Integer> selectedPath;
	public final Path crownPath;
	/**
	 * Value of the piece captured on each hop of the animated route, or 0 for a plain step; only
	 * the first 12 hops are tracked, so captures beyond that get no fade.
	 */
	public final int[] segmentCaptures;
	/**
	 * 1 for light, -1 for dark; a piece value times this is positive exactly when the piece
	 * belongs to the side to move.
	 */
	public int currentPlayer;
	public ArrayList<int[]> legalMoves;
	public int[] lastMove;
	public int[] animPath;
	public int animPiece;
	public int lastHighlightIndex;
	/**
	 * Consecutive moves that neither capture nor move a man; reaching 80 ends the game as a draw.
	 */
	public int quietMoves;
	public int[] board;

	public CheckersGame(GameActivity activity) {
		super(activity, "checkers", TITLE_IDS, 0);
		this.board = new int[64];
		this.legalMoves = new ArrayList<>();
		this.selectedPath = new ArrayList<>();
		this.history = new ArrayList<>();
		this.random = new Random();
		this.crownPath = new Path();
		this.segmentCaptures = new int[12];
		// Crown outline in unit-square coordinates, scaled to the cell size when drawn on kings.
		this.crownPath.moveTo(0.3f, 0.62f);
		this.crownPath.lineTo(0.27f, 0.38f);
		this.crownPath.lineTo(0.4f, 0.5f);
		this.crownPath.lineTo(0.5f, 0.34f);
		this.crownPath.lineTo(0.6f, 0.5f);
		MathUtil.addLines(0.73f, 0.38f, 0.7f, 0.62f, this.crownPath);
	}

	// Returns true when the move resets the quiet-move counter (a capture or a man's move)
	public static boolean applyMove(int[] b, int[] path) {
		int from = path[0];
		int piece = b[from];
		b[from] = 0;
		// Capture is decided from the first hop alone, because a simple move never has more than
		// two squares.
		boolean jump = isJump(path);
		for (int i = 1; i < path.length; ++i) {
			if (!jump)
				continue;
			// Averaging the indices of a hop two rows and two columns long gives the jumped
			// square: hop 41 to 27 clears (41+27)/2 = 34.
			b[(path[i - 1] + path[i]) / 2] = 0;
		}
		int to = path[path.length - 1];
		boolean man = Math.abs(piece) == 1;
		// A man reaching row 0 (light) or row 7 (dark) is crowned by doubling its value, which
		// keeps its sign.
		boolean promote = man && to >> 3 == (piece > 0 ? 0 : 7);
		b[to] = promote ? piece * 2 : piece;
		return jump || man;
	}

	/**
	 * Depth-first search that extends path, whose last square holds the moving piece, by every
	 * possible capture, adding to out only chains that cannot go further. The caller must have
	 * emptied the piece's origin square, so a chain may pass back over it. b is changed during the
	 * search but restored before each branch returns.
	 */
	public static void collectJumps(int[] b, int[] path, int piece, ArrayList<int[]> out) {
		int to = path[path.length - 1];
		int row = to >> 3;
		int col = to & 7;
		boolean jumped = false;
		for (int dr = -1; dr <= 1; dr += 2) {
			// Men capture only forward: the row decreases for light and increases for dark. Kings
			// try both row directions.
			if (Math.abs(piece) == 1 && dr != (piece > 0 ? -1 : 1))
				continue;
			for (int dc = -1; dc <= 1; dc += 2) {
				int dstRow = row + dr * 2;
				int dstCol = col + dc * 2;
				if (dstRow < 0 || dstRow > 7 || dstCol < 0 || dstCol > 7)
					continue;
				int mid = (row + dr) * 8 + (col + dc);
				int dst = dstRow * 8 + dstCol;
				int capturedPiece = b[mid];
				// The sign product rejects empty squares and own pieces. The explicit marker test
				// matters for dark: for piece -1 the marker gives 100 * -1 < 0, which would
				// otherwise pass as an enemy. Marked squares still block landing because they are
				// non-zero.
				if (capturedPiece == CAPTURED_PIECE || capturedPiece * piece >= 0 || b[dst] != 0)
					continue;
				jumped = true;
				int newLen = path.length + 1;
				int[] next = Arrays.copyOf(path, newLen);
				next[path.length] = dst;
				int saved = b[mid];
				b[mid] = CAPTURED_PIECE;
				// A man reaching the far row stops its chain here, so a newly crowned piece makes
				// no further jumps this turn.
				boolean becomesKing = Math.abs(piece) == 1 && dstRow == (piece > 0 ? 0 : 7);
				if (!becomesKing) {
					CheckersGame.collectJumps(b, next, piece, out);
				} else {
					out.add(next);
				}
				// Restored so that sibling directions and the caller's later searches see the
				// board unchanged.
				b[mid] = saved;
			}
		}
		// Only the tip of a chain is recorded; the bare start path {from} is never added.
		if (!jumped && path.length > 1) {
			out.add(path);
		}
	}

	/**
	 * Returns every capture chain for player if any exists, since capturing is compulsory;
	 * otherwise it returns every one-square diagonal step. Chains of different lengths are all
	 * offered, with no preference for the longest.
	 */
	public static ArrayList<int[]> generateMoves(int[] b, int player) {
		int from;
		ArrayList<int[]> jumps = new ArrayList<>();
		for (from = 0; from < 64; ++from) {
			int piece = b[from];
			if (piece * player <= 0)
				continue;
			// The mover is lifted off its square during the search so collectJumps treats the
			// origin as empty, then put back.
			b[from] = 0;
			CheckersGame.collectJumps(b, new int[]{from}, piece, jumps);
			b[from] = piece;
		}
		if (!jumps.isEmpty()) {
			return jumps;
		}
		ArrayList<int[]> out = new ArrayList<>();
		for (from = 0; from < 64; ++from) {
			int piece = b[from];
			if (piece * player <= 0)
				continue;
			int r = from >> 3;
			int c = from & 7;
			for (int dr = -1; dr <= 1; dr += 2) {
				int dc;
				if (Math.abs(piece) == 1 && dr != (piece > 0 ? -1 : 1))
					continue;
				for (dc = -1; dc <= 1; dc += 2) {
					int nc;
					int nr = r + dr;
					if (nr < 0 || nr >= 8 || (nc = c + dc) < 0 || nc >= 8)
						continue;
					int to = nr * 8 + nc;
					if (b[to] != 0)
						continue;
					out.add(new int[]{from, to});
				}
			}
		}
		return out;
	}

	/**
	 * Compares only the rows of the first two squares, so a path needs at least two entries.
	 */
	public static boolean isJump(int[] path) {
		return Math.abs((path[0] >> 3) - (path[1] >> 3)) == 2;
	}

	/**
	 * Produces strings such as 41-27-13, the form sent to the online opponent and matched by
	 * tryMove.
	 */
	public static String pathToString(int[] path) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < path.length; ++i) {
			if (i > 0) {
				b.append('-');
			}
			b.append(path[i]);
		}
		return b.toString();
	}

	/**
	 * Draws a piece centred at cx, cy. lift raises and scales it during hops, and alpha below 255
	 * routes the drawing through a translucent layer. Kings get a second disc stacked beneath and
	 * a crown with an offset dark shadow.
	 */
	public final void drawPiece(float cx, float cy, float lift, int piece, int alpha, Canvas canvas) {
		float cs = this.cellSize;
		int color = piece > 0 ? -858414 : -4710872;
		float r = MathUtils3.lerp(lift, 0.35f, 1.0f, 0.38f * cs);
		float py = Interpolator2.offsetBy(lift, cs, 0.5f, cy) - 0.03f * cs;
		boolean alphaLayer = alpha < 255;
		if (alphaLayer) {
			canvas.saveLayerAlpha(cx - cs, cy - cs, cx + cs, cy + cs, alpha);
		}
		if (Math.abs(piece) == 2) {
			float thickness = 0.07f * cs;
			this.boardRenderer.drawPiece(cx, py + 0.04f * cs, r, thickness, color, canvas);
			// The top disc of a king sits one disc thickness above the lower one.
			py -= thickness;
		}
		this.boardRenderer.drawPiece(cx, py, r, 0.07f * cs, color, canvas);
		if (Math.abs(piece) == 2) {
			canvas.save();
			// The crown path uses unit coordinates, so the canvas is moved to the cell's top-left
			// corner and scaled by the cell size.
			canvas.translate(cx - cs / 2.0f, py - cs / 2.0f);
			canvas.scale(cs, cs);
			Paint paint = this.strokePaint;
			paint.setColor(1426063360);
			canvas.save();
			canvas.translate(0.008f, 0.02f);
			canvas.drawPath(this.crownPath, paint);
			canvas.restore();
			paint.setColor(-870864);
			canvas.drawPath(this.crownPath, paint);
			canvas.restore();
		}
		if (alphaLayer) {
			canvas.restore();
		}
	}

	/**
	 * True when path begins with every selected square; an empty selection matches any path.
	 */
	public final boolean matchesSelection(int[] path) {
		if (path.length < this.selectedPath.size()) {
			return false;
		}
		for (int i = 0; i < this.selectedPath.size(); ++i) {
			if (path[i] == this.selectedPath.get(i).intValue())
				continue;
			return false;
		}
		return true;
	}

	/**
	 * Commits a complete legal path for the side to move, then reports the result or hands the
	 * turn to the phone.
	 */
	public final void makeMove(int[] move) {
		int piece;
		// Earlier hops of a tapped chain were already animated one at a time, so only the final
		// hop is replayed. With a completed 3-square selection the start is 1 and the route is
		// move[1..2]. With an empty selection, as for remote or phone moves, the start is 0 and
		// the whole path animates.
		int previousSelectionStart = Math.max(0, this.selectedPath.size() - 2);
		int[] dragRoute = Arrays.copyOfRange(move, previousSelectionStart, move.length);
		int pieceId = this.board[move[0]];
		// Runs before applyMove so startAnimation can still read the captured pieces from the
		// board.
		this.startAnimation(pieceId, true, dragRoute);
		this.history.add(new Object[]{this.board.clone(), Integer.valueOf(this.currentPlayer), Integer.valueOf(this.quietMoves), this.lastMove});
		boolean captured = CheckersGame.isJump(move);
		if (CheckersGame.applyMove(this.board, move)) {
			this.quietMoves = 0;
		} else {
			++this.quietMoves;
		}
		this.lastMove = move;
		this.selectedPath.clear();
		// A changed magnitude on the destination square means the man was crowned by this move,
		// which earns a particle burst.
		if (Math.abs(this.board[move[move.length - 1]]) != Math.abs(pieceId)) {
			piece = move[move.length - 1];
			this.particles.burst(this.columnToX(piece & 7) + (this.cellSize / 2.0f), this.rowToY(piece >> 3) + (this.cellSize / 2.0f), 200.0f, -870864, 26);
		}
		this.currentPlayer = -this.currentPlayer;
		piece = this.currentPlayer;
		if (this.vsPhone) {
			this.undoPending = true;
		}
		this.legalMoves = CheckersGame.generateMoves(this.board, piece);
		// The side now to move has no legal move and loses, so light wins when dark (-1) is stuck.
		if (this.legalMoves.isEmpty()) {
			boolean light = this.currentPlayer < 0;
			String winReason = this.getLocalizedString(new Object[0], R.string.g_checkers_no_moves);
			if (this.onlineMode) {
				this.showGameResult(light ? 1 : 2, winReason);
			} else if (this.vsPhone) {
				if (light) {
					// Against the phone the human plays light, so a light win extends the streak
					// by one.
					int streak = this.consecutiveMoves + 1;
					this.applyMoveResult(this.getLocalizedString(new Object[0], R.string.game_you_win), new StringBuilder().append(winReason).append(" \u00b7 ").append(this.getLocalizedString(new Object[]{Integer.valueOf(streak)}, R.string.g_board1_streak)).toString(), 1, streak, FeedbackType.WIN);
				} else {
					this.applyMoveResult(this.getLocalizedString(new Object[0], R.string.game_phone_wins), winReason, -1, 0, FeedbackType.LOSE);
				}
			} else {
				piece = light ? R.string.g_checkers_light_wins : R.string.g_checkers_dark_wins;
				this.applyMoveResult(this.getLocalizedString(new Object[0], piece), winReason, 0, 0, FeedbackType.WIN);
			}
		} else if (this.quietMoves >= 80) {
			if (this.onlineMode) {
				this.showGameResult(0, this.getLocalizedString(new Object[0], R.string.g_checkers_draw_rule));
			} else {
				this.applyMoveResult(this.getLocalizedString(new Object[0], R.string.game_draw), this.getLocalizedString(new Object[0], R.string.g_checkers_draw_rule), 0, this.vsPhone ? this.consecutiveMoves : 0, FeedbackType.DRAW);
			}
		} else {
			FeedbackType feedback = captured ? FeedbackType.WOOD_CAPTURE : FeedbackType.WOOD_MOVE;
			this.notifyState(feedback);
			// The phone plays dark and searches on a copy of the board.
			if (this.vsPhone && this.currentPlayer < 0) {
				this.startAiThinking(new BestMoveTask(this.board.clone(), this.level, this.random.nextLong(), (byte) 0), new ActionItem(this, (byte) 5));
			}
		}
	}

	/**
	 * Prepares a hop-by-hop animation of piece along route, lasting 0.17 per hop. With
	 * withCaptures, the piece jumped on each hop is read from the current board, so the call must
	 * come before the move is applied. Partial chains pass false because their captured pieces are
	 * still drawn on the board.
	 */
	public final void startAnimation(int piece, boolean withCaptures, int[] route) {
		this.animPath = route;
		this.animPiece = piece;
		// Reset so that each capture on the new route triggers exactly one particle burst.
		this.lastHighlightIndex = -1;
		for (int i = 1; i < route.length && i <= this.segmentCaptures.length; ++i) {
			this.segmentCaptures[i - 1] = 0;
			if (!withCaptures)
				continue;
			int jump = Math.abs((route[i - 1] >> 3) - (route[i] >> 3));
			if (jump != 2)
				continue;
			int mid = (route[i - 1] + route[i]) / 2;
			this.segmentCaptures[i - 1] = this.board[mid];
		}
		float duration = (route.length - 1) * 0.17f;
		this.animationStartTime = SystemClock.uptimeMillis();
		this.animationDuration = duration;
		this.invalidate();
	}

	@Override
	public final void drawBoard(Canvas canvas) {
		float cs = this.cellSize;
		this.boardRenderer.drawBoard(1, canvas, this.boardRect);
		if (this.lastMove != null) {
			this.strokePaint.setColor(1894827594);
			for (int pos : this.lastMove) {
				int col = pos & 7;
				int row = pos >> 3;
				float left = this.columnToX(col);
				float top = this.rowToY(row);
				float right = this.columnToX(col) + cs;
				float bottom = this.rowToY(row) + cs;
				canvas.drawRect(left, top, right, bottom, this.strokePaint);
			}
		}
		this.effectSettings.drawGloss(canvas, this.boardRect, 0.0f, 0.35f);
		this.effectSettings.drawBevel(canvas, this.boardRect, this.dp(2.0f));
		float animProgress = this.getAnimationProgress();
		boolean animating = animProgress < 1.0f && this.animPath != null && this.animPath.length > 1;
		// The animation's destination is skipped in the static pass because the moving piece is
		// drawn there separately.
		int hiddenDestination = animating ? this.animPath[this.animPath.length - 1] : -1;
		int selectedStart = this.selectedPath.isEmpty() ? -1 : this.selectedPath.get(0);
		// During a chain the selected piece is shown at its latest square rather than at its
		// origin, which drag hides.
		int hiddenStart = this.selectedPath.isEmpty() ? -1 : MathUtil.fromEnd(1, this.selectedPath).intValue();
		boolean drag = this.selectedPath.size() > 1;
		// Hints appear only when the local player may act: online when allowed, otherwise in
		// two-player mode or on light's turn against the phone, and never while the phone is
		// thinking.
		boolean drawHints = (this.onlineMode ? this.canPlayerMove() : !this.vsPhone || this.currentPlayer > 0) && !this.aiThinking;
		if (drawHints && selectedStart >= 0 && !animating) {
			this.effectSettings.drawGlowCircle(this.columnToX(hiddenStart & 7) + cs / 2.0f, this.rowToY(hiddenStart >> 3) + cs / 2.0f, cs * 0.62f, 0.9f, -3672, canvas);
		}
		for (int i = 0; i < 64; ++i) {
			int piece = this.board[i];
			if (piece == 0 || drag && i == selectedStart || i == hiddenDestination)
				continue;
			boolean captured = false;
			// Pieces already jumped in a partial chain stay on the board until the move is
			// committed, and are drawn translucent at alpha 90.
			for (int s = 1; drag && s < this.selectedPath.size(); ++s) {
				int from = this.selectedPath.get(s - 1);
				captured |= (from + this.selectedPath.get(s).intValue()) / 2 == i;
			}
			this.drawPiece(this.columnToX(i & 7) + cs / 2.0f, this.rowToY(i >> 3) + cs / 2.0f, 0.0f, piece, captured ? 90 : 255, canvas);
		}
		// Draws the dragged piece at its latest square unless the animation is currently carrying
		// it there.
		if (drag && (!animating || hiddenDestination != hiddenStart)) {
			this.drawPiece(this.columnToX(hiddenStart & 7) + cs / 2.0f, this.rowToY(hiddenStart >> 3) + cs / 2.0f, 0.0f, this.board[selectedStart], 255, canvas);
		}
		if (animating) {
			// position runs from 0 to the hop count; its integer part picks the hop and its
			// fraction gives progress within it.
			float position = animProgress * (float) (this.animPath.length - 1);
			int segment = Math.min(this.animPath.length - 2, (int) position);
			int i = segment;
			while (i < this.animPath.length - 1 && i < this.segmentCaptures.length) {
				if (this.segmentCaptures[i] != 0) {
					int line2 = this.animPath[i] + this.animPath[i + 1];
					int mid = line2 / 2;
					float alpha = 1.0f;
					if (i == segment) {
						// The current hop's captured piece fades in the second half of the hop:
						// alpha is 1 at fraction 0.5, 0.5 at 0.75 and 0 at 1, and earlier
						// fractions clamp to 1. Pieces of later hops stay opaque, and those of
						// past hops are no longer drawn.
						alpha = ColorUtil.clamp01(1.0f - 2.0f * (position - (float) segment - 0.5f));
					}
					if (alpha > 0.0f) {
						this.drawPiece(this.columnToX(mid & 7) + cs / 2.0f, this.rowToY(mid >> 3) + cs / 2.0f, 0.0f, this.segmentCaptures[i], Math.round(alpha * 255.0f), canvas);
					}
					// Bursts once per capture, as the mover passes the middle of its hop.
					if (i == segment && position - (float) segment > 0.5f && this.lastHighlightIndex < i) {
						this.lastHighlightIndex = i;
						this.particles.burst(this.columnToX(mid & 7) + cs / 2.0f, this.rowToY(mid >> 3) + cs / 2.0f, 140.0f, this.segmentCaptures[i] > 0 ? -858414 : -4710872, 10);
					}
				}
				++i;
			}
			int from = this.animPath[segment];
			int to = this.animPath[segment + 1];
			float segProgress = position - (float) segment;
			float localProgress = ColorUtil.easeInOut(segProgress);
			float ax = this.columnToX(from & 7) + (this.columnToX(to & 7) - this.columnToX(from & 7)) * localProgress;
			float ay = this.rowToY(from >> 3) + (this.rowToY(to >> 3) - this.rowToY(from >> 3)) * localProgress;
			boolean jumpSegment = Math.abs((from >> 3) - (to >> 3)) == 2;
			// Lift follows a half sine arc over each hop, peaking mid-hop at 0.28 for jumps and
			// 0.1 for steps.
			this.drawPiece(ax + cs / 2.0f, ay + cs / 2.0f, (float) Math.sin((double) segProgress * Math.PI) * (jumpSegment ? 0.28f : 0.1f), this.animPiece, 255, canvas);
		}
		if (drawHints && selectedStart >= 0 && !animating) {
			// Marks the next square of every legal path that extends the current selection.
			for (int[] path : this.legalMoves) {
				if (!this.matchesSelection(path) || path.length <= this.selectedPath.size())
					continue;
				int next = path[this.selectedPath.size()];
				float nx = this.columnToX(next & 7) + cs / 2.0f;
				float ny = this.rowToY(next >> 3) + cs / 2.0f;
				this.strokePaint.setColor(1073741824);
				canvas.drawCircle(nx, ny + cs * 0.02f, cs * 0.16f, this.strokePaint);
				this.strokePaint.setColor(-570432902);
				canvas.drawCircle(nx, ny, cs * 0.15f, this.strokePaint);
				this.strokePaint.setColor(-1996488705);
				canvas.drawCircle(nx - cs * 0.04f, ny - cs * 0.04f, cs * 0.05f, this.strokePaint);
			}
		} else if (drawHints && !animating) {
			// With nothing selected, a ring is drawn under the start square once per legal move,
			// so a piece with several moves gets several rings.
			for (int[] path : this.legalMoves) {
				int start = path[0];
				float left = this.columnToX(start & 7);
				float top = this.rowToY(start >> 3);
				float radius = cs * 0.03f;
				this.boardRenderer.drawRing(canvas, left + cs / 2.0f, top + cs / 2.0f - radius, cs * 0.43f, radius);
			}
		}
	}

	@Override
	public final boolean isHumanTurn() {
		return this.currentPlayer > 0;
	}

	@Override
	public final String getHintText() {
		// When captures exist, generateMoves returns only captures, so the first move alone shows
		// whether a jump is compulsory.
		if (!this.aiThinking && !this.legalMoves.isEmpty() && CheckersGame.isJump(this.legalMoves.get(0))) {
			return this.getLocalizedString(new Object[0], R.string.g_checkers_must_jump);
		}
		return this.getLocalizedString(new Object[0], R.string.g_checkers_hint);
	}

	@Override
	public final void makeMove(int row, int col) {
		// Taps are ignored when it is not the local player's turn.
		if (this.onlineMode ? !this.canPlayerMove() : this.vsPhone && this.currentPlayer <= 0) {
			return;
		}
		int cell = row * 8 + col;
		if (!this.selectedPath.isEmpty()) {
			boolean continues = false;
			for (int[] path : this.legalMoves) {
				if (this.matchesSelection(path) && path.length > this.selectedPath.size() && path[this.selectedPath.size()] == cell) {
					continues = true;
					break;
				}
			}
			// A path is complete when its length equals the selection; it is played and, online,
			// also sent as text.
			if (continues) {
				this.selectedPath.add(cell);
				for (int[] move : this.legalMoves) {
					if (this.matchesSelection(move) && move.length == this.selectedPath.size()) {
						this.makeMove(move);
						String moveText = CheckersGame.pathToString(move);
						if (this.onlineMode) {
							this.hostView.sendMessage(moveText);
						}
						return;
					}
				}
				// Partial capture chain: animate the last hop and wait for the next one
				this.notifyState(FeedbackType.WOOD_CAPTURE);
				int[] route = new int[]{this.selectedPath.get(this.selectedPath.size() - 2), cell};
				this.startAnimation(this.board[this.selectedPath.get(0)], false, route);
				return;
			}
			// Mid-chain, taps off the path are ignored except a tap on the origin, which drops the
			// selection. The board was never changed by the partial hops.
			if (this.selectedPath.size() > 1) {
				if (cell == this.selectedPath.get(0)) {
					this.selectedPath.clear();
				}
				return;
			}
		}
		// Otherwise the tap starts a new selection: an own piece with at least one legal move is
		// selected, and any other square leaves nothing selected.
		this.selectedPath.clear();
		if (this.board[cell] * this.currentPlayer <= 0) {
			return;
		}
		for (int[] path : this.legalMoves) {
			if (path[0] != cell) continue;
			this.selectedPath.add(cell);
			this.reportState(FeedbackType.WOOD_MOVE, 0.35f);
			return;
		}
	}

	@Override
	public final String getTitle() {
		// Against the phone only the thinking state or the human's turn is shown; otherwise the
		// title names the side to move.
		if (this.aiThinking) {
			return this.getLocalizedString(new Object[0], R.string.game_phone_thinking);
		}
		if (this.vsPhone) {
			return this.getLocalizedString(new Object[0], R.string.g_checkers_your_turn);
		}
		int resId = this.currentPlayer > 0 ? R.string.g_checkers_light_turn : R.string.g_checkers_dark_turn;
		return this.getLocalizedString(new Object[0], resId);
	}

	@Override
	public final void undoMove() {
		boolean skipAutomated;
		do {
			Object[] snapshot = MathUtils3.removeFromEnd(1, this.history);
			this.board = (int[]) snapshot[0];
			this.currentPlayer = (Integer) snapshot[1];
			this.quietMoves = (Integer) snapshot[2];
			this.lastMove = (int[]) snapshot[3];
			skipAutomated = this.vsPhone && this.currentPlayer < 0;
		} while (skipAutomated && !this.history.isEmpty());
		this.selectedPath.clear();
		this.legalMoves = CheckersGame.generateMoves(this.board, this.currentPlayer);
		this.animationStartTime = 0L;
		this.animPath = null;
	}

	@Override
	public final void resetBoard() {
		this.onAiFinished();
		this.board = new int[64];
		for (int i = 0; i < 64; ++i) {
			int row = i >> 3;
			// + binds tighter than &, so this tests the parity of column plus row.
			boolean dark = ((i & 7) + row & 1) == 1;
			if (!dark) continue;
			if (row < 3) {
				this.board[i] = -1;
				continue;
			}
			if (row <= 4) continue;
			this.board[i] = 1;
		}
		this.currentPlayer = 1;
		this.quietMoves = 0;
		this.selectedPath.clear();
		this.lastMove = null;
		this.history.clear();
		this.legalMoves = CheckersGame.generateMoves(this.board, this.currentPlayer);
		this.animationStartTime = 0L;
		this.animPath = null;
	}

	@Override
	public final boolean tryMove(String remoteMove) {
		for (int[] path : this.legalMoves) {
			if (!CheckersGame.pathToString(path).equals(remoteMove.trim())) continue;
			this.selectedPath.clear();
			this.makeMove(path);
			return true;
		}
		return false;
	}

	@Override
	public final boolean canUndo() {
		if (this.vsPhone) {
			return this.history.size() >= 2;
		}
		return !this.history.isEmpty();
	}

	@Override
	public final String gameKey() {
		return "CHECKERS";
	}

}
