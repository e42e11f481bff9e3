package unnamed;

import com.system.launcher.ios14.R;

public enum GameCategory {
    MULTIPLAYER(R.string.games_cat_multiplayer),
    PUZZLE(R.string.games_cat_puzzle),
    CARDS(R.string.games_cat_cards),
    BOARD(R.string.games_cat_board),
    WORDS(R.string.games_cat_words),
    BRAIN(R.string.games_cat_brain),
    ARCADE(R.string.games_cat_arcade);

    public final int titleRes;

    public final int iconRes = R.drawable.ic_game_home;

    GameCategory(int titleRes) {
        this.titleRes = titleRes;
    }

    /** True when at least one game of this category can be played here (the games screen shows its section). */
    public boolean isAvailable(android.content.Context context) {
        for (GameType2 game : GameType2.values()) {
            if (game.getCategory() == this && game.isAvailable(context)) {
                return true;
            }
        }
        return false;
    }

    /** Related categories share a group: 0 played against someone (multiplayer, board, cards), 1 thinking (puzzle, words, brain), 2 arcade. */
    public int group() {
        switch (this) {
            case MULTIPLAYER:
            case BOARD:
            case CARDS:
                return 0;
            case ARCADE:
                return 2;
            default:
                return 1;
        }
    }
}
