/*
 * Lists every tool of the tools hub as an enum constant with four values: a title string resource,
 * the AppSection it is grouped under, an accent colour and an optional hardware feature.
 * isAvailable asks the PackageManager whether the device has that feature, and tools with no
 * feature always pass. Each constant's position is its ordinal, so the declaration order is part
 * of the data: moving or inserting a constant changes the ordinal of every constant after it.
 */
package unnamed;

import android.content.Context;

import com.system.launcher.ios14.R;

/**
 * The tools of the tools hub. ToolActivity picks each tool's panel by ordinal, so the order of the
 * constants is the order of its switch. B is the scanner, which ToolsActivity runs itself.
 */
public enum HubTool {
    /**
     * DASHBOARD is ordinal 0, and counting down, B is ordinal 8 (BATTERY 1, REFERENCE 2, A 3, z 4,
     * LIGHT_METER 5, METAL_DETECTOR 6, FLASHLIGHT 7). The colour argument follows the section in
     * every constant here: every PHONE tool passes 0xFF5E6AD2. A new tool has to repeat its
     * section's value by hand, because nothing derives one from the other.
     */
    DASHBOARD(R.string.tools_name_dashboard, AppSection.PHONE, 0xFF5E6AD2, null),
    BATTERY(R.string.tools_name_battery, AppSection.PHONE, 0xFF5E6AD2, null),
    /**
     * STUDY and LEARNING tools pass the same colour, 0xFF3949AB, so these two sections cannot be
     * told apart by colour alone.
     */
    REFERENCE(R.string.tools_name_reference, AppSection.STUDY, 0xFF3949AB, null),
    /**
     * The feature strings are PackageManager system-feature names. A needs the accelerometer,
     * while z and METAL_DETECTOR both need the compass, so a device without a compass loses both
     * tools at once.
     */
    A(R.string.tools_name_level, AppSection.PHONE, 0xFF5E6AD2, "android.hardware.sensor.accelerometer"),
    z(R.string.tools_name_compass, AppSection.PHONE, 0xFF5E6AD2, "android.hardware.sensor.compass"),
    LIGHT_METER(R.string.tools_name_light_meter, AppSection.PHONE, 0xFF5E6AD2, "android.hardware.sensor.light"),
    METAL_DETECTOR(R.string.tools_name_metal_detector, AppSection.PHONE, 0xFF5E6AD2, "android.hardware.sensor.compass"),
    /**
     * FLASHLIGHT asks for the camera flash feature itself, so a device with a camera but no flash
     * reports it unavailable.
     */
    FLASHLIGHT(R.string.tools_name_flashlight, AppSection.PHONE, 0xFF5E6AD2, "android.hardware.camera.flash"),
    /**
     * B, C, ZOOM, MIRROR and CAMERA all require android.hardware.camera.any, which a device with
     * any camera reports.
     */
    B(R.string.tools_name_scanner, AppSection.EVERYDAY, 0xFF1E88E5, "android.hardware.camera.any"),
    C(R.string.tools_name_magnifier, AppSection.PHONE, 0xFF5E6AD2, "android.hardware.camera.any"),
    /**
     * EVERYDAY and PRODUCTIVITY tools share 0xFF1E88E5 as their colour.
     */
    CONVERTER(R.string.tools_name_converter, AppSection.EVERYDAY, 0xFF1E88E5, null),
    CHECKLIST(R.string.tools_name_checklist, AppSection.PRODUCTIVITY, 0xFF1E88E5, null),
    ANIMATION(R.string.tools_name_animation, AppSection.ART, 0xFF8E24AA, null),
    STOPWATCH(R.string.tools_name_stopwatch, AppSection.EVERYDAY, 0xFF1E88E5, null),
    UNIT_CONVERTER(R.string.tools_name_unit_converter, AppSection.STUDY, 0xFF3949AB, null),
    LAP_TIMER(R.string.tools_name_lap_timer, AppSection.EVERYDAY, 0xFF1E88E5, null),
    SCOREBOARD(R.string.tools_name_scoreboard, AppSection.ENTERTAINMENT, 0xFFFF8F00, null),
    CANVAS(R.string.tools_name_canvas, AppSection.ART, 0xFF8E24AA, null),
    QR_CODE(R.string.tools_name_qr_code, AppSection.EVERYDAY, 0xFF1E88E5, null),
    TIME_CALC(R.string.tools_name_time_calc, AppSection.EVERYDAY, 0xFF1E88E5, null),
    CALCULATORS(R.string.tools_name_calculators, AppSection.MONEY, 0xFF2E7D32, null),
    RANDOM(R.string.tools_name_random, AppSection.ENTERTAINMENT, 0xFFFF8F00, null),
    WORLD_CLOCK(R.string.tools_name_world_clock, AppSection.EVERYDAY, 0xFF1E88E5, null),
    MORSE(R.string.tools_name_morse, AppSection.LEARNING, 0xFF3949AB, null),
    /**
     * Most titles use tools_name_* strings, but TEXT and several later tools (TIMERS, SCI_CALC,
     * PASSWORDS, FOCUS, PIANO, DRUMS, COLOURING, SPIROGRAPH) use tool_* names, so a search for a
     * title string has to cover both prefixes.
     */
    TEXT(R.string.tool_text, AppSection.PRODUCTIVITY, 0xFF1E88E5, null),
    BREATHING(R.string.tools_name_breathing, AppSection.HEALTH, 0xFFE53935, null),
    TALLY(R.string.tools_name_tally, AppSection.EVERYDAY, 0xFF1E88E5, null),
    METRONOME(R.string.tools_name_metronome, AppSection.MUSIC, 0xFFD81B60, null),
    /**
     * SOUND_METER, RECORDER and VOICE_CHANGER need the microphone feature. Every tool with a null
     * feature, such as CONVERTER, counts as available on every device.
     */
    SOUND_METER(R.string.tools_name_sound_meter, AppSection.PHONE, 0xFF5E6AD2, "android.hardware.microphone"),
    TIMERS(R.string.tool_timer, AppSection.EVERYDAY, 0xFF1E88E5, null),
    ZOOM(R.string.tools_name_zoom, AppSection.PHONE, 0xFF5E6AD2, "android.hardware.camera.any"),
    MIRROR(R.string.tools_name_mirror, AppSection.PHONE, 0xFF5E6AD2, "android.hardware.camera.any"),
    COLOUR_PICKER(R.string.tools_name_colour_picker, AppSection.ART, 0xFF8E24AA, null),
    SCI_CALC(R.string.tool_scicalc, AppSection.STUDY, 0xFF3949AB, null),
    GRAPH(R.string.tools_name_graph, AppSection.STUDY, 0xFF3949AB, null),
    EQUATIONS(R.string.tools_name_equations, AppSection.STUDY, 0xFF3949AB, null),
    MATRIX(R.string.tools_name_matrix, AppSection.STUDY, 0xFF3949AB, null),
    GENERATOR(R.string.tools_name_generator, AppSection.ENTERTAINMENT, 0xFFFF8F00, null),
    GEOMETRY(R.string.tools_name_geometry, AppSection.STUDY, 0xFF3949AB, null),
    NUMBER_TOOLS(R.string.tools_name_number_tools, AppSection.STUDY, 0xFF3949AB, null),
    PERIODIC_TABLE(R.string.tools_name_periodic_table, AppSection.STUDY, 0xFF3949AB, null),
    CHEMISTRY(R.string.tools_name_chemistry, AppSection.STUDY, 0xFF3949AB, null),
    CONSTANTS(R.string.tools_name_constants, AppSection.STUDY, 0xFF3949AB, null),
    ELECTRONICS(R.string.tools_name_electronics, AppSection.STUDY, 0xFF3949AB, null),
    LOGIC(R.string.tools_name_logic, AppSection.STUDY, 0xFF3949AB, null),
    NOTES(R.string.tools_name_notes, AppSection.PRODUCTIVITY, 0xFF1E88E5, null),
    REMINDERS(R.string.tools_name_reminders, AppSection.PRODUCTIVITY, 0xFF1E88E5, null),
    HABITS(R.string.tools_name_habits, AppSection.PRODUCTIVITY, 0xFF1E88E5, null),
    PLAYER(R.string.tools_name_player, AppSection.MUSIC, 0xFFD81B60, null),
    REMINDER_LIST(R.string.tools_name_reminder_list, AppSection.PRODUCTIVITY, 0xFF1E88E5, null),
    COUNTDOWN(R.string.tools_name_countdown, AppSection.PRODUCTIVITY, 0xFF1E88E5, null),
    RECORDER(R.string.tools_name_recorder, AppSection.MUSIC, 0xFFD81B60, "android.hardware.microphone"),
    PAGE_SCANNER(R.string.tools_name_page_scanner, AppSection.FILES, 0xFF546E7A, null),
    PASSWORDS(R.string.tool_passwords, AppSection.PRODUCTIVITY, 0xFF1E88E5, null),
    SHOPPING(R.string.tools_name_shopping, AppSection.MONEY, 0xFF2E7D32, null),
    EXPENSES(R.string.tools_name_expenses, AppSection.MONEY, 0xFF2E7D32, null),
    UNIT_PRICE(R.string.tools_name_unit_price, AppSection.MONEY, 0xFF2E7D32, null),
    SAVINGS(R.string.tools_name_savings, AppSection.MONEY, 0xFF2E7D32, null),
    ZAKAT(R.string.tools_name_zakat, AppSection.FAITH, 0xFF00897B, null),
    LOYALTY_CARDS(R.string.tools_name_loyalty_cards, AppSection.MONEY, 0xFF2E7D32, null),
    WARRANTY(R.string.tools_name_warranty, AppSection.MONEY, 0xFF2E7D32, null),
    WATER(R.string.tools_name_water, AppSection.HEALTH, 0xFFE53935, null),
    WORKOUT_TIMER(R.string.tools_name_workout_timer, AppSection.HEALTH, 0xFFE53935, null),
    SEVEN_MINUTE(R.string.tools_name_seven_minute, AppSection.HEALTH, 0xFFE53935, null),
    EYE_REST(R.string.tools_name_eye_rest, AppSection.HEALTH, 0xFFE53935, null),
    PRAYER_TIMES(R.string.tools_name_prayer_times, AppSection.FAITH, 0xFF00897B, null),
    DICTIONARY(R.string.tools_name_dictionary, AppSection.LEARNING, 0xFF3949AB, null),
    EDITOR(R.string.tools_name_editor, AppSection.PHOTO, 0xFFF4511E, null),
    TASBIH(R.string.tools_name_tasbih, AppSection.FAITH, 0xFF00897B, null),
    MOON_SUN(R.string.tools_name_moon_sun, AppSection.EVERYDAY, 0xFF1E88E5, null),
    PIANO(R.string.tool_piano, AppSection.MUSIC, 0xFFD81B60, null),
    DRUMS(R.string.tool_drums, AppSection.MUSIC, 0xFFD81B60, null),
    SLEEP_SOUNDS(R.string.tools_name_sleep_sounds, AppSection.HEALTH, 0xFFE53935, null),
    VOICE_CHANGER(R.string.tools_name_voice_changer, AppSection.MUSIC, 0xFFD81B60, "android.hardware.microphone"),
    PHOTO_FILTERS(R.string.tools_name_photo_filters, AppSection.PHOTO, 0xFFF4511E, null),
    CAMERA(R.string.tools_name_camera, AppSection.PHOTO, 0xFFF4511E, "android.hardware.camera.any"),
    PHOTO_TEXT(R.string.tools_name_photo_text, AppSection.PHOTO, 0xFFF4511E, null),
    WATERMARK(R.string.tools_name_watermark, AppSection.PHOTO, 0xFFF4511E, null),
    IMAGE_RESIZE(R.string.tools_name_image_resize, AppSection.PHOTO, 0xFFF4511E, null),
    WALLPAPER_MAKER(R.string.tools_name_wallpaper_maker, AppSection.ART, 0xFF8E24AA, null),
    COLLAGE(R.string.tools_name_collage, AppSection.PHOTO, 0xFFF4511E, null),
    COLOURING(R.string.tool_colouring, AppSection.ART, 0xFF8E24AA, null),
    PIXEL_ART(R.string.tools_name_pixel_art, AppSection.ART, 0xFF8E24AA, null),
    SPIROGRAPH(R.string.tool_spirograph, AppSection.ART, 0xFF8E24AA, null),
    QUIZ(R.string.tools_name_quiz, AppSection.LEARNING, 0xFF3949AB, null),
    SKETCH(R.string.tools_name_sketch, AppSection.ART, 0xFF8E24AA, null),
    CATEGORIES(R.string.tools_name_categories, AppSection.ENTERTAINMENT, 0xFFFF8F00, null),
    TRIVIA(R.string.tools_name_trivia, AppSection.ENTERTAINMENT, 0xFFFF8F00, null),
    RIDDLES(R.string.tools_name_riddles, AppSection.ENTERTAINMENT, 0xFFFF8F00, null),
    WOULD_YOU_RATHER(R.string.tools_name_would_you_rather, AppSection.ENTERTAINMENT, 0xFFFF8F00, null),
    FLASHCARDS(R.string.tools_name_flashcards, AppSection.LEARNING, 0xFF3949AB, null),
    TIMES_TABLES(R.string.tools_name_times_tables, AppSection.LEARNING, 0xFF3949AB, null),
    LETTER_TRACING(R.string.tools_name_letter_tracing, AppSection.LEARNING, 0xFF3949AB, null),
    TYPING(R.string.tools_name_typing, AppSection.LEARNING, 0xFF3949AB, null),
    FLAG_QUIZ(R.string.tools_name_flag_quiz, AppSection.LEARNING, 0xFF3949AB, null),
    WORD_OF_THE_DAY(R.string.tools_name_word_of_the_day, AppSection.LEARNING, 0xFF3949AB, null),
    PHRASEBOOK(R.string.tools_name_phrasebook, AppSection.LEARNING, 0xFF3949AB, null),
    READER(R.string.tools_name_reader, AppSection.LEARNING, 0xFF3949AB, null),
    ZIP(R.string.tools_name_zip, AppSection.FILES, 0xFF546E7A, null),
    TEXT_EDITOR(R.string.tools_name_text_editor, AppSection.FILES, 0xFF546E7A, null),
    WIFI_SHARE(R.string.tools_name_wifi_share, AppSection.EVERYDAY, 0xFF1E88E5, null),
    PERCENT(R.string.tools_name_percent, AppSection.MONEY, 0xFF2E7D32, null),
    FUEL(R.string.tools_name_fuel, AppSection.EVERYDAY, 0xFF1E88E5, null),
    GRADES(R.string.tools_name_grades, AppSection.STUDY, 0xFF3949AB, null),
    ROMAN(R.string.tools_name_roman, AppSection.STUDY, 0xFF3949AB, null),
    CALORIES(R.string.tools_name_calories, AppSection.HEALTH, 0xFFE53935, null),
    FOCUS(R.string.tool_focus, AppSection.PRODUCTIVITY, 0xFF1E88E5, null),
    INTERVAL_TIMER(R.string.tools_name_interval_timer, AppSection.HEALTH, 0xFFE53935, null),
    MOVE_REMINDER(R.string.tools_name_move_reminder, AppSection.HEALTH, 0xFFE53935, null),
    READ_ALOUD(R.string.tools_name_read_aloud, AppSection.LEARNING, 0xFF3949AB, null),
    AIR_QUALITY(R.string.tools_name_air_quality, AppSection.EVERYDAY, 0xFF1E88E5, null),
    RAIN(R.string.tools_name_rain, AppSection.EVERYDAY, 0xFF1E88E5, null),
    GOLDEN_HOUR(R.string.tools_name_golden_hour, AppSection.PHOTO, 0xFFF4511E, null),
    DOC_SCAN(R.string.tools_name_doc_scan, AppSection.FILES, 0xFF546E7A, null),
    IMAGES_PDF(R.string.tools_name_images_pdf, AppSection.FILES, 0xFF546E7A, null),
    PDF_TOOLS(R.string.tools_name_pdf_tools, AppSection.FILES, 0xFF546E7A, null),
    AUDIO_TRIM(R.string.tools_name_audio_trim, AppSection.MUSIC, 0xFFD81B60, null),
    /**
     * GIF_MAKER is the last constant: a tool added after it leaves every existing ordinal
     * unchanged, while one inserted earlier shifts all that follow.
     */
    GIF_MAKER(R.string.tools_name_gif_maker, AppSection.PHOTO, 0xFFF4511E, null);

    /**
     * String resource id of the tool's title, taken from R.string.
     */
    public final int titleRes;
    /**
     * Grouping key; in the constants above it also decides which colour value the tool carries.
     */
    public final AppSection section;
    /**
     * Accent colour as a packed ARGB int, written in hex with the alpha byte first; that byte is
     * FF in every constant, so each colour is fully opaque.
     */
    public final int color;
    /** A PackageManager feature the tool needs, or null. */
    public final String feature;

    /**
     * Enum constructors are implicitly private, so the constants above are the only instances;
     * each one just stores its four arguments.
     */
    HubTool(int titleRes, AppSection section, int color, String feature) {
        this.titleRes = titleRes;
        this.section = section;
        this.color = color;
        this.feature = feature;
    }

    /** False when the device lacks the hardware the tool needs. */
    public final boolean isAvailable(Context context) {
        // Short-circuits on a null feature, so tools without hardware needs never touch the
        // context. Otherwise the answer comes from hasSystemFeature: for example, FLASHLIGHT on a
        // device lacking android.hardware.camera.flash gives false. The result is not cached, so
        // each call asks the system again.
        return feature == null || context.getPackageManager().hasSystemFeature(feature);
    }
}
