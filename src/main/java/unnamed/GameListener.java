package unnamed;

import org.json.JSONObject;

/** What the LAN and online match code calls on a game view that can be played against another device. */
public interface GameListener {
    /** The game's GameType2 name. */
    String gameKey();

    /** Starts an online or LAN round as the given side, with the settings string of the match. */
    void startMatch(int side, String setup);

    /** Leaves online play and goes back to the local game. */
    void resetMatch();

    /** A move made by the opponent; false when the game refuses it. */
    boolean applyRemoteMove(String move);

    /** This device's own move, as echoed back by the server or replayed; false when refused. */
    boolean applyLocalMove(String move);

    /** The settings a new match is started with, in the form OnlineSession.parseSettings reads. */
    default String settingsString() {
        return "";
    }

    default boolean supportsOnline() {
        return true;
    }

    /** A LAN snapshot line sent by the peer. */
    default void receiveData(String data) {
    }

    /** Brings the board in line with the server's state of the match. */
    default void syncMatch(ChatState match) {
    }

    default void setReplaying(boolean replaying) {
    }

    /** Turns a move body from the server into the text applyLocalMove/applyRemoteMove take. */
    default String encodeMove(JSONObject body) {
        return body.optString("move");
    }

    /** Readable text of a settings string, shown with the game's title. */
    default String describeSettings(String settings) {
        return "";
    }

    default boolean hasEndAnimation() {
        return false;
    }

    default int[] seatColors() {
        return DiceGameSetup.seatColors;
    }

    default int getSeatCount() {
        return 2;
    }

    /** Dice thrown per roll in a dice game's online settings (1 or 2). */
    default int diceCount() {
        return 1;
    }

    /** Sets the dice per roll chosen in the online menu. */
    default void setDiceMode(int mode) {
    }

    default boolean skipsReplayLog() {
        return false;
    }
}
