/*
 * Runs one of fourteen small UI or network actions for the online-match dialog, picked by the
 * action byte fixed at construction. This lets one class be posted as a Runnable or used as an
 * animation end action. Most actions go through the dialog's MatchController in dialogCallbacks
 * and do nothing when it is null; the rest change the dialog's own views. The LAN actions reset
 * the controller, open a fresh LanConnectionManager session and take a multicast lock. They then
 * either start a host thread or start NSD service discovery, and fill the dialog with a waiting or
 * join screen. Action 11 chains to action 4 to hide the toast once its fade ends.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.nsd.NsdManager;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import java.util.ArrayList;

public final class LanLinkTaskRunnable implements Runnable {

    /**
     * Values 0 to 12 select their own case; any other value runs the LAN join path in the default
     * branch. Several values share behaviour: 1 and 7 both hide the dialog, 2 and 9 are identical,
     * and 0 and 6 differ only in the SeatPickTask variant byte.
     */
    public final byte action;

    /**
     * The dialog every action works on. Its dialogCallbacks controller may be null, and each
     * controller-based case checks for that first.
     */
    public final OnlineMatchDialog dialog;

    public LanLinkTaskRunnable(OnlineMatchDialog onlineMatchDialog, byte b) {
        this.action = b;
        this.dialog = onlineMatchDialog;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                MatchController matchController = this.dialog.dialogCallbacks;
                if (matchController != null) {
                    OnlineMatchDialog onlineMatchDialog = matchController.menu;
                    // The seat count is the smaller of the menu's two cell-style values, or 2 when
                    // the controller has no menu. For example, cellStyle 4 and defaultCellStyle 3
                    // give 3 seats.
                    int seats = onlineMatchDialog != null ? Math.min(onlineMatchDialog.cellStyle, onlineMatchDialog.defaultCellStyle) : 2;
                    // The seat pick is deferred through runAfterProfile rather than run here.
                    matchController.runAfterProfile(new SeatPickTask(matchController, seats, (byte) 0));
                }
                break;
            case 1:
                this.dialog.hide();
                break;
            case 2:
                MatchController matchController2 = this.dialog.dialogCallbacks;
                if (matchController2 != null) {
                    OnlineSession onlineSession = matchController2.state;
                    // While a session is active, this only cancels it and leaves the dialog open.
                    // Otherwise it clears paused, resets the controller and hides its menu.
                    if (onlineSession.isActive()) {
                        onlineSession.cancel();
                    } else {
                        matchController2.paused = false;
                        matchController2.reset();
                        OnlineMatchDialog onlineMatchDialog2 = matchController2.menu;
                        if (onlineMatchDialog2 != null) {
                            onlineMatchDialog2.hide();
                        }
                    }
                }
                break;
            case 3:
                this.dialog.invalidateParent();
                break;
            case 4:
                // This runs as the end action that action 11 queues after the
                // toast fades.
                this.dialog.toastText.setVisibility(View.GONE);
                break;
            case 5:
                MatchController matchController3 = this.dialog.dialogCallbacks;
                if (matchController3 != null) {
                    matchController3.runAfterProfile(new OnlineResignTask(matchController3, (byte) 0));
                }
                break;
            case 6:
                MatchController matchController4 = this.dialog.dialogCallbacks;
                if (matchController4 != null) {
                    OnlineMatchDialog onlineMatchDialog3 = matchController4.menu;
                    int seats2 = onlineMatchDialog3 != null ? Math.min(onlineMatchDialog3.cellStyle, onlineMatchDialog3.defaultCellStyle) : 2;
                    matchController4.runAfterProfile(new SeatPickTask(matchController4, seats2, (byte) 1));
                }
                break;
            case 7:
                this.dialog.hide();
                break;
            case 8:
                MatchController matchController5 = this.dialog.dialogCallbacks;
                if (matchController5 != null) {
                    View view = matchController5.board;
                    matchController5.reset();
                    // On SDK levels below 37 no permission check is made. From 37 on, the LAN menu
                    // opens only once ACCESS_LOCAL_NETWORK reports PERMISSION_GRANTED, which is 0.
                    // The controller has already been reset before either path.
                    if (Build.VERSION.SDK_INT < 37 || androidx.core.content.ContextCompat.checkSelfPermission(view.getContext(), "android.permission.ACCESS_LOCAL_NETWORK") == 0) {
                        OnlineMatchDialog onlineMatchDialog4 = matchController5.menu;
                        if (onlineMatchDialog4 != null) {
                            onlineMatchDialog4.showLanMenu(matchController5.hasNetwork());
                        }
                    } else {
                        Context context = view.getContext();
                        // The permission request needs an Activity, so if the board's context is
                        // anything else, nothing is requested and no menu is shown. 7301 is the
                        // request code the permission result will carry back.
                        Activity activity = context instanceof Activity ? (Activity) context : null;
                        if (activity != null) {
                            activity.requestPermissions(new String[]{"android.permission.ACCESS_LOCAL_NETWORK"}, 7301);
                        }
                    }
                }
                break;
            case 9:
                MatchController matchController6 = this.dialog.dialogCallbacks;
                if (matchController6 != null) {
                    OnlineSession onlineSession2 = matchController6.state;
                    if (onlineSession2.isActive()) {
                        onlineSession2.cancel();
                    } else {
                        matchController6.paused = false;
                        matchController6.reset();
                        OnlineMatchDialog onlineMatchDialog5 = matchController6.menu;
                        if (onlineMatchDialog5 != null) {
                            onlineMatchDialog5.hide();
                        }
                    }
                }
                break;
            case 10:
                // Tears down the dialog's visible content: it hides the dim overlay, drops every
                // child of dialogContent, then asks the parent to redraw.
                this.dialog.dimOverlay.setVisibility(View.GONE);
                this.dialog.dialogContent.removeAllViews();
                this.dialog.invalidateParent();
                break;
            case 11:
                // Keeps the toast fully visible for 3000 ms, fades it out over 300 ms, and only
                // then runs action 4. This way the text leaves the layout only after it has become
                // invisible.
                this.dialog.toastText.animate().alpha(0.0f).setStartDelay(3000L).setDuration(300L).withEndAction(new LanLinkTaskRunnable(this.dialog, (byte) 4)).start();
                break;
            case 12:
                MatchController matchController7 = this.dialog.dialogCallbacks;
                if (matchController7 != null) {
                    View boardView = matchController7.board;
                    matchController7.reset();
                    // The controller is reset before the new session is created, so the host
                    // starts from a cleared state.
                    LanConnectionManager hostConnection = matchController7.createSession();
                    String deviceName = MatchController.getDeviceName(boardView.getContext());
                    // The multicast lock is taken before the host thread starts. The thread, named
                    // LanLink-host, runs LanHostTask variant 1 with the device name, and it starts
                    // even when the controller has no menu to show.
                    hostConnection.acquireMulticastLock();
                    new Thread(new LanHostTask(hostConnection, deviceName, (byte) 1), "LanLink-host").start();
                    OnlineMatchDialog onlineMatchDialog6 = matchController7.menu;
                    if (onlineMatchDialog6 != null) {
                        String gameLabel = "";
                        try {
                            // GameType2.valueOf throws IllegalArgumentException for a gameKey with
                            // no matching constant. The label then stays empty, and the how-to
                            // text is still shown.
                            gameLabel = boardView.getContext().getString(GameType2.valueOf(matchController7.transport.gameKey()).titleRes);
                        } catch (IllegalArgumentException e) {
                        }
                        int[] gradient = OnlineMatchDialog.accentGradient;
                        onlineMatchDialog6.setupDialog(gradient, R.string.lan_waiting_title);
                        // gradient[1] colours the ring, so accentGradient needs at least two
                        // entries. The same holds for joinGradient in the join path.
                        ProgressRingView progressRingView = new ProgressRingView(onlineMatchDialog6.getContext(), gradient[1]);
                        // The ring height is 96 dp on compact screens
                        // and 140 dp otherwise.
                        onlineMatchDialog6.dialogContent.addView(progressRingView, onlineMatchDialog6.createCenteredParams(ViewGroup.LayoutParams.MATCH_PARENT, onlineMatchDialog6.dp(onlineMatchDialog6.isCompactScreen() ? 96.0f : 140.0f), 0));
                        TextView nameText = onlineMatchDialog6.createTextView(18.0f, R.color.tg_text_primary, true);
                        nameText.setGravity(Gravity.CENTER);
                        nameText.setText(deviceName);
                        onlineMatchDialog6.dialogContent.addView(nameText);
                        TextView shownAsText = onlineMatchDialog6.createTextView(13.0f, R.color.tg_text_secondary, false);
                        shownAsText.setGravity(17);
                        shownAsText.setText(R.string.lan_shown_as);
                        onlineMatchDialog6.dialogContent.addView(shownAsText);
                        TextView howToText = onlineMatchDialog6.createMessageText(0);
                        // useFullText picks either the long how-to string or the chip-sized one,
                        // with the game label filled in as its format argument.
                        howToText.setText(onlineMatchDialog6.getContext().getString(onlineMatchDialog6.useFullText ? R.string.lan_host_how : R.string.lan_host_how_chip, gameLabel));
                        onlineMatchDialog6.dialogContent.addView(howToText);
                        onlineMatchDialog6.addCancelButton();
                        onlineMatchDialog6.showDialog();
                    }
                }
                break;
            // Join path, taken for any action value not listed above.
            default:
                MatchController matchController8 = this.dialog.dialogCallbacks;
                if (matchController8 != null) {
                    matchController8.reset();
                    LanConnectionManager joinConnection = matchController8.createSession();
                    ArrayList lanPlayers = matchController8.history;
                    // The shared history list is emptied before showLanPlayers receives it, so the
                    // player list starts out empty.
                    lanPlayers.clear();
                    OnlineMatchDialog onlineMatchDialog7 = matchController8.menu;
                    if (onlineMatchDialog7 != null) {
                        try {
                            matchController8.board.getContext().getString(GameType2.valueOf(matchController8.transport.gameKey()).titleRes);
                        } catch (IllegalArgumentException e) {
                        }
                        int[] joinGradient = OnlineMatchDialog.joinGradient;
                        onlineMatchDialog7.setupDialog(joinGradient, R.string.lan_join);
                        onlineMatchDialog7.statusText = onlineMatchDialog7.createMessageText(R.string.lan_looking);
                        onlineMatchDialog7.dialogContent.addView(new ProgressRingView(onlineMatchDialog7.getContext(), joinGradient[1]), onlineMatchDialog7.createCenteredParams(-1, onlineMatchDialog7.dp(onlineMatchDialog7.isCompactScreen() ? 72.0f : 96.0f), 0));
                        onlineMatchDialog7.dialogContent.addView(onlineMatchDialog7.statusText);
                        onlineMatchDialog7.playerList = new LinearLayout(onlineMatchDialog7.getContext());
                        // The params give MATCH_PARENT width,
                        // WRAP_CONTENT height and a 10 dp top margin.
                        onlineMatchDialog7.playerList.setOrientation(LinearLayout.VERTICAL);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
                        layoutParams.topMargin = onlineMatchDialog7.dp(10.0f);
                        onlineMatchDialog7.dialogContent.addView(onlineMatchDialog7.playerList, layoutParams);
                        onlineMatchDialog7.showLanPlayers(lanPlayers);
                        onlineMatchDialog7.addCancelButton();
                        onlineMatchDialog7.showDialog();
                    }
                    // Discovery below starts whether or not the controller has a menu to show.
                    ServiceBuilder serviceBuilder = new ServiceBuilder((byte) 6, matchController8, joinConnection, false);
                    joinConnection.acquireMulticastLock();
                    // The listener is stored before discoverServices runs, so it is already in
                    // place when callbacks start.
                    joinConnection.resolvedHandler = new ServiceListener(joinConnection, serviceBuilder);
                    try {
                        // NSD reports only services registered under this exact service type.
                        joinConnection.nsdManager.discoverServices("_launchergame._tcp.", NsdManager.PROTOCOL_DNS_SD, joinConnection.resolvedHandler);
                    } catch (RuntimeException e) {
                        // If discoverServices throws, the stored handler is cleared and the
                        // failure is reported through notifyStatus with code 4.
                        joinConnection.resolvedHandler = null;
                        joinConnection.notifyStatus(4);
                    }
                }
                break;
        }
    }
}
