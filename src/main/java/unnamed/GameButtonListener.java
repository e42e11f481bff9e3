/*
 * Handles clicks on the game result overlay buttons, with the step byte picking the action. Every
 * branch reaches the GameActivity through overlay.host.owner. The continue and restart branches
 * first send button feedback through notifyFeedback. Other branches open leaderboard or challenge
 * screens, and any unlisted step finishes the activity.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import com.calroro.os14launcher.games.ChallengesActivity;
import com.calroro.os14launcher.games.GameActivity;

public final class GameButtonListener implements View.OnClickListener {

    /**
     * Values 0 to 5 have their own branches; any other value logs and finishes the game activity.
     */
    public final byte step;
    public final ResultOverlay overlay;

    public GameButtonListener(ResultOverlay resultOverlay, byte b) {
        this.step = b;
        this.overlay = resultOverlay;
    }


    @Override
    public final void onClick(View v) {
        byte b = this.step;
        ResultOverlay resultOverlay = this.overlay;
        FeedbackType feedbackType = FeedbackType.BUTTON;
        switch (b) {
            case 0:
                resultOverlay.notifyFeedback(0.8f, 1.0f, feedbackType);
                ValueAnimator valueAnimator = resultOverlay.animator;
                // Update listeners are removed before cancel, so no further frame reaches the
                // overlay. The field is then nulled so a later continue tap skips this step.
                if (valueAnimator != null) {
                    valueAnimator.removeAllUpdateListeners();
                    resultOverlay.animator.cancel();
                    resultOverlay.animator = null;
                }
                GameActivity gameActivity = (GameActivity) resultOverlay.host.owner;
                // Continue acts only while the GameView reports it is interactive. Otherwise the
                // tap just gives feedback and stops the animator. This cast assumes the view is a
                // GameView.
                if (((GameView) gameActivity.gameView).isInteractive()) {
                    // Without an available ad, the game continues at once; otherwise continuing
                    // goes through the video owner.
                    if (!AdAvailability.canShow(gameActivity)) {
                        gameActivity.continueGame();
                    } else {
                        Analytics.logEvent("games_continue_video");
                        DelayedActionOwner delayedActionOwner = gameActivity.networkTask;
                        // Created once and cached on the activity, so repeated taps reuse the same
                        // owner and its FrameCallback.
                        if (delayedActionOwner == null) {
                            delayedActionOwner = new DelayedActionOwner(gameActivity, new FrameCallback(gameActivity, (byte) 7));
                            gameActivity.networkTask = delayedActionOwner;
                        }
                        // resultShown is set before the readiness check. It is cleared only when
                        // the video can be shown right away; when it must load first, the flag
                        // stays true.
                        gameActivity.resultShown = true;
                        if (delayedActionOwner.isReady()) {
                            gameActivity.resultShown = false;
                            gameActivity.networkTask.show();
                        } else {
                            gameActivity.networkTask.load();
                        }
                    }
                }
                return;
            case 1:
                resultOverlay.notifyFeedback(0.8f, 1.0f, feedbackType);
                GameActivity gameActivity2 = (GameActivity) resultOverlay.host.owner;
                // Pending opponent text and online match are cleared and the multiplayer panel is
                // dismissed before restarting, so the restart carries neither.
                gameActivity2.pendingOpponentText = null;
                gameActivity2.pendingOnlineMatch = null;
                gameActivity2.multiplayerPanel.dismiss();
                // A GameView restarts through the activity. Any other view is cast to BaseGameView
                // and reacts only when its title is set, by handling a tap and redrawing.
                if (gameActivity2.gameView instanceof GameView) {
                    gameActivity2.restartGame();
                    return;
                }
                BaseGameView gameView = (BaseGameView) gameActivity2.gameView;
                if (gameView.title != null) {
                    gameView.handleTap();
                    gameView.invalidate();
                    return;
                }
                return;
            case 2:
                GameActivity gameActivity3 = (GameActivity) resultOverlay.host.owner;
                gameActivity3.openLeaderboard();
                return;
            case 3:
                GameActivity gameActivity4 = (GameActivity) resultOverlay.host.owner;
                // Online score submission needs sign-in (signed out in this build): the board opens instead.
                gameActivity4.openLeaderboard();
                return;
            case 4:
                GameActivity gameActivity5 = (GameActivity) resultOverlay.host.owner;
                // Challenge button: opens the challenges screen to start one.
                ChallengesActivity.launch(gameActivity5, null, false);
                return;
            case 5:
                GameActivity gameActivity6 = (GameActivity) resultOverlay.host.owner;
                ChallengeRunner challenge = gameActivity6.challenge;
                // With a running challenge, its key reopens that challenge screen. Without one,
                // the game and leave dialog are passed to ChallengeRunner.requireName.
                if (challenge != null) {
                    ChallengesActivity.launch(gameActivity6, challenge.challengeKey, false);
                    return;
                } else {
                    ChallengeRunner.requireName(gameActivity6, gameActivity6.game, gameActivity6.leaveDialog);
                    return;
                }
            default:
                ResultOverlay resultOverlay2 = resultOverlay;
                CameraController cameraController = resultOverlay2.host;
                Analytics.logEvent("games_result_home");
                ((GameActivity) cameraController.owner).finish();
        }
    }
}
