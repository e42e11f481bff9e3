package unnamed;

import com.system.launcher.ios14.R;

/**
 * A small task told apart by kind, run when something finishes. Kind 3: a LAN link connected. Kind 5: the coin of the random
 * tool has landed (target is the RandomTool, flag true for heads); the result and the tally are
 * shown.
 */
public final class DrawOfferListener implements Runnable {
    public final byte kind;
    public final Object target;
    public final boolean flag;

    public DrawOfferListener(byte kind, Object target, boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    /** The draw row of an online match's menu (kind 8): offers a draw unless one is already pending. */
    public DrawOfferListener(Runnable onDraw, boolean pending) {
        this((byte) 8, onDraw, pending);
    }

    @Override
    public void run() {
        switch (kind) {
            case 8:
                // The theme's pack has finished downloading (BackgroundTask 5): it is applied now.
                if (target instanceof com.calroro.os14launcher.activity.ThemeDetailActivity) {
                    ((com.calroro.os14launcher.activity.ThemeDetailActivity) target).startApplyTask();
                    return;
                }
                if (!flag) ((Runnable) target).run();
                return;
            case 5: {
                RandomTool tool = (RandomTool) target;
                if (flag) {
                    tool.heads++;
                } else {
                    tool.tails++;
                }
                tool.coinResult.setText(flag ? R.string.tl_random_heads : R.string.tl_random_tails);
                tool.coinTally.setText(tool.getContext().getString(R.string.tl_random_coin_tally,
                        Integer.valueOf(tool.heads), Integer.valueOf(tool.tails)));
                return;
            }
            case 3: {
                // A LAN link is up (target its connection manager, flag true on the hosting side):
                // the host starts the rounds, and both sides say hello "H <version> <game> <name>".
                LanConnectionManager link = (LanConnectionManager) target;
                MatchController controller = (MatchController) link.discoveryListener.second;
                if (link.stopped || controller.session != link) return;
                controller.hostFirst = flag;
                link.sendMessage("H 1 " + controller.transport.gameKey() + " " + MatchController.getDeviceName(controller.board.getContext()));
                return;
            }
            case 7:
                // An analytics event named by target (e.g. "pro_pass_end").
                Analytics.logEvent((String) target);
                return;
            default:
                return;
        }
    }
}
