/*
 * Runnable that starts a game challenge in one of two ways, selected by kind. Kind 0 hands the
 * activity, game and callback straight to ChallengeRunner.requireName. Any other kind works only
 * while the activity is alive. It loads the game's challenge levels and shows an error toast when
 * there are none. Otherwise it picks the level that matches the game's own saved settings, falling
 * back to the first listed level, and opens the challenge dialog with the list and that choice.
 */
package unnamed;

import android.widget.Toast;

import com.calroro.os14launcher.games.GameActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;

public final class GameStartTask implements Runnable {

    public final byte kind;
    public final GameActivity activity;
    public final GameType2 game;
    public final ButtonStyles callback;

    public GameStartTask(GameActivity activity, GameType2 game, ButtonStyles callback, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.game = game;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                GameType2 game = this.game;
                ButtonStyles callback = this.callback;
                // Kind 0 skips both the activity liveness check and the level lookup.
                ChallengeRunner.requireName(this.activity, game, callback);
                return;
            }
            default: {
                final GameActivity activity = this.activity;
                // A finishing or destroyed activity gets no toast or dialog, so the task does
                // nothing then.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    GameType2 game = this.game;
                    final ArrayList levels = ChallengeRepository.getLevels(activity, game);
                    if (levels.isEmpty()) {
                        // The length argument 1 is Toast.LENGTH_LONG.
                        Toast.makeText(activity, R.string.chl_err_game, 1).show();
                        return;
                    }

                    // Level currently chosen in the game's own settings, or null if the game has none
                    String level;
                    // Cases are game enum ordinals, and each reads that game's own
                    // SharedPreferences file. Ordinals with no case leave the level null.
                    switch (game.ordinal()) {
                        case 4:
                            level = ChallengeRepository.getSavedOption(activity, "game_sudoku", "level",
                                0, new String[]{"easy", "medium", "hard"});
                            break;
                        case 14:
                            // Solitaire stores its draw count as an int. A stored 3 yields draw3,
                            // and any other value, including the default 1 when unset, yields
                            // draw1.
                            level = activity.getSharedPreferences("game_solitaire", 0)
                                .getInt("draw", 1) == 3 ? "draw3" : "draw1";
                            break;
                        case 15:
                            level = ChallengeRepository.getSavedOption(activity, "game_spider",
                                "level", 0, new String[]{"1suit", "2suit", "4suit"});
                            break;
                        case 16:
                            // An unset easy flag defaults to true, so a fresh install selects
                            // easy.
                            level = activity.getSharedPreferences("game_freecells", 0)
                                .getBoolean("easy", true) ? "easy" : "hard";
                            break;
                        case 31:
                            level = ChallengeRepository.getSavedOption(activity, "game_picturecross", "size", 0, new String[]{"5", "10", "15"});
                            break;
                        case 32:
                            // This lookup passes 1 where the other getSavedOption calls pass 0.
                            level = ChallengeRepository.getSavedOption(activity, "game_slide", "size", 1, new String[]{"3", "4", "5"});
                            break;
                        case 33:
                            level = ChallengeRepository.getSavedOption(activity, "game_jigsaw", "pieces", 0, new String[]{"12", "24", "48"});
                            break;
                        case 34:
                            level = ChallengeRepository.getSavedOption(activity, "game_pipes", "level", 0, new String[]{"easy", "medium", "hard"});
                            break;
                        case 35:
                            level = ChallengeRepository.getSavedOption(activity, "game_parkout", "level", 0, new String[]{"easy", "medium", "hard"});
                            break;
                        case 37:
                            level = ChallengeRepository.getSavedOption(activity, "game_bridges", "level", 0, new String[]{"easy", "medium", "hard"});
                            break;
                        case 38:
                            level = ChallengeRepository.getSavedOption(activity, "game_mathcages", "level", 0, new String[]{"4", "5", "6"});
                            break;
                        case 40:
                            level = ChallengeRepository.getSavedOption(activity, "game_wordsearch", "level", 0, new String[]{"easy", "medium", "hard"});
                            break;
                        case 42:
                            // Only a stored letter count of exactly 7 selects "7"; the default 6
                            // or any other number selects "6".
                            level = activity.getSharedPreferences("game_anagrams", 0)
                                .getInt("letters", 6) == 7 ?
                                "7" : "6";
                            break;
                        case 52:
                            level = ChallengeRepository.getSavedOption(activity, "game_quickmaths", "level", 0, new String[]{"easy", "medium", "hard"});
                            break;
                        case 53:
                            // A stored side of 6 maps to "36" (6 x 6) and anything else, including
                            // the default 5, maps to "25" (5 x 5).
                            level = activity.getSharedPreferences("game_numberhunt", 0).getInt("side", 5) == 6 ? "36" : "25";
                            break;
                        default:
                            level = null;
                            break;
                    }

                    // Games without a settings case start on the first listed level; the list is
                    // non-empty here because the empty case returned above.
                    if (level == null) {
                        level = (String) levels.get(0);
                    }

                    ChallengeRunner.showChallengeDialog(activity, game, this.callback, levels, level, null);
                }

                return;
            }
        }
    }
}
