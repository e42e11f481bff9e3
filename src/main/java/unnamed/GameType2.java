/*
 * Lists the games with their title resource, hub category and two flags that decide availability:
 * a game is offered only when it has a view and, if it needs tilting, the device reports an
 * accelerometer. Since ordinals serve as keys, declaration order is part of what is stored, and
 * reordering or inserting constants changes which game a stored ordinal names. Renaming a constant
 * changes its name() and so loses its stored best.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.system.launcher.ios14.R;

/**
 * The games of the games hub, one per game view. Ordinals are used as keys (GameStartTask), so
 * new games go at the end. Bests are stored under name() in the "games_best" preferences.
 */
public enum GameType2 {
    /**
     * Each constant passes its title string resource, its category, whether it has a view and
     * whether it needs tilt, in that order; TIC_TAC_TOE is ordinal 0, and each later constant is
     * one higher.
     */
    TIC_TAC_TOE(R.string.game_tictactoe, GameCategory.BOARD, true, false),
    CONNECT_FOUR(R.string.game_connectfour, GameCategory.BOARD, true, false),
    GAME_2048(R.string.game_game2048, GameCategory.PUZZLE, true, false),
    MINESWEEPER(R.string.game_minesweeper, GameCategory.PUZZLE, true, false),
    SUDOKU(R.string.game_sudoku, GameCategory.PUZZLE, true, false),
    MEMORY(R.string.game_memory, GameCategory.BRAIN, true, false),
    SNAKE(R.string.game_snake, GameCategory.ARCADE, true, false),
    CHESS(R.string.game_chess, GameCategory.BOARD, true, false),
    CHECKERS(R.string.game_checkers, GameCategory.BOARD, true, false),
    FLIP_DISCS(R.string.game_flipdiscs, GameCategory.BOARD, true, false),
    GOMOKU(R.string.game_gomoku, GameCategory.BOARD, true, false),
    DOTS_BOXES(R.string.game_dotsboxes, GameCategory.MULTIPLAYER, true, false),
    HANGMAN(R.string.game_hangman, GameCategory.WORDS, true, false),
    WORD_GUESS(R.string.game_wordguess, GameCategory.WORDS, true, false),
    /**
     * With hasView false, isAvailable rejects these on every device, so findById returns null for
     * their ids and the daily rotation leaves them out.
     */
    SOLITAIRE(R.string.game_solitaire, GameCategory.CARDS, false, false),
    SPIDER(R.string.game_spider, GameCategory.CARDS, false, false),
    FREECELLS(R.string.game_freecells, GameCategory.CARDS, false, false),
    PYRAMID(R.string.game_pyramid, GameCategory.CARDS, true, false),
    FAIRWAY(R.string.game_fairway, GameCategory.CARDS, true, false),
    WILD_EIGHTS(R.string.game_wildeights, GameCategory.CARDS, true, false),
    RUMMY(R.string.game_rummy, GameCategory.CARDS, true, false),
    HEART_HUNT(R.string.game_hearthunt, GameCategory.CARDS, true, false),
    SPADE_TRICKS(R.string.game_spadetricks, GameCategory.CARDS, true, false),
    HIGHER_LOWER(R.string.game_higherlower, GameCategory.CARDS, true, false),
    /**
     * Categories are not contiguous in declaration order: these board games join the ones near the
     * top, and LUDO is filed under MULTIPLAYER between them, so grouping by category has to filter
     * the whole list.
     */
    BACKGAMMON(R.string.game_backgammon, GameCategory.BOARD, true, false),
    LUDO(R.string.game_ludo, GameCategory.MULTIPLAYER, true, false),
    SNAKES(R.string.game_snakes, GameCategory.BOARD, true, false),
    MANCALA(R.string.game_mancala, GameCategory.BOARD, true, false),
    DOMINOES(R.string.game_dominoes, GameCategory.BOARD, true, false),
    MILL_ROWS(R.string.game_millrows, GameCategory.BOARD, true, false),
    LIGHTS(R.string.game_lights, GameCategory.PUZZLE, true, false),
    PICTURE_CROSS(R.string.game_picturecross, GameCategory.PUZZLE, true, false),
    SLIDE(R.string.game_slide, GameCategory.PUZZLE, true, false),
    JIGSAW(R.string.game_jigsaw, GameCategory.PUZZLE, true, false),
    PIPES(R.string.game_pipes, GameCategory.PUZZLE, true, false),
    PARK_OUT(R.string.game_parkout, GameCategory.PUZZLE, true, false),
    /**
     * MAZE is one of the two constants with needsTilt true, the other being TILT_RACER, so it is
     * hidden on devices without an accelerometer.
     */
    MAZE(R.string.game_maze, GameCategory.PUZZLE, true, true),
    BRIDGES(R.string.game_bridges, GameCategory.PUZZLE, true, false),
    MATH_CAGES(R.string.game_mathcages, GameCategory.PUZZLE, true, false),
    FIVE_LETTERS(R.string.game_fiveletters, GameCategory.WORDS, true, false),
    WORD_SEARCH(R.string.game_wordsearch, GameCategory.WORDS, true, false),
    WORD_WHEEL(R.string.game_wordwheel, GameCategory.WORDS, true, false),
    ANAGRAMS(R.string.game_anagrams, GameCategory.WORDS, true, false),
    MINI_CROSS(R.string.game_minicross, GameCategory.WORDS, true, false),
    WORD_STEPS(R.string.game_wordsteps, GameCategory.WORDS, true, false),
    SPELL_IT(R.string.game_spellit, GameCategory.WORDS, true, false),
    COLOUR_WORDS(R.string.game_colourwords, GameCategory.BRAIN, true, false),
    REACTION(R.string.game_reaction, GameCategory.BRAIN, true, false),
    ECHO(R.string.game_echo, GameCategory.BRAIN, true, false),
    TRIVIA_DUEL(R.string.game_triviaduel, GameCategory.MULTIPLAYER, true, false),
    SUM_CROSS(R.string.game_sumcross, GameCategory.PUZZLE, true, false),
    COLOUR_SORT(R.string.game_coloursort, GameCategory.PUZZLE, true, false),
    QUICK_MATHS(R.string.game_quickmaths, GameCategory.BRAIN, true, false),
    NUMBER_HUNT(R.string.game_numberhunt, GameCategory.BRAIN, true, false),
    SLIDING_BLOCKS(R.string.game_slidingblocks, GameCategory.PUZZLE, true, false),
    TILE_PAIRS(R.string.game_tilepairs, GameCategory.PUZZLE, true, false),
    PEG_JUMP(R.string.game_pegjump, GameCategory.PUZZLE, true, false),
    LAMP_GRID(R.string.game_lampgrid, GameCategory.PUZZLE, true, false),
    SHADE_OUT(R.string.game_shadeout, GameCategory.PUZZLE, true, false),
    TWIN_STARS(R.string.game_twinstars, GameCategory.PUZZLE, true, false),
    STAR_HOP(R.string.game_starhop, GameCategory.PUZZLE, true, false),
    SHAPE_FIT(R.string.game_shapefit, GameCategory.PUZZLE, true, false),
    BLOCK_FIT(R.string.game_blockfit, GameCategory.PUZZLE, true, false),
    STONES(R.string.game_stones, GameCategory.BOARD, true, false),
    SEA_BATTLE(R.string.game_seabattle, GameCategory.MULTIPLAYER, true, false),
    CARROM(R.string.game_carrom, GameCategory.BOARD, true, false),
    FIVE_DICE(R.string.game_fivedice, GameCategory.BOARD, true, false),
    HOCKEY(R.string.game_hockey, GameCategory.MULTIPLAYER, true, false),
    PADDLE_DUEL(R.string.game_paddleduel, GameCategory.MULTIPLAYER, true, false),
    BRICK_BREAKER(R.string.game_brickbreaker, GameCategory.ARCADE, true, false),
    BUBBLE_TAP(R.string.game_bubbletap, GameCategory.ARCADE, true, false),
    SKY_RUNNER(R.string.game_skyrunner, GameCategory.ARCADE, true, false),
    ARROW_RANGE(R.string.game_arrowrange, GameCategory.ARCADE, true, false),
    BIRD(R.string.game_bird, GameCategory.ARCADE, true, false),
    BOWLING(R.string.game_bowling, GameCategory.ARCADE, true, false),
    BUBBLE_POP(R.string.game_bubblepop, GameCategory.ARCADE, true, false),
    COLOUR_GATE(R.string.game_colourgate, GameCategory.ARCADE, true, false),
    DASH(R.string.game_dash, GameCategory.ARCADE, true, false),
    FLIPPER_BALL(R.string.game_flipperball, GameCategory.ARCADE, true, false),
    HOOP_SHOT(R.string.game_hoopshot, GameCategory.ARCADE, true, false),
    MINI_GOLF(R.string.game_minigolf, GameCategory.ARCADE, true, false),
    MOLES(R.string.game_moles, GameCategory.ARCADE, true, false),
    PENALTY(R.string.game_penalty, GameCategory.ARCADE, true, false),
    SLICE_RUSH(R.string.game_slicerush, GameCategory.ARCADE, true, false),
    SPACE_DRIFT(R.string.game_spacedrift, GameCategory.ARCADE, true, false),
    THROW_TARGET(R.string.game_throwtarget, GameCategory.ARCADE, true, false),
    /**
     * Counting all 88 constants, 85 are available on a device with an accelerometer and 83 without
     * one, so the daily rotation cycles through 85 or 83 games. Adding a constant changes which
     * game each later day maps to.
     */
    TILT_RACER(R.string.game_tiltracer, GameCategory.ARCADE, true, true),
    /**
     * New games go after TOWER_GUARD so that every earlier ordinal stays the same.
     */
    TOWER_GUARD(R.string.game_towerguard, GameCategory.ARCADE, true, false);

    /**
     * A string resource id, resolved through a Context to get the game's title.
     */
    public final int titleRes;
    public final GameCategory category;
    /** False for the card games whose views are not part of this build (SOLITAIRE, SPIDER, FREECELLS). */
    public final boolean hasView;
    /** Played by tilting the phone, so only offered when an accelerometer is present. */
    public final boolean needsTilt;

    /**
     * Enum constructors are implicitly private, so only the constants above create values.
     */
    GameType2(int titleRes, GameCategory category, boolean hasView, boolean needsTilt) {
        this.titleRes = titleRes;
        this.category = category;
        this.hasView = hasView;
        this.needsTilt = needsTilt;
    }

    /**
     * Returns the same value as the public category field.
     */
    public final GameCategory getCategory() {
        return category;
    }

    /**
     * When hasView is false, this returns false without querying the package manager. A tilt game
     * counts only if the accelerometer feature is reported. For example, MAZE on a device without
     * one gives hasView true, needsTilt true and feature false, so the result is false.
     */
    public final boolean isAvailable(Context context) {
        if (!hasView) return false;
        return !needsTilt || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER);
    }
}
