package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Arrays;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calroro.os14launcher.games.GameActivity;
import com.calroro.os14launcher.games.GamesActivity;
import com.system.launcher.ios14.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ColourGateView;
import unnamed.GameType2;

/**
 * GameActivity hosting games of each base class, each opened from the games hub (GameView: Colour Gate; BaseGameView: Tic-tac-toe,
 * Sky Runner; BoardGameView2: Flip discs, Chess; TrickTakingGameView: Spades) from start to result: best score, menu, restart, play again.
 */
@RunWith(RobolectricTestRunner.class)
public class GamesGameActivityTest {

    /** The game as the program opens it: home screen, Explore, the games hub, the game's tile. */
    private GameActivity start(String game) throws Exception {
        return GamesHubTest.openGame(GameType2.valueOf(game)).get();
    }

    /** A game screen started with a name the hub offers no tile for. */
    private GameActivity startByName(String game) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("game", game);
        return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
    }

    private static void tap(View v) {
        tap(v, 50, 50);
    }

    private static void tap(View v, float x, float y) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Runs the game's own steps until it ends (the ball falls or hits a ring of another colour). */
    private static void playUntilOver(ColourGateView view) {
        for (int i = 0; i < 120 * 60 && view.running; i++) {
            view.update();
        }
    }

    @Test
    public void gameEndsWithResultPanelAndSavesTheBest() throws Exception {
        ActivityController<GamesActivity> hub = GamesHubTest.startHubController();
        GameActivity activity = GamesHubTest.openGame(hub.get(), GameType2.COLOUR_GATE).get();
        ColourGateView view = (ColourGateView) activity.findViewById(R.id.game_view);
        assertTrue(view.getHeight() > 0);
        assertFalse(view.running);
        tap(view);
        assertTrue(view.running);
        // Two rings passed before the fall.
        view.score = 2;
        playUntilOver(view);
        assertFalse(view.running);
        assertTrue(activity.multiplayerPanel.visible);
        assertEquals(2, activity.getSharedPreferences("games_best", Context.MODE_PRIVATE).getInt("COLOUR_GATE", -1));

        // A lower score later keeps the best.
        activity.findViewById(R.id.game_menu).performClick();
        ((unnamed.GameMenu) ShadowDialog.getLatestDialog()).list.getChildAt(0).performClick();
        tap(view);
        view.score = 1;
        playUntilOver(view);
        assertEquals(2, activity.getSharedPreferences("games_best", Context.MODE_PRIVATE).getInt("COLOUR_GATE", -1));

        // Back in the hub, the game's tile shows the best.
        hub.pause().resume();
        GamesHubTest.settle();
        int at = hub.get().contentLayout.indexOfChild(GamesHubTest.findText(hub.get().contentLayout, hub.get().getString(R.string.eng_continue_playing)));
        assertTrue(GamesHubTest.findText(hub.get().contentLayout.getChildAt(at + 1), hub.get().getString(R.string.games_best, 2)) != null);
    }

    @Test
    public void menuRestartHidesTheResultAndShowsTheStartCard() throws Exception {
        GameActivity activity = start("COLOUR_GATE");
        ColourGateView view = (ColourGateView) activity.findViewById(R.id.game_view);
        tap(view);
        playUntilOver(view);
        assertTrue(view.finished);
        activity.findViewById(R.id.game_menu).performClick();
        ((unnamed.GameMenu) ShadowDialog.getLatestDialog()).list.getChildAt(0).performClick();
        assertFalse(activity.multiplayerPanel.visible);
        assertFalse(view.finished);
        assertFalse(view.running);
    }

    @Test
    public void menuModeChoiceIsKeptForTheGame() throws Exception {
        GameActivity activity = start("PADDLE_DUEL");
        unnamed.GameView view = (unnamed.GameView) activity.findViewById(R.id.game_view);
        assertEquals(0, view.getMode());
        activity.findViewById(R.id.game_menu).performClick();
        // The third mode (after restart, sound, leave): against the phone, hard.
        ((unnamed.GameMenu) ShadowDialog.getLatestDialog()).list.getChildAt(5).performClick();
        assertEquals(2, view.getMode());
        assertEquals(2, activity.getSharedPreferences("game_paddleduel", Context.MODE_PRIVATE).getInt("mode", 0));
        assertFalse(view.running);
    }

    @Test
    public void unknownGameClosesTheScreen() {
        assertTrue(startByName("NO_SUCH_GAME").isFinishing());
        // A game whose view this build does not hold closes too.
        assertTrue(startByName("SOLITAIRE").isFinishing());
    }
    @Test
    public void playAgainOnTheResultRestartsBothKindsOfGame() throws Exception {
        // An arcade game on GameView: the button used to cast it to BaseGameView.
        GamesActivity hub = GamesHubTest.startHub();
        GameActivity arcade = GamesHubTest.openGame(hub, GameType2.COLOUR_GATE).get();
        ColourGateView gate = (ColourGateView) arcade.findViewById(R.id.game_view);
        tap(gate);
        playUntilOver(gate);
        assertTrue(arcade.multiplayerPanel.visible);
        arcade.multiplayerPanel.playAgainButton.performClick();
        assertFalse(arcade.multiplayerPanel.visible);
        assertFalse(gate.finished);

        // A board game on BaseGameView: two players on one phone, X takes the top row.
        GameActivity board = GamesHubTest.openGame(hub, GameType2.TIC_TAC_TOE).get();
        unnamed.TicTacToeView ttt = (unnamed.TicTacToeView) board.findViewById(R.id.game_view);
        ttt.gameMode = 0;
        for (int cell : new int[]{0, 3, 1, 4, 2}) {
            ttt.placeMark(cell);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(board.multiplayerPanel.visible);
        assertTrue(ttt.gameRunning);
        board.multiplayerPanel.playAgainButton.performClick();
        assertFalse(board.multiplayerPanel.visible);
        assertFalse(ttt.gameOver);
        assertEquals(0, ttt.board[0]);
    }

    @Test
    public void arcadeBoardViewGameWaitsForATapAndPausesWithTheScreen() throws Exception {
        ActivityController<GameActivity> controller = GamesHubTest.openGame(GameType2.SKY_RUNNER);
        shadowOf(Looper.getMainLooper()).idle();
        unnamed.SkyRunnerGame view = (unnamed.SkyRunnerGame) controller.get().findViewById(R.id.game_view);
        assertFalse(view.playing);
        assertTrue(view.title != null);
        // From here frames come 16 ms apart on the test's clock, so an idle runs a bounded number of the
        // game's frames (with frames at once, its self-reposting frame loop would keep an idle going until the game ends).
        ShadowChoreographer.setPostFrameCallbackDelay(16);
        tap(view);
        assertTrue(view.playing);
        assertTrue(view.inForeground);
        controller.pause();
        assertTrue(view.paused);
        controller.resume();
        assertFalse(view.paused);
        // Left alone, the runner falls and the game ends with its result (the game steps by the real time between frames).
        for (int i = 0; i < 600 && view.playing; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertFalse(view.playing);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(controller.get().multiplayerPanel.visible);
    }

    @Test
    public void cardGameOnCardGameView2IsPlayedToTheEnd() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("game_spadetricks", Context.MODE_PRIVATE).edit().putInt("target", 200).commit();
        GameActivity activity = start("SPADE_TRICKS");
        unnamed.SpadeTricksGame view = (unnamed.SpadeTricksGame) activity.findViewById(R.id.game_view);
        // The player bids what the game suggests and plays the card the game would pick for a seat.
        for (int i = 0; i < 20000 && !activity.multiplayerPanel.visible; i++) {
            // A frame deals the cards and places the score sheet's button.
            if (view.dealPending || view.phase == 4) {
                view.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(view.getWidth(), view.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
            }
            if (view.phase == 2 && view.currentSeat2 == 0 && view.bids[0] < 0) view.placeBid(0, view.selectedBid);
            if (view.isHumanTurn()) view.onCardTapped(view.pickCard(0));
            if (view.phase == 4) tap(view, view.buttonRect.centerX(), view.buttonRect.centerY());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue(activity.multiplayerPanel.visible);
        assertTrue(view.scores[0] >= 200 || view.scores[1] >= 200 || view.scores[0] <= -200 || view.scores[1] <= -200);
        assertEquals(view.sessionWins, activity.currentScore);
    }
    @Test
    public void boardGameOnBoardView3IsPlayedToTheEnd() throws Exception {
        GameActivity activity = start("FLIP_DISCS");
        unnamed.FlipDiscsGame view = (unnamed.FlipDiscsGame) activity.findViewById(R.id.game_view);
        assertTrue(view.vsPhone);
        // The player (dark) taps the first square open to it; the phone answers from its own thread.
        for (int i = 0; i < 600 && !activity.multiplayerPanel.visible; i++) {
            if (view.isHumanTurn() && !view.aiThinking && !view.legalMoves.isEmpty()) {
                int square = (Integer) view.legalMoves.get(0);
                tap(view, view.columnToX(square % 8) + view.cellSize / 2, view.rowToY(square / 8) + view.cellSize / 2);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(10);
        }
        assertTrue(activity.multiplayerPanel.visible);
        // Neither side has a move left.
        assertTrue(unnamed.FlipDiscsGame.findLegalMoves(view.board, 1).isEmpty());
        assertTrue(unnamed.FlipDiscsGame.findLegalMoves(view.board, -1).isEmpty());
    }

    @Test
    public void chessOffersEnPassantToTwoPlayersOnOnePhone() throws Exception {
        GameActivity activity = start("CHESS");
        unnamed.ChessGame view = (unnamed.ChessGame) activity.findViewById(R.id.game_view);
        // The mode button: two players on one phone.
        view.layoutBoard();
        tap(view, view.buttonRects[0].centerX(), view.buttonRects[0].centerY());
        assertFalse(view.vsPhone);
        // e2-e4, a7-a6, e4-e5, d7-d5, then e5xd6 en passant: a tap on the piece, one on its square (row 0 is black's back rank).
        for (int square : new int[]{52, 36, 8, 16, 36, 28, 11, 27, 28, 19}) {
            tap(view, view.columnToX(square % 8) + view.cellSize / 2, view.rowToY(square / 8) + view.cellSize / 2);
        }
        assertEquals(1, view.board.pieces[19]);
        // The black pawn taken on d5 leaves the board.
        assertEquals(0, view.board.pieces[27]);
    }

    @Test
    public void wordWheelUndoesTheLastLetter() throws Exception {
        GameActivity activity = start("WORD_WHEEL");
        unnamed.WordWheelView view = (unnamed.WordWheelView) activity.findViewById(R.id.game_view);
        for (int i = 0; i < 20 && !view.gameActive; i++) GamesHubTest.settle();
        assertTrue(view.gameActive);
        view.layoutViews();
        // The player taps the centre and two ring letters, then taps the last one again to take it back.
        for (int letter : new int[]{0, 1, 2, 2}) tap(view, view.letterX[letter], view.letterY[letter]);
        assertEquals(Arrays.asList(0, 1), view.selectedIndices);
        assertFalse(view.selected[2]);
        // The delete button takes back the next one; picked again, that letter comes back once.
        tap(view, view.buttonRects[0].centerX(), view.buttonRects[0].centerY());
        assertEquals(Arrays.asList(0), view.selectedIndices);
        tap(view, view.letterX[1], view.letterY[1]);
        assertEquals(Arrays.asList(0, 1), view.selectedIndices);
    }

    @Test
    public void ticTacToeTapWhileThePhoneThinksPlacesNoMark() throws Exception {
        unnamed.TicTacToeView view = GamesLanPlayTest.open(GamesHubTest.startHub());
        // Against the phone: a corner, then at once another cell before the phone has answered.
        GamesLanPlayTest.tapCell(view, 0);
        GamesLanPlayTest.tapCell(view, 8);
        assertEquals(0, view.board[8]);
        assertEquals(2, view.currentPlayer);
    }

    @Test
    public void backgammonPhoneBearsOffInTheRace() throws Exception {
        unnamed.BackgammonView view = (unnamed.BackgammonView) start("BACKGAMMON").findViewById(R.id.game_view);
        // The race at its end: the phone (player 1, hard) holds its 3 and 6 points with 13 off, and rolls 2-1.
        unnamed.BackgammonState state = view.state;
        Arrays.fill(state.points, 0);
        state.points[0] = 2;
        state.points[18] = -1;
        state.points[21] = -1;
        state.off[0] = 13;
        state.off[1] = 13;
        state.turn = 1;
        state.setDice(2, 1);
        new unnamed.TaskRunner2(view, state, true, view.generation, (byte) 0).run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // It takes a checker off rather than stacking two on its 3 point.
        assertEquals(14, state.off[1]);
    }
}
