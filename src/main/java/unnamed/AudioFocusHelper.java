/*
 * Tracks audio focus for one player and scales its volume to match. setAttributes stores the
 * attributes and marks any cached focus request stale. requestFocus then builds or reuses an
 * AudioFocusRequest, asks AudioManager for focus and records the result in focusStatus.
 * abandonFocus gives the request back. setFocusState keeps focusStatus and volumeMultiplier in
 * step and sends event 34 to the callback whenever the multiplier changes. release clears the
 * callback before resetting the state, so that last change sends no event.
 */
package unnamed;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

public final class AudioFocusHelper {
    public final LazyService audioManagerSupplier;
    public RouteConfig audioAttributes;
    /**
     * 1 when non-null attributes are set, 0 otherwise; requestFocus only asks for focus while this
     * is 1.
     */
    public int attributesState;
    public FocusRequestHolder focusRequest;
    /**
     * Set by setAttributes so the next request rebuilds focusRequest from the new attributes.
     */
    private boolean focusRequestStale;
    public PlayerComponent callback;
    public final Handler handler;
    /**
     * 2 is stored after a granted or delayed request and 1 after a refusal; abandonFocus does
     * nothing while this is 0 or 1, and 4 lowers volumeMultiplier.
     */
    public byte focusStatus;
    public float volumeMultiplier = 1.0f;

    public AudioFocusHelper(Context context, Looper looper, PlayerComponent player) {
        // Memoized so the AudioManager is looked up lazily and only once for all later requests
        // and abandons.
        this.audioManagerSupplier = Memoizer.memoize(new SystemServiceSupplier(context, (byte) 2));
        this.callback = player;
        this.handler = new Handler(looper);
        this.focusStatus = (byte) 0;
    }

    public final void setAttributes(RouteConfig routeConfig) {
        if (!Objects.equals(this.audioAttributes, routeConfig)) {
            this.audioAttributes = routeConfig;
            this.attributesState = routeConfig == null ? 0 : 1;
            this.focusRequestStale = true;
        }
    }

    /**
     * Any i other than 1 with attributes set asks the system for focus when z is true, unless the
     * status is already 2, which returns 1 at once. When z is false it only reports: status 1
     * gives -1, status 3 gives 0, and any other status gives 1. For example, i=0, z=true, status 0
     * and a granted request leads to status 2 and a return of 1.
     */
    public final int requestFocus(int i, boolean z) {
        int i2;
        if (i != 1) {
            i2 = this.attributesState;
            if (i2 == 1) {
                byte status = this.focusStatus;
                if (z) {
                    if (status != 2) {
                        // Built once and reused until setAttributes changes the attributes, then
                        // rebuilt after the old request is abandoned.
                        if (this.focusRequest == null || this.focusRequestStale) {
                            // Releases the old request before it is replaced, while focusRequest
                            // still points at it.
                            abandonFocus();
                            this.focusRequestStale = false;
                            RouteConfig routeConfig = RouteConfig.DEFAULT;
                            RouteConfig monitor = this.audioAttributes;
                            Objects.requireNonNull(monitor);
                            FocusChangeListener listener = new FocusChangeListener(this);
                            RouteConfig n = monitor;
                            this.focusRequest = new FocusRequestHolder(listener, this.handler, n);
                        }
                        FocusRequestHolder holder = this.focusRequest;
                        AudioManager audioManager = (AudioManager) this.audioManagerSupplier.get();
                        AudioFocusRequest audioRequest = holder.request;
                        if (audioRequest == null) {
                            throw new NullPointerException((String) null);
                        }
                        int requestAudioFocus = audioManager.requestAudioFocus(audioRequest);
                        // Granted and delayed both count as held;
                        // anything else records status 1 and returns -1.
                        if (requestAudioFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED || requestAudioFocus == AudioManager.AUDIOFOCUS_REQUEST_DELAYED) {
                            setFocusState(2);
                            return 1;
                        }
                        setFocusState(1);
                        return -1;
                    }
                } else if (status == 1) {
                    return -1;
                } else {
                    if (status == 3) {
                        return 0;
                    }
                }
                return 1;
            }
        }
        // Reached when i is 1 or no attributes are set: focus is given up and the status reset,
        // and the method still returns 1.
        abandonFocus();
        setFocusState(0);
        return 1;
    }

    public final void release() {
        // Cleared first so the setFocusState(0) below cannot notify a released player.
        this.callback = null;
        abandonFocus();
        setFocusState(0);
    }

    public final void abandonFocus() {
        byte b = this.focusStatus;
        // Statuses 0 and 1 are skipped, so abandonAudioFocusRequest is only called for a status of
        // 2 or higher with a built request.
        if (!(b == 1 || b == 0)) {
            FocusRequestHolder holder = this.focusRequest;
            if (holder != null) {
                AudioManager audioManager = (AudioManager) this.audioManagerSupplier.get();
                AudioFocusRequest audioRequest = holder.request;
                if (audioRequest == null) {
                    throw new NullPointerException((String) null);
                }
                audioManager.abandonAudioFocusRequest(audioRequest);
            }
        }
    }

    /**
     * Repeating the same state does nothing. State 4 sets the multiplier to 0.2 and every other
     * state sets it to 1.0, so the listeners only hear about the change when focus enters or
     * leaves state 4.
     */
    public final void setFocusState(int focusState) {
        if (this.focusStatus != focusState) {
            this.focusStatus = (byte) focusState;
            float f = 1.0f;
            if (focusState == 4) {
                f = 0.2f;
            }
            if (this.volumeMultiplier != f) {
                this.volumeMultiplier = f;
                PlayerComponent componentPreLoader = this.callback;
                if (componentPreLoader != null) {
                    componentPreLoader.listeners.sendEvent(34);
                }
            }
        }
    }
}
