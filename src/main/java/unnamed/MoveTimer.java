/*
 * Watches the host's player for a stall while it reports state 3, is ready and has repeat mode 0.
 * Each update call compares a snapshot of current item, window index, period index and position
 * with the previous one. A first or changed snapshot re-arms, records the time and schedules
 * message 2 on the listener's handler. A snapshot unchanged past the limit posts an error event
 * with code 1003 through the host's service. Leaving that player condition disarms the timer.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Objects;

public final class MoveTimer {
    public boolean armed;
    public long armedTime;
    public Object pendingState;
    public int lastKey;
    public int lastIndex;
    public long lastValue;

    public final DataSource host;

    public MoveTimer(DataSource stateMachine) {
        host = stateMachine;
    }

    public final void update() {
        DataSource sm = host;
        Player player = (Player) sm.player;
        AudioNoiseTarget listener = (AudioNoiseTarget) sm.target;

        boolean stuck = player.getState() == 3
                && player.isReady()
                && player.getRepeatMode() == 0;

        if (!stuck) {
            if (armed) listener.setState(2);
            armed = false;
            return;
        }

        RequestKey timeline = player.getRequestKey();
        Object currentState  = timeline.isEmpty() ? null : timeline.get(player.getItemId());
        int key    = player.getWindowIndex();
        int index  = player.getPeriodIndex();
        long value = player.getPosition();

        // An item with window index -1 is put into the timeline under the host's token, and its
        // position is reduced by AppConstants.timeOffset(0) before comparing.
        if (currentState != null && key == -1) {
            timeline.put(currentState, (StateToken) sm.token);
            value -= AppConstants.timeOffset(0L);
            key = -1;
        }

        long now = SystemClock.elapsedRealtime();
        if (armed
                && Objects.equals(currentState,  pendingState)
                && key   == lastKey
                && index == lastIndex
                && value == lastValue) {

            // armedTime is reset only when the snapshot changes, so any movement restarts the
            // count.
            if (now - armedTime >= Integer.MAX_VALUE) {
                ServiceHolder ch = (ServiceHolder) sm.service;
                ErrorInfo mc = new ErrorInfo(2, 2147483647);
                ch.messages.post(new EventMessage(2, mc, 1003));
            }
            return;
        }

        // State changed or first observation — re-arm.
        armed      = true;
        armedTime  = now;
        pendingState  = currentState;
        lastKey   = key;
        lastIndex = index;
        lastValue = value;
        listener.setState(2);
        listener.handler.sendEmptyMessageDelayed(2, 2147483647L);
    }
}
