/*
 * Runnables holding a target and a kind; run casts the target to the view or tool that kind
 * expects and calls one of its steps. Most kinds forward a single call; kind 10 chooses the
 * phone's tic-tac-toe move, kind 18 switches water reminders on, and kind 19 loads a watermark
 * logo. Kinds without a case do nothing.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.CompoundButton;

/** A deferred step of a game, tool or clock; kind picks what runs on target. */
public final class DelayedMove implements Runnable {

    public final byte kind;
    public final Object target;

    public DelayedMove(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1:
                ((StackedClockView) target).refreshTime();
                return;
            case 2:
            case 5:
                // A board was reset: draw it afresh.
                ((View) target).invalidate();
                return;
            case 9:
                ((TextToolsView) target).scheduleCountUpdate();
                return;
            case 10: {
                // The phone's answer: in easy mode every other move is random, else the best
                // move by minimax.
                TicTacToeView game = (TicTacToeView) target;
                // A move is made only while the game runs with a nonzero mode, on player 2's turn,
                // with a free cell; the full-board check also keeps nextInt below from receiving
                // 0.
                if (game.gameOver || game.gameMode == 0 || game.currentPlayer != 2 || game.isBoardFull()) return;
                // Trials run on a copy, so placing and undoing marks never touches the live board.
                int[] cells = game.board.clone();
                int move = -1;
                // In mode 1 a coin flip chooses a random cell for about half the moves.
                if (game.gameMode == 1 && game.random.nextBoolean()) {
                    int empty = 0;
                    for (int cell : cells) if (cell == 0) empty++;
                    // Counts down through the empty cells. Example: 3 empty and pick 1 skips the
                    // first empty cell and takes the second.
                    int pick = game.random.nextInt(empty);
                    for (int i = 0; i < 9; i++) {
                        if (cells[i] == 0 && pick-- == 0) {
                            move = i;
                            break;
                        }
                    }
                } else {
                    int best = Integer.MIN_VALUE;
                    for (int i = 0; i < 9; i++) {
                        if (cells[i] != 0) continue;
                        cells[i] = 2;
                        // Each candidate is scored with player 2 already placed and the opponent
                        // to move next.
                        int score = TicTacToeView.minimax(0, false, cells);
                        cells[i] = 0;
                        // Strictly greater keeps the lowest-index cell among equal scores.
                        if (score > best) {
                            best = score;
                            move = i;
                        }
                    }
                }
                game.placeMark(move);
                game.invalidate();
                return;
            }
            case 14:
                ((TriviaView) target).startGame();
                return;
            case 18: {
                // The notification permission is granted: reminders go on.
                ToolModuleView water = (ToolModuleView) target;
                // The preference is saved before the switch changes, so anything reacting to the
                // switch reads it as on.
                Interpolator3.putBoolean(water.prefs, "remind", true);
                CompoundButton toggle = (CompoundButton) water.extra;
                // Checked only when off, so the switch matches the saved setting.
                if (!toggle.isChecked()) {
                    toggle.setChecked(true);
                }
                water.updateReminders();
                return;
            }
            case 19: {
                // Decodes the logo file off the main thread, then shows it in the preview.
                MultiModeToolView watermark = (MultiModeToolView) target;
                Bitmap logo = BitmapFactory.decodeFile(watermark.logoFile().getPath());
                // Posted so the bitmap and dirty flag are set on the view's thread; the flag makes
                // the preview redraw with the new logo.
                watermark.post(() -> {
                    watermark.asset = logo;
                    ((GridState) watermark.state).dirty = true;
                    watermark.refreshPreview();
                });
                return;
            }
            case 23:
                ((WordOfTheDayView) target).reload();
                return;
            case 25:
                ((WorkoutTimer) target).soundPlayer.playTone(1319, 500);
                return;
            case 26:
                ((WouldYouRatherView) target).loadQuestions();
                return;
            default:
                break;
        }
    }
}
