/*
 * Runs one of two jobs on a LanConnectionManager, chosen by mode. Mode 0 handles one received text
 * line. It checks that the manager is still live and is the MatchController's current session. It
 * then dispatches on the first token to hello, sync, new-match, result, game-over and move
 * handlers that update the controller, its board view and its transport. Every other mode hosts a
 * game: it opens a server socket, advertises it over network service discovery, blocks until one
 * peer connects and hands that socket to the manager as the host side.
 */
package unnamed;

import android.net.nsd.NsdServiceInfo;
import android.util.Log;

import com.system.launcher.ios14.R;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public final class LanHostTask implements Runnable {
    public final LanConnectionManager host;
    public final String message;
    /**
     * 0 selects message handling; any other value selects hosting, where message is the player
     * name to advertise.
     */
    public final byte mode;

    public LanHostTask(LanConnectionManager host, String message, byte mode) {
        this.mode = mode;
        this.host = host;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                LanConnectionManager lanConnectionManager = this.host;
                String line = this.message;
                // Lines arriving after the manager has stopped are ignored.
                if (!lanConnectionManager.stopped) {
                    SessionPair sessionPair = lanConnectionManager.discoveryListener;
                    // Only lines from the manager the controller currently holds as its session
                    // are handled, so a line from an older connection is dropped.
                    if (((LanConnectionManager[]) sessionPair.first)[0] == ((MatchController) sessionPair.second).session) {
                        MatchController matchController = (MatchController) sessionPair.second;
                        BaseGameView gameView = matchController.board;
                        GameListener gameListener = matchController.transport;
                        // The limit of 4 keeps any spaces inside the last field, e.g. "H 1 k Ann
                        // Lee" gives H, 1, k and "Ann Lee".
                        String[] split = line.split(" ", 4);
                        String messageType = split[0];
                        // The first token of a message is its type
                        switch (messageType) {
                            case "H":
                                String[] hello = line.split(" ", 4);
                                if (hello.length < 3) {
                                    return;
                                }
                                // A fourth field carries the opponent's name; it is stored before
                                // the checks so the error message below can show it.
                                if (hello.length == 4) {
                                    matchController.opponentName = hello[3];
                                }
                                // The hello is accepted only when the version is 1 and field 2
                                // equals gameKey(). Any other hello resets the match and
                                // shows the version error.
                                if (MatchController.parseIntSafe(hello[1]) == 1) {
                                    if (gameListener.gameKey().equals(hello[2])) {
                                        matchController.active = true;
                                        // When hostFirst is set this side starts match 1 with the
                                        // listener's settings string; otherwise it only marks the
                                        // match active.
                                        if (matchController.hostFirst) {
                                            matchController.beginMatch(1, gameListener.settingsString(), true);
                                            return;
                                        }
                                        return;
                                    }
                                }
                                matchController.reset();
                                OnlineMatchDialog onlineMatchDialog = matchController.menu;
                                if (onlineMatchDialog != null) {
                                    String opponent = matchController.opponentName;
                                    // An empty opponent name is shown as "?".
                                    onlineMatchDialog.showError(matchController.getLocalizedString(
                                            new Object[]{opponent.isEmpty() ? "?" : opponent}, R.string.lan_error_version));
                                    return;
                                }
                                return;
                            case "S":
                                // Format is "S <number> <data>": the space searched from index 2
                                // ends the number, and numberEnd > 2 needs at least one digit,
                                // e.g. "S 5 xy" gives numberEnd 3, number 5 and data "xy". The
                                // data is taken only when the number equals moveNumber.
                                int numberEnd = line.indexOf(32, 2);
                                // (The board keeps no move animation to wait for, so a sync is taken at once.)
                                if (numberEnd > 2 && matchController.isLocalTurnActive()) {
                                    if (MatchController.parseIntSafe(line.substring(2, numberEnd)) == matchController.moveNumber) {
                                        gameListener.receiveData(line.substring(numberEnd + 1));
                                        return;
                                    }
                                    return;
                                }
                                return;
                            case "N":
                                // Format is "N <match> [payload]"; the payload is everything after
                                // the second space, or empty when absent. Ignored until a hello
                                // has made the controller active.
                                if (split.length >= 2 && matchController.active) {
                                    int matchNumber = MatchController.parseIntSafe(split[1]);
                                    String payload = split.length >= 3 ? line.substring(line.indexOf(32, 2) + 1) : "";
                                    if (matchNumber >= matchController.moveNumber) {
                                        // A higher match number is always taken; an equal one only
                                        // when this side is not hostFirst and has sent nothing
                                        // yet. With moveNumber 3, N 4 is taken, N 3 only in that
                                        // case, N 2 never.
                                        if (matchNumber != matchController.moveNumber || (!matchController.hostFirst && matchController.sentCount <= 0)) {
                                            // While a game is still running the request is parked
                                            // in pending and pendingText instead of starting now;
                                            // if the view shows a title, a tap is simulated and
                                            // the view redrawn.
                                            if (gameView.gameRunning) {
                                                matchController.pending = matchNumber;
                                                matchController.pendingText = payload;
                                                if (gameView.title != null) {
                                                    gameView.handleTap();
                                                    gameView.invalidate();
                                                    return;
                                                }
                                                return;
                                            }
                                            // Otherwise the new match starts at once, passing
                                            // false where the hello path passes true.
                                            matchController.beginMatch(matchNumber, payload, false);
                                            return;
                                        }
                                        return;
                                    }
                                    return;
                                }
                                return;
                            case "R":
                                // A result is accepted only on the local turn, for the current
                                // move number, and once the board's game is no longer running.
                                if (split.length < 2 || !matchController.isLocalTurnActive() || MatchController.parseIntSafe(split[1]) != matchController.moveNumber || gameView.gameRunning) {
                                    return;
                                }
                                matchController.endWithResult(matchController.currentPlayer, false);
                                return;
                            case "B":
                                matchController.showGameOver(true);
                                return;
                            case "M":
                                // Moves need all four fields, "M <move> <count> <text>", and must
                                // match moveNumber and sentCount exactly; e.g. when 3/5 is
                                // expected, "M 3 4 x" is logged as dropped.
                                if (split.length == 4 && matchController.isLocalTurnActive()) {
                                    int move = MatchController.parseIntSafe(split[1]);
                                    int count = MatchController.parseIntSafe(split[2]);
                                    String moveText = split[3];
                                    if (move != matchController.moveNumber || count != matchController.sentCount) {
                                        Log.d("LanSession", new StringBuilder(Interpolator3.format(move, count, "dropped ", "/", " at ")).append(matchController.moveNumber).append("/").append(matchController.sentCount).toString());
                                        return;
                                    } else if (gameListener.applyRemoteMove(moveText)) {
                                        // After an accepted move the expected count rises by one,
                                        // so the same line arriving twice is dropped the second
                                        // time.
                                        matchController.sentCount++;
                                        gameView.invalidate();
                                        return;
                                    } else {
                                        Log.d("LanSession", "refused ".concat(String.valueOf(moveText)));
                                        return;
                                    }
                                }
                                return;
                            default:
                                return;
                        }
                    }
                    return;
                }
                return;
            default:
                LanConnectionManager manager = this.host;
                String name = this.message;
                try {
                    // Port 0 lets the system pick a free port. The socket is stored on the manager
                    // first, and if the manager stopped meanwhile it is closed and nothing is
                    // advertised.
                    ServerSocket serverSocket = new ServerSocket(0);
                    manager.serverSocket = serverSocket;
                    if (manager.stopped) {
                        serverSocket.close();
                        return;
                    }
                    NsdServiceInfo nsdServiceInfo = new NsdServiceInfo();
                    // The service name comes from buildLimitedName, while the full name goes in
                    // attribute n and protocol version 1, the same version the hello check
                    // expects, goes in v.
                    nsdServiceInfo.setServiceName(manager.buildLimitedName(name));
                    nsdServiceInfo.setServiceType("_launchergame._tcp.");
                    nsdServiceInfo.setPort(serverSocket.getLocalPort());
                    nsdServiceInfo.setAttribute("n", name);
                    nsdServiceInfo.setAttribute("v", String.valueOf(1));
                    // Registration is posted to the main handler, while accept blocks this thread
                    // until a peer connects, so this mode must run off the main thread.
                    manager.mainHandler.post(new RegisterServiceTask(manager, nsdServiceInfo, (byte) 0));
                    Socket socket = serverSocket.accept();
                    // After one connection, discovery cleanup is posted to the main thread and the
                    // socket starts a session with this side as host.
                    manager.mainHandler.post(new NsdCleanupTask(manager, (byte) 2));
                    manager.startSession(socket, true);
                    return;
                } catch (IOException | RuntimeException e) {
                    manager.notifyStatus(2);
                    return;
                }
        }
    }
}
