/*
 * Handles asynchronous results for two screens, and the method called decides which one.
 * populateQuestions fills a trivia game's question list, and onSettingsChanged renders a
 * leaderboard. Both cast the stored target to the screen they expect. Both drop the response when
 * requestId no longer matches the target's current index or period, so only the latest request
 * updates the screen. The leaderboard path either shows an error with a retry button, or rebuilds
 * the own-rank header and then adds one row per entry, with report actions on other players' rows.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calroro.os14launcher.games.LeaderboardActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LeaderboardCallback implements SettingsChangeListener {

    /**
     * Kept as a general callback type; each handler casts it to the concrete screen it needs, so
     * calling the handler meant for the other screen throws ClassCastException.
     */
    public final KeyEvent.Callback target;
    /**
     * Token taken when the request was made and compared with the target's current index or
     * period, so that responses for older requests are ignored.
     */
    public final int requestId;

    public LeaderboardCallback(KeyEvent.Callback target , int requestId) {
        this.target = target;
        this.requestId = requestId;
    }
    /**
     * Appends online questions as {prompt, option, option, option, option} rows, with the index of
     * the correct option added to answers in the same order. It then tops the list up from offline
     * data toward ten, and finally clears loading and redraws.
     */
    public void populateQuestions(List<NamedOption> online) {
        final TriviaDuelGame game = (TriviaDuelGame) this.target;
        final ArrayList<String[]> questions = game.questions;
        final ArrayList<Integer> answers = game.answers;
        final int currentIndex = game.currentIndex;
        if (requestId != currentIndex) return; // stale response
        for (NamedOption q : online) {
            // Each online item needs at least four values; its answer index is stored exactly as
            // received.
            questions.add(new String[]{ q.label, q.values[0], q.values[1], q.values[2], q.values[3] });
            answers.add(q.index);
        }
        // Top up with offline questions when fewer than ten arrived.
        if (questions.size() < 10) {
            // The count covers the whole list, so questions already present reduce the top-up; for
            // example, 7 existing questions lead to 3 offline additions.
            int needed = 10 - questions.size();
            final ArrayList<String> pool = new ArrayList<>();
            Collections.addAll(pool, game.getResources().getStringArray(R.array.g_triviaduel_offline));
            // Shuffling with the game's own Random picks a different subset of offline lines on
            // each call.
            Collections.shuffle(pool, game.random);
            // If the pool runs out of valid lines first, the list ends up with fewer than ten
            // questions.
            for (String line : pool) {
                if (needed <= 0) break;
                // Offline lines hold prompt and four options separated by bars, with the correct
                // option first; a line that does not split into exactly five parts is skipped and
                // does not use up needed.
                String[] parts = line.split("\\|");
                if (parts.length != 5) continue;
                final ArrayList<String> opts = new ArrayList<>();
                for (int i = 1; i <= 4; i++) opts.add(parts[i].trim());
                // The correct option is remembered by its text before the shuffle, so its new
                // position can be found afterwards.
                String correct = opts.get(0);
                Collections.shuffle(opts, game.random);
                questions.add(new String[]{ parts[0].trim(), opts.get(0), opts.get(1), opts.get(2), opts.get(3) });
                // indexOf returns the first match, so if two options have the same text the answer
                // points at the earlier one.
                answers.add(opts.indexOf(correct));
                needed--;
            }
        }
        // Only reached when the response is current; a stale response returns early and leaves
        // loading unchanged.
        game.loading = false;
        game.invalidate();
    }

    @Override
    public void onSettingsChanged(KeyList keyList) {
        final LeaderboardActivity target = (LeaderboardActivity) this.target;
        // The result can arrive after the activity has begun closing, and in that case none of its
        // views are touched.
        if (target.isFinishing() || target.isDestroyed()) return;
        if (requestId != target.period) return; // superseded by a newer request
        target.loadingBar.setVisibility(View.GONE);
        // A failed result and a successful result with a null value both take the error path.
        final LeaderboardData data = keyList.isSuccessful() ? (LeaderboardData) keyList.value : null;
        if (data == null) {
            target.listLayout.removeAllViews();
            target.myRankLayout.setVisibility(View.GONE);
            // The error value is cast to String and turned into the displayed message by
            // errorMessage.
            target.statusText.setText(LeaderboardActivity.errorMessage(target, (String) keyList.error));
            target.statusText.setVisibility(View.VISIBLE);
            target.retryButton.setVisibility(View.VISIBLE);
            return;
        }

        // Both containers are cleared before they are rebuilt, so repeated responses do not stack
        // rows.
        target.listLayout.removeAllViews();
        target.myRankLayout.removeAllViews();

        // Without a profile, the header shows the generic profile label and loads the avatar with
        // a null URL.
        final LeaderboardResult profile = BackgroundExecutors.getProfile(target);
        target.myRankLayout.setVisibility(View.VISIBLE);
        final ImageView avatar = new ImageView(target);
        LeaderboardActivity.loadAvatar(avatar, profile == null ? null : profile.avatarUrl, 44);
        target.myRankLayout.addView(avatar,
                new LinearLayout.LayoutParams(target.dpToPx(44), target.dpToPx(44)));

        final LinearLayout labels = new LinearLayout(target);
        labels.setOrientation(LinearLayout.VERTICAL);
        labels.setPadding(target.dpToPx(12), 0, 0, 0);
        final TextView name = target.newTextView(16, R.color.tg_text_primary, true);
        name.setText(profile == null ? target.getString(R.string.lb_profile) : profile.name);
        final TextView rank = target.newTextView(13, R.color.tg_text_secondary, false);
        final LeaderboardEntry me = data.ownEntry;
        // A rank of 0 or below counts as no score; the score view below uses the same test.
        rank.setText(me != null && me.rank > 0
                ? target.getString(R.string.lb_your_rank, me.rank)
                : target.getString(R.string.lb_no_score));
        labels.addView(name);
        labels.addView(rank);
        // Appends labels after the avatar and before the optional score view.
        MathUtil.addWeighted(0, ViewGroup.LayoutParams.WRAP_CONTENT,
                1, target.myRankLayout, labels);
        if (data.ownEntry != null && data.ownEntry.rank > 0) {
            final TextView score = target.newTextView(16, R.color.tg_text_primary, true);
            score.setText(LeaderboardActivity.formatValue(target, data.unit, data.ownEntry.score));
            target.myRankLayout.addView(score);
        }

        // A disabled game or an empty list still leaves the own-rank header visible above the
        // status message.
        if (!data.enabled) {
            target.statusText.setText(R.string.lb_game_off);
            target.statusText.setVisibility(View.VISIBLE);
            return;
        }
        if (data.entries.isEmpty()) {
            target.statusText.setText(R.string.lb_empty);
            target.statusText.setVisibility(View.VISIBLE);
            return;
        }

        // Entries are iterated untyped, and each one is cast to LeaderboardEntry.
        for (final Object item : data.entries) {
            final LeaderboardEntry entry = (LeaderboardEntry) item;
            final LinearLayout row = new LinearLayout(target);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(target.dpToPx(12), target.dpToPx(8), target.dpToPx(12), target.dpToPx(8));
            // Only the player's own row gets the rounded cell background.
            if (entry.isSelf) {
                final GradientDrawable background = new GradientDrawable();
                background.setCornerRadius(target.dpToPx(16));
                background.setColor(target.getColor(R.color.tg_sheet_cell));
                row.setBackground(background);
            }

            final TextView rankText = target.newTextView(15, R.color.tg_text_primary, true);
            rankText.setGravity(Gravity.CENTER);
            rankText.setText(String.valueOf(entry.rank));
            // Ranks 1 and 2 each get their own badge colour; any other rank up to 3, including 0
            // or a negative rank, gets the third colour, always with white text.
            if (entry.rank <= 3) {
                final int color = entry.rank == 1 ? 0xFFF5B301
                        : entry.rank == 2 ? 0xFF9EA7B3 : 0xFFC57B3C;
                final GradientDrawable badge = new GradientDrawable();
                badge.setShape(GradientDrawable.OVAL);
                badge.setColor(color);
                rankText.setBackground(badge);
                rankText.setTextColor(Color.WHITE);
            }
            row.addView(rankText,
                    new LinearLayout.LayoutParams(target.dpToPx(32), target.dpToPx(32)));

            final ImageView rowAvatar = new ImageView(target);
            // Players listed in HiddenAvatars get a null avatar URL; an entry with a null playerId
            // never matches the list.
            LeaderboardActivity.loadAvatar(rowAvatar,
                    entry.playerId != null && HiddenAvatars.playerIds.contains(entry.playerId)
                            ? null
                            : entry.avatarUrl,
                    36);
            final LinearLayout.LayoutParams avatarLp =
                    new LinearLayout.LayoutParams(target.dpToPx(36), target.dpToPx(36));
            avatarLp.leftMargin = target.dpToPx(12);
            row.addView(rowAvatar, avatarLp);

            final TextView rowName = target.newTextView(15, R.color.tg_text_primary, false);
            rowName.setSingleLine(true);
            rowName.setEllipsize(TextUtils.TruncateAt.END);
            // The tag is appended as #tag only when it is non-empty; for example, name P with tag
            // 7 gives P#7.
            final String decoratedName = entry.name
                    + (TextUtils.isEmpty(entry.tag) ? "" : "#" + entry.tag);
            rowName.setText(entry.isSelf
                    ? decoratedName + " " + target.getString(R.string.lb_you)
                    : decoratedName);
            final LinearLayout nameLayout = new LinearLayout(target);
            nameLayout.setOrientation(LinearLayout.VERTICAL);
            nameLayout.setPadding(target.dpToPx(12), 0, target.dpToPx(8), 0);
            nameLayout.addView(rowName);
            // The level line appears only for a level above 0, and the streak is added after a
            // separator only when it is above 1.
            if (entry.level > 0) {
                final TextView level = target.newTextView(12, R.color.tg_text_secondary, false);
                String tag = target.getString(R.string.eng_level_short, entry.level);
                if (entry.streak > 1) tag += " \u00b7 \uD83D\uDD25 " + entry.streak;
                level.setText(tag);
                nameLayout.addView(level);
            }
            MathUtil.addWeighted(0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1, row, nameLayout);

            final TextView rowScore = target.newTextView(15, R.color.tg_text_primary, true);
            rowScore.setText(LeaderboardActivity.formatValue(target, data.unit, entry.score));
            row.addView(rowScore);

            // Reporting is offered only for other players with a known id; one task serves both
            // the overflow button and a long press on the row.
            if (!entry.isSelf && entry.playerId != null) {
                final TaskRunnable3 reportPlayer3 = new TaskRunnable3(target, entry, decoratedName, rowAvatar, (byte) 20);
                final ImageView more = new ImageView(target);
                more.setImageResource(R.drawable.ic_more_vert);
                more.setColorFilter(target.getColor(R.color.tg_text_secondary));
                final int padding = ProgressTrackFactory.dpToPx(8,
                        target);
                more.setPadding(padding, padding, padding, padding);
                more.setContentDescription(target.getString(R.string.report_player_named, decoratedName));
                // Resolves the theme's borderless selectable background into a resource id, so the
                // overflow button gets touch feedback.
                final TypedValue ripple = new TypedValue();
                target.getTheme().resolveAttribute(
                        android.R.attr.selectableItemBackgroundBorderless,
                        ripple,
                        true);
                more.setBackgroundResource(ripple.resourceId);
                more.setOnClickListener(new ActionListener2(reportPlayer3, (byte) 23));
                final LinearLayout.LayoutParams moreLp =
                        new LinearLayout.LayoutParams(target.dpToPx(36), target.dpToPx(36));
                moreLp.setMarginStart(target.dpToPx(4));
                // The negative end margin of 8dp equals the button's padding, which pulls its icon
                // toward the row's edge.
                moreLp.setMarginEnd(-target.dpToPx(8));
                row.addView(more, moreLp);
                row.setOnLongClickListener(new LongClickDispatcher(reportPlayer3, (byte) 1));
            }

            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            final LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(-1, -2);
            rowLp.topMargin = target.dpToPx(2);
            row.setLayoutParams(rowLp);
            target.listLayout.addView(row);
        }

    }
}
