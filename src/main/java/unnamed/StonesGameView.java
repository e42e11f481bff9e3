/*
 * Draws and runs a 9×9 Go game on a wooden board, either between two people or against a
 * background AI that plays white. Touches go through onPlayTouch, which either hits one of four
 * buttons or places a stone through playMove. Every move first pushes a copy of the board onto
 * history, so undo can pop it back. Two passes in a row move phase from 0 (play) to 1 (marking
 * dead stones), where taps toggle whole groups and computeDeadStones derives area ownership,
 * cached in deadCache until the marks change; scoring then moves phase to 2. Background threads
 * work on board copies and receive the gameId current at launch, which resetBoard and play-on
 * increment.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * Stones — cờ vây 9×9, chơi hai người hoặc với máy. Hai lần bỏ lượt liên tiếp → đánh dấu quân chết
 * rồi đếm điểm theo vùng (trắng được cộng 6.5).
 */
public final class StonesGameView extends BaseGameView {

	/**
	 * Star dots drawn on the grid; drawGame turns each index back into a column and row with % 11
	 * - 1 and / 11 - 1, as it does for every point on the 11-wide index grid.
	 */
	public static final int[] STAR_POINTS = {
			GoBoard.index(2, 2), GoBoard.index(2, 6), GoBoard.index(6, 2), GoBoard.index(6, 6), GoBoard.index(4, 4)};

	public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final WoodBoardRenderer renderer = new WoodBoardRenderer(this);
	public final SharedPreferences prefs;
	/**
	 * Snapshots of the board taken before each move or pass, newest last; undo replaces board with
	 * the last entry.
	 */
	public final java.util.ArrayList<GoBoard> history = new java.util.ArrayList<>();

	public GoBoard board = new GoBoard();
	public byte phase;                 // 0 đang chơi / 1 đánh dấu quân chết / 2 ván đã xong
	public boolean vsPhone;            // true ⇒ chơi với máy
	public int level;                  // 0 dễ / 1 vừa / 2 khó (chỉ khi vsPhone)
	public boolean counting;
	/**
	 * Board index of the most recent stone, or -1 when there is none, as after a reset or an undo.
	 */
	public int lastMove = -1;
	public long lastMoveTime;
	/**
	 * Empty intersection under the finger while it is down, previewed as a translucent stone; -1
	 * hides the preview.
	 */
	public int hoverPoint = -1;
	/**
	 * Marks indexed by board point, set group by group during phase 1; scoring treats marked
	 * stones as empty.
	 */
	public boolean[] deadStones = new boolean[121];
	public int[] deadCache;            // chủ từng điểm khi đếm (0/1/2); huỷ khi đổi deadStones
	/**
	 * Incremented only when black, the human side, wins a game against the phone; the total is
	 * passed to updateScore.
	 */
	public int phoneWins;
	/**
	 * Bumped by resetBoard and by play-on; AI and counting tasks are handed the value that is
	 * current when they start.
	 */
	public int gameId;
	public String messageText;
	/**
	 * Uptime in milliseconds until which messageText replaces the regular status line.
	 */
	public long messageUntil;
	public final Random random = new Random();

	public StonesGameView(GameActivity activity) {
		super(activity);
		prefs = activity.getSharedPreferences("game_stones", Context.MODE_PRIVATE);
		vsPhone = prefs.getBoolean("vs_phone", true);
		level = PrefsHelper.getClampedInt(prefs, "level", 1, 2, 0);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	public final void resetBoard() {
		// Advance the game id first, so work started for the previous game can be told apart from
		// the new one.
		gameId++;
		board = new GoBoard();
		history.clear();
		phase = 0;
		deadStones = new boolean[121];
		deadCache = null;
		counting = false;
		lastMove = -1;
		hoverPoint = -1;
		messageText = null;
		post(new DelayedMove(this, (byte) 5));
	}

	/**
	 * Side of the square board in pixels. Portrait reserves 16dp of width margin, 60dp above for
	 * the button row and 100dp below for the status text; landscape leaves room for the side panel
	 * plus 48dp. The result never goes below 120dp.
	 */
	public final float boardSize() {
		float maxSize = isLandscape()
				? Math.min(getHeight() - dp(16), getWidth() - sidePanelWidth() - dp(48))
				: Math.min(getWidth() - dp(16), getHeight() - dp(60) - dp(100));
		return Math.max(dp(120), maxSize);
	}

	public final float boardLeft() {
		if (isLandscape()) {
			return Math.max(dp(8), (getWidth() - boardSize() - dp(24) - sidePanelWidth()) / 2f);
		}
		return (getWidth() - boardSize()) / 2f;
	}

	public final float boardTop() {
		if (isLandscape()) {
			return (getHeight() - boardSize()) / 2f;
		}
		// Portrait puts 35% of the leftover height above the board, below the 60dp button band;
		// with 200dp to spare, the board starts 60 + 70 = 130dp from the top.
		float free = getHeight() - dp(60) - dp(100) - boardSize();
		return dp(60) + Math.max(0, free) * 0.35f;
	}

	/**
	 * The board is 9.4 cells wide: 8 cells between the outer lines plus a 0.7-cell wood margin on
	 * each side, so column 0 sits at 0.7 cells and column 8 at 8.7 cells.
	 */
	public final float columnToX(int col) {
		return boardLeft() + boardSize() / 9.4f * (col + 0.7f);
	}

	public final float rowToY(int row) {
		return boardTop() + boardSize() / 9.4f * (row + 0.7f);
	}

	/**
	 * Rounds to the nearest intersection, so a touch within half a cell of a line counts; any
	 * touch that rounds outside columns or rows 0..8 yields -1.
	 */
	public final int pointAt(float x, float y) {
		float cell = boardSize() / 9.4f;
		int col = Math.round((x - columnToX(0)) / cell);
		int row = Math.round((y - rowToY(0)) / cell);
		if (col < 0 || row < 0 || col >= 9 || row >= 9) {
			return -1;
		}
		return GoBoard.index(row, col);
	}

	/**
	 * Writes the bounds of button index into the shared boundsRect, which callers read right after
	 * this call. Landscape stacks the buttons in the side panel at a 52dp pitch and 44dp height,
	 * both scaled; portrait lays all four across the top.
	 */
	public final void layoutButton(int index) {
		if (isLandscape()) {
			float left = boardLeft() + boardSize() + dp(24);
			float scale = getScale();
			float top = getInfoTop() + index * dp(52) * scale;
			float width = sidePanelWidth();
			boundsRect.set(left, top, left + width, top + dp(44) * scale);
			return;
		}
		float width = Math.min(getWidth() - dp(16), dp(480));
		float left = (getWidth() - width) / 2f;
		float gap = dp(8);
		// Four buttons share the row width minus three 8dp gaps; at 480dp that gives (480 - 24) /
		// 4 = 114dp each.
		float buttonWidth = (width - gap * 3f) / 4f;
		boundsRect.set(left + index * (buttonWidth + gap), dp(8),
				left + index * (buttonWidth + gap) + buttonWidth, dp(52));
	}

	/** Bề rộng cột nút bên phải bàn (màn ngang). */
	public final float sidePanelWidth() {
		return Math.min(dp(220) * getScale(), getWidth() * 0.32f);
	}

	/**
	 * Height relative to 560dp, clamped to 1..1.3; a view 700dp tall gives 1.25. The landscape
	 * layout paths use it.
	 */
	public final float getScale() {
		return Math.max(1f, Math.min(1.3f, getHeight() / dp(560)));
	}

	/**
	 * Width must exceed 1.1 times the height, so near-square views keep the portrait layout.
	 */
	public final boolean isLandscape() {
		return getWidth() > getHeight() * 1.1f;
	}

	/** Mép trên của cột nút (màn ngang), căn giữa theo chiều dọc. */
	public final float getInfoTop() {
		// Centers vertically a block of four 52dp button slots plus 90dp of status text, all
		// scaled.
		float height = getHeight();
		float buttons = dp(52) * 4f;
		float total = dp(90) + buttons;
		return (height - getScale() * total) / 2f;
	}

	public final void startAiMove() {
		counting = true;
		// The id and level are copied now, so the thread works with this turn's values even if the
		// view changes its fields meanwhile.
		int gameId = this.gameId;
		GoBoard copy = new GoBoard();
		copy.copyFrom(board); // máy tính trên bản sao bàn cờ
		int level = this.level;
		long seed = SystemClock.uptimeMillis();
		Thread aiThread = new Thread(new AiMoveTask(this, copy, level, seed, gameId, (byte) 1), "stones-ai");
		// Runs below normal priority so the UI thread keeps drawing while the AI works.
		aiThread.setPriority(Thread.NORM_PRIORITY - 1);
		aiThread.start();
	}

	/**
	 * A human may place a stone only while playing, with no background work and no gameRunning
	 * flag set, and not on white's turn against the phone.
	 */
	public final boolean canPlay() {
		return phase == 0 && !counting && !gameRunning
				&& !(vsPhone && board.turn == 2);
	}

	/** Chủ từng điểm khi đếm: quân bị đánh dấu chết coi như trống, vùng trống chỉ giáp một màu thuộc màu đó. */
	public final int[] computeDeadStones() {
		if (deadCache != null) {
			return deadCache;
		}
		// Works on a copy of the cells, so marking dead stones never alters the real board.
		int[] work = board.cells.clone();
		// giả-định những viên bị-chọn-bỏ = vô chủ trước khi đọc vùng còn-sống
		for (int point = 0; point < work.length; point++) {
			if (deadStones[point] && (work[point] == 1 || work[point] == 2)) {
				work[point] = 0;
			}
		}
		int[] owner = new int[121];
		boolean[] seen = new boolean[121];
		int[] stack = new int[121];
		int[] region = new int[121];
		// Stone points own themselves, which makes this area scoring: living stones count along
		// with the empty points they enclose.
		for (int point = 0; point < owner.length; point++) {
			int cell = work[point];
			if (cell == 1 || cell == 2) {
				owner[point] = cell;
				continue;
			}
			// Cells holding a value other than 0, 1 or 2 are skipped, as are empty points already
			// placed in a region.
			if (cell != 0 || seen[point]) {
				continue;
			}
			int touched = 0;
			int size = 0;
			int sp = 0;
			stack[sp++] = point;
			seen[point] = true;
			while (sp > 0) {
				int current = stack[--sp];
				region[size++] = current;
				for (int dir = 0; dir < 4; dir++) {
					// Neighbors are read without bounds checks; only empty cells join the region,
					// stones add their colour to touched, and any other value is ignored.
					int neighbor = current + GoBoard.NEIGHBOR_OFFSETS[dir];
					if (work[neighbor] == 0 && !seen[neighbor]) {
						seen[neighbor] = true;
						stack[sp++] = neighbor;
					} else if (work[neighbor] == 1 || work[neighbor] == 2) {
						touched |= work[neighbor];
					}
				}
			}
			// touched is a bit union: 1 means only black borders the region, 2 only white, 3 both;
			// 3, or 0 when no stone touches it, leaves the region neutral.
			if (touched != 1 && touched != 2) {
				touched = 0;
			}
			for (int index = 0; index < size; index++) {
				owner[region[index]] = touched;
			}
		}
		deadCache = owner;
		return owner;
	}

	@Override
	public final void drawGame(Canvas canvas) {
		boolean dark = isDarkMode();
		int w = getWidth();
		int h = getHeight();
		renderer.drawBoardBackground(canvas, w, h);

		// Label size grows with getScale only in landscape.
		float textScale = dp(13) * (isLandscape() ? getScale() : 1f);
		// Nút: 0 đổi chế-độ · 1 độ-khó (chỉ khi vs máy) · 2 pass/chơi-tiếp · 3 hoàn-tác/đếm
		String[] labels = {
				getLocalizedString(new Object[0], vsPhone ? R.string.game_vs_phone : R.string.game_two_players),
				vsPhone
						? getLocalizedString(new Object[0], level == 0 ? R.string.game_easy
								: level == 1 ? R.string.game_medium : R.string.game_hard)
						: "",
				phase == 1 ? getLocalizedString(new Object[0], R.string.g_stones_play_on)
						: getLocalizedString(new Object[0], R.string.g_stones_pass),
				phase == 1 ? getLocalizedString(new Object[0], R.string.g_stones_count)
						: getLocalizedString(new Object[0], R.string.g_board3_undo)};
		// Button 2 stays enabled in phase 1 for play-on; button 3 is count while marking and undo
		// otherwise, and undo needs at least one stored move.
		boolean[] enabled = {true, vsPhone, phase == 1 || canPlay(),
				phase == 1 ? !counting : (phase == 0 && !counting && !history.isEmpty())};
		for (int i = 0; i < 4; i++) {
			if (i == 1 && !vsPhone) {
				continue;
			}
			layoutButton(i);
			// Button 0 is always drawn highlighted, and the count button is highlighted while
			// marking and not counting.
			renderer.drawButton(canvas, boundsRect, labels[i], i == 0
					|| (i == 3 && phase == 1 && !counting),
					enabled[i], textScale, 0xff2f5be0);
		}

		float left = boardLeft();
		float top = boardTop();
		float size = boardSize();
		float cell = boardSize() / 9.4f;
		long now = SystemClock.uptimeMillis();

		// Mặt gỗ
		boundsRect.set(left, top, left + size, top + size);
		renderer.drawWoodFrame(dark ? 0xffd3a462 : 0xffe2b66e, canvas, boundsRect);

		// lưới + sao
		int lineColor = dark ? 0xcc2a1a0c : 0xb0402810;
		linePaint.setColor(lineColor);
		for (int i = 0; i < 9; i++) {
			boolean border = i == 0 || i == 9 - 1;
			linePaint.setStrokeWidth(dp(border ? 1.8f : 1.1f));
			canvas.drawLine(columnToX(0), rowToY(i), columnToX(9 - 1), rowToY(i), linePaint);
			canvas.drawLine(columnToX(i), rowToY(0), columnToX(i), rowToY(9 - 1), linePaint);
		}
		strokePaint.setStyle(Paint.Style.FILL);
		strokePaint.setColor(lineColor);
		for (int star : STAR_POINTS) {
			canvas.drawCircle(columnToX(star % 11 - 1), rowToY(star / 11 - 1),
					Math.max(dp(2.5f), cell * 0.09f), strokePaint);
		}
		Shapes.drawInnerShadow(canvas, boundsRect, dp(8), 0.2f);

		// xem trước
		if (hoverPoint >= 0 && board.cells[hoverPoint] == 0) {
			strokePaint.setColor(board.turn == 1 ? 0x88202226 : 0x99faf8f2);
			canvas.drawCircle(columnToX(hoverPoint % 11 - 1), rowToY(hoverPoint / 11 - 1),
					cell * 0.44f, strokePaint);
		}

		// Ownership is computed only while marking and not counting; null here suppresses the
		// dead-stone marks and the territory dots.
		int[] deadOwner = phase == 1 && !counting ? computeDeadStones() : null;
		boolean animating = false;
		for (int row = 0; row < 9; row++) {
			for (int col = 0; col < 9; col++) {
				int point = GoBoard.index(row, col);
				int stone = board.cells[point];
				float cx = columnToX(col);
				float cy = rowToY(row);
				if (stone != 0) {
					float radius = cell * 0.46f;
					if (point == lastMove) {
						// The newest stone pops in: at progress 0 its radius is 1.15 times normal
						// and it eases back to 1 by 180ms, while animating requests more frames.
						float progress = ColorUtil.clamp01((now - lastMoveTime) / 180f);
						if (progress < 1f) {
							radius *= 1.15f - ColorUtil.easeOut(progress) * 0.15f;
							animating = true;
						}
					}
					// Marked stones are drawn at alpha 110 of 255 inside a layer, with a red cross
					// over them.
					if (deadOwner != null && deadStones[point]) {
						canvas.saveLayerAlpha(cx - radius * 1.3f, cy - radius * 1.3f,
								cx + radius * 1.3f, cy + radius * 1.3f, 110);
						effectSettings.drawBall(cx, cy, radius,
								stone == 1 ? 0xff2a2d33 : 0xfff2eee6, canvas, false);
						canvas.restore();
						linePaint.setStrokeWidth(dp(2.2f));
						linePaint.setColor(0xffe53935);
						canvas.drawLine(cx - radius * 0.5f, cy - radius * 0.5f, cx + radius * 0.5f, cy + radius * 0.5f, linePaint);
						canvas.drawLine(cx - radius * 0.5f, cy + radius * 0.5f, cx + radius * 0.5f, cy - radius * 0.5f, linePaint);
					} else {
						effectSettings.drawBall(cx, cy, radius,
								stone == 1 ? 0xff2a2d33 : 0xfff2eee6, canvas, true);
					}
				}
				// chấm lãnh thổ khi đang đánh dấu quân chết
				if (deadOwner != null && (stone == 0 || deadStones[point]) && deadOwner[point] != 0) {
					// Territory dot on empty or dead points that have an owner, in the owner's
					// colour.
					float half = cell * 0.14f;
					strokePaint.setColor(deadOwner[point] == 1 ? 0xe0202226 : 0xf0faf8f2);
					canvas.drawRect(cx - half, cy - half, cx + half, cy + half, strokePaint);
				}
			}
		}
		// Red dot on the last stone, only during play and only while that stone is still on the
		// board.
		if (lastMove >= 0 && phase == 0 && board.cells[lastMove] != 0) {
			strokePaint.setColor(0xffe53935);
			canvas.drawCircle(columnToX(lastMove % 11 - 1), rowToY(lastMove / 11 - 1),
					Math.max(dp(2.5f), cell * 0.12f), strokePaint);
		}

		// Dòng trạng thái + số quân bắt được
		float sc = isLandscape() ? getScale() : 1f;
		float cx, infoTop, infoW;
		// Landscape places the status below the button column, using button 0 for its center and
		// width; portrait puts it 26dp under the board.
		if (isLandscape()) {
			layoutButton(0);
			cx = boundsRect.centerX();
			infoTop = getScale() * (dp(22) + dp(52) * 4f) + getInfoTop();
			infoW = boundsRect.width();
		} else {
			cx = getWidth() / 2f;
			infoTop = boardTop() + boardSize() + dp(26);
			infoW = Math.min(getWidth() - dp(32), dp(360));
		}
		String message = "";
		// A temporary message takes precedence and schedules a redraw for when it expires;
		// otherwise the text follows phase, and phase 2 leaves it empty.
		if (messageText != null && now < messageUntil) {
			message = messageText;
			postInvalidateDelayed(Math.max(16L, messageUntil - now));
		} else if (phase == 1) {
			message = counting ? getLocalizedString(new Object[0], R.string.g_stones_counting)
					: getLocalizedString(new Object[0], R.string.g_stones_mark);
		} else if (phase != 2) {
			message = counting
					? getLocalizedString(new Object[0], R.string.game_phone_thinking)
					: (vsPhone ? getLocalizedString(new Object[0], R.string.g_stones_your_turn)
							: (board.turn == 1 ? getLocalizedString(new Object[0], R.string.g_stones_black_turn) : getLocalizedString(new Object[0], R.string.g_stones_white_turn)));
		}
		renderer.drawShadowedText(canvas, message, cx, infoTop, dp(18) * sc, infoW);
		String caps = getLocalizedString(new Object[]{board.captures[1], board.captures[2]}, R.string.g_stones_caps);
		renderer.drawFittedText(canvas, caps, cx, infoTop + dp(24) * sc, dp(13) * sc, infoW);
		if (board.moveCount == 0 && phase == 0) {
			// Instructions appear only before the first move.
			UiParcelUtils.drawWrappedText(canvas, this, getLocalizedString(new Object[0], R.string.g_stones_how), cx, infoTop + dp(46) * sc,
					infoW, dp(12) * sc, 0xffd8c3a0, isLandscape() ? 5 : 3);
		}
		if (counting) {
			postInvalidateDelayed(120L); // vẽ lại trong lúc chờ luồng nền
		}
		if (animating) {
			postInvalidateOnAnimation();
		}
	}

	@Override
	public final void onPlayTouch(MotionEvent event) {
		// Down and move only refresh the hover preview; only an up event goes on to act, so a tap
		// takes effect on release.
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				hoverPoint = canPlay()
						? pointAt(event.getX(), event.getY()) : -1;
				if (hoverPoint >= 0 && board.cells[hoverPoint] != 0) {
					hoverPoint = -1;
				}
				return;
			case MotionEvent.ACTION_UP:
				hoverPoint = -1;
				break;
			default:
				hoverPoint = -1;
				return;
		}
		if (phase == 2) { // ván đã xong: bỏ qua chạm
			return;
		}
		// Nút: 0 đổi chế-độ · 1 độ-khó · 2 pass/chơi-tiếp · 3 hoàn-tác/đếm
		for (int i = 0; i < 4; i++) {
					layoutButton(i);
					boundsRect.inset(-dp(2f), -dp(4f)); // nới vùng chạm của nút
					if (!boundsRect.contains(event.getX(), event.getY())) {
						continue;
					}
					// The level button is not drawn when playing two-player, but its bounds still
					// exist, so a tap there is swallowed.
					if (i == 1 && !vsPhone) {
						return;
					}
					notifyState(FeedbackType.TAP);
					if (i == 0) {
						vsPhone = !vsPhone;
						prefs.edit().putBoolean("vs_phone", vsPhone).apply();
						resetBoard();
					} else if (i == 1) {
						level = (level + 1) % 3;
						prefs.edit().putInt("level", level).apply();
						resetBoard();
					} else if (i == 2) {
						// Play-on leaves marking: it clears the marks and the pass count, so two
						// more passes are needed, and restarts the AI if white is to move.
						if (phase == 1) {
							gameId++; // huỷ kết quả đếm đang chạy
							counting = false;
							phase = 0;
							deadCache = null;
							board.consecutivePasses = 0;
							deadStones = new boolean[121];
							if (vsPhone && board.turn == 2) {
								startAiMove();
							}
						} else if (canPlay()) {
							playMove(-1);
						}
					} else if (phase == 1) {
						if (!counting) {
							// đếm điểm theo vùng, trắng được cộng 6.5
							int[] owner = computeDeadStones();
							int black = 0;
							int white = 0;
							// Counts points per owner; neutral points count for nobody.
							for (int value : owner) {
								if (value == 1) {
									black++;
								} else if (value == 2) {
									white++;
								}
							}
							float whiteTotal = white + 6.5f;
							// Black wins only when strictly above white + 6.5; for example black
							// 41 and white 34 give 41 > 40.5, a black win. The half point rules
							// out ties.
							int winner = black > whiteTotal ? 1 : 2;
							// Two-player games always count as a player win for the celebration
							// and feedback.
							boolean playerWin = !vsPhone || winner == 1;
							if (vsPhone && winner == 1) {
								phoneWins++;
							}
							String result = !vsPhone
									? getLocalizedString(new Object[0], winner == 1 ? R.string.g_stones_black_wins : R.string.g_stones_white_wins)
									: getLocalizedString(new Object[0], playerWin ? R.string.game_you_win : R.string.game_phone_wins);
							String details = getLocalizedString(new Object[]{String.valueOf(black), String.format(Locale.getDefault(), "%.1f", whiteTotal)}, R.string.g_stones_result);
							FeedbackType feedback = playerWin ? FeedbackType.WIN : FeedbackType.LOSE;
							// Phase 2 is set before the delayed result task, so further taps are
							// ignored.
							phase = 2;
							updateScore(phoneWins);
							if (playerWin) {
								particles.burst(boardLeft() + boardSize() / 2f, boardTop() + boardSize() / 2f,
										280f, winner == 1 ? 0xffffc94a : 0xff4fc3f7, 40);
							}
							// The result is posted one second later, tagged with the current
							// gameId.
							postDelayed(new ViewActionTask(this, gameId, phoneWins, result, details, feedback, (byte) 8), 1000L);
						}
					} else if (phase == 0 && !counting && !history.isEmpty()) {
						notifyState(FeedbackType.SLIDE);
						// chơi với máy: hoàn tác luôn cả nước của máy
						int steps = vsPhone && board.turn == 1 && history.size() >= 2 ? 2 : 1;
						for (int undone = 0; undone < steps; undone++) {
							board = MathUtils3.removeFromEnd(1, history);
						}
						lastMove = -1;
						messageText = null;
					}
					return;
		}
		int point = pointAt(event.getX(), event.getY());
		if (point < 0) {
			return;
		}
		if (phase == 1) { // chạm để đánh dấu / bỏ đánh dấu cả nhóm quân chết
			if (!counting && board.cells[point] != 0) {
				// The whole group takes the opposite of the tapped stone's mark, even if some of
				// its stones were marked differently.
				boolean dead = !deadStones[point];
				boolean[] seen = new boolean[121];
				int[] pending = new int[121];
				pending[0] = point;
				int size = 1;
				seen[point] = true;
				int color = board.cells[point];
				// A step of ±1 moves one column and ±11 one row; the fill stops wherever the
				// colour differs.
				int[] offsets = {1, -1, 11, -11};
				while (size > 0) {
					int current = pending[--size];
					deadStones[current] = dead;
					for (int dir = 0; dir < 4; dir++) {
						int neighbor = current + offsets[dir];
						if (!seen[neighbor] && board.cells[neighbor] == color) {
							seen[neighbor] = true;
							pending[size++] = neighbor;
						}
					}
				}
				// The marks changed, so the cached ownership must be recomputed.
				deadCache = null;
				notifyState(FeedbackType.FLIP);
			}
			return;
		}
		if (!canPlay()) {
			return;
		}
		if (board.cells[point] != 0) {
			return;
		}
		// An illegal point is either the ko point or a suicide; the message says which and shows
		// for 1.8 seconds.
		if (!board.isValidMove(point)) {
			notifyState(FeedbackType.WRONG);
			messageText = point == board.koPoint
					? getLocalizedString(new Object[0], R.string.g_stones_no_ko)
					: getLocalizedString(new Object[0], R.string.g_stones_no_suicide);
			messageUntil = SystemClock.uptimeMillis() + 1800L;
			return;
		}
		playMove(point);
	}

	public final void playMove(int point) {
		// The pre-move copy goes onto history first, so undo restores exactly this position.
		GoBoard previous = new GoBoard();
		previous.copyFrom(board);
		history.add(previous);
		int mover = board.turn;
		int capturesBefore = board.captures[mover];
		board.playMove(point);
		// Point -1 is a pass.
		if (point == -1) {
			notifyState(FeedbackType.TAP);
			messageText = mover == 1
					? getLocalizedString(new Object[0], R.string.g_stones_black_passed)
					: getLocalizedString(new Object[0], R.string.g_stones_white_passed);
			messageUntil = SystemClock.uptimeMillis() + 1800L;
		} else {
			lastMove = point;
			lastMoveTime = SystemClock.uptimeMillis();
			// Captures made by this move, taken from the mover's capture counter before and after.
			int captured = board.captures[mover] - capturesBefore;
			if (captured > 0) {
				notifyState(FeedbackType.WOOD_CAPTURE);
				// The +count floats one cell above the stone.
				particles.floatText(columnToX(point % 11 - 1), rowToY(point / 11 - 1)
								- boardSize() / 9.4f, "+" + captured,
						mover == 1 ? 0xffffc94a : 0xff4fc3f7);
			} else {
				notifyState(FeedbackType.TOKEN);
			}
		}
		if (board.consecutivePasses >= 2) { // hai lần bỏ lượt liên tiếp → đánh dấu quân chết
			phase = 1;
			counting = true;
			// đếm vùng trên luồng nền, với bản sao bàn cờ
			final int gameId = this.gameId;
			final GoBoard snapshot = new GoBoard();
			snapshot.copyFrom(board);
			Thread territory = new Thread(
					new DispatchTask2(this, snapshot, gameId,
							(byte) 24), "stones-dead");
			territory.setPriority(Thread.NORM_PRIORITY - 1);
			territory.start();
		} else if (vsPhone && board.turn == 2) {
			startAiMove();
		}
		invalidate();
	}
}
