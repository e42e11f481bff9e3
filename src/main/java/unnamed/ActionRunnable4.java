/*
 * Runs one of two deferred actions picked by mode: mode 1 reports a result code to
 * DesktopUtils.onPageChanged, and mode 0 delivers a LAN connection result to the MatchController
 * paired with the connection manager. Any other mode throws IllegalArgumentException.
 */
package unnamed;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.system.launcher.ios14.R;

import java.lang.ref.Reference;

public final class ActionRunnable4 implements Runnable {
    public final byte mode;
    public final Object target;
    public final byte code;

    public ActionRunnable4(Object target, int code, byte mode) {
        this.mode = mode;
        this.target = target;
        // code is narrowed to a byte, so only the low eight bits of the int are kept.
        this.code = (byte) code;
    }

    @Override
    public final void run() {
        byte selectedMode = this.mode;
        byte resultCode = this.code;
        Object obj = this.target;
        switch (selectedMode) {
            case 0:
                break;
            case 1:
                ((DesktopUtils) obj).onPageChanged(resultCode);
                return;
            default:
                // The side-sheet settle step (material SideSheetBehavior internals) is in
                // left-out/unnamed/ActionRunnable4.java.cases; no file builds that mode.
                throw new IllegalArgumentException("ActionRunnable4 mode " + selectedMode);
        }

        // Mode 0 continues here: the first slot of discoveryListener holds an array whose element
        // 0 is compared with the controller's session, and the second slot holds the
        // MatchController.
        LanConnectionManager[] lanArr = (LanConnectionManager[]) ((LanConnectionManager) obj).discoveryListener.first;
        LanConnectionManager lan;
        lan = lanArr[0];
        final MatchController controller = (MatchController) ((LanConnectionManager) obj).discoveryListener.second;
        // Results from a manager that is no longer the controller's current session are ignored.
        if (lan == controller.session) {
            // Code 1 ends the game through showGameOver(false) and keeps the session; every other
            // code clears the session, marks the controller inactive and shows an error if a menu
            // exists.
            if (resultCode == 1) {
                controller.showGameOver(false);
                return;
            }
            controller.session = null;
            controller.active = false;
            OnlineMatchDialog listener = controller.menu;
            if (listener != null) {
                int resId;
                String msg;
                // Code 3 gives the join error, which includes the opponent's name; code 4 gives
                // the find error; any other code gives the host error.
                if (resultCode == 3) {
                    msg = controller.getLocalizedString(new Object[]{controller.opponentName}, R.string.lan_error_join);
                } else {
                    if (resultCode == 4) {
                        resId = R.string.lan_error_find;
                    } else {
                        resId = R.string.lan_error_host;
                    }
                    msg = controller.getLocalizedString(new Object[0], resId);
                }
                listener.showError(msg);
            }
        }
    }
}
