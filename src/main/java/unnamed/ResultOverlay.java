/*
 * Builds and animates a full-screen results card over a game, showing a title pill, stars, a
 * counted-up score, best-score and reward chips, and action buttons. The constructor builds the
 * fixed frame once: dim layer, particle layer, and a scroll view holding the card with the title
 * overlapping its top edge. Each show call clears and rebuilds the card contents, picks a stacked
 * or two-column layout, scales the card to fit, then posts staged animations tagged with an
 * incremented token. Later calls to updateActionButtons and showHint change the views that show
 * kept in fields, and dismiss bumps the token and hides the overlay.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.games.GameActivity;

import java.util.ArrayList;

/**
 * Starts hidden and clickable, so while shown it takes touches that would otherwise reach views
 * behind it.
 */
public final class ResultOverlay extends FrameLayout {
    /**
     * Controller passed in at construction, kept apart from the activity that serves as the
     * Context.
     */
    public final CameraController host;
    public final View dimView;
    public final ParticleView particles;
    public final ScrollView scrollView;
    public final LinearLayout card;
    public final TextView titleView;
    public final FrameLayout cardContainer;
    /**
     * Set on each show; notifyFeedback does nothing while it is null.
     */
    public HapticFeedbackHelper callback;

    /**
     * These view fields point into the card built by the latest show and are nulled at its start,
     * so a section that was not built stays null and the update methods skip it.
     */
    public TextView messageView, submitLabel, continueLabel, playAgainLabel;
    public LinearLayout submitButton, continueSection, playAgainButton, bonusRow;
    public LinearLayout challengeButton;
    /**
     * Holds the first button row only while show runs: it marks where the compact layout splits
     * into columns and is reset to null before show returns.
     */
    public LinearLayout primaryRow;
    public LinearLayout leftColumn, rightColumn;
    public FrameLayout continueProgress;

    /**
     * Message as shown after the score was removed from it; showHint uses it to avoid repeating
     * text already on screen.
     */
    public String shownMessage;

    public boolean visible;
    /**
     * Incremented by every show and dismiss, so a token captured by an earlier show no longer
     * equals the current value.
     */
    public int showToken;
    public ValueAnimator animator;

    public ResultOverlay(GameActivity host, CameraController controller) {
        super(host);
        this.host = controller;

        setVisibility(GONE);
        setClickable(true);

        dimView = new View(host);
        dimView.setBackgroundColor(0xB3000000);
        addView(dimView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        particles = new ParticleView(host);
        addView(particles, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        scrollView = new ScrollView(host);
        scrollView.setFillViewport(true);
        scrollView.setVerticalScrollBarEnabled(false);

        FrameLayout scrollChild = new FrameLayout(host);

        card = new LinearLayout(host);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);
        // The 40dp top padding leaves room for the title pill, which overlaps the card's top edge.
        card.setPadding(dp(20), dp(40), dp(20), dp(18));
        GradientDrawable cardBg = new GradientDrawable();
        cardBg.setCornerRadius(dp(28));
        cardBg.setColor(getContext().getColor(com.system.launcher.ios14.R.color.tg_sheet_group));
        card.setBackground(cardBg);
        card.setElevation(dp(12));

        FrameLayout cardWithTitle = new FrameLayout(host);
        FrameLayout.LayoutParams cardLp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Pushes the card down so the title, pinned to the top of the same frame, straddles the
        // card's upper edge.
        cardLp.topMargin = dp(26);
        cardWithTitle.addView(card, cardLp);

        titleView = createLabel(22, Color.WHITE, true);
        titleView.setGravity(Gravity.CENTER);
        titleView.setMaxLines(2);
        titleView.setPadding(dp(26), dp(11), dp(26), dp(11));
        // Higher elevation than the card's 12dp so the title draws above it.
        titleView.setElevation(dp(16));
        cardWithTitle.addView(titleView, new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        cardContainer = cardWithTitle;
        // Width capped at 360dp and kept 20dp clear of each screen edge; at density 3 on a 1080px
        // screen this is min(1080, 960) = 960px. show recomputes it on every call.
        int maxWidth = Math.min(dp(360), getResources().getDisplayMetrics().widthPixels - dp(40));
        FrameLayout.LayoutParams cwLp = new FrameLayout.LayoutParams(
                maxWidth, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        cwLp.setMargins(0, dp(24), 0, dp(24));
        scrollChild.addView(cardWithTitle, cwLp);

        scrollView.addView(scrollChild, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        addView(scrollView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    // ── Public API ───────────────────────────────────────────────────────────

    public final void show(LevelRequest req, HapticFeedbackHelper cb) {
        this.callback = cb;
        // Captured before any work so every runnable posted below carries this call's token.
        int token = ++showToken;
        if (animator != null) {
            // Update listeners are removed before cancel so no further updates reach views from an
            // earlier show.
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
        visible = true;

        // Compact means short and landscape: at density 2.75 on 1920x1000px, dp(500) = 1375, 1000
        // < 1375 and 1920 > 1000, so the two-column layout is used.
        boolean compact = getAvailableHeight() < dp(500) && getAvailableWidth() > getAvailableHeight();

        // Old children and the references to them are dropped, so the update methods cannot touch
        // views from a previous result.
        card.removeAllViews();
        messageView = null;
        submitLabel = null;
        submitButton = null;
        challengeButton = null;
        playAgainButton = null;
        playAgainLabel = null;
        bonusRow = null;
        continueLabel = null;
        continueSection = null;
        continueProgress = null;

        // Title — gradient pill with shadow
        titleView.setText(req.title);
        // Values 1, 2 and 3 each pick their own title gradient; every other value falls back to
        // the last pair.
        int ci = MathUtils3.ordinalOf(req.type);
        int[] gradColors = ci == 1 ? new int[]{0xFFFFB300, 0xFFFF7A00}
                : ci == 3 ? new int[]{0xFF34C759, 0xFF0FA39A}
                : ci == 2 ? new int[]{0xFF5E8BFF, 0xFF6A5CFF}
                : new int[]{0xFFFF5A5F, 0xFFD6336C};
        GradientDrawable titleBg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradColors);
        titleBg.setCornerRadius(dp(22));
        titleView.setBackground(titleBg);

        StatusIconView[] starViews = new StatusIconView[3];

        // Stars row (only shown when stars were earned)
        if (req.stars > 0) {
            LinearLayout starsRow = new LinearLayout(getContext());
            starsRow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            starsRow.setPadding(0, dp(14), 0, 0);
            for (int i = 0; i < 3; i++) {
                starViews[i] = new StatusIconView(getContext(), i < req.stars);
                // The middle star is larger and raised by a 10dp bottom margin; the row's bottom
                // gravity keeps the outer two aligned below it.
                int size = i == 1 ? 64 : 50;
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(size), dp(size));
                lp.setMargins(dp(4), 0, dp(4), i == 1 ? dp(10) : 0);
                // Each star starts at zero scale and stays invisible until its posted runnable
                // runs.
                starViews[i].setScaleX(0f);
                starViews[i].setScaleY(0f);
                starsRow.addView(starViews[i], lp);
            }
            card.addView(starsRow);
        }

        // Score number (big, animated via count-up)
        TextView scoreLabel = createLabel(compact ? 42 : 54, com.system.launcher.ios14.R.color.tg_text_primary, true);
        scoreLabel.setGravity(Gravity.CENTER);
        scoreLabel.setTypeface(Typeface.create("sans-serif-black", Typeface.BOLD));
        // The label starts at "0" and is counted up later; a negative score means no score, and
        // the label is never added.
        scoreLabel.setText(req.score >= 0 ? "0" : "");
        if (req.score >= 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.topMargin = dp(req.stars > 0 ? 4 : 10);
            card.addView(scoreLabel, lp);
        }

        String shownMsg = req.message;
        // Removes the score from the message when it appears there as a standalone number, so it
        // is not shown twice. Only the first match from indexOf is checked.
        if (shownMsg != null && req.score >= 0) {
            String scoreStr = String.valueOf(req.score);
            int idx = shownMsg.indexOf(scoreStr);
            // A match counts only if it ends the string or is followed by a non-digit other than
            // '/', and is not preceded by a digit. With score 120, "Score: 120" becomes "Score",
            // while "120/200" and "1205 pts" stay as they are.
            if (idx >= 0 && (idx + scoreStr.length() == shownMsg.length()
                    || (!Character.isDigit(shownMsg.charAt(idx + scoreStr.length()))
                    && shownMsg.charAt(idx + scoreStr.length()) != '/'))
                    && (idx == 0 || !Character.isDigit(shownMsg.charAt(idx - 1)))) {
                shownMsg = shownMsg.substring(0, idx) + shownMsg.substring(idx + scoreStr.length());
                // Strips leading and trailing whitespace, colons and middle dots left around the
                // removed number.
                shownMsg = shownMsg.replaceAll("^[\\s:·]+|[\\s:·]+$", "").trim();
            }
        }
        this.shownMessage = shownMsg;

        if (shownMsg != null && !shownMsg.isEmpty()) {
            TextView subtitle = createLabel(15, com.system.launcher.ios14.R.color.tg_text_secondary, false);
            subtitle.setGravity(Gravity.CENTER);
            subtitle.setText(shownMsg);
            // Without a score label above it, the subtitle gets 16dp top padding to clear the
            // title.
            subtitle.setPadding(0, req.score >= 0 ? 0 : dp(16), 0, 0);
            card.addView(subtitle);
        }

        TextView bestLabel = createLabel(14, com.system.launcher.ios14.R.color.tg_text_secondary, true);
        bestLabel.setGravity(Gravity.CENTER);
        if (req.isNewBest) {
            bestLabel.setText(com.system.launcher.ios14.R.string.res_new_best);
            bestLabel.setTextColor(Color.WHITE);
            bestLabel.setPadding(dp(16), dp(6), dp(16), dp(6));
            GradientDrawable bestPill = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                    new int[]{0xFFFFC107, 0xFFFF9800});
            bestPill.setCornerRadius(dp(16));
            bestLabel.setBackground(bestPill);
            // The new-best pill starts at zero scale and is popped in by the runnable posted with
            // code 13.
            bestLabel.setScaleX(0f);
            bestLabel.setScaleY(0f);
        } else if (req.bestScore >= 0) {
            bestLabel.setText(getContext().getString(com.system.launcher.ios14.R.string.res_best, req.bestScore));
        }
        // When there is neither a new best nor a known best score the text stays empty, and the
        // label is left out.
        if (bestLabel.getText().length() > 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.topMargin = dp(10);
            card.addView(bestLabel, lp);
        }

        LinearLayout chipRow = new LinearLayout(getContext());
        chipRow.setGravity(Gravity.CENTER);
        RewardSummary reward = req.reward;
        if (reward != null) {
            if (reward.xp > 0)
                chipRow.addView(createRewardChip(getContext().getString(com.system.launcher.ios14.R.string.eng_xp_gain, reward.xp), null));
            if (reward.passDurationMs > 0) {
                // Days are floored, then raised to at least 1, so 36 hours gives 1 and 12 hours
                // gives 0, which becomes 1.
                int days = (int) Math.max(1, (reward.passDurationMs / (1000L * 60 * 60 * 24)));
                chipRow.addView(createRewardChip(getResources().getQuantityString(com.system.launcher.ios14.R.plurals.eng_pass_gain, days, days), null));
            }
            for (RewardItem item : reward.items)
                chipRow.addView(createRewardChip(item.getName(getContext()), item));
            if (reward.level > reward.previousLevel)
                chipRow.addView(createRewardChip(getContext().getString(com.system.launcher.ios14.R.string.eng_level, reward.level), null));
        }
        if (chipRow.getChildCount() > 0) {
            HorizontalScrollView hs = new HorizontalScrollView(getContext());
            hs.setHorizontalScrollBarEnabled(false);
            hs.addView(chipRow);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.topMargin = dp(12);
            card.addView(hs, lp);
            // Chips start transparent and fade in from the runnable posted with code 14 near the
            // end of the cascade.
            chipRow.setAlpha(0f);
        }

        // Always added, but hidden until showHint or updateActionButtons gives it text.
        messageView = createLabel(14, com.system.launcher.ios14.R.color.tg_text_primary, false);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(GONE);
        LinearLayout.LayoutParams mp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mp.topMargin = dp(10);
        card.addView(messageView, mp);

        if (req.canContinue) {
            LinearLayout col = new LinearLayout(getContext());
            col.setOrientation(LinearLayout.VERTICAL);
            int resId = req.freeContinue ? com.system.launcher.ios14.R.drawable.ic_game_next : com.system.launcher.ios14.R.drawable.ic_game_video;
            String contLabel = getContext().getString(com.system.launcher.ios14.R.string.res_continue);
            LinearLayout contRow = createActionButton(resId, contLabel, new int[]{0xFFFF9500, 0xFFFF5E3A});
            // Index 1 is the label, because createActionButton adds the icon first and the text
            // second.
            continueLabel = (TextView) contRow.getChildAt(1);
            contRow.setOnClickListener(new GameButtonListener(this, (byte) 0));
            col.addView(contRow, new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, dp(56)));
            // The extra prompt line appears only for a continue that is not free.
            if (!req.freeContinue) {
                TextView promptWhy = createLabel(12, com.system.launcher.ios14.R.color.tg_text_secondary, false);
                promptWhy.setGravity(Gravity.CENTER);
                promptWhy.setText(com.system.launcher.ios14.R.string.eng_continue_prompt);
                promptWhy.setPadding(0, dp(4), 0, 0);
                col.addView(promptWhy);
            }
            FrameLayout progressTrack = ProgressTrackFactory.createProgressTrack(1f, 0xFFFF9500, getContext());
            LinearLayout.LayoutParams ppLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(4));
            ppLp.topMargin = dp(6);
            col.addView(progressTrack, ppLp);
            this.continueProgress = progressTrack;
            this.continueSection = col;
            LinearLayout.LayoutParams cLp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            cLp.topMargin = dp(18);
            card.addView(col, cLp);
            // When present, the continue column is the first action row, so the compact split
            // starts here.
            primaryRow = col;
        }

        // Type 4 swaps the replay icon and label for next-level ones; a non-null primaryLabel
        // overrides the text either way.
        boolean hardMode = req.type == 4;
        int prIcon = hardMode ? com.system.launcher.ios14.R.drawable.ic_game_next : com.system.launcher.ios14.R.drawable.ic_game_replay;
        String prText = req.primaryLabel != null ? req.primaryLabel
                : getContext().getString(hardMode ? com.system.launcher.ios14.R.string.res_next_level : com.system.launcher.ios14.R.string.res_play_again);
        LinearLayout againRow = createActionButton(prIcon, prText, new int[]{0xFF34C759, 0xFF20A447});
        againRow.setOnClickListener(new GameButtonListener(this, (byte) 1));
        playAgainButton = againRow;
        playAgainLabel = (TextView) againRow.getChildAt(1);
        LinearLayout.LayoutParams againLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, dp(compact ? 50 : 56));
        // The gap is smaller when a continue section sits right above this button.
        againLp.topMargin = dp(req.canContinue ? 12 : 20);
        card.addView(againRow, againLp);
        // Without a continue section, this button becomes the compact split point.
        if (primaryRow == null) primaryRow = againRow;

        LinearLayout btnRow = new LinearLayout(getContext());
        btnRow.setGravity(Gravity.CENTER);
        btnRow.setPadding(0, dp(compact ? 10 : 16), 0, 0);
        if (req.showLeaderboard) {
            btnRow.addView(createMenuItem(com.system.launcher.ios14.R.drawable.ic_leaderboard, com.system.launcher.ios14.R.string.res_board,
                    new GameButtonListener(this, (byte) 2)));
        }
        // Submit and challenge are built together; challenge stays hidden until
        // updateActionButtons makes it visible.
        if (req.canSubmit) {
            submitButton = createMenuItem(com.system.launcher.ios14.R.drawable.ic_game_upload, com.system.launcher.ios14.R.string.lb_submit,
                    new GameButtonListener(this, (byte) 3));
            submitLabel = (TextView) submitButton.getChildAt(1);
            btnRow.addView(submitButton);
            challengeButton = createMenuItem(com.system.launcher.ios14.R.drawable.ic_game_share, com.system.launcher.ios14.R.string.res_challenge,
                    new GameButtonListener(this, (byte) 4));
            challengeButton.setVisibility(GONE);
            btnRow.addView(challengeButton);
        }
        if (req.extraLabelRes != 0) {
            btnRow.addView(createMenuItem(req.extraIconRes, req.extraLabelRes, new GameButtonListener(this, (byte) 5)));
        }
        btnRow.addView(createMenuItem(com.system.launcher.ios14.R.drawable.ic_game_home, com.system.launcher.ios14.R.string.res_games,
                new GameButtonListener(this, (byte) 6)));
        card.addView(btnRow, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Margins are reset with setMargins here on each show, so the negative bottom margin that
        // the fit step may set does not build up across calls.
        FrameLayout.LayoutParams cwLp = (FrameLayout.LayoutParams) cardContainer.getLayoutParams();
        int margin = dp(compact ? 8 : 24);
        int cardWidth = compact ? Math.min(dp(600), getAvailableWidth() - dp(32)) : Math.min(dp(360), getResources().getDisplayMetrics().widthPixels - dp(40));
        cwLp.width = cardWidth;
        cwLp.gravity = Gravity.CENTER;
        cwLp.setMargins(0, margin, 0, margin);
        cardContainer.setLayoutParams(cwLp);
        // Horizontal pivot at the centre so the pop-in and fit scaling shrink the card evenly from
        // both sides.
        cardContainer.setPivotX(cardWidth / 2f);
        card.setPadding(dp(20), dp(compact ? 34 : 40), dp(20), dp(compact ? 14 : 18));

        if (compact && primaryRow != null) {
            // Children before the primary row (stars, score, texts, chips, hint) go to the left
            // column; the primary row and everything after it go to the right.
            int primaryIdx = card.indexOfChild(primaryRow);
            ArrayList<View> leftItems = new ArrayList<>();
            ArrayList<View> rightItems = new ArrayList<>();
            for (int i = 0; i < card.getChildCount(); i++) {
                (i < primaryIdx ? leftItems : rightItems).add(card.getChildAt(i));
            }
            // The children must be detached before they can be added to the new columns, since a
            // view with a parent cannot be added elsewhere.
            card.removeAllViews();
            card.setOrientation(LinearLayout.HORIZONTAL);
            leftColumn = new LinearLayout(getContext());
            leftColumn.setOrientation(LinearLayout.VERTICAL);
            leftColumn.setGravity(Gravity.CENTER_HORIZONTAL);
            rightColumn = new LinearLayout(getContext());
            rightColumn.setOrientation(LinearLayout.VERTICAL);
            rightColumn.setGravity(Gravity.CENTER_HORIZONTAL);
            for (View v : leftItems) leftColumn.addView(v);
            for (int i = 0; i < rightItems.size(); i++) {
                View v = rightItems.get(i);
                // The first right-column item loses its top margin so it lines up with the top of
                // the column.
                if (i == 0 && v.getLayoutParams() instanceof LinearLayout.LayoutParams)
                    ((LinearLayout.LayoutParams) v.getLayoutParams()).topMargin = 0;
                rightColumn.addView(v);
            }
            LinearLayout.LayoutParams leftLp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            leftLp.gravity = Gravity.CENTER_VERTICAL;
            card.addView(leftColumn, leftLp);
            // The right column gets a slightly larger weight (1.15 against 1) so the buttons are
            // wider than the summary side.
            LinearLayout.LayoutParams rightLp = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.15f);
            rightLp.gravity = Gravity.CENTER_VERTICAL;
            rightLp.leftMargin = dp(18);
            card.addView(rightColumn, rightLp);
        } else {
            card.setOrientation(LinearLayout.VERTICAL);
        }
        // Cleared so the next show can tell whether it set a continue column before the play-again
        // check.
        primaryRow = null;

        cwLp = (FrameLayout.LayoutParams) cardContainer.getLayoutParams();
        int availH = getAvailableHeight();
        int maxH = availH - cwLp.topMargin - cwLp.bottomMargin;
        int wSpec = MeasureSpec.makeMeasureSpec(cwLp.width, MeasureSpec.EXACTLY);
        int hSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Measured at the fixed width with unlimited height to get the card's natural height
        // before it is laid out.
        cardContainer.measure(wSpec, hSpec);
        int natH = cardContainer.getMeasuredHeight();
        float initialScale = 1f;

        if (natH > maxH && natH > 0) {
            // Scale never goes below 0.72. With maxH 904 and natH 1100 the scale is about 0.82 and
            // scaledH is 904; with natH 1600 the ratio 0.565 is clamped to 0.72, giving 1152, and
            // the scroll view can then scroll.
            initialScale = Math.max(0.72f, maxH / (float) natH);
            int scaledH = Math.round(natH * initialScale);
            // Centres the shrunk card in the space left over, clamped at zero once the clamped
            // scale still overflows.
            int top = cwLp.topMargin + Math.max(0, (maxH - scaledH) / 2);
            cwLp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            cwLp.topMargin = top;
            // Shrinking the bottom margin by the height lost to scaling makes the laid-out size
            // match the drawn size, so the scroll range does not include empty space.
            cwLp.bottomMargin -= (natH - scaledH);
            cardContainer.setLayoutParams(cwLp);
            // Top pivot so the scaled card shrinks toward the margin computed above rather than
            // toward its middle.
            cardContainer.setPivotY(0f);
        } else {
            cardContainer.setPivotY(natH / 2f);
        }

        setVisibility(VISIBLE);
        scrollView.scrollTo(0, 0);
        // Dim fades in
        dimView.setAlpha(0f);
        dimView.animate().alpha(1f).setDuration(220).start();

        // Card: pop in with spring overshoot
        cardContainer.setAlpha(0f);
        // The pop-in starts at 82% of the fit scale and overshoots back to the fit scale, never to
        // 1.
        float startScale = 0.82f * initialScale;
        cardContainer.setScaleX(startScale);
        cardContainer.setScaleY(startScale);
        cardContainer.setTranslationY(dp(60));
        cardContainer.animate()
                .alpha(1f).scaleX(initialScale).scaleY(initialScale).translationY(0f)
                .setInterpolator(new OvershootInterpolator(1.1f))
                .setDuration(420)
                .start();

        notifyFeedback(0.7f, 1f, FeedbackType.WHOOSH);

        // Cascade in: stars → count-up score → best banner → bonus chips
        long delay = 380;
        for (int i = 0; i < 3; i++) {
            // All three stars are scheduled, filled or not, whenever at least one was earned.
            if (req.stars <= 0) break;
            StatusIconView sv = starViews[i];
            boolean filled = i < req.stars;
            // Pitch rises by 0.12 per star: 1.0, 1.12, 1.24.
            float pitch = 1.0f + i * 0.12f;
            postDelayed(new BounceFeedbackRunnable(this, token, sv, filled, pitch), delay);
            delay += 220;
        }

        // Count-up score
        int targetScore = req.score;
        // A score of zero is not counted up and stays at "0".
        if (targetScore > 0) {
            postDelayed(new BackgroundTask3(this, scoreLabel, targetScore, token, (byte) 27), delay);
            // Count-up time grows 40ms per point over a 250ms base and is capped at 900ms, so a
            // score of 20 gets 900 instead of 1050.
            delay += Math.min(900L, targetScore * 40L + 250L);
        }

        // Best banner pops in
        if (req.isNewBest) {
            postDelayed(new DispatchTask2(this, token, bestLabel, (byte) 13), delay);
            delay += 450;
        } else if (req.type == 2 || req.type == 4) {
            // Without a new best, types 2 and 4 get a pulse at a fixed 300ms instead of a slot in
            // the cascade.
            postDelayed(new PulseRunnable(this, token, (byte) 0), 300);
        }

        // Bonus chips
        if (chipRow.getChildCount() > 0) {
            postDelayed(new DispatchTask2(this, token, chipRow, (byte) 14), delay);
            delay += 300;
        }

        if (req.canContinue) {
            // The continue pulse waits for the cascade but never starts later than 1200ms.
            postDelayed(new PulseRunnable(this, token, (byte) 1), Math.min(delay, 1200));
        }
    }

    public final void dismiss() {
        // Bumping the token makes runnables posted by the last show carry an old token.
        showToken++;
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
        // The particle reset and redraw happen even when already hidden, before the visibility
        // check.
        particles.startTime = 0L;
        particles.invalidate();
        if (!visible) return;
        visible = false;
        // Cancels the overlay's and the card's running animations so none of them keeps changing
        // the card after it is hidden.
        animate().cancel();
        cardContainer.animate().cancel();
        setVisibility(GONE);
    }

    public final void showHint(String message) {
        // messageView is null only before the first show has built a card.
        if (messageView == null) return;
        // Skips a hint whose text already appears in the shown message; with no shown message
        // every hint is shown.
        if (shownMessage != null && shownMessage.contains(message)) return;
        messageView.setText(message);
        messageView.setTypeface(Typeface.DEFAULT_BOLD);
        messageView.setVisibility(VISIBLE);
        messageView.setAlpha(0f);
        messageView.animate().alpha(1f).setDuration(220).start();
    }

    // ── UI builders ──────────────────────────────────────────────────────────

    public final LinearLayout createActionButton(int iconRes, String label, int[] gradient) {
        // Children are added in a fixed order, icon then label, and callers read the label as
        // child 1.
        LinearLayout row = new LinearLayout(getContext());
        row.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradient);
        bg.setCornerRadius(dp(28));
        row.setBackground(bg);
        row.setElevation(dp(3));
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(iconRes);
        icon.setColorFilter(Color.WHITE);
        row.addView(icon, new LinearLayout.LayoutParams(dp(26), dp(26)));
        TextView txt = createLabel(18, Color.WHITE, true);
        txt.setText(label);
        txt.setPadding(dp(10), 0, 0, 0);
        row.addView(txt);
        row.setOnTouchListener(new PressEffectListener((byte) 4));
        return row;
    }

    public final LinearLayout createRewardChip(String text, RewardItem item) {
        LinearLayout chip = new LinearLayout(getContext());
        chip.setGravity(Gravity.CENTER_VERTICAL);
        // Left padding is narrower when an item icon leads the chip.
        chip.setPadding(dp(item != null ? 6 : 12), dp(6), dp(12), dp(6));
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(16));
        bg.setColor(getContext().getColor(com.system.launcher.ios14.R.color.tg_sheet_cell));
        chip.setBackground(bg);
        if (item != null) {
            ImageView iconView = new ImageView(getContext());
            iconView.setImageDrawable(new RewardIconDrawable(item, false));
            LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(dp(22), dp(22));
            iconLp.rightMargin = dp(6);
            chip.addView(iconView, iconLp);
        }
        TextView label = createLabel(13, com.system.launcher.ios14.R.color.tg_text_primary, true);
        label.setText(text);
        chip.addView(label);
        LinearLayout.LayoutParams chipLp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        chipLp.setMargins(dp(3), 0, dp(3), 0);
        // The chip carries its own layout params, so adding it to the row without params keeps its
        // 3dp side margins.
        chip.setLayoutParams(chipLp);
        return chip;
    }

    public final LinearLayout createMenuItem(int iconRes, int labelRes, OnClickListener clickListener) {
        LinearLayout col = new LinearLayout(getContext());
        col.setOrientation(LinearLayout.VERTICAL);
        col.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(iconRes);
        icon.setColorFilter(getContext().getColor(com.system.launcher.ios14.R.color.tg_text_primary));
        icon.setPadding(dp(13), dp(13), dp(13), dp(13));
        GradientDrawable circleBg = new GradientDrawable();
        circleBg.setShape(GradientDrawable.OVAL);
        circleBg.setColor(getContext().getColor(com.system.launcher.ios14.R.color.tg_sheet_cell));
        icon.setBackground(circleBg);
        col.addView(icon, new LinearLayout.LayoutParams(dp(50), dp(50)));
        TextView text = createLabel(12, com.system.launcher.ios14.R.color.tg_text_secondary, false);
        text.setText(labelRes);
        text.setGravity(Gravity.CENTER);
        text.setMaxLines(1);
        text.setPadding(0, dp(4), 0, 0);
        col.addView(text);
        col.setOnClickListener(new ClickDispatcher(this, clickListener, (byte) 21));
        col.setOnTouchListener(new PressEffectListener((byte) 4));
        // Zero width with weight 1 gives every item in the button row an equal share of its width.
        col.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return col;
    }

    public final void updateActionButtons(String message, String submitText, boolean submitEnabled, boolean challengeVisible) {
        if (messageView != null) {
            // A null message hides the hint line; any other value shows it.
            messageView.setVisibility(message == null ? GONE : VISIBLE);
            messageView.setText(message);
        }
        if (submitLabel != null && submitButton != null) {
            submitLabel.setText(submitText);
            submitButton.setEnabled(submitEnabled);
            // A disabled submit button is dimmed to 55% alpha as well as made unclickable.
            submitButton.setAlpha(submitEnabled ? 1f : 0.55f);
        }
        if (challengeButton != null) {
            challengeButton.setVisibility(challengeVisible ? VISIBLE : GONE);
        }
    }

    public final TextView createLabel(float textSize, int color, boolean bold) {
        TextView tv = new TextView(getContext());
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // The color argument is either an opaque color or a color resource id: a value whose top
        // byte is 0xFF is used as is, and any other value is resolved through getColor.
        tv.setTextColor(color >>> 24 != 0xFF ? getContext().getColor(color) : color);
        if (bold) tv.setTypeface(Typeface.create("sans-serif-medium", Typeface.BOLD));
        return tv;
    }

    public final int dp(float dp) {
        // Rounds to whole pixels: at density 2.75, dp(20) = 55 and dp(26) = 71.5, which rounds to
        // 72.
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    public final void notifyFeedback(float volume, float speed, FeedbackType cue) {
        if (callback != null) callback.play(volume, speed, cue);
    }

    public final int getAvailableHeight() {
        View parent = (View) getParent();
        // Uses the parent's height once it has been laid out, then this view's own height, and
        // finally the screen height when both are still zero.
        int h = parent != null && parent.getHeight() > 0 ? parent.getHeight() : getHeight();
        if (h <= 0) h = getResources().getDisplayMetrics().heightPixels;
        return h;
    }

    public final int getAvailableWidth() {
        View parent = (View) getParent();
        // Same fallback chain as getAvailableHeight, applied to widths.
        int w = parent != null && parent.getWidth() > 0 ? parent.getWidth() : getWidth();
        if (w <= 0) w = getResources().getDisplayMetrics().widthPixels;
        return w;
    }

}
