/*
 * Runs one LudoGame action chosen by kind: kinds 0 to 2 forward to planTurn, startTurn and
 * advanceTurn, kind 3 picks a token and die pair, and any other kind picks a token for die1Face.
 * Both pickers score each legal option, add a random 0 to 3 jitter and keep the highest score,
 * then commit it through chooseMove or moveToken. The kind 3 picker simulates on copies of
 * tokenSteps and looks one move ahead with the second die.
 */
package unnamed;

import java.lang.reflect.Array;

public final class MoveChooser implements Runnable {
	public final LudoGame solver;
	public final byte kind;

	public MoveChooser(LudoGame solver, byte kind) {
		this.kind = kind;
		this.solver = solver;
	}

	@Override
	public final void run() {
		byte kind = this.kind;
		LudoGame solver = this.solver;
		switch (kind) {
			case 0:
				solver.planTurn();
				return;
			case 1:
				solver.startTurn();
				return;
			case 2:
				solver.advanceTurn();
				return;
			case 3: {
				int[][] board = (int[][]) Array.newInstance(int.class, new int[]{4, 4});
				int[][] replyBoard = (int[][]) Array.newInstance(int.class, new int[]{4, 4});
				int[] bestMove = null;
				int bestScore = Integer.MIN_VALUE;
				for (int die = 0; die < 2; die++) {
					for (int token = 0; token < 4; token++) {
						if (solver.movablePerPlayer[die][token]) {
							int[][] positions = solver.tokenSteps;
							// Recopy tokenSteps so each candidate starts from the real positions
							// and simulateMove never works on the shared array.
							for (int row = 0; row < 4; row++) {
								System.arraycopy(positions[row], 0, board[row], 0, 4);
							}
							boolean[] captured = new boolean[4];
							int moveScore = solver.simulateMove(board, token, solver.diceValue(die), captured);
							int otherDie = 1 - die;
							int replyScore = Integer.MIN_VALUE;
							// Look ahead at the best move with the other die while it is unused.
							if (!solver.diceHeld[otherDie]) {
								for (int replyToken = 0; replyToken < 4; replyToken++) {
									if (LudoGame.canEnter(board[solver.currentTurn][replyToken], solver.diceValue(otherDie))) {
										for (int row = 0; row < 4; row++) {
											System.arraycopy(board[row], 0, replyBoard[row], 0, 4);
										}
										// Clone so the captures of one reply don't carry into the
										// next reply candidate.
										boolean[] replyCaptured = captured.clone();
										int replyMoveScore = solver.simulateMove(replyBoard, replyToken, solver.diceValue(otherDie), replyCaptured);
										replyScore = Math.max(replyScore, solver.safetyScore(replyBoard, replyCaptured) + replyMoveScore);
									}
								}
							}
							// Still MIN_VALUE when the other die is held or no token can enter
							// with it; then the board after the first move is judged alone.
							if (replyScore == Integer.MIN_VALUE) {
								replyScore = solver.safetyScore(board, captured);
							}
							int score = solver.rng.nextInt(4) + moveScore + replyScore;
							if (score > bestScore) {
								bestMove = new int[]{token, die};
								bestScore = score;
							}
						}
					}
				}
				solver.chooseMove(solver.currentTurn, bestMove[0], bestMove[1]);
				return;
			}
			default: {
				int player = solver.currentTurn;
				int[][] positions = solver.tokenSteps;
				int bestToken = -1;
				int bestScore = Integer.MIN_VALUE;
				for (int token = 0; token < 4; token++) {
					if (solver.movable[token]) {
						// A position of -1 is a token in base, which can only go to step 0;
						// otherwise it advances by die1Face, e.g. step 47 with a 5 targets 52.
						int position = positions[solver.currentTurn][token];
						int target;
						if (position == -1) {
							target = 0;
						} else {
							target = solver.die1Face + position;
						}
						// Progress counts a third per step, so target 52 adds 17. Then 45 is added
						// for leaving base, 60 for reaching step 56 and 28 for steps 51 to 55. On
						// the shared track a capture adds 90, a safe square adds 14 and a
						// threatened square subtracts 35.
						int score = solver.rng.nextInt(4) + target / 3;
						if (position == -1) {
							score += 45;
						}
						if (target == 56) {
							score += 60;
						} else if (target > 50) {
							score += 28;
						} else {
							int square = LudoGame.boardIndex(solver.currentTurn, target);
							// Bonus for landing on an opponent's token.
							if (!LudoGame.isSafeSquare(square)) {
								// The labelled break stops at the first match, so a capture adds
								// 90 at most once; only seats with nonzero seatTypes and tokens on
								// steps 0 to 50 count.
								search:
								for (int other = 0; other < 4; other++) {
									if (other != solver.currentTurn && solver.gameState.seatTypes[other] != 0) {
										for (int otherPosition : positions[other]) {
											if (otherPosition >= 0 && otherPosition <= 50 && LudoGame.boardIndex(other, otherPosition) == square) {
												score += 90;
												break search;
											}
										}
									}
								}
							}
							if (LudoGame.isSafeSquare(square)) {
								score += 14;
							} else if (solver.isSquareThreatened(square)) {
								score -= 35;
							}
						}
						// Bonus for leaving a threatened square.
						if (position >= 0 && position <= 50
								&& !LudoGame.isSafeSquare(LudoGame.boardIndex(solver.currentTurn, position))
								&& solver.isSquareThreatened(LudoGame.boardIndex(solver.currentTurn, position))) {
							score += 22;
						}
						if (score > bestScore) {
							bestToken = token;
							bestScore = score;
						}
					}
				}
				solver.moveToken(player, bestToken, solver.die1Face);
				return;
			}
		}
	}
}
