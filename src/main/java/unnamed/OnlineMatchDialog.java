/*
 * Builds a full-screen overlay that shows one modal dialog card at a time for online and LAN match
 * flows, with a toast banner drawn above it. The constructor builds a fixed tree: a dim layer
 * holding a scrim and a scroll view, which holds the card; the card's content column sits under a
 * floating gradient title pill. Each dialog builder (showError, the rematch, resume and resign
 * dialogs, showMatchMenu, showLanMenu, showLoseResult) first calls setupDialog to clear the column
 * and reset per-dialog state. It then adds an icon, a message and buttons, and ends with
 * showDialog, which turns on back handling and animates the card in. hide turns back handling off
 * and fades the dim layer out, and sizes shrink throughout when isCompactScreen reports a short
 * screen.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;

public final class OnlineMatchDialog extends FrameLayout {

    /**
     * Two-stop color pairs used for GradientDrawable backgrounds of title pills, icons and
     * buttons; showRematchWait also takes index 1 of joinGradient as the progress ring color.
     */
    public static final int[] accentGradient =
            {0xFF32ADE6, 0xFF5E5CE6};
    public static final int[] joinGradient =
            {0xFF34C759, 0xFF0FA39A};
    public static final int[] warningGradient =
            {0xFFAF52DE, 0xFF5E5CE6};
    public static final int[] dangerGradient =
            {0xFFFF5A5F, 0xFFD6336C};
    public static final int[] quickGradient =
            {0xFFFFCC00, 0xFFFF9500};
    public static final int[] resignGradient =
            {0xFFFF9F0A, 0xFFFF6B3D};

    /**
     * Optional; performButtonHaptic and showLoseResult skip feedback while this is null.
     */
    public HapticFeedbackHelper hapticFeedback;
    public boolean animated = true;
    /**
     * Picks the longer or the chip-sized empty-list message in showLanPlayers.
     */
    public boolean useFullText = true;
    public int defaultCellStyle = 2;
    public int cellStyle = 2;
    /**
     * Incremented by every setupDialog call, so a value read before a dialog was replaced no
     * longer matches afterwards.
     */
    public int dialogVersion;
    /**
     * Drives the avatar and the secondary line of every LAN peer row, not the peer itself.
     */
    public final GameType2 currentUser;
    /**
     * Registered with the host's back dispatcher in the constructor, switched on by showDialog and
     * off by hide.
     */
    public final BackController overlayController =
            new BackController(this, (byte) 16);
    public final FrameLayout dimOverlay;
    public final FrameLayout dialogCard;
    public final LinearLayout dialogContent;
    public final TextView titleText;
    public final TextView toastText;
    /**
     * showLanPlayers does nothing unless both playerList and statusText are non-null; setupDialog
     * and hide null them so a later peer update cannot refill a list from a dialog that is gone.
     */
    public LinearLayout playerList;
    public TextView statusText;
    public MatchController dialogCallbacks;
    public GameListener listener;
    /**
     * Set by some builders (often to the same runnable as their Leave or Cancel button) and
     * cleared by setupDialog, so builders that don't assign it leave it null.
     */
    public Runnable pendingAction;

    /**
     * Nests this → dimOverlay (scrim plus ScrollView) → spacer → dialogCard → dialogContent and
     * titleText, then adds the toast after dimOverlay so it draws above the dialog. Back handling
     * is registered last.
     */
    public OnlineMatchDialog(GameActivity host, GameType2 user) {
        super(host);
        this.currentUser = user;

        dimOverlay = new FrameLayout(host);
        dimOverlay.setVisibility(GONE);
        // A clickable view consumes touches, so taps on the scrim don't reach views beneath the
        // overlay.
        dimOverlay.setClickable(true);
        View scrim = new View(host);
        scrim.setBackgroundColor(0xB3000000);
        dimOverlay.addView(scrim, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ScrollView dialogScroller = new ScrollView(host);
        // Fill-viewport lets the spacer span the full height so the CENTER gravity of the card
        // centers it vertically when it is shorter than the screen.
        dialogScroller.setFillViewport(true);
        dialogScroller.setVerticalScrollBarEnabled(false);

        FrameLayout dialogSpacer = new FrameLayout(host);

        dialogContent = new LinearLayout(host);
        dialogContent.setOrientation(LinearLayout.VERTICAL);
        dialogContent.setGravity(Gravity.CENTER_HORIZONTAL);
        // The 40dp top padding leaves room for the title pill, which overlaps the card's top edge.
        dialogContent.setPadding(
                dp(20), dp(40), dp(20), dp(18));
        GradientDrawable cardBg = new GradientDrawable();
        cardBg.setCornerRadius(dp(28));
        cardBg.setColor(resolveColor(R.color.tg_sheet_group));
        dialogContent.setBackground(cardBg);
        dialogContent.setElevation(dp(12));

        dialogCard = new FrameLayout(host);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // The content column is pushed 26dp down while the title sits at TOP of the same frame, so
        // the pill straddles the card's upper edge.
        contentParams.topMargin = dp(26);
        dialogCard.addView(dialogContent, contentParams);

        titleText = createTextView(20, Color.WHITE, true);
        titleText.setGravity(Gravity.CENTER);
        titleText.setMaxLines(2);
        titleText.setPadding(dp(26), dp(11), dp(26), dp(11));
        titleText.setElevation(dp(16));
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        dialogCard.addView(titleText, titleParams);
        // Card width is the smaller of 380dp and screen width minus 40dp; e.g. at density 2.0 on a
        // 720px-wide screen, min(760, 640) = 640px. setupDialog recomputes this for each dialog.
        FrameLayout.LayoutParams cardParams = new FrameLayout.LayoutParams(
                Math.min(dp(380), getResources().getDisplayMetrics().widthPixels - dp(40)),
                LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        cardParams.setMargins(0, dp(20), 0, dp(20));
        dialogSpacer.addView(dialogCard, cardParams);
        dialogScroller.addView(dialogSpacer, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dimOverlay.addView(dialogScroller, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        addView(dimOverlay, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        toastText = createTextView(15, Color.WHITE, true);
        toastText.setGravity(Gravity.CENTER);
        toastText.setPadding(dp(20), dp(10), dp(20), dp(10));
        toastText.setMaxLines(2);
        GradientDrawable toastBg = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, accentGradient);
        toastBg.setCornerRadius(dp(22));
        toastText.setBackground(toastBg);
        toastText.setElevation(dp(10));
        toastText.setVisibility(GONE);
        FrameLayout.LayoutParams toastParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        toastParams.topMargin = dp(10);
        addView(toastText, toastParams);

        // Registered here once; only its active flag changes afterwards.
        host.getBackDispatcher().addCallback(overlayController);
    }

    /**
     * Shows a spinner and a waiting message for a rematch; leaving is possible both through the
     * Leave button and through pendingAction, which holds the same runnable.
     */
    public final void showRematchWait(Runnable onLeave, String opponent) {
        setupDialog(joinGradient, R.string.online_rematch_title);
        pendingAction = onLeave;
        ProgressRingView wait = new ProgressRingView(getContext(), joinGradient[1]);
        // The ring is 80dp tall on compact screens and 110dp otherwise, spanning the column width.
        dialogContent.addView(wait, createCenteredParams(LayoutParams.MATCH_PARENT,
                isCompactScreen() ? dp(80) : dp(110), 0));
        TextView msg = createMessageText(0);
        msg.setText(getContext().getString(R.string.online_rematch_wait, opponent));
        dialogContent.addView(msg);
        addButton(R.string.online_leave, onLeave);
        showDialog();
    }

    /**
     * The message line is the opponent string passed in as is, not a formatted resource.
     */
    public final void showResumeGame(String opponent, Runnable onResume, Runnable onLeave) {
        setupDialog(warningGradient, R.string.online_resume_title);
        pendingAction = new LanLinkTaskRunnable(this, (byte) 7);
        GameIconView icon = new GameIconView(getContext(), 3, warningGradient);
        dialogContent.addView(icon, createAvatarParams());
        TextView message = createMessageText(0);
        message.setText(opponent);
        dialogContent.addView(message);
        TextView resume = createActionButton(warningGradient, R.string.online_resume_button);
        resume.setOnClickListener(new RunnableClickListener(this, onResume, (byte) 3));
        dialogContent.addView(resume, createButtonParams(16));
        addButton(R.string.online_leave, onLeave);
        showDialog();
    }

    /**
     * Sizes are in sp and the bold face is the medium sans-serif family in bold style.
     */
    public final TextView createTextView(float size, int color, boolean bold) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        // Values without a fully opaque alpha byte are treated as color resource ids
        tv.setTextColor((0xFF000000 & color) != 0xFF000000 ? resolveColor(color) : color);
        if (bold) tv.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
        return tv;
    }

    /**
     * Rebuilds the peer list from scratch on each call. An empty list shows the "looking" status
     * with one centered hint; otherwise the status switches to "searching" and each peer gets a
     * tappable row.
     */
    public final void showLanPlayers(ArrayList<LanPeer> peers) {
        if (playerList == null || statusText == null) return;
        playerList.removeAllViews();
        statusText.setText(peers.isEmpty() ? R.string.lan_looking : R.string.lan_searching);
        if (peers.isEmpty()) {
            TextView empty = createTextView(13, R.color.tg_text_secondary, false);
            empty.setGravity(Gravity.CENTER);
            empty.setText(useFullText ? R.string.lan_none_yet : R.string.lan_none_yet_chip);
            empty.setPadding(dp(8), dp(4), dp(8), dp(4));
            playerList.addView(empty);
            return;
        }
        for (LanPeer peer : peers) {
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(10), dp(10), dp(10), dp(10));
            GradientDrawable rowBg = new GradientDrawable();
            rowBg.setCornerRadius(dp(18));
            rowBg.setColor(resolveColor(R.color.tg_sheet_cell));
            row.setBackground(rowBg);

            // The avatar comes from currentUser, so every row shows the same icon.
            View avatar = ProgressTrackFactory.createGameIcon(getContext(), currentUser, 44);
            row.addView(avatar);

            LinearLayout identity = new LinearLayout(getContext());
            identity.setOrientation(LinearLayout.VERTICAL);
            identity.setPaddingRelative(dp(12), 0, dp(8), 0);
            TextView nameText = createTextView(16, R.color.tg_text_primary, true);
            nameText.setText(peer.name);
            nameText.setSingleLine(true);
            nameText.setEllipsize(TextUtils.TruncateAt.END);
            identity.addView(nameText);
            TextView infoText = createTextView(13, R.color.tg_text_secondary, false);
            infoText.setText(currentUser.titleRes);
            infoText.setSingleLine(true);
            identity.addView(infoText);
            MathUtil.addWeighted(0, LayoutParams.WRAP_CONTENT, 1f, row, identity);

            TextView joinVisual = ProgressTrackFactory.createPrimaryButton(getContext(), getContext().getString(R.string.lan_join_button));
            GradientDrawable joinBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, joinGradient);
            joinBg.setCornerRadius(dp(20));
            joinVisual.setBackground(joinBg);
            joinVisual.setTextColor(Color.WHITE);
            row.addView(joinVisual);

            // One listener instance bound to this peer serves both the whole row and its Join
            // button, so either tap takes the same action.
            ClickDispatcher joinAction = new ClickDispatcher(this, peer, (byte) 5);
            row.setOnClickListener(joinAction);
            joinVisual.setOnClickListener(joinAction);
            row.setOnTouchListener(new PressEffectListener((byte) 2));
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            rowParams.topMargin = dp(8);
            playerList.addView(row, rowParams);

            // Each row starts transparent and 10dp lower, then fades and slides into place over
            // 220ms.
            row.setAlpha(0f);
            row.setTranslationY(dp(10));
            row.animate().alpha(1f).translationY(0f).setDuration(220).start();
        }
    }

    public final void addCancelButton() {
        // Adds the standard Cancel label to the content column.
        addButton(android.R.string.cancel, new LanLinkTaskRunnable(this, (byte) 2));
    }

    /**
     * Appends a plain text button at the end of the content column, 8dp below the previous child
     * on compact screens and 16dp otherwise.
     */
    public final void addButton(int label, Runnable action) {
        TextView button = createTextButton(label, action);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(isCompactScreen() ? 8 : 16);
        dialogContent.addView(button, params);
    }

    /**
     * Must run before any content is added for a new dialog: it clears the old column and
     * per-dialog state, then resizes the card. Compact screens get a wider card (up to 540dp
     * instead of 380dp), 6dp instead of 20dp vertical margins and tighter padding.
     */
    public final void setupDialog(int[] gradient, int titleRes) {
        dialogVersion++;
        playerList = null;
        statusText = null;
        pendingAction = null;
        dialogContent.removeAllViews();
        boolean compact = isCompactScreen();
        ViewGroup.LayoutParams cardParams = dialogCard.getLayoutParams();
        cardParams.width = Math.min(dp(compact ? 540 : 380),
                getResources().getDisplayMetrics().widthPixels - dp(40));
        // Margins are applied only when the card's params support them.
        if (cardParams instanceof ViewGroup.MarginLayoutParams) {
            int margin = dp(compact ? 6 : 20);
            ((ViewGroup.MarginLayoutParams) cardParams).topMargin = margin;
            ((ViewGroup.MarginLayoutParams) cardParams).bottomMargin = margin;
        }
        dialogCard.setLayoutParams(cardParams);
        dialogContent.setPadding(dp(20), compact ? dp(34) : dp(40), dp(20), compact ? dp(12) : dp(18));
        titleText.setText(titleRes);
        GradientDrawable titleBg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradient);
        titleBg.setCornerRadius(dp(22));
        titleText.setBackground(titleBg);
    }

    /**
     * Builds a white 18sp label on a vertical gradient; at the usual 56dp height from
     * createButtonParams, the 28dp corner radius is half the height, giving round ends.
     */
    public final TextView createActionButton(int[] gradient, int label) {
        TextView button = createTextView(18, Color.WHITE, true);
        button.setText(label);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(18), 0, dp(18), 0);
        GradientDrawable background = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, gradient);
        background.setCornerRadius(dp(28));
        button.setBackground(background);
        button.setElevation(dp(3));
        button.setOnTouchListener(new PressEffectListener((byte) 2));
        return button;
    }

    /**
     * Disables back handling before the visibility check, so back is released even when the
     * overlay is already hidden.
     */
    public final void hide() {
        playerList = null;
        statusText = null;
        overlayController.setActive(false);
        if (dimOverlay.getVisibility() != VISIBLE) return;
        // Cancels a running fade-in from showDialog so the fade-out starts from the current alpha.
        dimOverlay.animate().cancel();
        dimOverlay.animate().alpha(0f).setDuration(160)
                .withEndAction(new LanLinkTaskRunnable(this, (byte) 10)).start();
    }

    public final boolean isCompactScreen() {
        // Short screens under 480dp high count as compact; e.g. 411 gives true, 480 gives false.
        return getResources().getConfiguration().screenHeightDp < 480;
    }

    public final void performButtonHaptic() {
        if (hapticFeedback != null) {
            // Uses the button feedback type at fixed arguments 0.8 and 1.
            hapticFeedback.play(0.8f, 1f, FeedbackType.BUTTON);
        }
    }

    /**
     * Walks up to the nearest BaseGameView ancestor, or to the topmost View ancestor if there is
     * none, and invalidates it. Nothing happens when the parent is not a View.
     */
    public final void invalidateParent() {
        if (getParent() instanceof android.view.View) {
            android.view.View v = (android.view.View) getParent();
            // Stops at the first BaseGameView or at the highest ancestor that is still a View.
            while (v.getParent() instanceof android.view.View && !(v instanceof BaseGameView))
                v = (android.view.View) v.getParent();
            v.invalidate();
        }
    }

    /**
     * Raises this overlay among its siblings and the toast within it, then restarts the animation
     * so a second call while one is showing starts again from transparent and 24dp above.
     */
    public final void showToast(String message) {
        bringToFront();
        toastText.bringToFront();
        toastText.setText(message);
        toastText.animate().cancel();
        toastText.setVisibility(VISIBLE);
        toastText.setAlpha(0f);
        toastText.setTranslationY(-dp(24));
        toastText.animate().alpha(1f).translationY(0f)
                .setDuration(260)
                .setInterpolator(new OvershootInterpolator(1.6f))
                .withEndAction(new LanLinkTaskRunnable(this, (byte) 11)).start();
    }

    /**
     * Builds a tappable card row: a square gradient icon (42dp compact, 52dp otherwise), then a
     * title and subtitle column that takes all remaining width through weight 1.
     */
    public final LinearLayout createOptionRow(int iconType, int title, int subtitle, int[] gradient, Runnable action) {
        LinearLayout option = new LinearLayout(getContext());
        option.setGravity(Gravity.CENTER_VERTICAL);
        boolean compact = isCompactScreen();
        option.setPadding(dp(12), dp(compact ? 7 : 12), dp(14), dp(compact ? 7 : 12));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(20));
        background.setColor(resolveColor(R.color.tg_sheet_cell));
        option.setBackground(background);

        int iconSize = dp(compact ? 42 : 52);
        GameIconView icon = new GameIconView(getContext(), iconType, gradient);
        option.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));

        LinearLayout labels = new LinearLayout(getContext());
        labels.setOrientation(LinearLayout.VERTICAL);
        labels.setPaddingRelative(dp(12), 0, 0, 0);
        TextView heading = createTextView(17, R.color.tg_text_primary, true);
        heading.setText(title);
        labels.addView(heading);
        TextView detail = createTextView(13, R.color.tg_text_secondary, false);
        detail.setText(subtitle);
        labels.addView(detail);
        option.addView(labels, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        // Tapping hands the given runnable to the click listener; press feedback is a separate
        // touch listener.
        option.setOnClickListener(new RunnableClickListener(this, action, (byte) 1));
        option.setOnTouchListener(new PressEffectListener((byte) 2));
        return option;
    }

    /**
     * Horizontal rows get width 0 with weight 1 so siblings share the width equally. Spacing is a
     * 10dp start margin side by side or a 10dp top margin when stacked, and callers pass
     * spaced=false for the first row only.
     */
    public final LinearLayout.LayoutParams createRowParams(boolean horizontal, boolean spaced) {
        LinearLayout.LayoutParams params = horizontal
                ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        if (spaced) {
            if (horizontal) {
                params.setMarginStart(dp(10));
            } else {
                params.topMargin = dp(10);
            }
        }
        return params;
    }

    /**
     * index is the logical position of options[0], so entry i is selected when i + index ==
     * rawIndex; e.g. index 2 and rawIndex 3 select options[1]. The selected entry gets
     * warningGradient with white text, the rest get the plain cell color with primary text.
     */
    public final void highlightSelected(TextView[] options, int rawIndex, int index) {
        for (int optionIndex = 0; optionIndex < options.length; optionIndex++) {
            boolean selected = optionIndex + index == rawIndex;
            GradientDrawable background = selected
                    ? new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, warningGradient)
                    : new GradientDrawable();
            if (!selected) {
                background.setColor(resolveColor(R.color.tg_sheet_cell));
            }
            background.setCornerRadius(dp(20));
            options[optionIndex].setBackground(background);
            options[optionIndex].setTextColor(selected ? Color.WHITE
                    : resolveColor(R.color.tg_text_primary));
        }
    }

    /**
     * Activates back handling and animates the dim layer to full opacity. Only when it was not yet
     * visible is alpha reset to 0, so swapping one dialog for another keeps the scrim steady
     * instead of flashing.
     */
    public final void showDialog() {
        overlayController.setActive(true);
        boolean firstPresentation = dimOverlay.getVisibility() != VISIBLE;
        dimOverlay.animate().cancel();
        dimOverlay.setVisibility(VISIBLE);
        if (firstPresentation) {
            dimOverlay.setAlpha(0f);
        }
        dimOverlay.animate().alpha(1f).setDuration(180)
                .withEndAction(new LanLinkTaskRunnable(this, (byte) 3)).start();

        // A first appearance springs from 40dp below at 92% scale; a replacement springs from only
        // 12dp at 98%.
        float spring = dp(firstPresentation ? 40f : 12f);
        dialogCard.setTranslationY(spring);
        dialogCard.setScaleX(firstPresentation ? 0.92f : 0.98f);
        dialogCard.setScaleY(firstPresentation ? 0.92f : 0.98f);
        dialogCard.animate().translationY(0f).scaleX(1f).scaleY(1f).setDuration(300)
                .setInterpolator(new OvershootInterpolator(1.4f))
                .start();
        invalidateParent();
    }

    /**
     * Both the Cancel button and pendingAction run onLeave, while the gradient button runs
     * onResign.
     */
    public final void showResignConfirm(String opponent, Runnable onResign, Runnable onLeave) {
        setupDialog(resignGradient, R.string.online_resign);
        pendingAction = onLeave;
        GameIconView icon = new GameIconView(getContext(), 6, resignGradient);
        dialogContent.addView(icon, createAvatarParams());
        TextView message = createMessageText(0);
        message.setText(opponent);
        dialogContent.addView(message);
        TextView resign = createActionButton(resignGradient, R.string.online_resign);
        resign.setOnClickListener(new RunnableClickListener(this, onResign, (byte) 2));
        dialogContent.addView(resign, createButtonParams(16));
        addButton(android.R.string.cancel, onLeave);
        showDialog();
    }

    /**
     * Leaves pendingAction null after setupDialog; dismissal goes only through the OK button's
     * listener.
     */
    public final void showError(String message) {
        setupDialog(dangerGradient, R.string.lan_error_title);
        GameIconView icon = new GameIconView(getContext(), 2, dangerGradient);
        dialogContent.addView(icon, createAvatarParams());

        TextView text = createMessageText(0);
        text.setText(message);
        dialogContent.addView(text);

        TextView ok = createActionButton(accentGradient, android.R.string.ok);
        ok.setOnClickListener(new ErrorDismissListener(this, (byte) 0));
        dialogContent.addView(ok, createButtonParams(18));
        showDialog();
    }

    /** An error or, when notice is set, a notice (e.g. the opponent left) under its own title. */
    public final void showError(int title, String message, boolean notice) {
        int[] gradient = notice ? warningGradient : dangerGradient;
        setupDialog(gradient, title);
        // Icon type 3 with warning colors marks a notice, type 2 with danger colors an error; OK
        // always uses accentGradient.
        dialogContent.addView(new GameIconView(getContext(), notice ? 3 : 2, gradient), createAvatarParams());
        TextView text = createMessageText(0);
        text.setText(message);
        dialogContent.addView(text);
        TextView ok = createActionButton(accentGradient, android.R.string.ok);
        ok.setOnClickListener(new ErrorDismissListener(this, (byte) 0));
        dialogContent.addView(ok, createButtonParams(18));
        showDialog();
    }

    /** Another player asked for a rematch: accept it, or leave. */
    public final void showRematchAsked(String asker, Runnable onAccept, Runnable onLeave) {
        setupDialog(joinGradient, R.string.online_rematch_title);
        // The Leave button and pendingAction share onLeave, while the gradient button accepts.
        pendingAction = onLeave;
        dialogContent.addView(new GameIconView(getContext(), 3, joinGradient), createAvatarParams());
        TextView message = createMessageText(0);
        message.setText(getContext().getString(R.string.online_rematch_asked, asker));
        dialogContent.addView(message);
        TextView accept = createActionButton(joinGradient, R.string.online_accept);
        accept.setOnClickListener(new RunnableClickListener(this, onAccept, (byte) 4));
        dialogContent.addView(accept, createButtonParams(16));
        addButton(R.string.online_leave, onLeave);
        showDialog();
    }

    /**
     * Builds the in-game menu of draw, resign and leave option rows plus a Back-to-game button.
     * The draw row is added only when canOfferDraw; while an offer is pending it shows the
     * "offered" text and is dimmed to half opacity.
     */
    public final void showMatchMenu(boolean drawPending, boolean canOfferDraw,
                                    Runnable onDraw, Runnable onResign, Runnable onLeave) {
        setupDialog(warningGradient, R.string.online_menu_match);
        pendingAction = new LanLinkTaskRunnable(this, (byte) 1);
        boolean compact = isCompactScreen();
        int drawText = drawPending ? R.string.online_draw_offered : R.string.online_offer_draw;
        // The draw runnable is wrapped together with the pending flag rather than being passed
        // directly.
        Runnable drawAction = new DrawOfferListener(onDraw, drawPending);
        LinearLayout draw = createOptionRow(7, drawText,
                R.string.online_offer_draw_hint, joinGradient, drawAction);
        if (drawPending) draw.setAlpha(0.5f);

        LinearLayout resign = createOptionRow(6, R.string.online_resign,
                R.string.online_resign_hint, resignGradient, onResign);
        LinearLayout leave = createOptionRow(8, R.string.online_leave,
                R.string.online_leave_hint, dangerGradient, onLeave);

        // Short screens lay the options out side by side
        LinearLayout actions = new LinearLayout(getContext());
        actions.setOrientation(compact ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        if (canOfferDraw) actions.addView(draw, createRowParams(compact, false));
        // Resign is spaced only when a draw row precedes it, so the first visible row never
        // carries a leading margin.
        actions.addView(resign, createRowParams(compact, canOfferDraw));
        actions.addView(leave, createRowParams(compact, true));

        LinearLayout.LayoutParams actionsParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        actionsParams.topMargin = dp(14);
        dialogContent.addView(actions, actionsParams);
        // The back button and pendingAction use separate instances built with the same code.
        addButton(R.string.online_back_to_game, new LanLinkTaskRunnable(this, (byte) 1));
        showDialog();
    }

    /**
     * Shows host and join choices, with an extra warning line only when hasWifi is false;
     * pendingAction stays null and Cancel is added last.
     */
    public final void showLanMenu(boolean hasWifi) {
        setupDialog(accentGradient, R.string.lan_title);
        TextView hint = createMessageText(R.string.lan_menu_hint);
        dialogContent.addView(hint);

        if (!hasWifi) {
            // A literal opaque color, so createTextView uses it without resource lookup.
            TextView warning = createTextView(14, 0xFFFF9500, true);
            warning.setGravity(Gravity.CENTER);
            warning.setText(R.string.lan_no_wifi);
            warning.setPadding(0, dp(8), 0, 0);
            dialogContent.addView(warning);
        }

        boolean compact = isCompactScreen();
        LinearLayout options = new LinearLayout(getContext());
        options.setOrientation(compact ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        LinearLayout host = createOptionRow(0, R.string.lan_host,
                R.string.lan_host_hint, accentGradient, new LanLinkTaskRunnable(this, (byte) 12));
        Runnable joinAction = new LanLinkTaskRunnable(this, (byte) 13);
        LinearLayout join = createOptionRow(1, R.string.lan_join,
                R.string.lan_join_hint, joinGradient, joinAction);
        options.addView(host, createRowParams(compact, false));
        options.addView(join, createRowParams(compact, true));
        LinearLayout.LayoutParams optionsParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        optionsParams.topMargin = dp(16);
        dialogContent.addView(options, optionsParams);
        addCancelButton();
        showDialog();
    }

    public final void showRematchOffer(String opponent, Runnable onAgain, Runnable onLeave) {
        // Shown after a rematch was declined: the gradient button asks again, while Leave and
        // pendingAction run onLeave.
        setupDialog(warningGradient, R.string.online_rematch_title);
        pendingAction = onLeave;
        GameIconView icon = new GameIconView(getContext(), 3, warningGradient);
        dialogContent.addView(icon, createAvatarParams());
        TextView message = createMessageText(0);
        message.setText(getContext().getString(R.string.online_rematch_not_now, opponent));
        dialogContent.addView(message);
        TextView again = createActionButton(warningGradient, R.string.online_ask_again);
        again.setOnClickListener(new RunnableClickListener(this, onAgain, (byte) 4));
        dialogContent.addView(again, createButtonParams(16));
        addButton(R.string.online_leave, onLeave);
        showDialog();
    }

    /**
     * Icon type 8 when win is true, else 2, both in danger colors; the lose haptic plays after the
     * dialog appears whatever win is.
     */
    public final void showLoseResult(int title, String detail, boolean win) {
        setupDialog(dangerGradient, title);
        pendingAction = new LanLinkTaskRunnable(this, (byte) 7);
        GameIconView icon = new GameIconView(getContext(),
                win ? 8 : 2, dangerGradient);
        dialogContent.addView(icon, createAvatarParams());
        TextView message = createMessageText(0);
        message.setText(detail);
        dialogContent.addView(message);
        TextView ok = createActionButton(accentGradient, android.R.string.ok);
        ok.setOnClickListener(new ErrorDismissListener(this, (byte) 2));
        dialogContent.addView(ok, createButtonParams(18));
        showDialog();
        if (hapticFeedback != null)
            hapticFeedback.play(0.8f, 1f, FeedbackType.LOSE);
    }

    /**
     * A textRes of 0 sets no text, so callers can fill in formatted or raw strings afterwards.
     */
    public final TextView createMessageText(int textRes) {
        TextView message = createTextView(15, R.color.tg_text_secondary, false);
        message.setGravity(Gravity.CENTER);
        if (textRes != 0) message.setText(textRes);
        message.setPadding(dp(4), dp(10), dp(4), 0);
        message.setLineSpacing(0, 1.1f);
        return message;
    }

    public final LinearLayout.LayoutParams createButtonParams(int topMargin) {
        boolean compact = isCompactScreen();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, dp(compact ? 48 : 56));
        // On compact screens the top margin is capped at 10dp; e.g. a request of 18 gives 10dp
        // compact and 18dp otherwise.
        params.topMargin = dp(compact ? Math.min(topMargin, 10) : topMargin);
        return params;
    }

    public final TextView createTextButton(int label, Runnable action) {
        // The label resource is resolved to a string here before the shared factory builds the
        // view.
        TextView button = ProgressTrackFactory.createTextButton(getContext(), getContext().getString(label));
        button.setPadding(dp(26), dp(10), dp(26), dp(10));
        button.setOnClickListener(new RunnableClickListener(this, action, (byte) 0));
        button.setOnTouchListener(new PressEffectListener((byte) 2));
        return button;
    }

    /**
     * Width and height are already pixels, but topMargin is given in dp and converted here.
     */
    public final LinearLayout.LayoutParams createCenteredParams(int width, int height, int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.topMargin = dp(topMargin);
        return params;
    }

    public final int dp(float dp) {
        // Rounds to the nearest pixel; e.g. at density 2.75, dp(20) = 55 and dp(42) = 115.5 → 116.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public final int resolveColor(int resourceId) {
        // Context.getColor throws Resources.NotFoundException for an id that isn't a color
        // resource.
        return getContext().getColor(resourceId);
    }

    public final LinearLayout.LayoutParams createAvatarParams() {
        boolean compact = isCompactScreen();
        // Square icon params: 40dp with no top margin on compact screens, 64dp with a 4dp margin
        // otherwise.
        int size = dp(compact ? 40 : 64);
        return createCenteredParams(size, size, compact ? 0 : 4);
    }
}
