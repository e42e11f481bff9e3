package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Background work, by kind: 11 reads the hangman word list (a raw resource of "category|word"
 * lines) and hands it to the game on its thread, unless a newer request was made meanwhile.
 */
public final class LambdaTask implements Runnable {
    public final Object target;
    public final Context context;
    public final int resId;
    public final int request;
    public final byte kind;

    public LambdaTask(Object target, Context context, int resId, int request, byte kind) {
        this.target = target;
        this.context = context;
        this.resId = resId;
        this.request = request;
        this.kind = kind;
    }

    @Override
    public void run() {
        HangmanGame game = (HangmanGame) target;
        ArrayList<String[]> words = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                context.getResources().openRawResource(resId), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                int bar = line.indexOf('|');
                if (bar <= 0 || bar == line.length() - 1) continue;
                words.add(new String[]{line.substring(0, bar).trim(), line.substring(bar + 1).trim()});
            }
        } catch (Exception e) {
            // an unreadable list leaves the game waiting, as with an empty one
        }
        game.post(() -> {
            if (request != game.requestId) return;
            game.wordList = words;
            game.startRandomWord();
            game.invalidate();
        });
    }
}
