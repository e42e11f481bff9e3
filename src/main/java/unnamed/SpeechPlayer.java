package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Text to speech for the content tools. buttons and buttonTexts are parallel lists: a speak button
 * and the language it speaks; a button shows only while the engine can speak its language.
 */
public final class SpeechPlayer implements TextToSpeech.OnInitListener {
    public final Context context;
    public TextToSpeech tts;
    public boolean ready;
    public final ArrayList<View> buttons = new ArrayList<>();
    public final ArrayList<String> buttonTexts = new ArrayList<>();

    public SpeechPlayer(Context context) {
        this.context = context;
    }

    @Override
    public void onInit(int status) {
        new Handler(Looper.getMainLooper()).post(() -> {
            ready = status == TextToSpeech.SUCCESS && tts != null;
            refreshButtons();
        });
    }

    public boolean supports(String lang) {
        if (!ready || tts == null || lang == null || lang.isEmpty()) {
            return false;
        }
        return tts.isLanguageAvailable(Locale.forLanguageTag(lang)) >= TextToSpeech.LANG_AVAILABLE;
    }

    public void refreshButtons() {
        for (int i = 0; i < buttons.size(); i++) {
            buttons.get(i).setVisibility(supports(buttonTexts.get(i)) ? View.VISIBLE : View.GONE);
        }
    }

    public void speak(String text, String lang) {
        if (!supports(lang)) {
            return;
        }
        tts.setLanguage(Locale.forLanguageTag(lang));
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speak");
    }
}
