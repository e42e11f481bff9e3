package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The word of the day arriving: today's word (a page with "word") and the list of other words;
 * an answer for another language than the one shown now is dropped.
 */
public final class WordFetchCallback implements JsonCallback, JsonPageListener {

    public final WordOfTheDayView view;
    public final String language;

    public WordFetchCallback(WordOfTheDayView view, String language) {
        this.view = view;
        this.language = language;
    }

    @Override
    public void onObjectLoaded(JSONObject page, int state) {
        if (view.detached || !language.equals(view.language)) return;
        view.todayWord = page == null ? null : page.optJSONObject("word") != null ? page.optJSONObject("word") : page;
        view.todayState = state;
        view.loaded = true;
        view.rebuild();
    }

    @Override
    public void onJsonLoaded(JSONArray loaded, int state) {
        if (view.detached || !language.equals(view.language)) return;
        view.words = loaded;
        view.wordsState = state;
        view.rebuild();
    }
}
