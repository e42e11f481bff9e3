package unnamed;

/**
 * Leaving a challenge's game (kind 2, the game menu's restart during a challenge): the result so
 * far is sent as the final one and the game screen closes; a challenge is not played again.
 */
public final class LeaveChallengeAction implements Runnable {
    public final ChallengeRunner challenge;
    public final byte kind;

    public LeaveChallengeAction(ChallengeRunner challenge, byte kind) {
        this.challenge = challenge;
        this.kind = kind;
    }

    @Override
    public void run() {
        challenge.submitResult(true);
        challenge.activity.finish();
    }
}
