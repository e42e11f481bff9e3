/*
 * Handles taps in the game menu, with the kind byte selecting the button: 0 asks to leave the
 * game, 1 toggles sound, and any other value restarts. Every branch casts the holder's target to
 * GameActivity, so the holder must wrap that activity. The restart branch checks in turn for a
 * running challenge, an online match waiting on the local player, and an idle or finished game,
 * and stops at the first case that applies.
 */
package unnamed;

import android.view.View;

import com.calroro.os14launcher.games.GameActivity;

public final class GameMenuClickHandler implements View.OnClickListener {
    public final byte kind;
    public final GameMenu action;
    public final ComponentHolder holder;

    public GameMenuClickHandler(GameMenu gameMenu, ComponentHolder componentHolder, byte b) {
        this.kind = b;
        this.action = gameMenu;
        this.holder = componentHolder;
    }

    @Override
    public final void onClick(View v) {
        byte b = this.kind;
        // 2 is passed as the mode of both the LeaveChallengeAction and the second
        // OnlineResignTask.
        byte mode = 2;
        FeedbackType feedbackType = FeedbackType.TAP;
        final GameMenu gameMenu = this.action;
        final ComponentHolder componentHolder = this.holder;
        switch (b) {
            case 0:
                gameMenu.dismiss();
                final GameActivity gameActivity = (GameActivity) componentHolder.target;

                gameActivity.confirmLeave(new ConfirmLeaveAction(gameActivity, (byte) 6));
                return;
            case 1:
                // The new state is the opposite of the switch's current checked state; it is
                // stored on the menu and on the activity's sounds before the tap sound plays.
                boolean soundOn = !gameMenu.soundSwitch.isChecked();
                gameMenu.setSoundOn(soundOn);
                GameActivity gameActivity2 = (GameActivity) componentHolder.target;
                gameActivity2.sounds.setOn(soundOn);
                gameActivity2.sounds.play(1f, 1f, feedbackType);
                // The icon is refreshed only when the sound button exists.
                if (gameActivity2.soundButton != null) gameActivity2.updateSoundIcon();
                return;
            default:
                gameMenu.dismiss();
                GameActivity gameActivity3 = (GameActivity) componentHolder.target;
                gameActivity3.sounds.play(1f, 1f, feedbackType);
                // A running challenge takes precedence: the player confirms leaving it and nothing
                // else happens.
                if (gameActivity3.challenge != null) {
                    gameActivity3.confirmLeave(new LeaveChallengeAction(gameActivity3.challenge, mode));
                    return;
                }
                // Only the board games (BaseGameView) can be in a match.
                final BaseGameView board = gameActivity3.gameView instanceof BaseGameView ? (BaseGameView) gameActivity3.gameView : null;
                MatchController multiplayerGame = board == null ? null : board.hostView;
                // When the match is not active, it is the local player's turn and the board is not
                // paused, the match menu offers resign tasks instead of a restart; without a menu
                // the code falls through.
                if (multiplayerGame != null
                        && !multiplayerGame.state.isActive()
                        && multiplayerGame.isLocalTurnActive()
                        && !multiplayerGame.board.paused) {
                    OnlineMatchDialog dialogs = multiplayerGame.menu;
                    if (dialogs != null) {
                        dialogs.showMatchMenu(
                                false,
                                false,
                                new NoopRunnable((byte) 3),
                                new OnlineResignTask(multiplayerGame, (byte) 1),
                                new OnlineResignTask(multiplayerGame, mode));
                        return;
                    }
                }
                MatchController onlineMatch = multiplayerGame;
                // An active match that is in progress ends the click with no action; in every
                // other case the score, pending rank, result flag and multiplayer panel are reset
                // first.
                if (onlineMatch == null
                        || !onlineMatch.state.isActive()
                        || !onlineMatch.state.isInProgress()) {
                    gameActivity3.lastScore = Integer.MIN_VALUE;
                    gameActivity3.clearPendingRank();
                    gameActivity3.resultShown = false;
                    gameActivity3.multiplayerPanel.dismiss();
                    MatchController onlineGame = multiplayerGame;
                    // Without a match, or when it is not the local player's turn, a paused board
                    // leaves the game and redraws, and any other board restarts.
                    if (onlineGame == null || !onlineGame.isLocalTurnActive()) {
                        BaseGameView baseGameView = board;
                        if (baseGameView != null && baseGameView.paused) {
                            gameActivity3.leaveGame(new InvalidateRunnable(baseGameView, (byte) 0));
                            return;
                        } else {
                            gameActivity3.restartGame();
                            return;
                        }
                    }
                    // board is non-null here, because onlineGame came from board.hostView and is
                    // non-null.
                    BaseGameView baseGameView2 = board;
                    // A paused board only drops its selection, redrawing if one existed; an
                    // unpaused board asks its match for a rematch.
                    if (baseGameView2.paused) {
                        if (baseGameView2.selection != null) {
                            baseGameView2.clearSelection();
                            baseGameView2.invalidate();
                            return;
                        }
                        return;
                    }
                    baseGameView2.hostView.rematch();
                    return;
                }
                return;
        }
    }
}
