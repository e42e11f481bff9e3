package unnamed;

import android.widget.ImageView;

/**
 * A step run later on a view: resets a pressed look, or ticks a timer or refresh loop of a tool;
 * kind picks which.
 */
public final class ColorResetRunnable implements Runnable {

    public final byte kind;
    public final Object target;

    public ColorResetRunnable(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                // The challenge clock: the round ends at challengeEnd.
                TimesTablesView quiz = (TimesTablesView) target;
                if (quiz.quizMode != 2) return;
                if (System.currentTimeMillis() >= quiz.challengeEnd) {
                    quiz.finishRound();
                } else {
                    quiz.refreshQuestion();
                    quiz.handler.postDelayed(this, 500L);
                }
                return;
            }
            case 7:
                // The press tint set on touch goes after 500 ms.
                ((ImageView) target).clearColorFilter();
                return;
            case 8: {
                TypingPracticeView typing = (TypingPracticeView) target;
                if (typing.previewText == null) return;
                typing.updateStats();
                typing.mainHandler.postDelayed(this, 1000L);
                return;
            }
            case 15: {
                // The playback's progress; at its end the player view is reset.
                VoiceChangerView voice = (VoiceChangerView) target;
                if (voice.playingIndex < 0) return;
                long elapsed = System.currentTimeMillis() - voice.playStartTime;
                if (elapsed >= voice.playDurationMs) {
                    voice.resetPlayback();
                    return;
                }
                voice.progressBar.setProgress((int) (elapsed * 1000L / Math.max(1L, voice.playDurationMs)));
                voice.handler.postDelayed(this, 50L);
                return;
            }
            case 16:
                // The wifi button shows its real state again after the press.
                new WifiButtonRefresh(((WifiButtonRefresh) target).host, (byte) 1).run();
                return;
            case 17: {
                WordSearchView board = (WordSearchView) target;
                board.invalidate();
                if (!board.solved) board.postDelayed(this, 1000L);
                return;
            }
            case 18: {
                WorkoutTimer workout = (WorkoutTimer) target;
                workout.updateUi();
                if (workout.running) workout.handler.postDelayed(this, 200L);
                return;
            }
            case 20:
                ((ZipToolPage) target).rebuildUi();
                return;
            default:
                break;
        }
    }
}
