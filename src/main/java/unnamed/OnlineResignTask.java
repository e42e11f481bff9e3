/*
 * Runs one MatchController action picked by a mode byte fixed at construction, letting a single
 * Runnable type serve as several menu and dialog callbacks.
 */
package unnamed;

import com.system.launcher.ios14.R;

import java.util.Objects;

/**
 * Mode 0 opens the join-with-code dialog, 1 asks before resigning, 2 cancels, and any other value resigns at once.
 */
public final class OnlineResignTask implements Runnable {
    public final byte mode;
    public final MatchController owner;

    public OnlineResignTask(MatchController matchController, byte b) {
        this.mode = b;
        this.owner = matchController;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MatchController matchController = this.owner;
        switch (this.mode) {
            case 0:
                matchController.state.showJoinDialog(null); // the "Join" row (LanLinkTaskRunnable 5): join dialog with no code filled in
                break;
            case 1:
                // Without a menu the resign happens at once. With one, the menu shows the
                // localized resign question, with a mode 3 task (which falls to the default
                // resign) as one action and a LanLinkTaskRunnable on the menu as the other.
                OnlineMatchDialog onlineMatchDialog = matchController.menu;
                if (onlineMatchDialog == null) {
                    matchController.resign();
                    break;
                } else {
                    String localizedString = matchController.getLocalizedString(new Object[0], R.string.online_resign_ask);
                    OnlineResignTask onlineResignTask = new OnlineResignTask(matchController, (byte) 3);
                    OnlineMatchDialog onlineMatchDialog2 = matchController.menu;
                    // The menu field is read a second time here and checked again, since this is
                    // the reference handed to LanLinkTaskRunnable.
                    Objects.requireNonNull(onlineMatchDialog2);
                    onlineMatchDialog.showResignConfirm(localizedString, onlineResignTask, new LanLinkTaskRunnable(onlineMatchDialog2, (byte) 7));
                    break;
                }
            case 2:
                matchController.cancel();
                break;
            default:
                matchController.resign();
                break;
        }
    }
}
