package unnamed;

/** Animation helpers of the home screen. */
public final class AnimMath {
    /** Names of the icon-removal effects, by effect code 1..7 ("FADE" is 5). */
    public static final String[] EFFECT_NAMES = {"DUST", "EXPLODE", "IMPLODE", "SWIRL", "FADE", "CRUMBLE", "SAND"};

    private AnimMath() {
    }

    /** The effect code of a stored effect name; IllegalArgumentException for a name not known. */
    public static int effectOf(String name) {
        for (int i = 0; i < EFFECT_NAMES.length; i++) {
            if (EFFECT_NAMES[i].equals(name)) {
                return i + 1;
            }
        }
        throw new IllegalArgumentException("No effect " + name);
    }

    /** y raised by lift of size, e.g. a piece lifted at the top of its arc (lift 1). */
    public static float liftY(float lift, float size, float factor, float y) {
        return y - lift * size * factor;
    }

    /** Stores value under key in prefs (the flashcards' deck draft, ActionClickListener2 kind 16). */
    public static void savePref(android.content.SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
