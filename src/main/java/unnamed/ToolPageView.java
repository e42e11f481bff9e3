package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.AppReminders;
import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// One tool page chosen by kind: 1 matrix calculator, 2 todo lists, 3 zakat calculator, otherwise moon and sun times.
public final class ToolPageView extends ToolPage {
    public static final int UNSET;
    // Moon phase names, from new moon through waning crescent.
    public static final int[] moonPhaseNames;
    /**
     * Set once in the constructor. Any value other than 1, 2 or 3 builds the moon page, but
     * release and resume touch the handler only when kind is exactly 0.
     */
    public final byte kind;
    // Preferences for kinds 1 to 3, the refresh handler for the moon page.
    public final Object store;
    // The fields below are shared by all kinds; what each one holds depends on kind.
    public Object mainView;
    public Object content;
    public Object state;
    public Object current;
    public Object slots;
    public Object holder;
    public Object labels;
    public View summary;
    public TextView resultView;
    public View extra;

    static {
        UNSET = 0;
        // Indexed by the phase number 0 to 7 that updateMoonInfo derives from the phase angle, so
        // this order must match the eight bands there.
        moonPhaseNames = new int[]{
                R.string.ap_moon_sun_new, R.string.ap_moon_sun_wax_crescent,
                R.string.ap_moon_sun_first_q, R.string.ap_moon_sun_wax_gibbous,
                R.string.ap_moon_sun_full, R.string.ap_moon_sun_wan_gibbous,
                R.string.ap_moon_sun_last_q, R.string.ap_moon_sun_wan_crescent};
    }

    // Creates the selected tool page and wires user interaction for it.
    public ToolPageView(ToolActivity activity, byte kind) {
        super(activity);
        this.kind = kind;
        switch (kind) {
            case 1: {
                // Row and column counts are two-element arrays, with index 0 for A and index 1 for
                // B.
                content = new int[2];
                state = new int[2];
                // All sixteen editors per pane are created up front. rebuildMatrixGrid attaches
                // only the ones inside the current size, so hidden cells keep their text.
                EditText[][][] cells = new EditText[2][4][4];
                current = cells;
                LinearLayout[] grids = new LinearLayout[2];
                slots = grids;
                TextView[] sizeLabels = new TextView[2];
                labels = sizeLabels;
                // The tool_matrix preferences hold the counts r0, r1, c0 and c1, each cell under
                // v<pane>_<row>_<col>, and the scalar under k.
                SharedPreferences prefs = activity.getSharedPreferences("tool_matrix", Context.MODE_PRIVATE);
                store = prefs;
                // The two matrix panes sit side by side on wide screens and stack otherwise.
                boolean wide = getResources().getConfiguration().screenWidthDp >= 600;
                ScrollView scroll = new ScrollView(activity);
                LinearLayout page = LayoutFactory.linearLayout(activity, LinearLayout.VERTICAL);
                page.setPadding(dp(16), dp(4), dp(16), dp(24));
                scroll.addView(page);
                addView(scroll);
                LinearLayout panesRow = new LinearLayout(activity);
                panesRow.setOrientation(wide ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
                page.addView(panesRow);
                // Stored counts are clamped to 1..4, with 3 as the default. A stored 7 becomes 4,
                // and a stored 0 becomes 1.
                for (int m = 0; m < 2; m++) {
                    ((int[]) content)[m] = Math.max(1, Math.min(4, prefs.getInt("r" + m, 3)));
                    ((int[]) state)[m] = Math.max(1, Math.min(4, prefs.getInt("c" + m, 3)));
                    LinearLayout card = DisplayUtils.card(activity);
                    ViewGroup cardHead = MathUtil.createRow(activity, Gravity.CENTER_VERTICAL);
                    TextView paneTitle = DisplayUtils.createText(activity, 22, R.color.tg_accent, true);
                    paneTitle.setText(m == 0 ? "A" : "B");
                    int titleColor;
                    if (m == 0) {
                        titleColor = ViewUtils.getAccentColor(activity);
                    } else if (ThemeUtils.isDarkTheme(activity)) {
                        titleColor = 0xFFC77DFF;
                    } else {
                        titleColor = 0xFF8E44E8;
                    }
                    paneTitle.setTextColor(titleColor);
                    ThemeUtils.applyGlow(titleColor, paneTitle);
                    // The title takes weight 1, which pushes the steppers to the end of the
                    // header.
                    cardHead.addView(paneTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                    // Header children end up as title, rows stepper, ×, columns stepper.
                    // refreshSteppers relies on the steppers sitting at indexes 1 and 3.
                    cardHead.addView(makeSizeStepper(activity, m, true));
                    TextView timesSign = DisplayUtils.createText(activity, 17, R.color.tg_text_secondary, true);
                    timesSign.setText("×");
                    timesSign.setPadding(dp(6), 0, dp(6), 0);
                    cardHead.addView(timesSign);
                    cardHead.addView(makeSizeStepper(activity, m, false));
                    card.addView(cardHead);
                    // Each pane keeps a reference to its size label so rebuildMatrixGrid can
                    // rewrite the text.
                    card.addView(sizeLabels[m] = DisplayUtils.createText(activity, 13, R.color.tg_text_secondary, false));
                    grids[m] = new LinearLayout(activity);
                    grids[m].setOrientation(LinearLayout.VERTICAL);
                    grids[m].setPadding(0, dp(4), 0, dp(8));
                    card.addView(grids[m]);
                    // Cells persist under separate keys for A and B.
                    for (int r = 0; r < 4; r++)
                        for (int c = 0; c < 4; c++) {
                            // For pane B, row 2, column 3, the key is v1_2_3.
                            final String key = "v" + m + "_" + r + "_" + c;
                            // B starts as the identity, A with a fixed 3x3 example.
                            String def = r == c ? "1" : "0";
                            if (m == 0) {
                                String[][] preset = {{"2", "1", "0"}, {"1", "3", "1"}, {"0", "1", "1"}};
                                // A's cell (1,1) defaults to 3 and (3,3) to 0, because the preset
                                // covers only rows and columns 0 to 2.
                                def = r < 3 && c < 3 ? preset[r][c] : "0";
                            }
                            // Saved text wins over the default. It stays raw text and is evaluated
                            // only when readMatrix runs.
                            String saved = prefs.getString(key, def);
                            final EditText cell = createMatrixCell(activity, saved);
                            // The watcher gets the same key the value was loaded from.
                            cell.addTextChangedListener(new TextWatcherAdapter(this, key, cell, (byte) 1));
                            cells[m][r][c] = cell;
                        }
                    // Attaches the visible cells for the clamped size loaded above.
                    rebuildMatrixGrid(m);
                    LinearLayout.LayoutParams cardLp = wide
                            ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
                            : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // Only the second card in the wide layout gets a start margin, which leaves a
                    // 12dp gap between the side-by-side panes.
                    cardLp.setMargins(wide && m == 1 ? dp(12) : 0, dp(6), 0, dp(6));
                    panesRow.addView(card, cardLp);
                }
                page.addView(DisplayUtils.header(activity, activity.getString(R.string.tl_matrix_operations)));
                LinearLayout card = DisplayUtils.card(activity);
                page.addView(card);
                // Scalar used by the k · A operation.
                ViewGroup paramRow = MathUtil.createRow(activity, Gravity.CENTER_VERTICAL);
                TextView kLabel = DisplayUtils.createText(activity, 17, R.color.tg_text_secondary, true);
                kLabel.setText("k =");
                paramRow.addView(kLabel);
                // k is stored as text under key k, defaults to 2 and uses the same signed decimal
                // cell editor as the matrices.
                EditText kField = createMatrixCell(activity, prefs.getString("k", "2"));
                extra = kField;
                kField.addTextChangedListener(new TextWatcherAdapter(this, "k", kField, (byte) 1));
                LinearLayout.LayoutParams kLp = new LinearLayout.LayoutParams(dp(110), LinearLayout.LayoutParams.WRAP_CONTENT);
                kLp.setMargins(dp(10), dp(6), 0, dp(6));
                paramRow.addView(kField, kLp);
                card.addView(paramRow);
                String[][] ops = {
                        {"A + B", "A − B", "A × B"},
                        {"k · A", "Aᵀ", "det A"},
                        {"A⁻¹", "rank A", "A⁻¹B"}};
                for (int r = 0; r < 3; r++) {
                    LinearLayout opRow = new LinearLayout(activity);
                    for (int c = 0; c < ops[r].length; c++) {
                        // Operations are numbered row by row: A + B is 0, det A is 5 and A⁻¹B is
                        // 8. The listener gets this number and the label.
                        final int opIndex = r * 3 + c;
                        TextView button = makeButton(activity, ops[r][c], true);
                        button.setOnClickListener(new ActionClickListener6(this, opIndex, ops[r][c], (byte) 0));
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, dp(52), 1f);
                        lp.setMargins(dp(3), dp(4), dp(3), dp(4));
                        opRow.addView(button, lp);
                    }
                    card.addView(opRow);
                }
                TextView swap = makeButton(activity, activity.getString(R.string.tl_matrix_swap), false);
                // The MatrixButtonListener codes are 0 for swap, 1 for copy and 2 for use as A.
                swap.setOnClickListener(new MatrixButtonListener(this, (byte) 0));
                LinearLayout.LayoutParams swapLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(52));
                swapLp.setMargins(dp(3), dp(4), dp(3), dp(8));
                card.addView(swap, swapLp);
                page.addView(resultView = DisplayUtils.header(activity, activity.getString(R.string.tl_matrix_result)));
                LinearLayout resultCard = DisplayUtils.card(activity);
                page.addView(resultCard);
                LinearLayout resultGrid = new LinearLayout(activity);
                // showResultMatrix, showResultText and showMatrixError all clear this grid and
                // refill it.
                summary = resultGrid;
                resultGrid.setOrientation(LinearLayout.VERTICAL);
                resultCard.addView(resultGrid);
                LinearLayout actions = new LinearLayout(activity);
                // Child 1 of this row is the use-as-A button, which showResultText hides and
                // showResultMatrix shows again.
                holder = actions;
                actions.setGravity(Gravity.CENTER);
                actions.setPadding(0, dp(8), 0, dp(4));
                resultCard.addView(actions);
                actions.addView(DisplayUtils.textButton(activity, activity.getString(R.string.tl_matrix_copy), new MatrixButtonListener(this, (byte) 1)));
                TextView useA = DisplayUtils.textButton(activity, activity.getString(R.string.tl_matrix_use_as_a), new MatrixButtonListener(this, (byte) 2));
                LinearLayout.LayoutParams useLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                useLp.setMarginStart(dp(12));
                actions.addView(useA, useLp);
                page.addView(DisplayUtils.createNote(activity, activity.getString(R.string.tl_matrix_note)));
                // Starts with the pick hint in the result area and the action row hidden, because
                // no operation has run yet.
                showMatrixError(activity.getString(R.string.tl_matrix_pick));
                break;
            }
            case 2: {
                ArrayList<TodoList> lists = new ArrayList<>();
                state = lists;
                SharedPreferences prefs = activity.getSharedPreferences("app_todo", Context.MODE_PRIVATE);
                store = prefs;
                File file = new File(ColorPalette2.toolDir(activity, "todo"), "lists.json");
                content = file;
                // Entries that are not objects are skipped. Missing fields read as 0, empty text
                // or false, so a due of 0 means no due date, matching the due > 0 checks
                // elsewhere.
                JSONArray listsJson = ColorPalette2.readJsonArray(file);
                for (int l = 0; l < listsJson.length(); l++) {
                    JSONObject listJson = listsJson.optJSONObject(l);
                    if (listJson == null) continue;
                    TodoList list = new TodoList();
                    list.id = listJson.optLong("id");
                    list.name = listJson.optString("name");
                    JSONArray items = listJson.optJSONArray("items");
                    for (int k = 0; items != null && k < items.length(); k++) {
                        JSONObject itemJson = items.optJSONObject(k);
                        if (itemJson == null) continue;
                        TodoItem item = new TodoItem();
                        item.id = itemJson.optLong("id");
                        item.text = itemJson.optString("text");
                        item.done = itemJson.optBoolean("done");
                        item.due = itemJson.optLong("due");
                        list.items.add(item);
                    }
                    lists.add(list);
                }
                // An empty file still yields one default list, and it is written back at once so
                // the file holds it.
                if (lists.isEmpty()) {
                    TodoList first = new TodoList();
                    first.id = System.currentTimeMillis();
                    first.name = activity.getString(R.string.ap_todo_default_list);
                    lists.add(first);
                    saveTodoLists();
                }
                // Last selected list id, or -1 when none was saved. If no list matches, the first
                // list stays selected; if several share the id, the last one wins.
                long lastId = prefs.getLong("list", -1L);
                current = lists.get(0);
                for (TodoList cand : lists) if (cand.id == lastId) current = cand;
                LinearLayout page = LayoutFactory.linearLayout(activity, LinearLayout.VERTICAL);
                page.setPadding(dp(16), dp(4), dp(16), 0);
                addView(page);
                // List tabs in a horizontal scroller, with the list options button beside them.
                LinearLayout tabBar = new LinearLayout(activity);
                tabBar.setGravity(Gravity.CENTER_VERTICAL);
                HorizontalScrollView scroller = new HorizontalScrollView(activity);
                scroller.setHorizontalScrollBarEnabled(false);
                LinearLayout tabs = new LinearLayout(activity);
                slots = tabs;
                tabs.setGravity(Gravity.CENTER_VERTICAL);
                scroller.addView(tabs);
                tabBar.addView(scroller, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                // The options button uses code 0. The add button below uses code 1, and the
                // new-list tab uses code 2.
                tabBar.addView(ColorPalette2.iconButton(activity, 6, R.color.tg_text_primary,
                        activity.getString(R.string.ap_todo_list_options), new ActionButtonListener(this, (byte) 0)));
                page.addView(tabBar);
                // Add task field.
                LinearLayout addRow = new LinearLayout(activity);
                addRow.setGravity(Gravity.CENTER_VERTICAL);
                int color = activity.getColor(R.color.tg_sheet_group);
                addRow.setBackground(ColorPalette2.roundRect(dp(24), color));
                addRow.setPadding(dp(6), 0, dp(4), 0);
                EditText field = ColorPalette2.editText(activity, activity.getString(R.string.ap_todo_add_hint), false);
                holder = field;
                field.setBackground(null);
                field.setImeOptions(EditorInfo.IME_ACTION_DONE);
                // Draft text of the add field is restored from the draft preference.
                field.setText(prefs.getString("draft", ""));
                ParcelWriter.onTextChanged(field, new InputListener(this, (byte) 2));
                field.setOnEditorActionListener(new EditorActionListener(this, (byte) 7));
                addRow.addView(field, new LinearLayout.LayoutParams(0, dp(52), 1f));
                View addBtn = ColorPalette2.iconButton(activity, 0, R.color.tg_on_accent,
                        activity.getString(R.string.ap_todo_add), new ActionButtonListener(this, (byte) 1));
                GradientDrawable accentCircle = new GradientDrawable();
                accentCircle.setShape(GradientDrawable.OVAL);
                accentCircle.setColor(activity.getColor(R.color.tg_accent));
                // Replaces the icon button's own background with an accent-filled circle.
                addBtn.setBackground(accentCircle);
                addRow.addView(addBtn, new LinearLayout.LayoutParams(dp(44), dp(44)));
                LinearLayout.LayoutParams addRowLp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                addRowLp.setMargins(0, dp(6), 0, dp(6));
                page.addView(addRow, addRowLp);
                ScrollView scroll = new ScrollView(activity);
                mainView = scroll;
                LinearLayout inner = LayoutFactory.linearLayout(activity, LinearLayout.VERTICAL);
                inner.setPadding(0, 0, 0, dp(24));
                scroll.addView(inner);
                // Zero height with weight 1 lets the scroll area fill the space left under the tab
                // bar and the add row.
                page.addView(scroll, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
                // Open items first, then a header and the group of done items.
                LinearLayout openList = new LinearLayout(activity);
                labels = openList;
                openList.setOrientation(LinearLayout.VERTICAL);
                inner.addView(openList);
                LinearLayout doneBar = new LinearLayout(activity);
                summary = doneBar;
                doneBar.setGravity(Gravity.CENTER_VERTICAL);
                // refreshTodoLists sets this header's done count and hides the whole bar when
                // nothing is done.
                doneBar.addView(resultView = DisplayUtils.header(activity, ""), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
                doneBar.addView(DisplayUtils.textButton(activity, activity.getString(R.string.ap_todo_clear_done),
                        new ClickActionDispatcher(this, activity, (byte) 4)));
                inner.addView(doneBar);
                LinearLayout doneList = new LinearLayout(activity);
                extra = doneList;
                doneList.setOrientation(LinearLayout.VERTICAL);
                inner.addView(doneList);
                // Tabs and rows are built only after every container exists, since both methods
                // write into them.
                rebuildListTabs();
                refreshTodoLists();
                // Reopen a text prompt that was still pending when the page was last closed.
                SharedPreferences sp = prefs;
                String pending = sp.getString("prompt", null);
                // new and rename reopen the list name prompts with the saved text. item:<id>
                // reopens the item editor only if that id is in the current list; otherwise the
                // stale prompt is cleared.
                if (pending != null) {
                    String d = sp.getString("prompt_text", "");
                    if (pending.equals("new")) {
                        CountdownUtils.showPrompt(getContext(), sp, "new", R.string.ap_todo_new_list, d, new InputListener(this, (byte) 3));
                    } else if (pending.equals("rename")) {
                        CountdownUtils.showPrompt(getContext(), sp, "rename", R.string.ap_todo_rename_list, d, new InputListener(this, (byte) 1));
                    } else if (pending.startsWith("item:")) {
                        TodoItem match = null;
                        for (TodoItem it0 : ((TodoList) current).items) {
                            if (pending.equals("item:" + it0.id)) {
                                match = it0;
                                break;
                            }
                        }
                        if (match == null) {
                            CountdownUtils.clearPrompt(sp);
                        } else {
                            editItemText(match, d);
                        }
                    }
                }
                break;
            }
            case 3: {
                // The app_zakat preferences hold each input as text, plus the nisab choice.
                store = activity.getSharedPreferences("app_zakat", Context.MODE_PRIVATE);
                ScrollView scroll = new ScrollView(activity);
                mainView = scroll;
                addView(scroll);
                // Fills the scroll view and computes the first result.
                buildZakatPage();
                break;
            }
            default: {
                // Main-looper handler. resume posts the refresh runnable to it and release removes
                // it.
                store = new Handler(Looper.getMainLooper());
                mainView = new DispatchRunnable3(this, (byte) 27);
                // Column that buildMoonPage clears and refills.
                content = ColorUtil.createScrollContent(this);
                buildMoonPage();
                break;
            }
        }
    }

    /**
     * Sine of an angle given in degrees, used by every periodic term below.
     */
    public static double sinDegrees(double degrees) {
        return Math.sin(Math.toRadians(degrees));
    }

    // Angle between the moon's and the sun's ecliptic longitudes at a Julian day, in degrees 0 to 360.
    public static double moonLongitude(double jd) {
        // t is Julian centuries since the J2000.0 epoch at Julian day 2,451,545.
        double t = (jd - 2.451545E06) / 36525.0;
        // These mean angles grow linearly with t and are never reduced to 0..360. Only their sines
        // are taken, except in the final sum, which the % below wraps.
        double d = 445267.1114034 * t + 297.8501921;
        double m = 35999.0502909 * t + 357.5291092;
        double mp = 477198.8675055 * t + 134.9633964;
        // Moon longitude from its main periodic terms.
        double longitude = sinDegrees(mp) * 6.288774 + (481267.88123421 * t + 218.3164477);
        double twoD = d * 2.0;
        longitude = sinDegrees(twoD - mp) * 1.274027 + longitude;
        longitude = sinDegrees(twoD) * 0.658314 + longitude;
        double twoMp = mp * 2.0;
        longitude = sinDegrees(twoMp) * 0.213618 + longitude - sinDegrees(m) * 0.185116
                - sinDegrees((483202.0175233 * t + 93.272095) * 2.0) * 0.114332;
        longitude = sinDegrees(twoD - twoMp) * 0.058793 + longitude;
        double twoDMinusM = twoD - m;
        longitude = sinDegrees(twoDMinusM - mp) * 0.057066 + longitude;
        longitude = sinDegrees(twoD + mp) * 0.053322 + longitude;
        longitude = sinDegrees(twoDMinusM) * 0.045758 + longitude - sinDegrees(m - mp) * 0.040923
                - sinDegrees(d) * 0.03472 - sinDegrees(mp + m) * 0.030383;
        // Sun longitude with its equation of center.
        double sunLongitude = sinDegrees(m) * (1.914602 - t * 0.004817) + (36000.76983 * t + 280.46646);
        sunLongitude = sinDegrees(2.0 * m) * 0.019993 + sunLongitude;
        // The small sin(3m) term is added to the sun longitude before subtracting. Java's % keeps
        // the dividend's sign, so a difference of -20 becomes 340 below.
        double elongation = (longitude - (sinDegrees(m * 3.0) * 0.000289 + sunLongitude)) % 360.0;
        return elongation < 0.0 ? elongation + 360.0 : elongation;
    }

    // Coarse scan in 6-hour steps for a crossing of the target angle, then 30 rounds of bisection.
    public static long findSunEvent(long fromMillis, double latitude, int direction) {
        // Millis divided by 86,400,000 gives days since the Unix epoch, and adding 2,440,587.5
        // turns that into a Julian day. The latitude argument is passed through to altitudeOffset
        // as the target phase angle.
        double previous = altitudeOffset(fromMillis / 8.64E07 + 2.4405875E06, latitude);
        long stepStart = fromMillis;
        // 128 steps of 6 hours cover 32 days, a little more than one lunar cycle, so each target
        // angle is crossed inside the range.
        for (int step = 0; step < 128; step++) {
            long currentMillis = direction * 21600000L + stepStart;
            double current = altitudeOffset(currentMillis / 8.64E07 + 2.4405875E06, latitude);
            // Going forward, the offset rises through zero from negative to non-negative. Going
            // backward, previous is the later sample, so the test is mirrored.
            boolean crosses = direction > 0 ? previous < 0.0 && current >= 0.0 : previous >= 0.0 && current < 0.0;
            // A jump of 90 degrees or more is the wrap between about +180 and -180, not a real
            // crossing. With target 0, samples 179 then -179 are skipped this way.
            if (crosses && Math.abs(previous - current) < 90.0) {
                // Ordering low and high by time lets the same bisection serve both directions.
                long low = Math.min(stepStart, currentMillis), high = Math.max(stepStart, currentMillis);
                for (int i = 0; i < 30; i++) {
                    long mid = (low + high) / 2L;
                    // The offset rises with time, so a negative value puts the crossing later.
                    // Thirty halvings shrink the 6-hour window to about 0.02 ms.
                    if (altitudeOffset(mid / 8.64E07 + 2.4405875E06, latitude) < 0.0) low = mid;
                    else high = mid;
                }
                return (low + high) / 2L;
            }
            stepStart = currentMillis;
            previous = current;
        }
        // When no crossing is found within 32 days, the start time is returned unchanged.
        return fromMillis;
    }

    // Signed difference between the phase angle and the target, in -180 to 180 degrees.
    public static double altitudeOffset(double jd, double latitude) {
        // % alone leaves values in -360..360. A phase of 350 with target 0 gives 350, folded to
        // -10. A phase of 10 with target 180 gives -170, which is kept.
        double offset = (moonLongitude(jd) - latitude) % 360.0;
        if (offset < -180.0) return offset + 360.0;
        return offset >= 180.0 ? offset - 360.0 : offset;
    }

    public static int pivotRow(Rational[][] working, int column, int row) {
        // Partial pivoting: among rows from row downward, picks the nonzero entry with the largest
        // absolute value in column. For values 0, -3, 2 it returns the row holding -3. Ties keep
        // the earlier row, and the result is -1 when every candidate is zero.
        int best = -1;
        for (int candidate = row; candidate < working.length; candidate++) {
            if (!working[candidate][column].isZero() && (best < 0 || Math.abs(working[candidate][column].value) > Math.abs(working[best][column].value)))
                best = candidate;
        }
        return best;
    }

    public void refreshTodoLists() {
        Context ctx = getContext();
        LinearLayout list = (LinearLayout) labels;
        // Both containers are emptied because every row is recreated on each call, in the current
        // list's item order.
        list.removeAllViews();
        LinearLayout done = (LinearLayout) extra;
        done.removeAllViews();
        int doneCount = 0;
        for (TodoItem t : ((TodoList) current).items) {
            // Open items stay in the first group, done ones move into the second.
            if (t.done) { doneCount++; done.addView(buildTodoRow(t)); } else list.addView(buildTodoRow(t));
        }
        // An empty open group shows the all-done message when some items are done, or the
        // empty-list message when the list has none.
        if (list.getChildCount() == 0) {
            list.addView(ColorPalette2.emptyState(ctx, 7, 0xFF1E88E5,
                    ctx.getString(doneCount > 0 ? R.string.ap_todo_all_done : R.string.ap_todo_empty),
                    ctx.getString(doneCount > 0 ? R.string.ap_todo_all_done_hint : R.string.ap_todo_empty_hint)));
        }
        // The done header and its clear button disappear when nothing is done.
        summary.setVisibility(doneCount > 0 ? View.VISIBLE : View.GONE);
        resultView.setText(ctx.getString(R.string.ap_todo_done_count, doneCount));
    }

    // Shows a result matrix with both the copy and the use-as-A actions.
    public void showResultMatrix(Rational[][] result) {
        LinearLayout actions = (LinearLayout) holder;
        // Keeps the last matrix result in mainView. showMatrixError and showResultText reset it to
        // null.
        mainView = result;
        LinearLayout grid = (LinearLayout) summary;
        grid.removeAllViews();
        Context ctx = getContext();
        for (Rational[] row0 : result) {
            LinearLayout row = new LinearLayout(ctx);
            for (Rational e : row0) {
                TextView keyCap = DisplayUtils.createText(ctx, 18, R.color.tg_text_primary, true);
                // Each entry uses Rational's toString. The text shrinks from 18sp to 10sp to stay
                // on one line in its equal-width cell.
                keyCap.setText(e.toString());
                keyCap.setGravity(Gravity.CENTER);
                keyCap.setMaxLines(1);
                keyCap.setAutoSizeTextTypeUniformWithConfiguration(10, 18, 1, android.util.TypedValue.COMPLEX_UNIT_SP);
                keyCap.setBackground(ThemeUtils.cellBackground(dp(10), ctx));
                keyCap.setPadding(dp(2), 0, dp(2), 0);
                LinearLayout.LayoutParams cell = new LinearLayout.LayoutParams(0, dp(48), 1f);
                cell.setMargins(dp(3), dp(3), dp(3), dp(3));
                row.addView(keyCap, cell);
            }
            grid.addView(row);
        }
        actions.setVisibility(View.VISIBLE);
        // Child 1 is the use-as-A button, shown again here in case showResultText hid it.
        actions.getChildAt(1).setVisibility(View.VISIBLE);
    }

    public void showMatrixError(String message) {
        // Clears the kept result and hides the whole action row, leaving only the message.
        mainView = null;
        LinearLayout grid = (LinearLayout) summary;
        grid.removeAllViews();
        ((LinearLayout) holder).setVisibility(View.GONE);
        TextView error = DisplayUtils.createText(getContext(), 16, R.color.tg_text_secondary, false);
        error.setText(message);
        error.setPadding(dp(4), dp(10), dp(4), dp(10));
        grid.addView(error);
    }

    // Updates the moon phase name, lit fraction, age and the next new and full moon.
    public void updateMoonInfo() {
        Context ctx = getContext();
        long now = System.currentTimeMillis();
        // jd here holds the phase angle in degrees for the current time: 0 at new moon, 180 at
        // full.
        double jd = moonLongitude(now / 8.64E07 + 2.4405875E06);
        // Lit fraction is (1 − cos angle) / 2: 0 at 0°, 0.5 at 90°, 1 at 180°.
        double illumination = (1.0 - Math.cos(Math.toRadians(jd))) / 2.0;
        // Target 0 is new moon and 180 is full moon. Direction -1 searches backward from now.
        long lastNew = findSunEvent(now, 0.0, -1);
        long nextNewMoon = findSunEvent(now, 0.0, 1);
        long nextFull = findSunEvent(now, 180.0, 1);
        // Age in days since the last new moon. A new moon 3.5 days ago gives 3.5.
        double age = (now - lastNew) / 8.64E07;
        // The principal phases get 12-degree bands: new within 6 of 0, first quarter 84 to 96,
        // full 174 to 186, last quarter 264 to 276. The spans between are the crescent and gibbous
        // phases, so 90 yields 2.
        int phase = jd < 6 || jd > 354 ? 0 : jd < 84 ? 1 : jd <= 96 ? 2 : jd < 174 ? 3 : jd <= 186 ? 4 : jd < 264 ? 5 : jd <= 276 ? 6 : 7;
        resultView.setText(moonPhaseNames[phase]);
        ((TextView) slots).setText(ctx.getString(R.string.ap_moon_sun_lit, String.format(Locale.getDefault(), "%.0f", illumination * 100.0)));
        // Falls back to an age derived from the phase angle when the last new moon was not found.
        ((TextView) labels).setText(ctx.getString(R.string.ap_moon_sun_age, String.format(Locale.getDefault(), "%.1f", age >= 0 && age < 31 ? age : jd / 360.0 * 29.530589)));
        ((TextView) extra).setText(ctx.getString(R.string.ap_moon_sun_next_new, formatDateTime(nextNewMoon)));
        ((TextView) summary).setText(ctx.getString(R.string.ap_moon_sun_next_full, formatDateTime(nextFull)));
        // Redraws the moon only when the phase angle changed noticeably.
        MoonPhaseView m = (MoonPhaseView) state;
        if (Math.abs(jd - m.phaseAngle) < 0.05) return;
        m.phaseAngle = jd;
        m.rebuild();
        m.invalidate();
    }

    // Shows a single value result, such as a determinant or rank.
    public void showResultText(String text) {
        // A scalar result carries no matrix, so the kept result is cleared. The value text is
        // selectable.
        mainView = null;
        LinearLayout grid = (LinearLayout) summary;
        grid.removeAllViews();
        TextView value = DisplayUtils.createText(getContext(), 28, R.color.tg_text_primary, true);
        value.setText(text);
        value.setGravity(Gravity.CENTER);
        value.setTextIsSelectable(true);
        value.setPadding(0, dp(12), 0, dp(12));
        grid.addView(value);
        LinearLayout actions = (LinearLayout) holder;
        actions.setVisibility(View.VISIBLE);
        // Copy stays visible, but use as A is hidden for a single value.
        actions.getChildAt(1).setVisibility(View.GONE);
    }

    public String formatRange(long start, long end) {
        // Both ends must be non-negative; otherwise the range shows a single dash.
        if (start >= 0L && end >= 0L) {
            return formatTime(start) + " – " + formatTime(end);
        }
        return "—";
    }

    public LinearLayout makeSizeStepper(Context ctx, int pane, boolean rows) {
        // Builds minus, value and plus for one dimension. The plus button is accent-colored for
        // rows and purple for columns.
        LinearLayout row = StringFormatter.createRow(ctx, Gravity.CENTER_VERTICAL);
        TextView minus = makeButton(ctx, "−", false);
        TextView value = DisplayUtils.createText(ctx, 18, R.color.tg_text_primary, true);
        value.setGravity(Gravity.CENTER);
        value.setMinWidth(dp(28));
        TextView plus = makeButton(ctx, "+", false);
        RoundedButtonDrawable2 minusBackground = ViewUtils.rounded(dp(22), 0, ctx);
        minusBackground.pressable = true;
        minus.setBackground(minusBackground);
        float radius = dp(22);
        int plusColor = rows ? ctx.getColor(R.color.tg_accent) : 0xFFB57BFF;
        RoundedButtonDrawable2 plusBackground = new RoundedButtonDrawable2(ctx, 0, radius, 0, plusColor);
        plusBackground.pressable = true;
        plus.setBackground(plusBackground);
        minus.setTextColor(ctx.getColor(R.color.tg_accent));
        plus.setTextColor(ctx.getColor(R.color.tg_accent));
        // The task is built from the value view, axis and pane, run once now, and handed to both
        // buttons' listeners. adjustSize runs it again after each change.
        AiMoveTask sync = new AiMoveTask(this, value, rows, pane, (byte) 6);
        sync.run();
        // Listener code 0 is minus and 1 is plus.
        minus.setOnClickListener(new ItemClickListener(this, pane, rows, sync, (byte) 0));
        plus.setOnClickListener(new ItemClickListener(this, pane, rows, sync, (byte) 1));
        // Each description joins the rows or columns label with the button's sign.
        minus.setContentDescription(getContext().getString(rows ? R.string.tl_matrix_rows : R.string.tl_matrix_cols) + " −");
        plus.setContentDescription(getContext().getString(rows ? R.string.tl_matrix_rows : R.string.tl_matrix_cols) + " +");
        row.addView(minus, new LinearLayout.LayoutParams(dp(44), dp(44)));
        row.addView(value);
        row.addView(plus, new LinearLayout.LayoutParams(dp(44), dp(44)));
        return row;
    }

    public String formatTime(long utc) {
        // Negative times show a dash. Other times become a minute of the day and are formatted by
        // ColorUtil.
        if (utc < 0L) return "—";
        return ColorUtil.formatMinutes(getContext(), SolarCalculator.minuteOfDay(utc));
    }

    // Reads a stored number; missing, invalid and negative values count as zero.
    public double readPrefDouble(String key) {
        // Empty text stands in for a missing key. A value parsed as NaN or below zero reads as 0,
        // so a stored -5 adds nothing to the totals.
        double value = ParcelWriter.parseNumber(((SharedPreferences) store).getString(key, ""));
        return Double.isNaN(value) || value < 0 ? 0 : value;
    }

    public String formatDateTime(long millis) {
        ZonedDateTime time = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault());
        String date = ParcelWriter.formatDate(time.toLocalDate());
        Context ctx = getContext();
        // Minute of day is hour × 60 plus minute, so 14:05 gives 845.
        int hourMinutes = time.getHour() * 60;
        return date + ", " + ColorUtil.formatMinutes(ctx, time.getMinute() + hourMinutes);
    }

    @Override
    public void release() {
        // Cancels any pending moon refresh so the handler does not run it after release.
        if (kind == 0) ((Handler) store).removeCallbacks((DispatchRunnable3) mainView);
    }

    @Override
    public void resume() {
        if (kind == 0) {
            Handler handler = (Handler) store;
            DispatchRunnable3 refresh = (DispatchRunnable3) mainView;
            // Removing before posting keeps at most one refresh queued, and the post updates the
            // page right after resume.
            handler.removeCallbacks(refresh);
            handler.post(refresh);
        }
    }

    public void addTodoItem() {
        EditText field = (EditText) holder;
        // Blank or whitespace-only text adds nothing.
        String text = field.getText().toString().trim();
        if (text.isEmpty()) return;
        TodoItem t = new TodoItem();
        t.id = System.currentTimeMillis();
        t.text = text;
        // Insert before the first done item.
        TodoList list = (TodoList) current;
        int pos = 0;
        while (pos < list.items.size() && !list.items.get(pos).done) pos++;
        // Items open, open, done, done give position 2, so the new task ends the open group.
        list.items.add(pos, t);
        field.setText("");
        // Restarting input makes the keyboard pick up the cleared field.
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.restartInput(field);
        // Saves before redrawing. Tabs are rebuilt because the current tab's open count changed.
        saveTodoLists();
        rebuildListTabs();
        refreshTodoLists();
        ((ScrollView) mainView).post(new ScrollToEndRunnable(this, (byte) 0));
    }

    // Builds the zakat page: summary card, nisab choice and the asset inputs.
    public void buildZakatPage() {
        Context ctx = getContext();
        ScrollView scroll = (ScrollView) mainView;
        // Clears the scroll view first so the page can be rebuilt in place.
        scroll.removeAllViews();
        ViewGroup page = ParcelWriter.createPage(ctx);
        scroll.addView(page);
        ViewGroup intro = ParcelWriter.createRow(ctx);
        TextView hint = DisplayUtils.createText(ctx, 14, R.color.tg_text_secondary, false);
        hint.setText(R.string.ap_zakat_intro);
        hint.setPadding(dp(4), 0, 0, 0);
        intro.addView(hint, ParcelWriter.weightParams());
        // The more menu uses NisabClickListener code 0. The gold and silver chips use 1 and 2.
        intro.addView(ParcelWriter.iconButton(ctx, "⋮", ctx.getString(R.string.ap_money_more), new NisabClickListener(this, (byte) 0)));
        page.addView(intro);
        // Result card.
        LinearLayout hero = DisplayUtils.card(ctx);
        hero.setBackground(ThemeUtils.roundedBackground(DisplayUtils.dpToPx(20, ctx), 0xFFD9A93E, ctx));
        hero.setPadding(dp(16), dp(16), dp(16), dp(12));
        TextView dueLabel = DisplayUtils.createText(ctx, 14, R.color.tg_text_secondary, false);
        dueLabel.setText(R.string.ap_zakat_due);
        dueLabel.setGravity(Gravity.CENTER);
        hero.addView(dueLabel);
        TextView due = DisplayUtils.createText(ctx, 32, R.color.tg_text_primary, true);
        current = due;
        due.setGravity(Gravity.CENTER);
        ThemeUtils.applyGlow(0xFFD9A93E, due);
        due.setMaxLines(1);
        // The due amount shrinks from 32sp to 14sp to stay on one line.
        due.setAutoSizeTextTypeUniformWithConfiguration(14, 32, 1, android.util.TypedValue.COMPLEX_UNIT_SP);
        hero.addView(due, ParcelWriter.matchWidthParams());
        TextView status = DisplayUtils.createText(ctx, 14, R.color.tg_text_secondary, false);
        state = status;
        status.setGravity(Gravity.CENTER);
        status.setPadding(0, dp(4), 0, dp(8));
        hero.addView(status);
        // Each addRow call adds a labelled row to the card and returns the view later cast to
        // TextView. The four are kept in labels, extra, summary and content.
        labels = DisplayUtils.addRow(hero, ctx.getString(R.string.ap_zakat_total_assets));
        extra = DisplayUtils.addRow(hero, ctx.getString(R.string.ap_zakat_less_debts));
        summary = DisplayUtils.addRow(hero, ctx.getString(R.string.ap_zakat_net));
        content = DisplayUtils.addRow(hero, ctx.getString(R.string.ap_zakat_nisab));
        page.addView(hero);
        page.addView(DisplayUtils.header(ctx, ctx.getString(R.string.ap_zakat_nisab_by)));
        LinearLayout nisabRow = ParcelWriter.createRow(ctx);
        holder = nisabRow;
        page.addView(nisabRow);
        page.addView(DisplayUtils.header(ctx, ctx.getString(R.string.ap_zakat_money)));
        LinearLayout money = DisplayUtils.card(ctx);
        money.setPadding(dp(16), dp(4), dp(16), dp(14));
        addCurrencyField(R.string.ap_zakat_cash, money, "cash");
        addCurrencyField(R.string.ap_zakat_bank, money, "bank");
        page.addView(money);
        page.addView(DisplayUtils.header(ctx, ctx.getString(R.string.ap_zakat_gold)));
        LinearLayout gold = DisplayUtils.card(ctx);
        gold.setPadding(dp(16), dp(4), dp(16), dp(14));
        addMetalRow(gold, "gold_g", "gold_price");
        (resultView = DisplayUtils.createText(ctx, 14, R.color.tg_text_secondary, false)).setPadding(dp(4), dp(8), 0, 0);
        gold.addView(resultView);
        page.addView(gold);
        page.addView(DisplayUtils.header(ctx, ctx.getString(R.string.ap_zakat_silver)));
        LinearLayout silver = DisplayUtils.card(ctx);
        silver.setPadding(dp(16), dp(4), dp(16), dp(14));
        addMetalRow(silver, "silver_g", "silver_price");
        TextView silverValue = DisplayUtils.createText(ctx, 14, R.color.tg_text_secondary, false);
        slots = silverValue;
        silverValue.setPadding(dp(4), dp(8), 0, 0);
        silver.addView(silverValue);
        page.addView(silver);
        page.addView(DisplayUtils.header(ctx, ctx.getString(R.string.ap_zakat_other)));
        LinearLayout other = DisplayUtils.card(ctx);
        other.setPadding(dp(16), dp(4), dp(16), dp(14));
        addCurrencyField(R.string.ap_zakat_business, other, "business");
        addCurrencyField(R.string.ap_zakat_owed, other, "owed");
        addCurrencyField(R.string.ap_zakat_debts, other, "debts");
        page.addView(other);
        page.addView(DisplayUtils.createNote(ctx, ctx.getString(R.string.ap_zakat_note)));
        // Runs last, after every field updateZakatResults reads has been assigned.
        updateZakatResults();
    }

    // Builds the moon card and, when a location is known, the sun times card.
    public void buildMoonPage() {
        Context ctx = getContext();
        // Clears the column first so repeated calls do not stack cards.
        ViewGroup column = (ContainerView) content;
        column.removeAllViews();
        // The date is fixed at build time, so the sun times stay for that day until the page is
        // rebuilt.
        holder = LocalDate.now();
        GeoPlace location = LocationHelper.lastLocation(ctx);
        column.addView(DisplayUtils.header(ctx, ctx.getString(R.string.ap_moon_sun_heading)));
        LinearLayout moonCard = DisplayUtils.card(ctx);
        moonCard.setOrientation(LinearLayout.HORIZONTAL);
        moonCard.setGravity(Gravity.CENTER_VERTICAL);
        moonCard.setPadding(dp(16), dp(14), dp(16), dp(14));
        // The flag is false only for a location in the southern hemisphere.
        MoonPhaseView moonView = new MoonPhaseView(ctx, location == null || location.latitude >= 0.0);
        state = moonView;
        moonCard.addView(moonView, new LinearLayout.LayoutParams(dp(132), dp(132)));
        LinearLayout info = new LinearLayout(ctx);
        info.setOrientation(LinearLayout.VERTICAL);
        info.setPadding(dp(16), 0, 0, 0);
        info.addView(resultView = DisplayUtils.createText(ctx, 19, R.color.tg_text_primary, true));
        TextView lit = DisplayUtils.createText(ctx, 14, R.color.tg_text_secondary, false);
        slots = lit;
        info.addView(lit);
        TextView age = DisplayUtils.createText(ctx, 14, R.color.tg_text_secondary, false);
        labels = age;
        info.addView(age);
        TextView nextNew = DisplayUtils.createText(ctx, 14, R.color.tg_text_primary, false);
        extra = nextNew;
        nextNew.setPadding(0, dp(8), 0, 0);
        info.addView(nextNew);
        info.addView(summary = DisplayUtils.createText(ctx, 14, R.color.tg_text_primary, false));
        moonCard.addView(info, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        column.addView(moonCard);
        // Called only after all five moon text views and the moon view are assigned, since it
        // writes to each of them.
        updateMoonInfo();
        column.addView(DisplayUtils.header(ctx, ctx.getString(R.string.ap_moon_sun_sun_heading)));
        column.addView(LocationHelper.locationRow(this, new DispatchRunnable4(this, (byte) 27)));
        // Without a stored location, a note replaces the sun card and current is null.
        if (location == null) {
            current = null;
            TextView empty = DisplayUtils.createNote(ctx, ctx.getString(R.string.ap_moon_sun_empty));
            empty.setGravity(Gravity.CENTER);
            empty.setPadding(dp(16), dp(20), dp(16), dp(20));
            column.addView(empty);
            return;
        }
        LocalDate date = (LocalDate) holder;
        // Sunrise and sunset use a depression of 0.833. The other calls give the 6, 4 and -6 edges
        // used by the golden and blue rows.
        long sunrise = SolarCalculator.timeForDepression(date, location.latitude, location.longitude, 0.833, true);
        long sunset = SolarCalculator.timeForDepression(date, location.latitude, location.longitude, 0.833, false);
        long noon = SolarCalculator.solarNoon(date, location.longitude);
        long riseAt4 = SolarCalculator.timeForDepression(date, location.latitude, location.longitude, 4.0, true);
        long riseAtMinus6 = SolarCalculator.timeForDepression(date, location.latitude, location.longitude, -6.0, true);
        long setAtMinus6 = SolarCalculator.timeForDepression(date, location.latitude, location.longitude, -6.0, false);
        long setAt4 = SolarCalculator.timeForDepression(date, location.latitude, location.longitude, 4.0, false);
        long riseAt6 = SolarCalculator.timeForDepression(date, location.latitude, location.longitude, 6.0, true);
        long setAt6 = SolarCalculator.timeForDepression(date, location.latitude, location.longitude, 6.0, false);
        LinearLayout sunCard = DisplayUtils.card(ctx);
        SunMoonChartView path = new SunMoonChartView(ctx, new GeoLabel(location.latitude, location.longitude, location.name), date);
        current = path;
        sunCard.addView(path, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(170)));
        // Each call adds one labelled row and returns the label for the next row.
        String noonLabel = ViewFactory2.addRowNextLabel(sunCard,
                ViewFactory2.addRowNextLabel(sunCard, ctx.getString(R.string.ap_moon_sun_rise), formatTime(sunrise), ctx, R.string.ap_moon_sun_set),
                formatTime(sunset), ctx, R.string.ap_moon_sun_noon);
        // The innermost call adds the rise row and returns the set label. The next adds the set
        // row and returns the noon label, which is filled here.
        String noonText = formatTime(noon);
        DisplayUtils.addRow(sunCard, noonLabel).setText(noonText);
        String dayLength;
        // Rise at 06:10 and set at 18:45 give 755 minutes, shown as 12 hours 35 minutes.
        if (sunrise > 0L && sunset > 0L) {
            long minutes = (sunset - sunrise) / 60000L;
            dayLength = ctx.getString(R.string.ap_moon_sun_hours_minutes, minutes / 60L, minutes % 60L);
        } else {
            // Without both events, the sun's altitude at solar noon decides: above zero means it
            // never sets that day, otherwise it never rises.
            dayLength = ctx.getString(SolarCalculator.altitude(location.latitude, location.longitude, noon) > 0.0
                    ? R.string.ap_moon_sun_never_sets : R.string.ap_moon_sun_never_rises);
        }
        DisplayUtils.addRow(sunCard, ctx.getString(R.string.ap_moon_sun_length)).setText(dayLength);
        // Nested like the rows above. Golden morning spans the 4 to -6 times and golden evening -6
        // to 4. Blue morning spans 6 to 4, and blue evening, added last, 4 to 6.
        String bluePmLabel = ViewFactory2.addRowNextLabel(sunCard,
                ViewFactory2.addRowNextLabel(sunCard,
                        ViewFactory2.addRowNextLabel(sunCard, ctx.getString(R.string.ap_moon_sun_golden_am), formatRange(riseAt4, riseAtMinus6), ctx,
                                R.string.ap_moon_sun_golden_pm), formatRange(setAtMinus6, setAt4), ctx, R.string.ap_moon_sun_blue_am),
                formatRange(riseAt6, riseAt4), ctx, R.string.ap_moon_sun_blue_pm);
        String bluePm = formatRange(setAt4, setAt6);
        DisplayUtils.addRow(sunCard, bluePmLabel).setText(bluePm);
        column.addView(sunCard);
        column.addView(DisplayUtils.createNote(ctx, ctx.getString(R.string.ap_moon_sun_note)));
    }

    public void updateZakatResults() {
        Context ctx = getContext();
        LinearLayout nisabRow = (LinearLayout) holder;
        // The nisab chips are recreated on each call, so the selected one always matches the
        // stored choice, with gold as the default.
        nisabRow.removeAllViews();
        SharedPreferences prefs = (SharedPreferences) store;
        boolean silver = "silver".equals(prefs.getString("nisab", "gold"));
        nisabRow.addView(ParcelWriter.chip(ctx, ctx.getString(R.string.ap_zakat_by_gold), !silver, new NisabClickListener(this, (byte) 1)), ParcelWriter.chipParams(ctx));
        nisabRow.addView(ParcelWriter.chip(ctx, ctx.getString(R.string.ap_zakat_by_silver), silver, new NisabClickListener(this, (byte) 2)), ParcelWriter.chipParams(ctx));
        double goldMass = readPrefDouble("gold_g");
        double goldPrice = readPrefDouble("gold_price");
        // Metal value is grams × price per gram, so 50 g at 60 gives 3000.
        double goldWorth = goldPrice * goldMass;
        double silverMass = readPrefDouble("silver_g");
        double silverPrice = readPrefDouble("silver_price");
        double silverWorth = silverPrice * silverMass;
        resultView.setText(ctx.getString(R.string.ap_zakat_worth, ParcelWriter.formatMoney(prefs, goldWorth)));
        ((TextView) slots).setText(ctx.getString(R.string.ap_zakat_worth, ParcelWriter.formatMoney(prefs, silverWorth)));
        // Money owed to the user counts as an asset. Debts are subtracted, and net never drops
        // below zero.
        double assets = readPrefDouble("cash") + readPrefDouble("bank") + goldWorth + silverWorth;
        assets += readPrefDouble("business");
        assets += readPrefDouble("owed");
        double debts = readPrefDouble("debts");
        double net = Math.max(0.0, assets - debts);
        ((TextView) labels).setText(ParcelWriter.formatMoney(prefs, assets));
        ((TextView) extra).setText(debts > 0 ? "−" + ParcelWriter.formatMoney(prefs, debts) : ParcelWriter.formatMoney(prefs, 0.0));
        ((TextView) summary).setText(ParcelWriter.formatMoney(prefs, net));
        // Nisab is 612.36 g of silver or 87.48 g of gold at the entered price.
        double pricePerGram = silver ? silverPrice : goldPrice;
        double grams = silver ? 612.36 : 87.48;
        double nisab = grams * pricePerGram;
        String gramsText = ParcelWriter.formatDecimal(grams, 2);
        TextView due = (TextView) current;
        TextView status = (TextView) state;
        due.setTextColor(ctx.getColor(R.color.tg_text_primary));
        TextView threshold = (TextView) content;
        // Without a price the nisab has no money value, so only its grams are shown and the status
        // asks for the price.
        if (pricePerGram <= 0) {
            threshold.setText(ctx.getString(R.string.ap_zakat_nisab_grams, gramsText));
            due.setText("–");
            status.setText(silver ? R.string.ap_zakat_need_silver_price : R.string.ap_zakat_need_gold_price);
            return;
        }
        threshold.setText(ParcelWriter.formatMoney(prefs, nisab));
        // With gold at 60 per gram, nisab is 87.48 × 60 = 5248.8. A net of 10000 owes 250, while a
        // net of 3000 is shown as 2248.8 short.
        if (net <= 0) {
            due.setText(ParcelWriter.formatMoney(prefs, 0.0));
            status.setText(R.string.ap_zakat_type_assets);
        } else if (net >= nisab) {
            // 2.5 % of net assets once they reach the nisab.
            due.setText(ParcelWriter.formatMoney(prefs, net * 0.025));
            due.setTextColor(0xFF2E7D32);
            status.setText(R.string.ap_zakat_above);
        } else {
            due.setText(ParcelWriter.formatMoney(prefs, 0.0));
            status.setText(ctx.getString(R.string.ap_zakat_below, ParcelWriter.formatMoney(prefs, nisab - net)));
        }
    }

    // Opens the text prompt for editing an item.
    public void editItemText(TodoItem t, String start) {
        // The constructor matches this item:<id> key to reopen the prompt after the page is
        // recreated.
        CountdownUtils.showPrompt(getContext(), (SharedPreferences) store, "item:" + t.id, R.string.ap_notes_edit, start, new ViewCallbacks(this, t, (byte) 15));
    }

    public void addCurrencyField(int label, LinearLayout body, String pref) {
        String labelText = getContext().getString(label);
        SharedPreferences sharedPreferences = (SharedPreferences) store;
        // The label carries the currency symbol. Stored text is restored as is, and the watcher is
        // bound to the same preference key.
        EditText field = ParcelWriter.addEditText(body,
                labelText + " (" + ParcelWriter.getCurrency(sharedPreferences).getSymbol() + ")",
                "0", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        field.setText(sharedPreferences.getString(pref, ""));
        ParcelWriter.addTextWatcher(field, new PrefFieldWatcher(this, pref, (byte) 0));
    }

    // Item options: edit, set or change due date, remove due date, delete.
    public void showItemMenu(TodoItem t) {
        Context ctx = getContext();
        ArrayList<String> acts = new ArrayList<>();
        acts.add(ctx.getString(R.string.ap_notes_edit));
        acts.add(ctx.getString(t.due > 0L ? R.string.ap_todo_change_due : R.string.ap_todo_set_due));
        // Remove due appears only when a due date is set, so the menu has three or four entries
        // and positions shift. The listener receives the entry list itself.
        if (t.due > 0L) acts.add(ctx.getString(R.string.ap_todo_remove_due));
        acts.add(ctx.getString(R.string.ap_notes_delete));
        WindowBackgroundStyler b = DialogFactory.create(ctx);
        String title = t.text;
        ((DialogParams) b.params).title = title;
        b.setItems((CharSequence[]) acts.toArray(new String[0]), new MenuPickListener(this, acts, ctx, t, (byte) 4));
        b.show();
    }

    // Shows only the selected rows and columns, padding short rows to three columns.
    public void rebuildMatrixGrid(int pane) {
        EditText[][][] cs = (EditText[][][]) current;
        Context ctx = getContext();
        LinearLayout[] boxes = (LinearLayout[]) slots;
        boxes[pane].removeAllViews();
        TextView sizeLabel = ((TextView[]) labels)[pane];
        int[] rows = (int[]) content;
        int[] cols = (int[]) state;
        sizeLabel.setText(ctx.getString(R.string.tl_matrix_size, rows[pane], cols[pane]));
        // A view can have only one parent, so every cell of the pane is detached before the
        // visible ones are re-added. Hidden cells keep their text.
        for (int rr = 0; rr < 4; rr++)
            for (int cc = 0; cc < 4; cc++) {
                View cell = cs[pane][rr][cc];
                if (cell.getParent() != null)
                    ((ViewGroup) cell.getParent()).removeView(cell);
            }
        for (int r = 0; r < rows[pane]; r++) {
            LinearLayout row = new LinearLayout(ctx);
            for (int c = 0; c < cols[pane]; c++) {
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
                lp.setMargins(dp(3), dp(3), dp(3), dp(3));
                row.addView(cs[pane][r][c], lp);
            }
            // Fillers keep at least three equal slots per row: 2 columns get one empty view, 1
            // column gets two, and 3 or 4 get none. This keeps narrow matrices at the same cell
            // width.
            for (int c = cols[pane]; c < Math.max(3, cols[pane]); c++)
                row.addView(new View(ctx), new LinearLayout.LayoutParams(0, 1, 1f));
            boxes[pane].addView(row);
        }
    }

    public EditText createMatrixCell(ToolActivity activity, String startValue) {
        EditText cell = new EditText(activity);
        // Signed decimal keyboard. Selecting all on focus lets a new value replace the old one in
        // one step.
        cell.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        cell.setTextSize(18f);
        cell.setGravity(Gravity.CENTER);
        cell.setSingleLine(true);
        cell.setMinHeight(dp(50));
        cell.setPadding(dp(2), dp(6), dp(2), dp(6));
        cell.setSelectAllOnFocus(true);
        cell.setTextColor(activity.getColor(R.color.tg_text_primary));
        cell.setBackground(ViewUtils.rounded(dp(12), 0, activity));
        cell.setText(startValue);
        return cell;
    }

    public TextView makeButton(Context ctx, String text, boolean primary) {
        TextView button = DisplayUtils.createText(ctx, 17, primary ? R.color.tg_accent : R.color.tg_text_primary, true);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        // Ripple over a rounded shape. Primary buttons use variant 2 of ViewUtils.rounded and
        // others use variant 0.
        button.setBackground(new RippleDrawable(ColorStateList.valueOf(0x40808080),
                primary ? ViewUtils.rounded(dp(14), 2, ctx) : ViewUtils.rounded(dp(14), 0, ctx), null));
        return button;
    }

    // Grams and price per gram side by side.
    public void addMetalRow(LinearLayout body, String gramsPref, String pricePref) {
        Context ctx = getContext();
        LinearLayout row = ParcelWriter.createRow(ctx);
        row.setGravity(Gravity.TOP);
        LinearLayout gramsColumn = ParcelWriter.createColumn(ctx);
        // Both fields restore stored text and pass their keys to PrefFieldWatcher.
        // updateZakatResults reads the same keys through readPrefDouble.
        EditText grams = ParcelWriter.addEditText(gramsColumn, ctx.getString(R.string.ap_zakat_grams),
                "0", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        SharedPreferences sharedPreferences = (SharedPreferences) store;
        grams.setText(sharedPreferences.getString(gramsPref, ""));
        ParcelWriter.addTextWatcher(grams, new PrefFieldWatcher(this, gramsPref, (byte) 1));
        LinearLayout.LayoutParams left = ParcelWriter.weightParams();
        ParcelWriter.setMarginsDp(left, ctx, 0, 0, 4, 0);
        row.addView(gramsColumn, left);
        LinearLayout priceColumn = ParcelWriter.createColumn(ctx);
        EditText price = ParcelWriter.addEditText(priceColumn, ctx.getString(R.string.ap_zakat_price_per_gram, ParcelWriter.getCurrency(sharedPreferences).getSymbol()),
                "0", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        price.setText(sharedPreferences.getString(pricePref, ""));
        ParcelWriter.addTextWatcher(price, new PrefFieldWatcher(this, pricePref, (byte) 2));
        LinearLayout.LayoutParams right = ParcelWriter.weightParams();
        ParcelWriter.setMarginsDp(right, ctx, 4, 0, 0, 0);
        row.addView(priceColumn, right);
        body.addView(row);
    }

    // Reads a pane as exact fractions where possible; returns null and shows an error on a bad entry.
    public Rational[][] readMatrix(int pane) {
        EditText[][][] cs = (EditText[][][]) current;
        int[] rows = (int[]) content;
        int[] cols = (int[]) state;
        // Size comes from the pane's current counts, so hidden cells beyond them are ignored.
        Rational[][] m = new Rational[rows[pane]][cols[pane]];
        for (int i = 0; i < rows[pane]; i++)
            for (int j = 0; j < cols[pane]; j++) {
                double value = ExpressionEvaluator.evaluate(cs[pane][i][j].getText().toString());
                // A cell that fails to evaluate stops the read: the error names pane A or B, and
                // focus moves to that cell.
                if (Double.isNaN(value) || Double.isInfinite(value)) {
                    showMatrixError(getContext().getString(R.string.tl_matrix_bad_entry, pane == 0 ? "A" : "B"));
                    cs[pane][i][j].requestFocus();
                    return null;
                }
                // Asks for a fraction with a limit of 10000. When toFraction returns null, the
                // entry keeps its double value.
                long[] fraction = ExpressionEvaluator.toFraction(value, 10000L);
                if (fraction != null) {
                    m[i][j] = new Rational(fraction[0], fraction[1]);
                } else {
                    m[i][j] = new Rational(value);
                }
            }
        return m;
    }

    public void refreshSteppers() {
        for (int pane = 0; pane < 2; pane++) {
            // Rebuild the size steppers in the pane header, then the grid.
            LinearLayout head = (LinearLayout)
                    ((LinearLayout) ((LinearLayout[]) slots)[pane].getParent()).getChildAt(0);
            // Index 3 is removed before index 1 to keep the indexes valid. Removing 1 first would
            // shift the columns stepper to index 2.
            head.removeViewAt(3);
            head.addView(makeSizeStepper(getContext(), pane, false), 3);
            head.removeViewAt(1);
            head.addView(makeSizeStepper(getContext(), pane, true), 1);
            rebuildMatrixGrid(pane);
        }
    }

    public void scheduleReminder(TodoItem t) {
        AppReminders.scheduleReminder(getContext(), "todo:" + t.id, t.due, 0L, ((TodoList) current).name, t.text, HubTool.REMINDERS);
    }

    // Changes a pane's row or column count within 1 to 4 and stores both counts.
    public void adjustSize(int pane, boolean rows, int d, AiMoveTask sync) {
        int[] colCounts = (int[]) state, rowCounts = (int[]) content;
        // A step of +1 at 4 rows stays 4, and a step of -1 at 1 stays 1.
        if (rows) rowCounts[pane] = Math.max(1, Math.min(4, rowCounts[pane] + d));
        else colCounts[pane] = Math.max(1, Math.min(4, colCounts[pane] + d));
        ((SharedPreferences) store).edit().putInt(StringFormatter.concat("r", pane), rowCounts[pane])
                .putInt(StringFormatter.concat("c", pane), colCounts[pane]).apply();
        // Runs the stepper's task and rebuilds only this pane.
        sync.run();
        rebuildMatrixGrid(pane);
    }

    // Builds one task row: a drag handle for open items, the completion circle, the text
    // with an optional due line, and an options button.
    public LinearLayout buildTodoRow(TodoItem t) {
        Context ctx = getContext();
        LinearLayout row = StringFormatter.createRow(ctx, Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(dp(56));
        row.setPadding(dp(4), dp(2), dp(4), dp(2));
        int color = ctx.getColor(R.color.tg_sheet_group);
        row.setBackground(ColorPalette2.roundRect(dp(16), color));
        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rowLp.setMargins(0, dp(4), 0, dp(4));
        row.setLayoutParams(rowLp);
        if (!t.done) {
            View handle = ColorPalette2.iconButton(ctx, 23, R.color.tg_text_secondary, ctx.getString(R.string.ap_todo_drag), null);
            handle.setLayoutParams(new LinearLayout.LayoutParams(dp(36), dp(48)));
            handle.setPadding(dp(8), dp(12), dp(4), dp(12));
            // The touch listener receives both the row and the item it drags.
            handle.setOnTouchListener(new TodoDragListener(this, row, t));
            row.addView(handle);
        } else {
            // Done items cannot be dragged; a small spacer takes the handle's place.
            View spacer = new View(ctx);
            row.addView(spacer, new LinearLayout.LayoutParams(dp(8), 1));
        }
        // The completion circle sits in a 48dp touch target.
        View check = new View(ctx);
        Drawable drawable;
        if (t.done) {
            drawable = new CheckDrawable(getContext(), 0xFF1E88E5, false, 0);
        } else {
            GradientDrawable ring = new GradientDrawable();
            drawable = ring;
            ring.setShape(GradientDrawable.OVAL);
            ring.setStroke(dp(2), getContext().getColor(R.color.tg_text_secondary));
        }
        check.setBackground(drawable);
        check.setContentDescription(ctx.getString(t.done ? R.string.ap_todo_mark_open : R.string.ap_todo_mark_done));
        FrameLayout checkFrame = new FrameLayout(ctx);
        checkFrame.addView(check, new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.CENTER));
        // The listener sits on the 48dp frame so the whole touch target responds. The frame
        // repeats the circle's description.
        checkFrame.setOnClickListener(new TodoCheckListener(this, t, ctx, (byte) 17));
        checkFrame.setContentDescription(check.getContentDescription());
        row.addView(checkFrame, new LinearLayout.LayoutParams(dp(48), dp(48)));
        LinearLayout text = new LinearLayout(ctx);
        text.setOrientation(LinearLayout.VERTICAL);
        text.setPadding(dp(4), dp(8), dp(4), dp(8));
        TextView body = DisplayUtils.createText(ctx, 16, t.done ? R.color.tg_text_secondary : R.color.tg_text_primary, false);
        body.setText(t.text);
        // Done items get strike-through text in the secondary color.
        if (t.done) body.setPaintFlags(body.getPaintFlags() | android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);
        text.addView(body);
        if (t.due > 0L) {
            TextView due = DisplayUtils.createText(ctx, 13, R.color.tg_accent, false);
            // Overdue means open and past due. Overdue dates turn red, and done ones turn grey.
            boolean overdue = !t.done && t.due < System.currentTimeMillis();
            if (overdue) due.setTextColor(0xFFE53935);
            else if (t.done) due.setTextColor(ctx.getColor(R.color.tg_text_secondary));
            LocalDateTime dt = LocalDateTime.ofInstant(Instant.ofEpochMilli(t.due), ZoneId.systemDefault());
            LocalDate date = dt.toLocalDate();
            LocalDate today = LocalDate.now();
            // The date part reads today, tomorrow or a formatted date, followed by the local time,
            // such as tomorrow, 09:00.
            String when = (date.equals(today) ? getContext().getString(R.string.ap_todo_today)
                    : date.equals(today.plusDays(1L)) ? getContext().getString(R.string.ap_todo_tomorrow) : ParcelWriter.formatDate(date))
                    + ", " + ColorUtil.formatTime(ctx, dt.toLocalTime());
            due.setText(overdue ? ctx.getString(R.string.ap_todo_overdue, when) : when);
            due.setCompoundDrawablePadding(dp(4));
            text.addView(due);
        }
        text.setOnClickListener(new TodoRowListener(this, t, (byte) 0));
        MathUtil.addWeighted(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F, row, text);
        row.addView(ColorPalette2.iconButton(ctx, 6, R.color.tg_text_secondary,
                ctx.getString(R.string.ap_todo_item_options), new TodoRowListener(this, t, (byte) 1)));
        return row;
    }

    // Persists every todo list to a single local JSON file.
    public void saveTodoLists() {
        JSONArray root = new JSONArray();
        try {
            for (TodoList l : (ArrayList<TodoList>) state) {
                JSONArray items = new JSONArray();
                for (TodoItem t : l.items) {
                    items.put(new JSONObject().put("id", t.id).put("text", t.text)
                            .put("done", t.done).put("due", t.due));
                }
                root.put(new JSONObject().put("id", l.id).put("name", l.name).put("items", items));
            }
        } catch (JSONException ignored) {
            // On a JSON error nothing is written, so the file keeps its previous content.
            return;
        }
        // The whole array is rewritten on each save.
        ColorPalette2.writeJsonArray((File) content, root);
    }

    // Rebuilds the list tabs with their open item counts, followed by the new list tab.
    public void rebuildListTabs() {
        Context ctx = getContext();
        LinearLayout row = (LinearLayout) slots;
        row.removeAllViews();
        for (TodoList l : (ArrayList<TodoList>) state) {
            int open = 0;
            for (TodoItem t : l.items) if (!t.done) open++;
            // Two spaces precede the open count. A list named Home with 3 open items reads Home
            // 3, and with none just Home.
            String label = l.name + (open > 0 ? "  " + open : "");
            // The tab is selected by identity with the current list.
            row.addView(ParcelWriter.chip(ctx, label, l == current, new ClickActionDispatcher(this, l, (byte) 5)));
        }
        // The final chip is the new-list tab, which is never shown as selected.
        row.addView(ParcelWriter.chip(ctx, ViewFactory2.appendString(ctx, R.string.ap_todo_new_list, new StringBuilder("+ ")),
                false, new ActionButtonListener(this, (byte) 2)));
    }

}
