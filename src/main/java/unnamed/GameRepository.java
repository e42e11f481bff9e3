package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Finds games by the ids the games server uses and picks the daily game. The server's pick is
 * kept in the "games_daily" preferences (date, game, ends); without one for today, the daily game
 * follows the UTC day through the available games.
 */
public final class GameRepository {
    private GameRepository() {
    }

    /** The available game with this id (its name, any case), or null. */
    public static GameType2 findById(Context context, String id) {
        if (id == null) return null;
        try {
            GameType2 game = GameType2.valueOf(id.toUpperCase(Locale.ROOT));
            return game.isAvailable(context) ? game : null;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static GameType2 getDailyGame(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("games_daily", Context.MODE_PRIVATE);
        LocalDate today = LocalDate.ofEpochDay(DayClock.today());
        if (today.toString().equals(prefs.getString("date", null))) {
            GameType2 picked = findById(context, prefs.getString("game", null));
            if (picked != null) return picked;
        }
        ArrayList<GameType2> games = new ArrayList<>();
        for (GameType2 game : GameType2.values()) {
            if (game.isAvailable(context)) games.add(game);
        }
        return games.get((int) Math.floorMod(today.toEpochDay(), (long) games.size()));
    }
}
