/*
 * Keeps a list of income and expense entries and shows them one month at a time. The entries are
 * stored as a JSON object with an "entries" array in a per-tool data file. The shown month, the
 * optional budget and the editor draft live in SharedPreferences. The panel holds two scroll
 * screens and shows only one at a time. The summary screen is rebuilt by refreshView from the
 * entries that fall in the shown month. The editor is rebuilt by showEditForm from the ed_*
 * preference keys, so an open draft survives the panel being recreated. onPicked exports every
 * entry as CSV, and the listener objects, each built with a byte code, call back into the public
 * methods here.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Expense tracker with a monthly summary and an entry editor. */
public final class ExpensesView extends BaseToolPanel {

	/**
	 * Holds the "month" and "budget" strings plus the editor draft keys ed_open, ed_id, ed_in,
	 * ed_amt, ed_cat, ed_note and ed_date.
	 */
	public final SharedPreferences prefs;
	public final File dataFile;
	/**
	 * Every stored entry in one array. Each object uses the keys id, in (income flag), amt, cat,
	 * note and date, and all filtering by month happens when the view is rebuilt.
	 */
	public JSONArray entries = new JSONArray();
	/**
	 * The month the summary shows. It is persisted under "month" in YearMonth.toString form, so
	 * that YearMonth.parse can read it back.
	 */
	public YearMonth month;

	/**
	 * The summary screen. It is hidden, not removed, while the editor is open.
	 */
	public final ScrollView listScroll;
	/**
	 * The editor screen. Its contents are discarded on close and rebuilt from preferences on each
	 * showEditForm call.
	 */
	public final ScrollView editScroll;
	public final BackController viewSwitcher;
	public final TextView monthLabel;
	public final TextView incomeView;
	public final TextView spentView;
	public final TextView balanceView;
	public final LinearLayout budgetContainer;
	public final LinearLayout chartCard;
	public final DonutProgressView spendingChart;
	public final LinearLayout legendContainer;
	public final LinearLayout entryList;

	public ExpensesView(ToolActivity parent) {
		super(parent);
		prefs = parent.getSharedPreferences("app_expenses", Context.MODE_PRIVATE);
		dataFile = new File(ParcelWriter.toolDir(parent, "expenses"), "data.json");
		try {
			// Empty file text gives an empty list. A root object without an "entries" array makes
			// optJSONArray return null, which the next line replaces. Malformed JSON lands in the
			// catch block.
			var text = ParcelWriter.readText(dataFile);
			var root = text.isEmpty() ? null : new JSONObject(text);
			entries = root == null ? new JSONArray() : root.optJSONArray("entries");
			if (entries == null) entries = new JSONArray();
		} catch (JSONException ignored) {
			entries = new JSONArray();
		}
		try {
			// An empty or unparsable stored value makes parse throw, which falls back to the
			// current month.
			month = YearMonth.parse(prefs.getString("month", ""));
		} catch (DateTimeParseException e) {
			month = YearMonth.now();
		}

		// Summary screen: month navigation, totals, report and the entry list.
		listScroll = new ScrollView(parent);
		var content = ParcelWriter.createPage(parent);
		var _this = this;
		var currentRank = content;
		listScroll.addView(currentRank);
		// The summary scroll is this panel's first child and the editor scroll its second.
		// Visibility alone switches between them.
		addView(listScroll);

		var nav = ParcelWriter.createRow(parent);
		// Each ExpenseClickListener carries this panel and a byte code that selects which method
		// it calls back.
		var prev = ParcelWriter.iconButton(parent, "\u2039", parent.getString(R.string.ap_expenses_prev_month), new ExpenseClickListener(_this, (byte) 3));
		prev.setTextSize(30);
		nav.addView(prev);
		monthLabel = ViewFactory2.createText(parent, 18, R.color.tg_text_primary, true);
		monthLabel.setGravity(Gravity.CENTER);
		nav.addView(monthLabel, ParcelWriter.weightParams());
		var next = ParcelWriter.iconButton(parent, "\u203a", parent.getString(R.string.ap_expenses_next_month), new ExpenseClickListener(_this, (byte) 4));
		next.setTextSize(30);
		nav.addView(next);
		nav.addView(ParcelWriter.iconButton(parent, "\u22ee", parent.getString(R.string.ap_money_more), new ExpenseClickListener(_this, (byte) 5)));
		var currentRank1 = nav;
		currentRank.addView(currentRank1);

		var quick = ParcelWriter.createRow(parent);
		var expense = ParcelWriter.createButton(parent, "\u2212  " + parent.getString(R.string.ap_expenses_add_expense),
				new ExpenseClickListener(_this, (byte) 6));
		var expenseLp = ParcelWriter.weightParams();
		ParcelWriter.setMarginsDp(expenseLp, parent, 0, 6, 4, 6);
		quick.addView(expense, expenseLp);
		var income = ParcelWriter.outlinedButton(parent, "+  " + parent.getString(R.string.ap_expenses_add_income),
				new ExpenseClickListener(_this, (byte) 7));
		var incomeLp = ParcelWriter.weightParams();
		ParcelWriter.setMarginsDp(incomeLp, parent, 4, 6, 0, 6);
		quick.addView(income, incomeLp);
		var currentRank2 = quick;
		currentRank.addView(currentRank2);

		var summary = ViewFactory2.createCard(parent);
		var totals = ParcelWriter.createRow(parent);
		// makeSummaryCell returns only the value TextView. Keeping it in a field lets refreshView
		// update the totals without rebuilding the cells.
		incomeView = makeSummaryCell(totals, R.string.ap_expenses_income);
		spentView = makeSummaryCell(totals, R.string.ap_expenses_spent);
		balanceView = makeSummaryCell(totals, R.string.ap_expenses_balance);
		summary.addView(totals);
		currentRank.addView(summary);

		// Its children are cleared and rebuilt on every refreshView, because it switches between a
		// budget display and a prompt.
		budgetContainer = ViewFactory2.createCard(parent);
		var currentRank3 = budgetContainer;
		currentRank.addView(currentRank3);

		chartCard = ViewFactory2.createCard(parent);
		chartCard.setPadding(dp(16), dp(16), dp(16), dp(12));
		spendingChart = new DonutProgressView(parent);
		chartCard.addView(spendingChart, ParcelWriter.matchWidthParams());
		legendContainer = ParcelWriter.createColumn(parent);
		legendContainer.setPadding(0, dp(12), 0, 0);
		chartCard.addView(legendContainer);
		var currentRank4 = chartCard;
		currentRank.addView(currentRank4);

		// Filled by refreshView with a header and a card for each day of the shown month.
		entryList = ParcelWriter.createColumn(parent);
		var currentRank5 = entryList;
		var currentRank7 = ParcelWriter.matchWidthParams();
		currentRank.addView(currentRank5, currentRank7);

		// Add/edit screen.
		editScroll = new ScrollView(parent);
		// Starts hidden. Only showEditForm makes it visible.
		editScroll.setVisibility(GONE);
		var currentRank9 = editScroll;
		addView(currentRank9);

		// Enabled while the editor is visible and disabled again by hideEditor.
		viewSwitcher = new BackController(_this, new ToggleListener(_this, (byte) 1));
		// Fills the summary before a draft is reopened, so the list is ready behind the editor
		// when it closes.
		refreshView();
		// ed_open is still true only if the editor was open and never closed, so the previous
		// draft comes back as it was.
		if (prefs.getBoolean("ed_open", false)) showEditForm();
	}

	/** Returns a CSV field, quoted only when the content requires it. */
	public static String escapeCsv(String value) {
		// A value is quoted only when it contains a comma, a double quote or a newline, and inner
		// quotes are doubled. For example, a note of say "hi" becomes "say ""hi""", while plain
		// text passes through unchanged.
		return value.contains(",") || value.contains("\"") || value.contains("\n")
				? "\"" + value.replace("\"", "\"\"") + "\"" : value;
	}

	/** Writes all entries as CSV to the document returned for request 41. */
	@Override
	public final void onPicked(int requestCode, List uris) {
		// Reacts only to request 41 and writes only to the first returned URI.
		if (requestCode != 41 || uris.isEmpty()) return;
		var context = getContext();
		var csv = new StringBuilder("date,type,category,amount,currency,note\n");
		// The currency column holds the code of the currency set in preferences, not its symbol,
		// and the same value is used for every row.
		var symbol = ParcelWriter.getCurrency(prefs).getCurrencyCode();
		var rows = new ArrayList<JSONObject>();
		for (int i = 0; i < entries.length(); i++) rows.add(entries.optJSONObject(i));
		// Sorts a copied list so the stored array order is left untouched.
		rows.sort(new SortComparator((byte) 15));
		for (var entry : rows) {
			// Each row holds the date, the words income or expense, the localized category label,
			// the plain amount, the currency code and the note. Only the label and the note pass
			// through escapeCsv.
			csv.append(entry.optString("date")).append(',')
					.append(entry.optBoolean("in") ? "income" : "expense").append(',')
					.append(escapeCsv(context.getString(CategoryData.labels[CategoryData.indexOf(entry.optString("cat"))]))).append(',')
					.append(ParcelWriter.formatPlainAmount(entry.optDouble("amt", 0))).append(',')
					.append(symbol).append(',')
					.append(escapeCsv(entry.optString("note"))).append('\n');
		}
		// Mode "wt" truncates the target, so exporting over an existing document replaces it
		// rather than appending.
		try (var out = context.getContentResolver().openOutputStream((Uri) uris.get(0), "wt")) {
			if (out == null) throw new IOException("no stream");
			// UTF-8 byte order mark.
			out.write(new byte[]{(byte) 0xef, (byte) 0xbb, (byte) 0xbf});
			// The header and all rows are encoded as one UTF-8 byte array written after the byte
			// order mark.
			out.write(csv.toString().getBytes(StandardCharsets.UTF_8));
			ParcelWriter.showToast(context, R.string.ap_money_saved);
		} catch (IOException | RuntimeException e) {
			ParcelWriter.showToast(context, R.string.ap_money_not_saved);
		}
	}

	/**
	 * Opens a numeric dialog prefilled with the stored budget text. The save listener receives the
	 * input layout so it can read the typed value.
	 */
	public final void showBudgetDialog() {
		var dialog = DialogFactory.create(getContext());
		dialog.setTitle(R.string.ap_expenses_budget_title);
		var budgetLayout = DialogFactory.addTextInput(dialog, R.string.ap_expenses_budget_hint);
		var input = budgetLayout.getEditText();
		if (input != null) {
			input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
			input.setText(prefs.getString("budget", ""));
		}
		dialog.setPositiveButton(R.string.ap_money_save, new PlaceSelectListener(this, budgetLayout, (byte) 5));
		// The neutral button has its own listener, separate from save. Cancel has no listener.
		dialog.setNeutralButton(R.string.ap_expenses_no_budget, new NeutralClickListener(this, (byte) 4));
		dialog.setNegativeButton(android.R.string.cancel, null);
		dialog.show();
	}

	/** Closes the editor and returns to the summary. */
	public final void hideEditor() {
		// Clears ed_open so that recreating the panel does not reopen the editor.
		prefs.edit().putBoolean("ed_open", false).apply();
		var imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden using this panel's window token, since the focused field is about
		// to be removed.
		if (imm != null) imm.hideSoftInputFromWindow(getWindowToken(), 0);
		// Removes the form so the next showEditForm starts from an empty editor scroll.
		editScroll.setVisibility(GONE); editScroll.removeAllViews();
		listScroll.setVisibility(VISIBLE);
		// Rebuilds the summary so that changes made in the editor show up at once.
		viewSwitcher.setEnabled(false); refreshView();
	}

	/**
	 * Wraps a CategoryIcon drawable for the given category index in a square view sizeDp wide and
	 * tall.
	 */
	public final ImageView createCategoryIcon(int category, int sizeDp) {
		var icon = new ImageView(getContext());
		icon.setImageDrawable(new CategoryIcon(category));
		icon.setLayoutParams(new LinearLayout.LayoutParams(dp(sizeDp), dp(sizeDp)));
		return icon;
	}

	/**
	 * YearMonth arithmetic handles year rollover: moving forward one from December gives January
	 * of the next year, and a negative delta moves back.
	 */
	public final void shiftMonth(int delta) {
		month = month.plusMonths(delta);
		// Persisted at once, so the panel reopens on the same month.
		prefs.edit().putString("month", month.toString()).apply();
		refreshView();
	}

	/**
	 * Writes a draft into the ed_* keys and then builds the editor from them. With an entry the
	 * draft copies its fields. Without one, the income flag picks the default type and category.
	 */
	public final void openEditor(JSONObject entry, boolean income) {
		var ed = prefs.edit().putBoolean("ed_open", true);
		if (entry != null) {
			// The id stays in the draft so the editor can tell an edit of a stored entry from a
			// new one, which uses id 0.
			ed.putLong("ed_id", entry.optLong("id"))
					.putBoolean("ed_in", entry.optBoolean("in"))
					.putString("ed_amt", ParcelWriter.formatPlainAmount(entry.optDouble("amt", 0)))
					.putString("ed_cat", entry.optString("cat"))
					.putString("ed_note", entry.optString("note"))
					.putString("ed_date", entry.optString("date"));
		} else {
			var today = LocalDate.now();
			// A new entry is dated today when today's month is shown, and otherwise the first day
			// of the shown month, so it lands in the visible list.
			var date = YearMonth.from(today).equals(month) ? today : month.atDay(1);
			ed.putLong("ed_id", 0).putBoolean("ed_in", income)
					.putString("ed_amt", "").putString("ed_cat", income ? "salary" : "food")
					.putString("ed_note", "").putString("ed_date", date.toString());
		}
		ed.apply();
		// showEditForm restores whatever scroll offset it finds. Resetting it here makes a freshly
		// opened editor start at the top.
		editScroll.scrollTo(0, 0);
		showEditForm();
	}

	/** Rebuilds the current month summary from the stored entries. */
	public final void refreshView() {
		var context = getContext();
		// "LLLL" is the stand-alone month name, so the label reads as a month and year heading in
		// the default locale.
		var monthText = month.format(DateTimeFormatter.ofPattern("LLLL yyyy", Locale.getDefault()));
		monthLabel.setText(monthText);

		var monthly = new ArrayList<JSONObject>();
		double received = 0, spent = 0;
		// One total per category index, 0 through 13, matching the expense (0 to 9) and income (10
		// to 13) ranges the editor grid uses.
		var byCategory = new double[14];
		for (int i = 0; i < entries.length(); i++) {
			var entry = entries.optJSONObject(i);
			var date = ParcelWriter.parseDate(entry.optString("date"));
			// Entries whose date does not parse are left out of the totals and the list, as are
			// entries from other months.
			if (date == null || !YearMonth.from(date).equals(month)) continue;
			monthly.add(entry);
			var amount = entry.optDouble("amt", 0);
			// Income adds only to received. Expenses add to spent and to their category's slot, so
			// the chart and legend count expenses only.
			if (entry.optBoolean("in")) received += amount;
			else {
				spent += amount;
				byCategory[CategoryData.indexOf(entry.optString("cat"))] += amount;
			}
		}

		incomeView.setText(ParcelWriter.formatMoney(prefs, received));
		spentView.setText(ParcelWriter.formatMoney(prefs, spent));
		var balance = received - spent;
		balanceView.setText(ParcelWriter.formatMoney(prefs, balance));
		balanceView.setTextColor(balance < 0 ? 0xFFE53935 : context.getColor(R.color.tg_text_primary));

		// Optional monthly budget with a progress bar.
		budgetContainer.removeAllViews();
		// A missing or non-numeric budget parses to NaN and is treated as 0, which shows the
		// set-budget prompt instead of a bar.
		var budget = ParcelWriter.parseNumber(prefs.getString("budget", ""));
		if (Double.isNaN(budget)) {
			budget = 0;
		}
		if (budget > 0) {
			var budgetHeader = ParcelWriter.createRow(context);
			var budgetPadding = dp(8);
			budgetHeader.setPadding(0, budgetPadding, 0, dp(8));
			var budgetTitle = ViewFactory2.createText(context, 15, R.color.tg_text_primary, true);
			budgetTitle.setText(R.string.ap_expenses_budget);
			budgetHeader.addView(budgetTitle, ParcelWriter.weightParams());
			var budgetRatio = ViewFactory2.createText(context, 14, R.color.tg_text_secondary, false);
			budgetRatio.setText(context.getString(R.string.ap_expenses_budget_of, ParcelWriter.formatMoney(prefs, spent), ParcelWriter.formatMoney(prefs, budget)));
			budgetHeader.addView(budgetRatio);
			var currentRank = budgetHeader;
			budgetContainer.addView(currentRank);

			var bar = new BudgetProgressView(context);
			// The fill ratio is spent divided by budget. For example, 90 spent of 100 gives 0.9,
			// which is above 0.85 and picks the middle color. 110 spent gives 1.1, which is above
			// 1 and picks the over-budget color.
			var ratio = (float) (spent / budget);
			var barColor = ratio > 1 ? 0xFFE53935 : ratio > .85f ? 0xFFFB8C00 : 0xFF43A047;
			bar.progress = ratio;
			// The bar's position field receives the chosen color, not a position.
			bar.position = barColor;
			bar.invalidate();
			var currentRank1 = bar;
			var currentRank3 = ParcelWriter.matchWidthParams();
			budgetContainer.addView(currentRank1, currentRank3);

			// Shows how much the spending is over the budget when spent exceeds it, and otherwise
			// how much is left. Spending exactly equal to the budget counts as left, with a value
			// of zero.
			var state = spent > budget
					? context.getString(R.string.ap_expenses_budget_over, ParcelWriter.formatMoney(prefs, spent - budget))
					: context.getString(R.string.ap_expenses_budget_left, ParcelWriter.formatMoney(prefs, budget - spent));
			var budgetStatus = ViewFactory2.createText(context, 13, R.color.tg_text_secondary, false);
			budgetStatus.setPadding(0, dp(6), 0, dp(8));
			budgetStatus.setText(state);
			if (spent > budget) budgetStatus.setTextColor(0xFFE53935);
			var currentRank2 = budgetStatus;
			budgetContainer.addView(currentRank2);
			// The two branches attach different listener codes, so tapping the container acts
			// differently when a budget is set than when it is not.
			budgetContainer.setOnClickListener(new ExpenseClickListener(this, (byte) 1));
		} else {
			var budgetPrompt = ViewFactory2.createText(context, 15, R.color.tg_accent, true);
			budgetPrompt.setText(R.string.ap_expenses_set_budget);
			var promptPadding = dp(12);
			budgetPrompt.setPadding(0, promptPadding, 0, dp(12));
			budgetContainer.addView(budgetPrompt);
			budgetContainer.setOnClickListener(new ExpenseClickListener(this, (byte) 2));
		}
		ParcelWriter.makeClickable(budgetContainer);


		// The chart card is hidden when nothing was spent in the month.
		chartCard.setVisibility(spent > 0 ? VISIBLE : GONE);
		var amount = ParcelWriter.formatMoney(prefs, spent);
		var spentLabel = context.getString(R.string.ap_expenses_spent);
		spendingChart.values = byCategory; spendingChart.primaryText = amount; spendingChart.secondaryText = spentLabel;
		spendingChart.setContentDescription(spentLabel + " " + amount);
		spendingChart.invalidate();
		legendContainer.removeAllViews();
		// Boxed indices are needed because Arrays.sort with a Comparator works only on object
		// arrays. The comparator reads byCategory to order them.
		var ranked = new Integer[byCategory.length];
		for (int i = 0; i < ranked.length; i++) ranked[i] = i;
		Arrays.sort(ranked, new MultiModeComparator(byCategory, (byte) 4));

		for (int category : ranked) {
			// Categories with no spending get no legend row, which also means the percentage below
			// never divides by a zero total.
			if (byCategory[category] <= 0) continue;
			var row = ParcelWriter.createRow(context);
			var rowPadding = dp(5);
			row.setPadding(0, rowPadding, 0, dp(5));
			var icon = createCategoryIcon(category, 26);
			var currentRank1 = icon;
			row.addView(currentRank1);

			var name = ViewFactory2.createText(context, 14, R.color.tg_text_primary, false);
			name.setText(CategoryData.labels[category]);
			name.setPadding(dp(10), 0, dp(8), 0);
			var rowTextLp = ParcelWriter.weightParams();
			var currentRank2 = name;
			row.addView(currentRank2, rowTextLp);

			var amountView = ViewFactory2.createText(context, 13, R.color.tg_text_secondary, false);
			// Shows the share of the month's spending, rounded to a whole percent. For example, 30
			// out of 120 spent shows 25%.
			amountView.setText(String.format(Locale.getDefault(), "%.0f%%", byCategory[category] / spent * 100));
			amountView.setPadding(0, 0, dp(10), 0);
			var currentRank3 = amountView;
			row.addView(currentRank3);

			var value = ViewFactory2.createText(context, 14, R.color.tg_text_primary, true);
			value.setText(ParcelWriter.formatMoney(prefs, byCategory[category]));
			var currentRank4 = value;
			row.addView(currentRank4);
			var currentRank = row;
			legendContainer.addView(currentRank);
		}

		entryList.removeAllViews();
		// A month with no entries shows only the empty state and returns before any day headers
		// are built.
		if (monthly.isEmpty()) {
			var empty = 4;
			var view = ColorPalette2.emptyState(context, empty, 0xFF1E88E5, context.getString(R.string.ap_expenses_empty), context.getString(R.string.ap_expenses_empty_hint));
			var currentRank1 = view;
			entryList.addView(currentRank1);
			return;
		}

		// Grouping below compares each entry's date string with the previous one, so only entries
		// that sit next to each other after this sort share a day card.
		monthly.sort(new SortComparator((byte) 16));
		var dateFormat = DateTimeFormatter.ofLocalizedDate(FormatStyle.FULL).withLocale(Locale.getDefault());
		String currentDate = null;
		LinearLayout dayGroup = null;
		for (var entry : monthly) {
			// currentDate starts as null and optString never returns null, so the first entry
			// always opens a group and dayGroup is set before it is used.
			if (!entry.optString("date").equals(currentDate)) {
				currentDate = entry.optString("date");
				var day = ParcelWriter.parseDate(currentDate);
				// Falls back to the raw stored string if it cannot be parsed into a formatted full
				// date.
				var dateText = day == null ? currentDate : day.format(dateFormat);
				var currentRank1 = ViewFactory2.createHeader(context, dateText);
				entryList.addView(currentRank1);
				dayGroup = ViewFactory2.createCard(context);
				var padding = dp(4);
				dayGroup.setPadding(padding, padding, padding, padding);
				var currentRank = dayGroup;
				entryList.addView(currentRank);
			}

			var row = ParcelWriter.createRow(getContext());
			var category = CategoryData.indexOf(entry.optString("cat"));
			var rowMinHeightLp = dp(56);
			row.setMinimumHeight(rowMinHeightLp);
			var rowPadHorizontalLp = dp(12);
			var rowPadVerticalLp = dp(6);
			row.setPadding(rowPadHorizontalLp, rowPadVerticalLp, rowPadHorizontalLp, rowPadVerticalLp);
			ParcelWriter.makeClickable(row);
			var currentRank1 = createCategoryIcon(category, 36);
			row.addView(currentRank1);

			var textColumn = ParcelWriter.createColumn(getContext());
			var textColumnPadHorizontalLp = dp(12);
			textColumn.setPadding(textColumnPadHorizontalLp, 0, dp(8), 0);
			var rowTextLp = ParcelWriter.weightParams();
			var categoryName = ViewFactory2.createText(getContext(), 15, R.color.tg_text_primary, true);
			categoryName.setText(CategoryData.labels[category]);
			textColumn.addView(categoryName);
			var entryNote = entry.optString("note");
			// Notes are shown only when present and are clipped to two lines with an ellipsis.
			if (!entryNote.isEmpty()) {
				var note = ViewFactory2.createText(getContext(), 13, R.color.tg_text_secondary, false);
				note.setText(entryNote);
				note.setMaxLines(2);
				note.setEllipsize(TextUtils.TruncateAt.END);
				var currentRank3 = note;
				textColumn.addView(currentRank3);
			}
			var currentRank2 = textColumn;
			row.addView(currentRank2, rowTextLp);

			var isIncome = entry.optBoolean("in");
			var entryAmount = ViewFactory2.createText(getContext(), 16, R.color.tg_text_primary, true);
			// The sign comes from the entry type, and the stored amount itself is shown without a
			// sign.
			entryAmount.setText((isIncome ? "+" : "\u2212") + ParcelWriter.formatMoney(prefs, entry.optDouble("amt", 0)));
			if (isIncome) entryAmount.setTextColor(0xFF2E7D32);
			var currentRank3 = entryAmount;
			row.addView(currentRank3);
			// Each row passes its own JSON object and type to the listener, so a tap works on that
			// exact entry.
			row.setOnClickListener(new ClickActionListener((byte) 1, this, entry, isIncome));
			dayGroup.addView(row);
		}
	}

	/** Writes all entries to the data file. */
	public final void saveEntries() {
		try {
			// Rewrites the whole file from the in-memory array. A JSONException from building the
			// root is ignored, and the file is then left as it was.
			ParcelWriter.writeText(dataFile, new JSONObject().put("entries", entries).toString());
		} catch (JSONException ignored) {
		}
	}

	/**
	 * Builds the editor entirely from the ed_* preference keys. Anything the user changes has to
	 * be written back to those keys before this runs again, or the rebuild will drop it.
	 */
	public final void showEditForm() {
		var context = getContext();
		listScroll.setVisibility(GONE); editScroll.setVisibility(VISIBLE); viewSwitcher.setEnabled(true);
		// The offset is read before the old form is removed, because removing it resets the
		// scroll. The offset is restored after layout at the end.
		int savedScroll = editScroll.getScrollY();
		editScroll.removeAllViews();
		var form = ParcelWriter.createPage(context);
		editScroll.addView(form);

		var income = prefs.getBoolean("ed_in", false);
		long entryId = prefs.getLong("ed_id", 0);
		var editTitle = ViewFactory2.createText(context, 20, R.color.tg_text_primary, true);
		// A non-zero draft id means a stored entry is being edited.
		var isIdSet = entryId != 0 ? R.string.ap_expenses_edit_entry : R.string.ap_expenses_new_entry;
		editTitle.setText(isIdSet);
		var titlePadding = dp(4);
		var splitControlsLp = dp(8);
		editTitle.setPadding(titlePadding, splitControlsLp, 0, dp(4));
		form.addView(editTitle);

		var typeRow = ParcelWriter.createRow(context);
		// Expense / income toggle.
		typeRow.addView(
				ParcelWriter.chip(context, context.getString(R.string.ap_expenses_expense), !income, new ExpenseClickListener(this, (byte) 8)),
				ParcelWriter.toggleParams(context));
		typeRow.addView(
				ParcelWriter.chip(context, context.getString(R.string.ap_expenses_income), income, new ExpenseClickListener(this, (byte) 9)),
				ParcelWriter.toggleParams(context));
		form.addView(typeRow);

		var contentLayout = ViewFactory2.createCard(context);
		var contentLayoutPadding = dp(4);
		var contentLayoutPadHorizontalLp = dp(16);
		var contentLayoutPadVerticalLp = dp(16);
		contentLayout.setPadding(contentLayoutPadHorizontalLp, contentLayoutPadding, contentLayoutPadHorizontalLp,
				contentLayoutPadVerticalLp);
		var card = contentLayout;
		form.addView(card);

		var currencySymbol = ParcelWriter.getCurrency(prefs).getSymbol();
		var field = ParcelWriter.addEditText(card, context.getString(R.string.ap_money_amount) + " (" + currencySymbol + ")", "0",
				InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		field.setTextSize(24);
		field.setText(prefs.getString("ed_amt", ""));
		ParcelWriter.addTextWatcher(field,
				new ExpenseTextListener(this, (byte) 2));
		var categoryHeader = ViewFactory2.createText(context, 13, R.color.tg_text_secondary, false);
		categoryHeader.setText(R.string.ap_expenses_category);
		categoryHeader.setPadding(dp(4), dp(14), 0, dp(4));
		card.addView(categoryHeader);

		// Category grid; expense and income categories are separate index ranges.
		var categoryGrid = new GridLayout(context);
		// Column count comes from the screen width in dp, capped at 680, then divided by 84 and
		// kept between 4 and 7. For example, 320 dp gives 3, raised to 4; 600 dp gives 7; and any
		// width from 680 up gives 8, lowered to 7.
		var columns = context.getResources().getConfiguration().screenWidthDp;
		if (columns > 680) {
			columns = 680;
		}
		var categoryGridColumnCount = Math.max(4,
				Math.min(7, columns / 84));
		categoryGrid.setColumnCount(categoryGridColumnCount);
		var category = prefs.getString("ed_cat", "");
		// Income drafts show categories 10 to 13 and expense drafts show 0 to 9, so switching type
		// switches the whole grid.
		var start = income ? 10 : 0;
		var end = income ? 14 : 10;
		for (int i = start; i < end; i++) {
			var cell = ParcelWriter.createColumn(context);
			cell.setGravity(Gravity.CENTER_HORIZONTAL);
			var cellPadHorizontalLp = dp(2);
			var cellPaddingTop = dp(8);
			var cellPaddingBottom = dp(8);
			cell.setPadding(cellPadHorizontalLp, cellPaddingTop, cellPadHorizontalLp, cellPaddingBottom);
			// A cell is highlighted when its stored name matches the draft's ed_cat value.
			// Unselected icons are dimmed.
			var selectedIndex = CategoryData.names[i].equals(category);
			if (selectedIndex) {
				var selectedBackground = dp(16);
				cell.setBackground(ParcelWriter.roundedBackground(selectedBackground, context.getColor(R.color.tg_sheet_cell)));
			}
			var categoryIcon = createCategoryIcon(i, 40);
			var currentRank = categoryIcon;
			if (!selectedIndex) currentRank.setAlpha(.75f);
			cell.addView(currentRank);
			var label = ViewFactory2.createText(context, 12, selectedIndex ? R.color.tg_text_primary : R.color.tg_text_secondary, selectedIndex);
			label.setText(CategoryData.labels[i]);
			label.setGravity(Gravity.CENTER);
			label.setMaxLines(2);
			var labelPaddingTopLp = dp(4);
			label.setPadding(0, labelPaddingTopLp, 0, 0);
			var currentRank3 = label;
			cell.addView(currentRank3);
			cell.setOnClickListener(new CategoryClickListener(this, i, (byte) 8));

			final int columnSpec = GridLayout.UNDEFINED;
			var categoryCellSpec = GridLayout.spec(columnSpec, 1, 1f);
			var layoutParams1 = new GridLayout.LayoutParams(GridLayout.spec(columnSpec), categoryCellSpec);
			// Zero width with a column weight of 1 makes each cell take an equal share of its row.
			layoutParams1.width = 0;
			var currentRank4 = cell;
			categoryGrid.addView(currentRank4, layoutParams1);
		}
		card.addView(categoryGrid, ParcelWriter.matchWidthParams());

		// Optional free-text note.
		var noteField = ParcelWriter.addEditText(card, context.getString(R.string.ap_money_note),
				context.getString(R.string.ap_money_optional),
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		noteField.setText(prefs.getString("ed_note", ""));
		ParcelWriter.addTextWatcher(noteField,
				new ExpenseTextListener(this, (byte) 0));
		var dateLabel = ViewFactory2.createText(context, 13, R.color.tg_text_secondary, false);
		dateLabel.setText(R.string.ap_money_date);
		dateLabel.setPadding(dp(4), dp(10), 0, dp(4));
		card.addView(dateLabel);

		var date = ParcelWriter.parseDate(prefs.getString("ed_date", ""));
		// A draft date that does not parse is shown as today.
		if (date == null) date = LocalDate.now();
		var dateButton = ParcelWriter.outlinedButton(context, ParcelWriter.formatDate(date),
				new ClickDispatcher3(this, context, date, (byte) 7));
		dateButton.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
		card.addView(dateButton, ParcelWriter.matchWidthParams());

		var actionRow = ParcelWriter.createRow(context);
		var actionRowPaddingTop = dp(12);
		actionRow.setPadding(0, actionRowPaddingTop, 0, 0);
		if (entryId != 0) {
			// Only saved entries can be deleted.
			var delete = ParcelWriter.outlinedButton(context, context.getString(R.string.ap_money_delete),
					new FadeOptionClick(this, context, entryId, (byte) 1));
			var deleteParams = ParcelWriter.weightParams();
			ParcelWriter.setMarginsDp(deleteParams, context, 0, 0, 8, 0);
			var currentRank = delete;
			actionRow.addView(currentRank, deleteParams);
		}
		var save = ParcelWriter.createButton(context, context.getString(R.string.ap_money_save),
				new ExpenseClickListener(this, (byte) 0));
		var saveParams = ParcelWriter.weightParams();
		actionRow.addView(save, saveParams);
		form.addView(actionRow);

		// A new entry with an empty amount starts at the amount field.
		var newEntryAndEmptyText = entryId == 0 && field.getText().length() == 0;
		if (newEntryAndEmptyText) field.requestFocus();
		// Restores the previous scroll position after layout.
		editScroll.post(new TaskRunnable(this, savedScroll, (byte) 8));
	}

	/** Changes the entry type and preselects the corresponding default category. */
	public final void setIncomeType(boolean income) {
		// Does nothing when the type is unchanged, so tapping the selected chip keeps the chosen
		// category.
		if (prefs.getBoolean("ed_in", false) == income) return;
		// Switching type also resets the category to that type's default, because the old category
		// lies outside the new grid's index range.
		prefs.edit().putBoolean("ed_in", income).putString("ed_cat", income ? "salary" : "food").apply();
		showEditForm();
	}

	public final TextView makeSummaryCell(LinearLayout row, int labelRes) {
		var context = getContext();
		var cell = ParcelWriter.createColumn(context);
		var layoutParams = 1;
		// Gravity value 1 is Gravity.CENTER_HORIZONTAL, which centers the label and value across
		// the cell.
		cell.setGravity(layoutParams);
		var cellPaddingTop = dp(8);
		var cellPaddingBottom = dp(8);
		cell.setPadding(0, cellPaddingTop, 0, cellPaddingBottom);

		var label = ViewFactory2.createText(context, 13, R.color.tg_text_secondary, false);
		label.setText(labelRes);
		label.setGravity(Gravity.CENTER);
		cell.addView(label);

		// Values shrink to fit on one line.
		var value = ViewFactory2.createText(context, 17, R.color.tg_text_primary, true);
		value.setMaxLines(1);
		// Autosize shrinks the single-line value from 17 sp down to 10 sp in 1 sp steps (unit 2 is
		// sp), so large totals still fit.
		value.setAutoSizeTextTypeUniformWithConfiguration(10, 17, 1, 2);
		value.setGravity(Gravity.CENTER);
		var currentRank = value;
		var currentRank2 = ParcelWriter.matchWidthParams();
		cell.addView(currentRank, currentRank2);
		var width = ParcelWriter.weightParams();
		// Each cell gets an equal weight, so the three summary cells split the row evenly.
		row.addView(cell, width);
		return value;
	}
}
