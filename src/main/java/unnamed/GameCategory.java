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

    GameCategory(int titleRes) {
        this.titleRes = titleRes;
    }
}
