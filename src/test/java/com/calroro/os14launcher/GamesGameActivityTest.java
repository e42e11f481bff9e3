package com.calroro.os14launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.ColourGateView;

/**
 * GameActivity hosting games of each base class (GameView: Colour Gate; BaseGameView: Tic-tac-toe,
 * Sky Runner; CardGameView2: Spades) from start to result: best score, menu, restart, play again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GamesGameActivityTest {

    private GameActivity start(String game) {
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
    public void gameEndsWithResultPanelAndSavesTheBest() {
        GameActivity activity = start("COLOUR_GATE");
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
    }

    @Test
    public void menuRestartHidesTheResultAndShowsTheStartCard() {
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
    public void menuModeChoiceIsKeptForTheGame() {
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
        assertTrue(start("NO_SUCH_GAME").isFinishing());
        // A game whose view this build does not hold closes too.
        assertTrue(start("SOLITAIRE").isFinishing());
    }
    @Test
    public void playAgainOnTheResultRestartsBothKindsOfGame() {
        // An arcade game on GameView: the button used to cast it to BaseGameView.
        GameActivity arcade = start("COLOUR_GATE");
        ColourGateView gate = (ColourGateView) arcade.findViewById(R.id.game_view);
        tap(gate);
        playUntilOver(gate);
        assertTrue(arcade.multiplayerPanel.visible);
        arcade.multiplayerPanel.playAgainButton.performClick();
        assertFalse(arcade.multiplayerPanel.visible);
        assertFalse(gate.finished);

        // A board game on BaseGameView: two players on one phone, X takes the top row.
        GameActivity board = start("TIC_TAC_TOE");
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
    public void arcadeBoardViewGameWaitsForATapAndPausesWithTheScreen() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GameActivity.class).putExtra("game", "SKY_RUNNER")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        unnamed.SkyRunnerGame view = (unnamed.SkyRunnerGame) controller.get().findViewById(R.id.game_view);
        assertFalse(view.playing);
        assertTrue(view.title != null);
        tap(view);
        assertTrue(view.playing);
        assertTrue(view.inForeground);
        controller.pause();
        assertTrue(view.paused);
        controller.resume();
        assertFalse(view.paused);
        // Left alone, the runner falls and the game ends with its result.
        for (int i = 0; i < 200 && view.playing; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertFalse(view.playing);
        assertTrue(controller.get().multiplayerPanel.visible);
    }

    @Test
    public void cardGameOnCardGameView2IsPlayedToTheEnd() {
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
}
