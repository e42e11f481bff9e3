package unnamed;

import com.google.gson.Gson;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.activity.WallpaperDetailActivity;
import com.calroro.os14launcher.model.WallpaperItem;
import com.calroro.os14launcher.model.WidgetModel;
import com.calroro.os14launcher.tools.ToolActivity;
import com.calroro.os14launcher.tools.ToolsActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ClickActionDispatcher implements View.OnClickListener {
    /**
     * Values 1 to 18 have their own case. Any other value falls through to the default branch,
     * which sets the zip page mode.
     */
    public final byte kind;
    public final Object target;
    public final Object argument;

    /**
     * No check ties target and argument to kind; the casts in onClick fail only when the click
     * happens.
     */
    public ClickActionDispatcher(Object target, Object argument, byte kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Always uses kind 7, the wallpaper branch, which reads the click context from callback and
     * the wallpaper from item.
     */
    public ClickActionDispatcher(ItemAdapter callback, WallpaperItem item, int index) {
        this.kind = (byte) 7;
        this.target = callback;
        this.argument = item;
    }

    @Override
    public final void onClick(View view) {
        Object argument = this.argument;
        Object target = this.target;
        switch (this.kind) {
            case 1:
                {
                    TextToolsView panel = (TextToolsView) target;
                    TextTransformRequest transform = (TextTransformRequest) argument;
                    String result;
                    // Modes 0 to 9 have their own case; any other mode reverses the order of the
                    // lines.
                    switch (transform.mode) {
                        case 0:
                            // Upper and lower case use the device's default locale, so the same
                            // text can convert differently from one locale to another.
                            result = transform.owner.inputField.getText().toString().toUpperCase(Locale.getDefault());
                            break;
                        case 1:
                            result = transform.owner.inputField.getText().toString().toLowerCase(Locale.getDefault());
                            break;
                        case 2:
                            {
                                // Title case: capitalize the first letter of each word
                                String text = transform.owner.inputField.getText().toString();
                                Locale locale = Locale.getDefault();
                                StringBuilder builder = new StringBuilder(text.length());
                                // Starting with the flag set makes the first letter of the text
                                // upper case.
                                boolean capitalizeNext = true;
                                int codePoint;
                                // Stepping by code point keeps surrogate pairs whole, so letters
                                // outside the basic plane are cased as single letters.
                                for (int index = 0; index < text.length(); index += Character.charCount(codePoint)) {
                                    codePoint = text.codePointAt(index);
                                    // Every letter is rewritten: upper case at the start of a
                                    // word, lower case elsewhere. For example "hELLO wORLD"
                                    // becomes "Hello World".
                                    if (Character.isLetter(codePoint)) {
                                        String letter = new String(Character.toChars(codePoint));
                                        builder.append(capitalizeNext ? letter.toUpperCase(locale) : letter.toLowerCase(locale));
                                    } else {
                                        builder.appendCodePoint(codePoint);
                                        // Digits and the two listed code points don't start a new
                                        // word, so a letter after them stays lower case. "3rd"
                                        // stays "3rd". Any other non-letter, such as a space or
                                        // hyphen, sets the flag, and continue skips the reset
                                        // below.
                                        if (!Character.isDigit(codePoint) && codePoint != 39 && codePoint != 8217) {
                                            capitalizeNext = true;
                                            continue;
                                        }
                                    }
                                    // Reached after a letter, a digit or one of the two excluded
                                    // code points, so the next letter is not capitalized.
                                    capitalizeNext = false;
                                }
                                result = builder.toString();
                                break;
                            }
                        case 3:
                            {
                                // Sentence case: capitalize the first letter after sentence-ending punctuation or a line break
                                String text = transform.owner.inputField.getText().toString();
                                Locale locale = Locale.getDefault();
                                // The whole text is lowered first, so letters are raised only at a
                                // sentence start. Letters elsewhere can never keep upper case.
                                String lower = text.toLowerCase(locale);
                                StringBuilder builder = new StringBuilder(lower.length());
                                boolean capitalizeNext = true;
                                int codePoint;
                                for (int index = 0; index < lower.length(); index += Character.charCount(codePoint)) {
                                    codePoint = lower.codePointAt(index);
                                    // Only the first letter of the text, or the first letter after
                                    // a listed terminator, is upper cased. It then falls through
                                    // to clear the flag.
                                    if (Character.isLetter(codePoint) && capitalizeNext) {
                                        builder.append(new String(Character.toChars(codePoint)).toUpperCase(locale));
                                    } else {
                                        builder.appendCodePoint(codePoint);
                                        // Each listed code point ends a sentence and sets the flag
                                        // for the next letter. The existing comment names these as
                                        // punctuation or a line break.
                                        if (codePoint == 46 || codePoint == 33 || codePoint == 63
                                                || codePoint == 10 || codePoint == 12290 || codePoint == 65281
                                                || codePoint == 65311 || codePoint == 1567 || codePoint == 2404) {
                                            capitalizeNext = true;
                                            continue;
                                        }
                                        // Other non-letter, non-digit characters leave the flag as
                                        // it is, so spaces after a terminator don't use it up. A
                                        // digit clears it: "hi. 3 apples" becomes "Hi. 3 apples".
                                        if (!Character.isLetterOrDigit(codePoint)) {
                                            continue;
                                        }
                                    }
                                    capitalizeNext = false;
                                }
                                result = builder.toString();
                                break;
                            }
                        case 4:
                            {
                                String text = transform.owner.inputField.getText().toString();
                                StringBuilder builder = new StringBuilder(text.length());
                                int codePoint;
                                for (int index = 0; index < text.length(); index += Character.charCount(codePoint)) {
                                    codePoint = text.codePointAt(index);
                                    // Swaps case one code point at a time with the
                                    // locale-independent Character methods. Characters that are
                                    // neither upper nor lower case are copied unchanged.
                                    if (Character.isUpperCase(codePoint)) {
                                        builder.appendCodePoint(Character.toLowerCase(codePoint));
                                    } else if (Character.isLowerCase(codePoint)) {
                                        builder.appendCodePoint(Character.toUpperCase(codePoint));
                                    } else {
                                        builder.appendCodePoint(codePoint);
                                    }
                                }
                                result = builder.toString();
                                break;
                            }
                        case 5:
                            {
                                String text = transform.owner.inputField.getText().toString();
                                // A limit of -1 keeps trailing empty strings, so trailing newlines
                                // survive. "a\n" splits to ["a", ""] and rejoins as "a\n".
                                String[] lines = text.split("\n", -1);
                                StringBuilder builder = new StringBuilder(text.length());
                                for (int index = 0; index < lines.length; index++) {
                                    if (index > 0) {
                                        builder.append('\n');
                                    }
                                    // Within each line, runs of the listed horizontal spaces
                                    // become one space, and the line's edges are trimmed. Line
                                    // breaks survive because the text was split on them first.
                                    builder.append(lines[index].replaceAll("[ \\t\\u00A0\\u3000]+", " ").trim());
                                }
                                result = builder.toString();
                                break;
                            }
                        case 6:
                            {
                                String text = transform.owner.inputField.getText().toString();
                                StringBuilder builder = new StringBuilder(text.length());
                                String[] lines = text.split("\n", -1);
                                int length = lines.length;
                                for (int index = 0; index < length; index++) {
                                    String line = lines[index];
                                    // Lines that hold only whitespace are dropped, and the other
                                    // lines are kept unchanged. "a\n  \nb\n" becomes "a\nb".
                                    if (!line.trim().isEmpty()) {
                                        if (builder.length() > 0) {
                                            builder.append('\n');
                                        }
                                        builder.append(line);
                                    }
                                }
                                result = builder.toString();
                                break;
                            }
                        case 7:
                            // Modes 7 and 8 pass the same text to sortLines and differ only in the
                            // boolean flag.
                            result = TextToolsView.sortLines(transform.owner.inputField.getText().toString(), false);
                            break;
                        case 8:
                            result = TextToolsView.sortLines(transform.owner.inputField.getText().toString(), true);
                            break;
                        case 9:
                            {
                                String text = transform.owner.inputField.getText().toString();
                                // StringBuilder.reverse treats surrogate pairs as single units, so
                                // supplementary characters are not split when reversed.
                                result = new StringBuilder(text).reverse().toString();
                                break;
                            }
                        default:
                            {
                                String text = transform.owner.inputField.getText().toString();
                                // Reverses line order, not characters. Splitting with -1 keeps the
                                // empty last line, so "a\nb\n" becomes "\nb\na".
                                ArrayList<String> lines = new ArrayList<>(Arrays.asList(text.split("\n", -1)));
                                Collections.reverse(lines);
                                result = String.join("\n", lines);
                                break;
                            }
                    }
                    // Each mode's result replaces the input through the panel, not through the
                    // field directly.
                    panel.replaceInputText(result);
                    return;
                }
            case 2:
                {
                    TimerPanel panel = (TimerPanel) target;
                    EditText nameField = (EditText) argument;
                    // With no pending duration (zero or less) the click does nothing and the typed
                    // name is left alone.
                    if (panel.pendingDuration > 0L) {
                        String typed = nameField.getText().toString().trim();
                        // An empty name gets a numbered default one past the current count. With
                        // two timers already, the number is 3.
                        String name = typed.isEmpty()
                                ? panel.getContext()
                                .getString(R.string.tl_timers_default_name, Integer.valueOf(panel.store.timers.size() + 1)) : typed;
                        TimerList store = panel.store;
                        long duration = panel.pendingDuration;
                        TimerState entry = new TimerState();
                        // Post-increment takes the current nextId as this timer's sequence and
                        // advances the counter, so ids in the store don't repeat.
                        entry.sequence = store.nextId++;
                        entry.label = name;
                        entry.baseTime = duration;
                        // The entry is added to the store before it is scheduled from the current
                        // wall-clock time, and before its view is created.
                        store.timers.add(entry);
                        entry.schedule(System.currentTimeMillis());
                        // Clearing the typed digits makes the next timer start from an empty
                        // entry.
                        panel.typedDigits = "";
                        panel.addTimerView(entry);
                        panel.refresh();
                    }
                    return;
                }
            case 3:
                {
                    TimesTablesView game = (TimesTablesView) target;
                    String key = (String) argument;
                    // Keys are ignored while feedback is showing (feedbackState is not 0) or
                    // before a question view exists.
                    if (game.feedbackState == 0 && game.questionView != null) {
                        if (key.equals("OK")) {
                            // OK with no typed answer does nothing. An answer that won't parse
                            // also returns quietly, with no state changed.
                            if (!game.typedAnswer.isEmpty()) {
                                int[] question = (int[]) game.questions.get(game.index);
                                int answer;
                                try {
                                    answer = Integer.parseInt(game.typedAnswer);
                                } catch (NumberFormatException e) {
                                    return;
                                }
                                boolean correct = answer == question[0] * question[1];
                                // Each answered question appends '1' or '0' to the results string,
                                // in the order answered.
                                game.results = new StringBuilder().append(game.results).append(correct ? '1' : '0').toString();
                                // In quiz mode 3 a correct answer lowers the stored mistake count
                                // for that pair by one and a wrong one raises it. In other modes
                                // only wrong answers are recorded.
                                if (game.quizMode == 3) {
                                    game.recordMistake(question[0], question[1], correct ? -1 : 1);
                                } else if (!correct) {
                                    game.recordMistake(question[0], question[1], 1);
                                }
                                // A feedback state of 1 (right) or 2 (wrong) blocks further key
                                // input until the delayed action runs.
                                game.feedbackState = correct ? 1 : 2;
                                game.hintView.setText(correct ? game.getFormattedString(new Object[0], R.string.ap_times_right)
                                        : game.getFormattedString(new Object[]{Integer.valueOf(question[0]), Integer.valueOf(question[1]),
                                        Integer.valueOf(question[0] * question[1])}, R.string.ap_times_wrong));
                                game.hintView.setTextColor(correct ? ThemeUtils.isDarkTheme(game.getContext()) ? -10759302 : -13730510 : -1750963);
                                game.answerView.setTextColor(correct ? -12345273 : -1754827);
                                short[] samples;
                                if (correct) {
                                    samples = game.chimeSamples;
                                } else {
                                    samples = game.buzzSamples;
                                }
                                if (samples != null) {
                                    game.synth.play(samples, 0.6F, 0);
                                }
                                // State is saved before the delayed step is posted, so the
                                // recorded result survives if the view goes away first.
                                game.saveState();
                                // Delay: a right answer waits 350 ms in quiz mode 2 and 700 ms
                                // otherwise; a wrong answer waits 1600 ms.
                                game.handler.postDelayed(new DelayedAction2(game, (byte) 12), correct ? game.quizMode == 2 ? 350 : 700 : 1600L);
                            }
                        } else {
                            boolean isBackspace = key.equals("\u232b");
                            String typed = game.typedAnswer;
                            if (isBackspace) {
                                if (!typed.isEmpty()) {
                                    game.typedAnswer = game.typedAnswer.substring(0, game.typedAnswer.length() - 1);
                                }
                            } else if (typed.length() < 3) {
                                game.typedAnswer = game.typedAnswer + key;
                            }
                            // The partial answer is stored under "typed" on every key, so it is
                            // restored with the view.
                            game.prefs.edit().putString("typed", game.typedAnswer).apply();
                            game.refreshQuestion();
                        }
                    }
                    return;
                }
            case 4:
                {
                    ToolPageView panel = (ToolPageView) target;
                    Context context = (ToolActivity) argument;
                    ParcelWriter.confirm(context, context.getString(R.string.ap_todo_clear_done_confirm),
                            context.getString(R.string.ap_todo_clear_done), new TodoClearAction(panel, context, (byte) 16));
                    return;
                }
            case 5:
                {
                    ToolPageView panel = (ToolPageView) target;
                    TodoList list = (TodoList) argument;
                    // The chosen list becomes current and its id is stored under "list" before the
                    // tabs and lists are rebuilt from it.
                    panel.current = list;
                    ((SharedPreferences) panel.store).edit().putLong("list", list.id).apply();
                    panel.rebuildListTabs();
                    panel.refreshTodoLists();
                    return;
                }
            case 6:
                {
                    Activity activity = (Activity) target;
                    HubTool tool = (HubTool) argument;
                    // The scan tool runs in place when already inside ToolsActivity. Otherwise
                    // ToolsActivity is launched with the "scan" extra. Every other tool opens
                    // ToolActivity with the enum name as its "tool" extra.
                    if (tool == HubTool.B) {
                        if (activity instanceof ToolsActivity) {
                            ((ToolsActivity) activity).startScan();
                        } else {
                            activity.startActivity(new Intent(activity, ToolsActivity.class).putExtra("scan", true));
                        }
                    } else {
                        activity.startActivity(new Intent(activity, ToolActivity.class).putExtra("tool", tool.name()));
                    }
                    return;
                }
            case 7:
                {
                    ItemAdapter clickContext = (ItemAdapter) target;
                    WallpaperItem item = (WallpaperItem) argument;
                    Context context = (Context) clickContext.store;
                    WallpaperSelectionCallback callback = (WallpaperSelectionCallback) clickContext.extra;
                    // A non-null callback means the list is picking a wallpaper, so the item is
                    // handed back instead of opening the detail screen.
                    if (callback != null) {
                        callback.onSelected(item);
                    } else {
                        Intent intent = new Intent(context, WallpaperDetailActivity.class);
                        intent.putExtra("url", item.imageUrl);
                        intent.putExtra("title", item.title);
                        intent.putExtra("wallpaper_id", item.id);
                        // The whole item is also passed as Gson JSON, next to the separate url,
                        // title and id extras.
                        intent.putExtra("item_json", new Gson().toJson(item));
                        intent.putExtra("type", "Wallpapers");
                        context.startActivity(intent);
                    }
                    return;
                }
            case 8:
                {
                    WallpaperDetailActivity activity = (WallpaperDetailActivity) target;
                    ImageView imageView = (ImageView) argument;
                    WallpaperItem item = activity.wallpaperItem;
                    // When isRewardLocked returns true, a download task starts with the result set
                    // on the image view. Otherwise the image URL is shared, and only if one is
                    // set.
                    if (RewardUtils.isRewardLocked(activity, "Wallpapers", item.isPaid, item.id)) {
                        WallpaperItem current;
                        new WallpaperDownloadTask(activity, "Wallpapers", (current = activity.wallpaperItem).id, current.title,
                                new IconSetter(imageView, (byte) 3)).start();
                    } else if (activity.imageUrl != null) {
                        new ShareWallpaperTask(activity, (byte) 0).execute(new String[]{activity.imageUrl});
                    }
                    return;
                }
            case 9:
                {
                    View clockView = (ToolPanel) target;
                    File file = (File) argument;
                    Context context = clockView.getContext();
                    ImageView imageView = new ImageView(context);
                    imageView.setAdjustViewBounds(true);
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // The bitmap is loaded with a bound of 1800. If it comes back null, no dialog
                    // is shown.
                    Bitmap bitmap = ToolPanel.loadScaledBitmap(file, 1800);
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                        imageView.setContentDescription(context.getString(R.string.ap_warranty_receipt));
                        WindowBackgroundStyler builder = DialogFactory.create(context);
                        ((DialogParams) builder.params).view = imageView;
                        builder.setPositiveButton(android.R.string.ok, null);
                        builder.show();
                    }
                    return;
                }
            case 10:
                ((ToolPanel) target).startEdit((JSONObject) argument);
                return;
            case 11:
                {
                    Object[] formatArgs = new Object[1];
                    ToolPanel state = (ToolPanel) target;
                    Context context = (Context) argument;
                    // The warranty name is read from "ed_name" in the panel's preferences and
                    // defaults to an empty string.
                    formatArgs[0] = ((SharedPreferences) state.prefs).getString("ed_name", "");
                    ParcelWriter.confirm(context, context.getString(R.string.ap_warranty_delete_ask, formatArgs),
                            R.string.ap_money_delete, new DeleteConfirmAction(state, (byte) 1));
                    return;
                }
            case 12:
                {
                    WidgetPickerAdapter picker = (WidgetPickerAdapter) target;
                    AppLoadTask task = (AppLoadTask) argument;
                    WidgetPickerController callback = picker.touchHelper;
                    Context context = picker.activity;
                    // Scroll to the first entry matching the filter, or the top when the group itself matches
                    int position = 0;
                    if (!picker.filterText.isEmpty()) {
                        BitmapSpec group = (BitmapSpec) task.group;
                        if (group != null) {
                            ArrayList entries = group.entries;
                            // Only when the title fails the filter is the first matching entry's
                            // index used.
                            if (!picker.matchesFilter(context.getString(group.titleRes))) {
                                for (int index = 0; index < entries.size(); index++) {
                                    if (picker.matchesFilter(context.getString(((WidgetItemRef) entries.get(index)).labelRes))) {
                                        position = index;
                                        break;
                                    }
                                }
                            }
                        } else {
                            // Without a group, the widget model is looked up by the task's index
                            // in the picker's widgetModels.
                            WidgetModel model = (WidgetModel) picker.widgetModels.get(task.index);
                            if (!picker.matchesFilter(model.appName)) {
                                for (int index = 0; index < model.widgetItems.size(); index++) {
                                    if (picker.matchesFilter(model.widgetItems.get(index).label)) {
                                        position = index;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    callback.showWidgets(task, position);
                    return;
                }
            case 13:
                {
                    WifiShareView holder = (WifiShareView) target;
                    TextView toggle = (TextView) argument;
                    EditText passwordField = holder.passwordField;
                    // Any transformation method counts as hidden, so this toggles between masked
                    // and plain text.
                    boolean wasHidden = passwordField.getTransformationMethod() != null;
                    passwordField.setTransformationMethod(!wasHidden ? PasswordTransformationMethod.getInstance() : null);
                    // Resetting the transformation can move the cursor, so the selection is put
                    // back at the end of the text.
                    passwordField.setSelection(passwordField.length());
                    // The label shows the next action: after the password is revealed it offers
                    // hide, and the other way round.
                    toggle.setText(wasHidden ? R.string.ap_wifi_share_hide : R.string.ap_wifi_share_show);
                    return;
                }
            case 14:
                {
                    WifiShareView holder = (WifiShareView) target;
                    String security = (String) argument;
                    holder.prefs.edit().putString("security", security).apply();
                    holder.refresh();
                    return;
                }
            case 15:
                {
                    WordOfTheDayView controller = (WordOfTheDayView) target;
                    String language = controller.language = (String) argument;
                    // Changing the language also removes the stored "open" value in the same edit.
                    // The view scrolls to the top before reloading.
                    controller.prefs.edit().putString("learn", language).remove("open").apply();
                    ScrollView scrollView = controller.scrollView;
                    if (scrollView != null) {
                        scrollView.scrollTo(0, 0);
                    }
                    controller.reload();
                    return;
                }
            case 16:
                {
                    ToolPanelView3 holder = (ToolPanelView3) target;
                    String zone = (String) argument;
                    ArrayList zones = (ArrayList) holder.zonesOrRing;
                    // Removes the first matching zone. If it was the conversion zone, that zone is
                    // cleared to an empty string so it never points at a removed city.
                    zones.remove(zone);
                    if (zone.equals((String) holder.convertZoneOrNotifyReason)) {
                        holder.convertZoneOrNotifyReason = "";
                    }
                    // Zones are stored as one comma-joined string, together with the current
                    // conversion zone, in one apply.
                    holder.prefs.edit().putString("zones", String.join(",", zones)).putString("conv_zone", (String) holder.convertZoneOrNotifyReason).apply();
                    holder.rebuildCities();
                    return;
                }
            case 17:
                {
                    WouldYouRatherView controller = (WouldYouRatherView) target;
                    String category = controller.category = (String) argument;
                    controller.prefs.edit().putString("category", category).apply();
                    controller.loadQuestions();
                    return;
                }
            case 18:
                {
                    ZipToolPage controller = (ZipToolPage) target;
                    ZipEntryInfo item = (ZipEntryInfo) argument;
                    HashSet selection = controller.loadSelection();
                    String id = item.safePath;
                    // Toggles selection: Set.remove returns false when the path was absent, and
                    // only then is it added.
                    if (!selection.remove(id)) {
                        selection.add(id);
                    }
                    // The selection is stored as a JSON array of safe paths. HashSet order is
                    // unspecified, so the array order can change between saves.
                    controller.prefs.edit().putString("sel", new JSONArray(selection).toString()).apply();
                    controller.rebuildUi();
                    return;
                }
            default:
                ((ZipToolPage) target).setMode(((ZipJob) argument).type == 2 ? "create" : "archive");
                return;
        }
    }
}
