/*
 * Shows the active media session as a square music card and sends transport commands to it. While
 * attached (only when nmsActive is set) it listens for active-session changes through
 * MediaSessionManager, using NotificationService as the listener component. choose then picks one
 * MediaController, and setController swaps the callback registration and calls updateUi to redraw
 * title, artist, art and the play icon. onMeasure and onLayout size and place every child from the
 * smaller side of the view, centred as a square. openSession and performControl act only when a
 * controller exists and the parent grid is not editing.
 */
package com.calroro.os14launcher.panel;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.calroro.os14launcher.notifications.NotificationService;
import com.system.launcher.ios14.R;

import java.util.List;

import unnamed.PanelMusicSessionsListener;
import unnamed.PanelMusicClickListener;
import unnamed.MathUtil;
import unnamed.PanelMusicCallback;
import unnamed.HomeIconBinder;
import unnamed.PanelHost;
import unnamed.LaunchUtil;
import unnamed.PanelOutlineProvider;
import unnamed.PanelBackgroundDrawable;
import unnamed.MathUtils3;
import unnamed.PanelWidget;

/**
 * An interactive music widget that mirrors the current playback session via
 * {@link MediaSessionManager} / {@link MediaController}. It shows the track
 * title, artist and album art, and play-pause / previous / next drive the
 * live session.
 *
 * <p>Reading the active sessions requires the notification-listener access of
 * {@link NotificationService}; without it the card falls back to a
 * "not playing" state.
 *
 * <p><b>Behavior</b>: tap the art/title to open the player; tap the circle buttons
 * to skip / play / pause on the live session. The transport and open controls are
 * suppressed while the parent grid is editing.
 */
public final class PanelMusicView extends ViewGroup implements PanelWidget {

    /**
     * Used only while the parent grid is editing, where it replaces this view's accessibility
     * description.
     */
    public CharSequence editName;

    /**
     * Horizontal centres of the previous, play and next buttons as fractions of the square side,
     * indexed like transportButtons; on a 300px side the play button centres 150px from the
     * square's left edge.
     */
    public static final float[] TRANSPORT_CENTERS = {0.22f, 0.50f, 0.78f};

    public PanelHost host;

    public final PanelBackgroundDrawable backgroundDrawable;
    public final ImageView artView;
    public final PanelGlyphButton castButton;
    public final TextView titleView;
    public final TextView subtitleView;
    public final ImageView[] transportButtons;
    public final ImageView playButton;

    /**
     * Session-change and media callbacks are registered with this main-looper handler, so they
     * arrive on the UI thread that updateUi touches.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public MediaSessionManager msm;
    public MediaController controller;
    /**
     * True only between a successful addOnActiveSessionsChangedListener call and the next
     * stopListening, so removal is attempted only for a listener that was added.
     */
    public boolean listening;
    /**
     * onAttachedToWindow starts listening only when this is true.
     */
    public boolean nmsActive;

    /**
     * Set in onMeasure to 22% of the art side, so a 93px art gives 20.46.
     */
    public float maxD;

    public PanelMusicView(Context context) { this(context, null); }

    public PanelMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundDrawable = new PanelBackgroundDrawable(context, 3);
        setBackground(backgroundDrawable);
        artView = new ImageView(context);
        artView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The outline provider and clipping give the art its outline shape.
        artView.setOutlineProvider(new PanelOutlineProvider(this, (byte) 1));
        artView.setClipToOutline(true);
        // Every click target gets the same listener type with its own tag byte, 0 through 5.
        artView.setOnClickListener(new PanelMusicClickListener(this, (byte) 0));
        castButton = new PanelGlyphButton(context);
        castButton.setImageResource(R.drawable.cc_ic_cast);
        castButton.setGlyphShare(0.48f);
        castButton.setContentDescription(context.getString(R.string.cc_cast));
        castButton.setOnClickListener(new PanelMusicClickListener(this, (byte) 1));
        titleView = createLabel(context, true);
        titleView.setOnClickListener(new PanelMusicClickListener(this, (byte) 2));
        subtitleView = createLabel(context, false);
        subtitleView.setTextColor(0xB3FFFFFF);
        // Hidden from accessibility because updateUi folds the artist into the title's content
        // description.
        subtitleView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        // Slot order matters: onLayout pairs index i with TRANSPORT_CENTERS[i], and slot 1 is the
        // play button that updateUi re-icons.
        transportButtons = new ImageView[3];
        transportButtons[0] = createIconButton(context, R.drawable.cc_ic_previous, R.string.cc_previous);
        playButton = createIconButton(context, R.drawable.cc_ic_play, R.string.cc_play);
        transportButtons[1] = playButton;
        transportButtons[2] = createIconButton(context, R.drawable.cc_ic_next, R.string.cc_next);
        transportButtons[0].setOnClickListener(new PanelMusicClickListener(this, (byte) 3));
        playButton.setOnClickListener(new PanelMusicClickListener(this, (byte) 4));
        transportButtons[2].setOnClickListener(new PanelMusicClickListener(this, (byte) 5));
        addView(artView);
        addView(castButton);
        addView(titleView);
        addView(subtitleView);
        addView(transportButtons[0]);
        addView(playButton);
        addView(transportButtons[2]);
        // No controller exists yet, so the card starts in the "not playing" state with the
        // transport controls disabled.
        updateUi();
    }

    /**
     * Creates a single-line label that ends in an ellipsis; without font padding its measured
     * height follows the pixel text size set in onMeasure.
     */
    public static TextView createLabel(Context context, boolean bold) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setIncludeFontPadding(false);
        view.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        view.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        if (bold) view.setTypeface(Typeface.create("sans-serif", Typeface.BOLD));
        return view;
    }

    public static ImageView createIconButton(Context context, int icon, int label) {
        ImageView view = new ImageView(context);
        view.setImageResource(icon);
        view.setImageTintList(ColorStateList.valueOf(Color.WHITE));
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setContentDescription(context.getString(label));
        view.setBackgroundResource(R.drawable.noti_ripple_borderless);
        return view;
    }

    /**
     * Places a measured child at a rounded position and mirrors it in RTL: with width 400, left 30
     * and a 93px child, the left edge becomes 400 - 30 - 93 = 277.
     */
    public static void layoutChild(View child, float left, float top, boolean rtl, int width) {
        int resolvedLeft = Math.round(left);
        if (rtl) resolvedLeft = width - resolvedLeft - child.getMeasuredWidth();
        int resolvedTop = Math.round(top);
        child.layout(resolvedLeft, resolvedTop,
                resolvedLeft + child.getMeasuredWidth(), resolvedTop + child.getMeasuredHeight());
    }

    /**
     * The same instance must be passed to both add and removeOnActiveSessionsChangedListener, so
     * it is held in a field.
     */
    public final PanelMusicSessionsListener sessionsListener = new PanelMusicSessionsListener(this);

    public void setHost(PanelHost host) { this.host = host; }

    /**
     * If the new controller has the same session token as the current one, this only redraws and
     * keeps the existing callback. Otherwise it unregisters the callback from the old controller,
     * registers it on the new one with the main handler, and redraws. Passing null clears the
     * session and shows the "not playing" state.
     */
    public final void setController(MediaController next) {
        if (controller != null && next != null
                && controller.getSessionToken().equals(next.getSessionToken())) {
            updateUi(); return;
        }
        if (this.controller != null) {
            this.controller.unregisterCallback(mediaCallback);
        }
        this.controller = next;
        if (next != null) next.registerCallback(mediaCallback, handler);
        updateUi();
    }

    /** Picks the playing session, else the first one with metadata. */
    public final void choose(List<MediaController> controllers) {
        // Examples: for [paused A with metadata, playing B] the result is B; for [paused A without
        // metadata, paused C with metadata] it is C; a null or empty list gives null.
        MediaController best = null;
        if (controllers != null) {
            for (MediaController candidate : controllers) {
                PlaybackState state = candidate.getPlaybackState();
                // The first playing session wins at once;
                // otherwise the first session with metadata is kept.
                boolean playing = state != null && state.getState() == PlaybackState.STATE_PLAYING;
                if (playing) { best = candidate; break; }
                if (best == null && candidate.getMetadata() != null) best = candidate;
            }
        }
        setController(best);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // Keeps every child's drawing inside this view's bounds.
        canvas.save();
        canvas.clipRect(0, 0, getWidth(), getHeight());
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    /**
     * True only when the direct parent is a PanelGridView whose ready flag is set.
     */
    public final boolean isParentEditing() { return getParent() instanceof PanelGridView && ((PanelGridView)getParent()).ready; }

    /**
     * Tries the session's own activity first. If that is not handled, it falls back to the app's
     * launch intent; NEW_TASK lets startActivity run from a non-Activity context. A
     * RuntimeException during the fallback leaves the launch unhandled.
     */
    public final void openSession() {
        if (controller != null && !isParentEditing()) {
            boolean handled = LaunchUtil.sendPendingIntent(getContext(), controller.getSessionActivity(), null);
            if (!handled) {
                try {
                    PackageManager pm = getContext().getPackageManager();
                    Intent pkg = pm.getLaunchIntentForPackage(controller.getPackageName());
                    if (pkg != null) {
                        pkg.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().startActivity(pkg); handled = true;
                    }
                } catch (RuntimeException ignored) {
                    handled = false;
                }
            }
            // Let the host react only after an activity was launched.
            if (handled && host != null) ((HomeIconBinder) host).activity.onAppLaunched();
        }
    }

    /**
     * Listening resumes on attach only when nmsActive is set.
     */
    @Override public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (nmsActive) startListening();
    }
    /**
     * Detaching always stops listening, which also unregisters the media callback through
     * setController(null).
     */
    @Override public final void onDetachedFromWindow() { super.onDetachedFromWindow(); stopListening(); }
    @Override public final void onHostVisible(boolean visibleToUser) {}

    /**
     * The id is mapped through MathUtils3.ordinalOf: 0 skips back, 2 skips forward, and any other
     * value toggles play and pause from isPlaying. If the session rejects the call with a
     * RuntimeException, the sessions are queried again so a stale controller is replaced or
     * cleared.
     */
    public final void performControl(int id) {
        if (controller != null && !isParentEditing()) {
            try {
                MediaController.TransportControls controls = controller.getTransportControls();
                switch (MathUtils3.ordinalOf(id)) {
                    case 0: controls.skipToPrevious(); break;
                    case 2: controls.skipToNext(); break;
                    default:
                        if (isPlaying()) controls.pause();
                        else controls.play();
                        break;
                }
            } catch (RuntimeException requestLost) {
                refreshSessions();
            }
        }
    }

    /**
     * Returns false when there is no controller or no playback state.
     */
    public final boolean isPlaying() {
        PlaybackState state = this.controller != null ? this.controller.getPlaybackState() : null;
        // While buffering, the button already shows
        // pause.
        return state != null && (state.getState() == PlaybackState.STATE_PLAYING || state.getState() == PlaybackState.STATE_BUFFERING);
    }

    /**
     * While the grid edits, the whole card is announced as clickable, under editName when one is
     * set.
     */
    @Override public final void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        if (isParentEditing()) {
            AccessibilityNodeInfoCompat.wrap(info).setClickable(true);
            if (this.editName != null) info.setContentDescription(this.editName);
        }
    }

    public void setEditName(CharSequence name) { editName = name; }
    /**
     * Applies only to the children present now, which are the seven added in the constructor.
     */
    public void setOnChildLongClickListener(View.OnLongClickListener listener) { for (int i = 0; i < getChildCount(); ++i) getChildAt(i).setOnLongClickListener(listener); }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every size scales with side = min(width, height). For 300: corner radius 57, art 93,
        // cast button 78, text width 243, transport boxes 78.
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        int min = Math.min(width, height);
        float side = min;
        float radius = side * 0.19f;
        // The background is marked for rebuild and invalidated only when its radius changes.
        if (backgroundDrawable.radius != radius) {
            backgroundDrawable.radius = radius;
            backgroundDrawable.needsRebuild = true;
            backgroundDrawable.invalidateSelf();
        }
        int art = Math.round(side * 0.31f);
        maxD = art * 0.22f;
        int full = View.MeasureSpec.makeMeasureSpec(art, View.MeasureSpec.EXACTLY);
        artView.measure(full, full);
        int button = Math.round(side * 0.26f);
        int measuredButton = View.MeasureSpec.makeMeasureSpec(button, View.MeasureSpec.EXACTLY);
        castButton.measure(measuredButton, measuredButton);
        int textWidth = Math.round(side * 0.81f);
        // A 300px side gives a title of 25.2px and a
        // subtitle of 23.4px.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, side * 0.084f);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, side * 0.078f);
        titleView.measure(View.MeasureSpec.makeMeasureSpec(textWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(min, View.MeasureSpec.AT_MOST));
        subtitleView.measure(View.MeasureSpec.makeMeasureSpec(textWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(min, View.MeasureSpec.AT_MOST));
        // All three transport buttons share one box, and padding shrinks the glyph to 17% of the
        // side for play and 14% for the others. On a 300px side: play inset round(13.5) = 14,
        // others round(18) = 18.
        int child = Math.round(side * 0.26f);
        for (ImageView childView : transportButtons) {
            float share = childView == playButton ? 0.17f : 0.14f;
            int inset = Math.round((child - side * share) / 2f);
            childView.setPadding(inset, inset, inset, inset);
            childView.measure(View.MeasureSpec.makeMeasureSpec(child, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(child, View.MeasureSpec.EXACTLY));
        }
        // The art has a background only in updateUi's placeholder branch. That branch computes
        // padding from getWidth(), which is 0 before the first layout, so the padding is
        // recomputed here from the measured art size.
        if (artView.getDrawable() != null && artView.getBackground() != null) {
            int patchInset = Math.round(art * 0.26f);
            artView.setPadding(patchInset, patchInset, patchInset, patchInset);
        }
        // Takes the full spec sizes, whatever the mode; onLayout centres the square content inside
        // them.
        setMeasuredDimension(width, height);
    }

    @Override public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Content sits in a centred square with a 9.5% corner inset. For 400x300: side 300,
        // xOffset 50, corner round(28.5) = 29, so the art's left edge is at 79.
        int w2 = right - left;
        int h2 = bottom - top;
        int side = Math.min(w2, h2);
        float xOffset = (w2 - side) / 2f;
        float yOffset = (h2 - side) / 2f;
        boolean isRtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        int corner = Math.round(side * 0.095f);
        layoutChild(artView, xOffset + corner, yOffset + corner, isRtl, w2);
        // The cast button is aligned to the right corner inset and centred vertically on the art
        // row.
        layoutChild(castButton, xOffset + side - corner - castButton.getMeasuredWidth(), yOffset + corner + (artView.getMeasuredWidth() - castButton.getMeasuredWidth()) / 2f, isRtl, w2);
        // The title starts 47% down the square, and the subtitle follows 2% of the side below the
        // title's measured height.
        float top2 = yOffset + side * 0.47f;
        layoutChild(titleView, xOffset + corner, top2, isRtl, w2);
        layoutChild(subtitleView, xOffset + corner, top2 + titleView.getMeasuredHeight() + side * 0.02f, isRtl, w2);
        for (int i = 0; i < transportButtons.length; i++) {
            View child = transportButtons[i];
            int childW = child.getMeasuredWidth();
            float scale = TRANSPORT_CENTERS[i];
            float transportCenterY = 0.835f;
            // The horizontal centre comes from TRANSPORT_CENTERS. The top comes from
            // MathUtil.mulAddSub applied to side, the 0.835 factor, yOffset and half the button
            // width.
            layoutChild(child, xOffset + side * scale - childW / 2f, MathUtil.mulAddSub(side, transportCenterY, yOffset, childW / 2f), isRtl, w2);
        }
    }

    /**
     * Renders the song / artist / cover exactly as the system's media session
     * reports it, and reflects the real play state.
     */
    public final void updateUi() {
        // Fallback order: title, then display title; artist, then album artist, then display
        // subtitle; art bitmap, then album art, then display icon.
        MediaMetadata metadata = controller != null ? controller.getMetadata() : null;
        CharSequence title = null;
        CharSequence artist = null;
        Bitmap art = null;
        if (metadata != null) {
            title = metadata.getText(MediaMetadata.METADATA_KEY_TITLE);
            if (TextUtils.isEmpty(title)) title = metadata.getText(MediaMetadata.METADATA_KEY_DISPLAY_TITLE);
            artist = metadata.getText(MediaMetadata.METADATA_KEY_ARTIST);
            if (TextUtils.isEmpty(artist)) artist = metadata.getText(MediaMetadata.METADATA_KEY_ALBUM_ARTIST);
            if (TextUtils.isEmpty(artist)) artist = metadata.getText(MediaMetadata.METADATA_KEY_DISPLAY_SUBTITLE);
            art = metadata.getBitmap(MediaMetadata.METADATA_KEY_ART);
            if (art == null) art = metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART);
            if (art == null) art = metadata.getBitmap(MediaMetadata.METADATA_KEY_DISPLAY_ICON);
        }
        boolean hasSession = controller != null;
        // With no session or an empty title, the title reads cc_not_playing; the subtitle stays
        // empty unless a session has an artist.
        if (!hasSession || TextUtils.isEmpty(title)) title = getContext().getString(R.string.cc_not_playing);
        titleView.setText(title);
        CharSequence subtitle = hasSession && !TextUtils.isEmpty(artist) ? artist : "";
        subtitleView.setText(subtitle);
        // Real art fills the view with no tint, background or padding. Otherwise a white-tinted
        // note sits on a translucent white background with 26% padding.
        if (art != null) {
            artView.setImageBitmap(art);
            artView.setImageTintList(null);
            artView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            artView.setBackground(null);
            artView.setPadding(0, 0, 0, 0);
        } else {
            artView.setImageResource(R.drawable.cc_ic_music_note);
            artView.setImageTintList(ColorStateList.valueOf(Color.WHITE));
            artView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            artView.setBackgroundColor(0x26FFFFFF);
            int pad = Math.round(artView.getWidth() * 0.26f);
            artView.setPadding(pad, pad, pad, pad);
        }
        // The pause icon and label appear whenever isPlaying is true, which includes buffering.
        boolean paused = isPlaying();
        int transport = paused ? R.drawable.cc_ic_pause : R.drawable.cc_ic_play;
        playButton.setImageResource(transport);
        playButton.setContentDescription(getContext().getString(paused ? R.string.cc_pause : R.string.cc_play));
        // Without a session, every transport button is disabled at 45% alpha, and the title and
        // art stop taking clicks.
        for (View c : transportButtons) { c.setEnabled(hasSession); c.setAlpha(hasSession ? 1.0f : 0.45f); }
        titleView.setClickable(hasSession);
        artView.setClickable(hasSession);
        artView.setContentDescription(hasSession ? titleView.getText() : null);
        artView.setImportantForAccessibility(hasSession ? IMPORTANT_FOR_ACCESSIBILITY_YES : IMPORTANT_FOR_ACCESSIBILITY_NO);
        // Announced as "Title, Artist". It is null without an artist, so the label's own text is
        // read instead.
        titleView.setContentDescription(hasSession && !TextUtils.isEmpty(artist) ? titleView.getText() + ", " + artist : null);
    }

    public final PanelMusicCallback mediaCallback = new PanelMusicCallback(this);

    /**
     * Starts observing the system's active media sessions.
     */
    public final void startListening() {
        // Calling this again while already listening only redraws.
        if (listening) {
            updateUi(); return;
        }
        try {
            // The service is cached in msm and reused by later calls.
            if (msm == null) msm = (MediaSessionManager) getContext().getSystemService(Context.MEDIA_SESSION_SERVICE);
            if (msm == null) return;
            ComponentName listener = new ComponentName(getContext().getApplicationContext(), NotificationService.class);
            msm.addOnActiveSessionsChangedListener(sessionsListener, listener, handler);
            // The flag is set before querying, so if choose or getActiveSessions throws,
            // stopListening still removes the listener.
            listening = true;
            choose(msm.getActiveSessions(listener));
        } catch (RuntimeException e) {
            stopListening();
        }
    }

    /** Tears down the live observation so no session callbacks leak. */
    public final void stopListening() {
        // Removal is attempted only for a listener that was added, but the flag and controller are
        // always cleared.
        if (listening) {
            try {
                if (msm != null) msm.removeOnActiveSessionsChangedListener(sessionsListener);
            } catch (RuntimeException ignored) {
                // Listener can already be gone after access was revoked.
            }
        }
        listening = false;
        setController(null);
    }

    /**
     * Re-queries the active sessions and picks again. If not listening or the query throws, the
     * controller is cleared and the card shows "not playing".
     */
    public final void refreshSessions() {
        if (listening && msm != null) {
            try {
                choose(msm.getActiveSessions(new ComponentName(getContext().getApplicationContext(), NotificationService.class)));
                return;
            } catch (RuntimeException revoked) {
                setController(null);
                return;
            }
        }
        setController(null);
    }
}
