/*
 * Builds a settings screen for a depth wallpaper: a preview card on top and, below it, a list of
 * section panels built entirely in code. onCreate picks a dark or light palette and sizes the
 * preview card to the screen's aspect ratio. onResume loads the current wallpaper and its
 * settings, queues a background job only when the wallpaper's id or version has changed, and then
 * rebuilds the list through populateSettings. Each row comes from a small factory method (switch,
 * option chips, slider, color swatches, button) that takes a listener object. applySettings saves
 * the settings and pushes them into the preview.
 */
package com.calroro.os14launcher.depth;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.system.launcher.ios14.R;

import java.util.Calendar;
import java.util.concurrent.ThreadPoolExecutor;

import unnamed.ConfirmAction;
import unnamed.ActionListener2;
import unnamed.ActionDispatcher;
import unnamed.EdgeToEdgeHelper;
import unnamed.ToggleClickListener;
import unnamed.EventBus;
import unnamed.DepthSettingsBinder;
import unnamed.DepthSettingsClickListener;
import unnamed.CheckedChangeHandler;
import unnamed.ChipClickListener;
import unnamed.ActionClickListener5;
import unnamed.SliderChangeListener;
import unnamed.IntCallback;
import unnamed.ActionClickListener6;
import unnamed.BaseActivity;
import unnamed.HomeLayoutHelper;
import unnamed.LauncherUtils3;
import unnamed.DepthFonts;

public class DepthSettingsActivity extends BaseActivity {
	/**
	 * Preview view; applySettings replaces its wallpaper only once its layers are non-null.
	 */
	public DepthWallpaperView wallpaperView;
	public LinearLayout listLayout;
	public TextView warningView;
	/**
	 * Loaded in onResume and read by populateSettings and applySettings; it stays at its previous
	 * value when no wallpaper exists.
	 */
	public DepthSettings settings;
	/**
	 * The wallpaper last seen by onResume; its id and version decide whether the background job
	 * runs again.
	 */
	public DepthWallpaper wallpaper;
	public boolean isDestroyed;
	/**
	 * Handler bound to the main looper, for posting work onto the UI thread.
	 */
	public final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Static, so one executor is shared by every instance of this activity.
	 */
	public static final ThreadPoolExecutor backgroundExecutor = EventBus.createExecutor(1, null);
	/**
	 * These defaults form the dark palette; onCreate overwrites all eight colors for light mode
	 * before any view is built.
	 */
	public int backgroundColor = 0xff121214;
	public int cardColor = 0xff1e1e22;
	public int textColor = 0xffffffff;
	public int secondaryTextColor = 0xb3ffffff;
	public int unselectedColor = 0xff2c2c30;
	public int trackColor = 0xff48484a;
	public int warningColor = 0xffffd60a;
	public int strokeColor = 0x55ffffff;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EdgeToEdgeHelper.enable(this);
		boolean darkMode = HomeLayoutHelper.isDarkMode(this);
		// The palette must be settled here, because every factory method reads these fields when
		// it creates a view.
		if (!darkMode) {
			backgroundColor = 0xfff2f2f7;
			cardColor = 0xffffffff;
			textColor = 0xff1c1c1e;
			secondaryTextColor = 0x993c3c43;
			unselectedColor = 0xffe5e5ea;
			trackColor = 0xffd1d1d6;
			warningColor = 0xffb25000;
			strokeColor = 0x33000000;
		}
		// Bar icons are dark on the light palette and light on the dark one.
		boolean lightBars = !darkMode;
		Window window = getWindow();
		// WindowInsetsControllerCompat picks the bar controller by API level itself.
		WindowInsetsControllerCompat statusController = new WindowInsetsControllerCompat(window, getWindow().getDecorView());
		statusController.setAppearanceLightStatusBars(lightBars);
		Window navigationWindow = getWindow();
		WindowInsetsControllerCompat navigationController = new WindowInsetsControllerCompat(navigationWindow, getWindow().getDecorView());
		navigationController.setAppearanceLightNavigationBars(lightBars);
		setContentView(R.layout.activity_depth_settings);
		findViewById(R.id.ll_depth_settings_root).setBackgroundColor(backgroundColor);
		((ImageView) findViewById(R.id.iv_back_depth_settings)).setImageTintList(ColorStateList.valueOf(textColor));
		((TextView) findViewById(R.id.tv_depth_settings_title)).setTextColor(textColor);
		LauncherUtils3.applyPaddingInsets(findViewById(R.id.ll_depth_settings_root),
				ViewGroup.LayoutParams.WRAP_CONTENT, true, true, true);
		findViewById(R.id.iv_back_depth_settings).setOnClickListener(
				new DepthSettingsClickListener(this, (byte) 4));
		wallpaperView = (DepthWallpaperView) findViewById(R.id.depth_settings_preview);
		listLayout = (LinearLayout) findViewById(R.id.ll_depth_settings_list);
		int[] base = DepthHelper.getScreenSize(getApplicationContext());
		// Worked example: with a 2400 px display height the card is round(2400 × 0.42) = 1008 px
		// tall.
		int cardHeight = Math.round(getResources().getDisplayMetrics().heightPixels * 0.42f);
		// The width follows the ratio of the two entries from getScreenSize, e.g. 1008 × 1080 /
		// 2400 = 453.6, which rounds to 454. The integer product is computed before the float
		// division.
		int cardWidth = Math.round(cardHeight * base[0] / (float) base[1]);
		View card = findViewById(R.id.fl_depth_settings_card);
		ViewGroup.LayoutParams params = card.getLayoutParams();
		params.width = cardWidth;
		params.height = cardHeight;
		card.setLayoutParams(params);
		// Clips the preview to the card's outline, so its content follows the card's shape.
		card.setClipToOutline(true);
	}

	@Override
	public final void onDestroy() {
		isDestroyed = true;
		super.onDestroy();
	}

	@Override
	public final void onResume() {
		super.onResume();
		DepthWallpaper loaded = DepthHelper.current(this);
		// With no wallpaper, the list shows only a message and a choose button, and the method
		// returns early. Clearing the field makes the next wallpaper that loads count as changed.
		if (loaded == null) {
			wallpaper = null;
			listLayout.removeAllViews();
			wallpaperView.setWallpaper(null);
			TextView empty = createTextView(15f, secondaryTextColor, getString(R.string.depth_none));
			empty.setGravity(Gravity.CENTER);
			empty.setPadding(dpToPx(16), dpToPx(24), dpToPx(16), dpToPx(16));
			listLayout.addView(empty);
			MaterialButton button = createButton(R.string.depth_choose, true, new DepthSettingsClickListener(this, (byte) 3));
			((LinearLayout.LayoutParams) button.getLayoutParams()).setMargins(dpToPx(24), dpToPx(8), dpToPx(24), 0);
			listLayout.addView(button);
			return;
		}
		// Matching id and version means the same wallpaper, so the background job is skipped. A
		// first load, where wallpaper is null, always counts as changed.
		boolean unchanged = wallpaper != null && loaded.id.equals(wallpaper.id) && loaded.version == wallpaper.version;
		wallpaper = loaded;
		settings = DepthSettings.load(this);
		if (!unchanged) {
			backgroundExecutor.execute(new ConfirmAction(this, wallpaper,
					DepthHelper.getScreenSize(getApplicationContext()), (byte) 9));
		}
		// Runs on every resume, so the rows always reflect the freshly loaded settings.
		populateSettings();
	}

	/**
	 * Saves first, then updates the preview only if a wallpaper exists. applyTo produces the
	 * resolved wallpaper, resetAnimation restarts the preview, and the new wallpaper is assigned
	 * and redrawn only when the view already has layers. Dim and the move-warning visibility are
	 * updated in every case.
	 */
	public final void applySettings() {
		settings.save(this);
		if (wallpaper != null) {
			wallpaperView.setAnimate(settings.animate);
			DepthWallpaper applied = settings.applyTo(wallpaper);
			wallpaperView.resetAnimation();
			if (wallpaperView.layers != null) {
				wallpaperView.wallpaper = applied;
				wallpaperView.invalidate();
			}
			wallpaperView.setDim(settings.dim, false);
			if (warningView != null) {
				warningView.setVisibility(settings.isMoved() ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * Clears and rebuilds the whole list. It needs settings and wallpaper to be non-null, which
	 * onResume ensures before calling it. Rows for idle stop, idle delay and the date options are
	 * added only when their parent option is on, so they appear or disappear only when this method
	 * runs again.
	 */
	public final void populateSettings() {
		listLayout.removeAllViews();
		// The resolved wallpaper supplies values the settings may leave unset: clock format,
		// hours, style, opacity and the date options.
		DepthWallpaper resolved = settings.applyTo(wallpaper);

		LinearLayout homeSection = addSection(R.string.depth_section_home);
		homeSection.addView(createSwitchRow(R.string.depth_effect, R.string.depth_effect_summary,
				settings.effectEnabled, new DepthSettingsBinder(this, (byte) 13)));
		homeSection.addView(createSwitchRow(R.string.depth_parallax, R.string.depth_parallax_summary,
				settings.parallaxEnabled, new DepthSettingsBinder(this, (byte) 3)));
		homeSection.addView(createSwitchRow(R.string.depth_keep_clear, R.string.depth_keep_clear_summary,
				settings.keepClear, new DepthSettingsBinder(this, (byte) 5)));
		homeSection.addView(createSwitchRow(R.string.depth_animate, R.string.depth_animate_summary,
				settings.animate, new DepthSettingsBinder(this, (byte) 6)));
		if (settings.animate) {
			homeSection.addView(createSwitchRow(R.string.depth_idle_stop, R.string.depth_idle_stop_summary,
					settings.idleStop, new DepthSettingsBinder(this, (byte) 7)));
			if (settings.idleStop) {
				homeSection.addView(createLabel(R.string.depth_idle_after));
				// The idle delay slider runs from 5 to 120, and its value label ends in the
				// localized unit.
				homeSection.addView(createSliderRow(5, 120, settings.idleDelay,
						" " + getString(R.string.depth_idle_unit), new DepthSettingsBinder(this, (byte) 8)));
			}
		}
		// Sounds and tilt are read straight from the "depth_wallpaper" preferences, not from
		// DepthSettings, and both default to off.
		homeSection.addView(createSwitchRow(R.string.depth_sounds, R.string.depth_sounds_summary,
				getSharedPreferences("depth_wallpaper", 0).getBoolean("sounds_on", false),
				new DepthSettingsBinder(this, (byte) 9)));
		homeSection.addView(createSwitchRow(R.string.depth_tilt, R.string.depth_tilt_summary,
				getSharedPreferences("depth_wallpaper", 0).getBoolean("tilt_on", false),
				new DepthSettingsBinder(this, (byte) 10)));
		homeSection.addView(createLabel(R.string.depth_dim));
		// The dim slider covers 0 to 60 percent.
		homeSection.addView(createSliderRow(0, 60, settings.dim, "%", new DepthSettingsBinder(this, (byte) 11)));

		LinearLayout clockSection = addSection(R.string.depth_section_clock);
		clockSection.addView(createSwitchRow(R.string.depth_time_show, 0, settings.showTime,
				new DepthSettingsBinder(this, (byte) 12)));
		clockSection.addView(createLabel(R.string.depth_color));
		clockSection.addView(createColorRow(settings.clockColor, R.string.depth_color_wallpaper,
				new DepthSettingsBinder(this, (byte) 14)));
		clockSection.addView(createLabel(R.string.depth_font));

		// First chip is the default font, followed by the six selectable fonts
		LinearLayout fontsRow = new LinearLayout(this);
		fontsRow.setOrientation(LinearLayout.HORIZONTAL);
		String selectedFont = settings.fontId;
		// Slot 0 stays null and stands for the default font; entries 0–5 of FONT_IDS are copied
		// into slots 1–6.
		String[] fontIds = new String[7];
		System.arraycopy(DepthSettings.FONT_IDS, 0, fontIds, 1, 6);
		// One array is shared by every chip listener, so a click can reach all seven chips; each
		// slot is filled before any click can happen.
		final TextView[] fontChips = new TextView[7];
		for (int index = 0; index < 7; index++) {
			String fontId = fontIds[index];
			TextView chip = new TextView(this);
			chip.setGravity(Gravity.CENTER);
			if (fontId == null) {
				chip.setText(R.string.depth_default);
				chip.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 14f);
			} else {
				chip.setText("12:34");
				chip.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 24f);
				chip.setTypeface(DepthFonts.loadTypeface(this, fontId));
				// The outline font is shown by switching the chip's paint to stroke style with a 1
				// dp line.
				if ("rounded_outline".equals(fontId)) {
					chip.getPaint().setStyle(Paint.Style.STROKE);
					chip.getPaint().setStrokeWidth(dpToPx(1));
				}
			}
			chip.setPadding(dpToPx(14), 0, dpToPx(14), 0);
			// The default chip is selected when fontId is null; any other chip is selected when
			// its id equals the saved font.
			setChipSelected(chip, fontId == null ? selectedFont == null : fontId.equals(selectedFont));
			chip.setOnClickListener(new ChipClickListener(this, fontChips, index, fontId, (byte) 0));
			fontChips[index] = chip;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(52));
			params.setMarginEnd(dpToPx(8));
			fontsRow.addView(chip, params);
		}
		HorizontalScrollView fontsScrollView = new HorizontalScrollView(this);
		fontsScrollView.setHorizontalScrollBarEnabled(false);
		fontsScrollView.setClipToPadding(false);
		fontsScrollView.addView(fontsRow);
		clockSection.addView(fontsScrollView);

		clockSection.addView(createLabel(R.string.depth_format));
		// The format defaults to "HHmm" when there is no clock. If the value is not in
		// CLOCK_FORMATS, indexOf returns -1 and no chip is highlighted.
		String clockFormat = resolved.clock != null ? resolved.clock.format : "HHmm";
		clockSection.addView(createOptionRow(new String[]{
				getString(R.string.depth_format_line),
				getString(R.string.depth_format_colon),
				getString(R.string.depth_format_stacked)
		}, indexOf(clockFormat, DepthSettings.CLOCK_FORMATS),
				new DepthSettingsBinder(this, (byte) 15)));

		clockSection.addView(createLabel(R.string.depth_hours));
		String hours = resolved.clock != null ? resolved.clock.hours : "system";
		String[] hoursValues = new String[]{
				"system",
				"12",
				"24"
		};
		clockSection.addView(createOptionRow(
				new String[]{
						getString(R.string.depth_hours_phone),
						getString(R.string.depth_hours_12),
						getString(R.string.depth_hours_24)
				},
				Math.max(0, indexOf(hours, hoursValues)), new ActionDispatcher(this, hoursValues, (byte) 8)));
		// The switch shows as on when either the style is "outline" or the font is
		// "rounded_outline".
		boolean outline = resolved.clock != null
						  && ("outline".equals(resolved.clock.style)
						  || "rounded_outline".equals(resolved.clock.font_id));
		clockSection.addView(createSwitchRow(R.string.depth_outline, 0, outline,
				new DepthSettingsBinder(this, (byte) 16)));
		clockSection.addView(createLabel(R.string.depth_opacity));
		// Opacity is a fraction shown as a percentage, e.g. 0.5 becomes 50; with no clock it
		// defaults to 1 (100). The slider runs from 20 to 100.
		int clockOpacity = Math.round((resolved.clock != null ? resolved.clock.opacity : 1f) * 100f);
		clockSection.addView(createSliderRow(20, 100, clockOpacity, "%",
				new DepthSettingsBinder(this, (byte) 17)));

		LinearLayout dateSection = addSection(R.string.depth_section_date);
		boolean showDate = resolved.showsDate();
		dateSection.addView(createSwitchRow(R.string.depth_date_show, 0, showDate,
				new DepthSettingsBinder(this, (byte) 18)));
		if (showDate) {
			dateSection.addView(createLabel(R.string.depth_date_format));
			String[] dateStyles = new String[6];
			dateStyles[0] = getString(R.string.depth_default);
			Calendar now = Calendar.getInstance();
			DepthWallpaper.DateStyle preview = new DepthWallpaper.DateStyle();
			// Each of the five chip labels is today's date formatted in that style, using the
			// resolved uppercase flag; chip 0 is the default label.
			for (int index = 0; index < 5; index++) {
				preview.format = DepthSettings.DATE_FORMATS[index];
				preview.uppercase = resolved.date.uppercase;
				dateStyles[index + 1] = DepthDateFormatter.format(preview, now);
			}
			// The chip index is the format's position plus one. A null format gives 0 (default),
			// and an unknown format gives -1 + 1 = 0, e.g. DATE_FORMATS[2] selects chip 3.
			int dateSelected = settings.dateFormat == null ? 0
					: indexOf(settings.dateFormat, DepthSettings.DATE_FORMATS) + 1;
			dateSection.addView(createOptionRow(dateStyles, Math.max(0, dateSelected),
					new DepthSettingsBinder(this, (byte) 19)));
			dateSection.addView(createLabel(R.string.depth_date_color));
			dateSection.addView(createColorRow(settings.dateColor, R.string.depth_date_color_clock,
					new DepthSettingsBinder(this, (byte) 0)));
		}

		LinearLayout placeSection = addSection(R.string.depth_section_place);
		String warning = getString(R.string.depth_move_warning);
		// Kept in a field so applySettings can toggle it. It is created before the sliders but
		// added last, so it appears below the reset button.
		warningView = createTextView(13f, warningColor, warning);
		warningView.setPadding(0, dpToPx(10), 0, dpToPx(2));
		warningView.setVisibility(settings.isMoved() ? View.VISIBLE : View.GONE);
		placeSection.addView(createLabel(R.string.depth_size));
		// Scale is a factor shown as a percentage, from 70 to 130.
		placeSection.addView(createSliderRow(70, 130, Math.round(settings.scale * 100f), "%",
				new DepthSettingsBinder(this, (byte) 1)));
		// Math.round(15.000001f) is 15, so each offset slider spans -15 to 15. The offsets are
		// shown as the stored value × 100.
		int maxShift = Math.round(15.000001f);
		placeSection.addView(createLabel(R.string.depth_move_x));
		placeSection.addView(createSliderRow(-maxShift, maxShift, Math.round(settings.offsetX * 100f), "",
				new DepthSettingsBinder(this, (byte) 2)));
		placeSection.addView(createLabel(R.string.depth_move_y));
		placeSection.addView(createSliderRow(-maxShift, maxShift, Math.round(settings.offsetY * 100f), "",
				new DepthSettingsBinder(this, (byte) 4)));
		placeSection.addView(createButton(R.string.depth_reset_place, false,
				new DepthSettingsClickListener(this, (byte) 0)));
		placeSection.addView(warningView);

		LinearLayout actionSection = addSection(R.string.depth_section_wallpaper);
		actionSection.addView(createButton(R.string.depth_reset_look, false,
				new DepthSettingsClickListener(this, (byte) 1)));
		actionSection.addView(
				createButton(R.string.depth_change, true, new DepthSettingsClickListener(this, (byte) 2)));
	}

	/**
	 * Linear search that returns the first matching index, or -1. A null needle never matches
	 * because String.equals(null) is false, but a null element would throw.
	 */
	public static int indexOf(String needle, String[] values) {
		for (int index = 0; index < values.length; index++) {
			if (values[index].equals(needle)) {
				return index;
			}
		}
		return -1;
	}

	/**
	 * Adds a colored title and then a rounded card panel straight to listLayout, and returns the
	 * panel. Sections therefore appear in the order this method is called.
	 */
	public final LinearLayout addSection(int titleResId) {
		TextView title = createTextView(13f, 0xff0a84ff, getString(titleResId));
		title.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
		title.setPadding(dpToPx(20), dpToPx(18), dpToPx(20), dpToPx(8));
		listLayout.addView(title);
		LinearLayout panel = new LinearLayout(this);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setPadding(dpToPx(16), dpToPx(12), dpToPx(16), dpToPx(12));
		GradientDrawable background = new GradientDrawable();
		background.setColor(cardColor);
		background.setCornerRadius(dpToPx(20));
		panel.setBackground(background);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.setMargins(dpToPx(12), 0, dpToPx(12), 0);
		listLayout.addView(panel, params);
		return panel;
	}

	public final TextView createLabel(int textResId) {
		TextView label = createTextView(15f, textColor, getString(textResId));
		label.setPadding(0, dpToPx(10), 0, dpToPx(6));
		return label;
	}

	/**
	 * A summaryResId of 0 means no summary line is added. The text column takes all the width the
	 * switch does not use.
	 */
	public final LinearLayout createSwitchRow(int titleResId, int summaryResId, boolean checked,
										 DepthSettingsBinder onChange) {
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(0, dpToPx(8), 0, dpToPx(8));

		LinearLayout texts = new LinearLayout(this);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.addView(createTextView(16f, textColor, getString(titleResId)));
		if (summaryResId != 0) {
			TextView summary = createTextView(13f, secondaryTextColor, getString(summaryResId));
			summary.setPadding(0, dpToPx(2), 0, 0);
			texts.addView(summary);
		}
		row.addView(texts, new LinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

		MaterialSwitch toggle = new MaterialSwitch(this);
		toggle.setChecked(checked);
		// Track and thumb colors are chosen by the checked state, with the last, empty state set
		// as the fallback.
		toggle.setThumbTintList(new ColorStateList(
				new int[][]{new int[]{android.R.attr.state_checked}, new int[0]},
				new int[]{0xffffffff, 0xffbdbdbd}));
		toggle.setTrackTintList(new ColorStateList(
				new int[][]{new int[]{android.R.attr.state_checked}, new int[0]},
				new int[]{0xff0a84ff, trackColor}));
		toggle.setOnCheckedChangeListener(new CheckedChangeHandler(onChange, (byte) 0));
		row.addView(toggle);

		// The whole row is given a click listener that holds the switch, not only the switch
		// itself.
		row.setOnClickListener(new ToggleClickListener(toggle, (byte) 1));
		return row;
	}

	/**
	 * Builds a horizontally scrolling row of chips, one per label, with index selected
	 * highlighted. A selected value of -1 highlights none.
	 */
	public final HorizontalScrollView createOptionRow(String[] labels, int selected,
												 IntCallback onSelect) {
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		TextView[] chips = new TextView[labels.length];
		for (int index = 0; index < labels.length; index++) {
			String label = labels[index];
			TextView chip = createTextView(14f, textColor, label);
			chip.setSingleLine(true);
			chip.setGravity(Gravity.CENTER);
			chip.setPadding(dpToPx(16), dpToPx(8), dpToPx(16), dpToPx(8));
			setChipSelected(chip, index == selected);
			final int value = index;
			// Each listener gets the shared chips array and its own index.
			chip.setOnClickListener(new ChipClickListener(this, chips, value, onSelect, (byte) 1));
			chips[index] = chip;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(38));
			params.setMarginEnd(dpToPx(8));
			row.addView(chip, params);
		}
		HorizontalScrollView scrollView = new HorizontalScrollView(this);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setClipToPadding(false);
		scrollView.addView(row);
		return scrollView;
	}

	/**
	 * The SeekBar works from 0 to maximum − minimum, so a value is shifted by minimum. For
	 * example, minimum -15, maximum 15 and value 4 give max 30 and progress 19. Out-of-range
	 * values are clamped for the bar, but the label shows the raw value.
	 */
	public final LinearLayout createSliderRow(int minimum, int maximum, int value, String suffix,
										 IntCallback onChange) {
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		SeekBar seekBar = new SeekBar(this);
		seekBar.setMax(maximum - minimum);
		seekBar.setProgress(Math.max(0, Math.min(maximum - minimum, value - minimum)));
		seekBar.setProgressTintList(ColorStateList.valueOf(0xff0a84ff));
		seekBar.setThumbTintList(ColorStateList.valueOf(0xffffffff));
		TextView valueView = createTextView(14f, secondaryTextColor,
				value + suffix);
		valueView.setGravity(Gravity.END);
		valueView.setMinWidth(dpToPx(48));
		// The listener is given minimum and suffix, so it can convert progress back to a value and
		// update the label.
		seekBar.setOnSeekBarChangeListener(new SliderChangeListener(valueView, minimum, suffix, onChange));
		row.addView(seekBar, new LinearLayout.LayoutParams(
				0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		row.addView(valueView);
		return row;
	}

	/**
	 * A selectedColor of 0 means automatic, and the auto chip is highlighted. Next come twelve
	 * preset swatches and a gradient custom picker.
	 */
	public final HorizontalScrollView createColorRow(int selectedColor, int autoLabelResId,
												final IntCallback onSelect) {
		LinearLayout row = new LinearLayout(this);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);

		TextView autoChip = createTextView(13f, textColor, getString(autoLabelResId));
		autoChip.setGravity(Gravity.CENTER);
		autoChip.setPadding(dpToPx(14), 0, dpToPx(14), 0);
		setChipSelected(autoChip, selectedColor == 0);
		autoChip.setOnClickListener(new ActionListener2(onSelect, (byte) 9));
		LinearLayout.LayoutParams autoParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(38));
		autoParams.setMarginEnd(dpToPx(10));
		row.addView(autoChip, autoParams);

		// Stays false only when a custom color outside the presets is in use
		boolean customPresetSelected = selectedColor == 0;
		// The loop reads twelve entries, so PRESET_COLORS needs at least that many.
		for (int index = 0; index < 12; index++) {
			int presetColor = DepthSettings.PRESET_COLORS[index];
			final int color = presetColor;
			// Alpha is forced to opaque before comparing, e.g. 0x00ff0000 | 0xff000000 =
			// 0xffff0000, which matches an opaque preset. Zero is excluded, since it means
			// automatic.
			boolean selected = (selectedColor | 0xff000000) == presetColor && selectedColor != 0;
			customPresetSelected |= selected;
			FrameLayout swatch = new FrameLayout(this);
			View swatchDot = new View(this);
			GradientDrawable swatchBackground = new GradientDrawable();
			swatchBackground.setShape(GradientDrawable.OVAL);
			swatchBackground.setColor(color);
			swatchBackground.setStroke(dpToPx(selected ? 3 : 1),
					selected ? 0xff0a84ff : strokeColor);
			swatchDot.setBackground(swatchBackground);
			swatch.addView(swatchDot, new FrameLayout.LayoutParams(dpToPx(34), dpToPx(34)));
			swatch.setOnClickListener(new ActionClickListener5(onSelect, color, (byte) 3));
			LinearLayout.LayoutParams swatchParams = new LinearLayout.LayoutParams(dpToPx(34), dpToPx(34));
			swatchParams.setMarginEnd(dpToPx(8));
			swatch.setLayoutParams(swatchParams);
			row.addView(swatch);
		}

		View customPicker = new View(this);
		GradientDrawable pickerBackground = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
				new int[]{0xffff453a, 0xffffd60a, 0xff30d158, 0xff0a84ff, 0xffbf5af2});
		pickerBackground.setShape(GradientDrawable.OVAL);
		// The picker gets a ring only when the color is neither automatic nor one of the presets.
		if (!customPresetSelected) {
			pickerBackground.setStroke(dpToPx(3), textColor);
		}
		customPicker.setBackground(pickerBackground);
		// The picker listener is given the current color as its starting value.
		customPicker.setOnClickListener(new ActionClickListener6(this, selectedColor, onSelect, (byte) 3));
		LinearLayout.LayoutParams pickerParams = new LinearLayout.LayoutParams(dpToPx(34), dpToPx(34));
		pickerParams.setMarginEnd(dpToPx(8));
		row.addView(customPicker, pickerParams);

		HorizontalScrollView scrollView = new HorizontalScrollView(this);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setClipToPadding(false);
		scrollView.addView(row);
		return scrollView;
	}

	/**
	 * Filled buttons are white text on the accent color, and the others use the unselected
	 * palette. Layout params are attached here, so callers can cast them and change margins.
	 */
	public final MaterialButton createButton(int textResId, boolean filled,
										View.OnClickListener onClick) {
		MaterialButton button = new MaterialButton(this);
		button.setText(textResId);
		button.setAllCaps(false);
		button.setTextColor(filled ? 0xffffffff : textColor);
		button.setBackgroundTintList(ColorStateList.valueOf(
				filled ? 0xff0a84ff : unselectedColor));
		button.setCornerRadius(dpToPx(24));
		button.setOnClickListener(onClick);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(52));
		params.topMargin = dpToPx(8);
		button.setLayoutParams(params);
		return button;
	}

	public final TextView createTextView(float textSize, int color, String text) {
		TextView view = new TextView(this);
		view.setText(text);
		view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, textSize);
		view.setTextColor(color);
		return view;
	}

	/**
	 * Builds a new rounded background on each call, so no drawable is shared between chips.
	 */
	public final void setChipSelected(TextView chip, boolean selected) {
		GradientDrawable background = new GradientDrawable();
		background.setCornerRadius(dpToPx(18));
		background.setColor(selected ? 0xff0a84ff : unselectedColor);
		chip.setBackground(background);
		chip.setTextColor(selected ? 0xffffffff : textColor);
	}

	/**
	 * Rounds the converted size, e.g. 16 dp at density 2.75 gives 44 px.
	 */
	public final int dpToPx(float value) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				value, getResources().getDisplayMetrics()));
	}
}
