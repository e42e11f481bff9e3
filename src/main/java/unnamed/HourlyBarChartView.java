package unnamed;


import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Locale;

/**
 * Hourly bar chart drawn on a {@link android.graphics.Canvas} in {@code onDraw}: one bar per
 * value, a y-axis with three labelled grid lines, hour / day-of-week ticks under the bars and
 * an optional line overlay.
 *
 * <p>Touching or dragging over the chart selects a bar and reports it to
 * {@link #pickListener}.
 */
public final class HourlyBarChartView extends View {

	public final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// Column of the currently selected bar (drawn behind the bars).
	public final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// Dashed separator drawn at each midnight.
	public final Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// Optional line overlay.
	public final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final RectF barRect = new RectF();
	public final Path linePath = new Path();
	public final DateTimeFormatter hourFormatter;

	/**
	 * Epoch milliseconds, one per bar by index. The array may be shorter than values. Entries that
	 * are zero or negative get no tick.
	 */
	public long[] timestamps = new long[0];
	/** Per-bar value; bar heights are scaled against {@link #maxValue}. */
	public double[] values = new double[0];
	/**
	 * Divisor for bar heights. setData never stores zero or a negative value here.
	 */
	public double maxValue = 1.0;
	/** Optional line overlay, scaled against {@link #overlayMaxValue} (independent of {@link #maxValue}). */
	public double[] overlayValues;
	/**
	 * Divisor for overlay heights. setData does not change it or the overlay.
	 */
	public double overlayMaxValue = 1.0;

	// Maps a bar's value to its colour.
	public DoubleToIntFunction colorizer = new ColorScale((byte) 16);
	// Formats the y-axis labels.
	public DoubleFormatter labelFormatter = new ColorScale((byte) 17);
	public ChartTouchListener pickListener;

	/**
	 * Position of the last ACTION_DOWN, used to tell horizontal drags from vertical ones.
	 */
	public float downX, downY;
	/**
	 * -1 means no bar is selected. While any bar is selected, the other bars are dimmed.
	 */
	public int selectedIndex = -1;

	public HourlyBarChartView(Context context) {
		super(context);
		int text = context.getColor(R.color.tg_text_secondary);
		gridPaint.setColor(ColorUtils.withAlpha(text, 0x40));
		gridPaint.setStrokeWidth(ViewFactory2.dp(1f, context));
		dashPaint.setColor(ColorUtils.withAlpha(text, 0x80));
		dashPaint.setStrokeWidth(ViewFactory2.dp(1f, context));
		dashPaint.setStyle(Paint.Style.STROKE);
		dashPaint.setPathEffect(new DashPathEffect(new float[]{ViewFactory2.dp(4f, context), ViewFactory2.dp(3f, context)}, 0));
		textPaint.setColor(text);
		textPaint.setTextSize(ViewFactory2.dp(11f, context));
		highlightPaint.setColor(ColorUtils.withAlpha(context.getColor(R.color.tg_text_primary), 0x18));
		int accent = context.getColor(R.color.tg_accent);
		linePaint.setColor(accent);
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setStrokeWidth(ViewFactory2.dp(2f, context));
		linePaint.setStrokeJoin(Paint.Join.ROUND);
		dotPaint.setColor(accent);
		// Hour tick pattern follows the system 12/24-hour setting.
		Locale tickLocale = Locale.getDefault();
		String tickPattern = DateFormat.is24HourFormat(context) ? "HH" : "ha";
		// Turns the skeleton into the locale's own field order and separators.
		hourFormatter = DateTimeFormatter.ofPattern(DateFormat.getBestDateTimePattern(tickLocale, tickPattern), tickLocale);
	}

	/** Supplies the data and the colour/label mapping of the chart. */
	public final void setData(long[] timestamps, double[] values, double maxValue, DoubleToIntFunction colorizer, DoubleFormatter labelFormatter) {
		this.timestamps = timestamps;
		this.values = values;
		// A scale of zero or less falls back to 1.0, so onDraw never divides by zero.
		this.maxValue = maxValue <= 0 ? 1.0 : maxValue;
		this.colorizer = colorizer;
		this.labelFormatter = labelFormatter;
		// Keep the selection only while it still indexes one of the new bars.
		if (this.selectedIndex >= values.length) {
			this.selectedIndex = -1;
		}
		invalidate();
	}

	@Override
	public final void onDraw(Canvas canvas) {
		int count = values.length;
		float w = getWidth();
		float h = getHeight();
		float pad = ViewFactory2.dp(10f, getContext());
		float bottom = h - ViewFactory2.dp(22f, getContext());
		// Left column reserved for the y-axis labels.
		float labelArea = ViewFactory2.dp(34f, getContext());
		float drawH = bottom - pad;
		// Also stops colW from dividing by a zero count or becoming zero or negative.
		if (count == 0 || w <= labelArea) return;

		// Example: a 334 px view with a 34 px label area and 24 bars gives 12.5 px per column.
		float colW = (w - labelArea) / count;

		// Y-axis: grid lines at 0, half and the full scale, each with its label.
		textPaint.setTextAlign(Paint.Align.LEFT);
		// i = 0, 1, 2 labels the scale as 0, maxValue / 2 and maxValue.
		for (int i = 0; i <= 2; i++) {
			float gy = bottom - drawH * i / 2.0F;
			canvas.drawLine(labelArea, gy, w, gy, gridPaint);
			// The baseline moves down by a third of the text size, so the label sits roughly
			// centred on its grid line.
			canvas.drawText(labelFormatter.format(maxValue * i / 2.0), 0, textPaint.getTextSize() / 3f + gy, textPaint);
		}

		// Highlight the selected column so the user sees what they picked.
		int pickedIndex = selectedIndex;
		if (pickedIndex >= 0 && pickedIndex < count) {
			float x0 = pickedIndex * colW + labelArea;
			float x1 = (pickedIndex + 1) * colW + labelArea;
			canvas.drawRect(x0, pad, x1, bottom, highlightPaint);
		}

		// A bar is 22% of its column and at least 1 px wide. For example, a 12.5 px column gives a
		// 2.75 px bar.
		float barW = Math.max(1f, colW * 0.22f);
		// The corner radius never exceeds half the column, so the rounding cannot overflow the
		// column.
		float r = Math.min(colW / 2f, ViewFactory2.dp(4f, getContext()));
		// Hour labels every 3 hours when three columns are wide enough, otherwise every 6.
		int labelStep = colW * 3f >= ViewFactory2.dp(34f, getContext()) ? 3 : 6;

		textPaint.setTextAlign(Paint.Align.CENTER);
		ZoneId zone = ZoneId.systemDefault();
		for (int slot = 0; slot < count; slot++) {
			// Negative values are drawn as zero.
			double v0 = Math.max(0, values[slot]);
			float colLeft = slot * colW + labelArea;
			float x0 = colLeft + (colW - barW) / 2f;
			float x1 = colLeft + (colW + barW) / 2f;
			// Values above maxValue are capped at full height. For example, 30 against a scale of
			// 20 gives a ratio of 1.
			double ratio = Math.min(v0, maxValue) / maxValue;
			float yTop = bottom - drawH * (float) ratio;

			barPaint.setColor(colorizer.of(v0));
			int pickedForFade = selectedIndex;
			// While a bar is selected, the other bars are dimmed.
			barPaint.setAlpha(pickedForFade >= 0 && pickedForFade != slot ? 0x99 : 0xFF);
			// Bars shorter than a pixel are not drawn.
			if (bottom - yTop >= 1f) {
				// Rounded-top column; the rounded bottom lies below the axis and is clipped off.
				barRect.set(x0, yTop, x1, bottom + r);
				// save/restore keeps this clip from affecting the ticks and overlay drawn later.
				canvas.save();
				canvas.clipRect(x0, pad, x1, bottom);
				canvas.drawRoundRect(barRect, r, r, barPaint);
				canvas.restore();
			}

			// Hour (or day-of-week) tick under the bar, taken from the bar's own timestamp.
			if (slot < timestamps.length) {
				long tsMs = timestamps[slot];
				if (tsMs > 0) {
					ZonedDateTime dt = Instant.ofEpochMilli(tsMs).atZone(zone);
					float tickX = PrefsHelper.cellCenter(slot, 0.5f, colW, labelArea);
					// A midnight in the first slot gets an ordinary hour label, not a separator.
					if (dt.getHour() == 0 && slot > 0) {
						// Midnight boundary → dashed separator and day-of-week tick.
						canvas.drawLine(colLeft, pad, colLeft, bottom, dashPaint);
						String day = dt.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.getDefault());
						canvas.drawText(day, tickX, h - ViewFactory2.dp(6f, getContext()), textPaint);
					} else if (dt.getHour() % labelStep == 0) {
						String hourLabel = dt.format(hourFormatter);
						canvas.drawText(hourLabel, tickX, h - ViewFactory2.dp(6f, getContext()), textPaint);
					}
				}
			}
		}
		// Line overlay with a dot on every positive value.
		double[] overlay = overlayValues;
		if (overlay != null && overlay.length > 0) {
			linePath.reset();
			// Overlay points past the last bar are ignored.
			int overlayCount = Math.min(overlay.length, count);
			for (int i = 0; i < overlayCount; i++) {
				float cx = PrefsHelper.cellCenter(i, 0.5f, colW, labelArea);
				double vAt = Math.max(0, overlay[i]);
				double oRatio = Math.min(vAt, overlayMaxValue) / overlayMaxValue;
				float cy = bottom - drawH * (float) oRatio;
				if (i == 0) {
					linePath.moveTo(cx, cy);
				} else {
					linePath.lineTo(cx, cy);
				}
				// Dots test the raw value, so zero or negative points join the line at the
				// baseline without a dot.
				if (overlay[i] > 0) {
					canvas.drawCircle(cx, cy, ViewFactory2.dp(2f, getContext()), dotPaint);
				}
			}
			// The whole overlay is stroked once, after every point has been added.
			canvas.drawPath(linePath, linePaint);
		}
	}

	/**
	 * Maps a touch or drag to an hour column, highlights it and reports a newly picked
	 * column to {@link #pickListener}, which updates the label text.
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		int count = values.length;
		// Returning false with no bars lets the gesture go to other handlers.
		if (count == 0) return false;
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		}
		// UP and CANCEL are consumed without changing the selection. All other non-drag actions
		// return false.
		if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
			if (action == MotionEvent.ACTION_UP) {
				// Reports the tap as a click, as View expects from custom touch handling.
				super.performClick();
			}
			if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
				return false;
			}
		} else {
			float dx = Math.abs(event.getX() - downX);
			float dy = Math.abs(event.getY() - downY);
			// A mostly horizontal drag keeps the parent from taking over the gesture.
			if (action == MotionEvent.ACTION_MOVE && dx > dy && dx > ViewFactory2.dp(6f, getContext())) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			// Must use the same 34dp label area as onDraw, or touches map to the wrong column.
			float colW = ((float) getWidth() - ViewFactory2.dp(34f, getContext())) / count;
			// Touches left of the bars or past the right edge clamp to the first or last column.
			int idx = Math.max(0, Math.min(count - 1, (int) Math.floor((event.getX() - ViewFactory2.dp(34f, getContext())) / colW)));
			// The listener runs only when the column changes, so a drag within one column does not
			// rewrite the label.
			if (idx != selectedIndex) {
				selectedIndex = idx;
				invalidate();
				ChartTouchListener l = pickListener;
				if (l != null) {
					// Kind 0 reads air or UV values and takes a Context from extra. Other kinds
					// reuse airValues and uvValues as chance and amount, and take a unit String
					// from extra.
					switch (l.kind) {
						case 0: {
							// Air quality / UV index at the picked hour.
							WeatherToolCard card = (WeatherToolCard) l.card;
							TextView label = l.label;
							Context context = (Context) l.extra;
							// These arrays are indexed by bar index, so each must be at least as
							// long as values.
							long[] times = l.timestamps;
							boolean airMode = l.airMode;
							double[] airValues = l.airValues;
							double[] uvValues = l.uvValues;
							label.setText(context.getString(R.string.tl_air_uv_at_hour, card.formatTimeLabel(times[idx]),
									airMode ? context.getString(R.string.tl_air_uv_chart_air) + " " + WeatherToolCard.formatValue(airValues[idx], "")
											: context.getString(R.string.tl_air_uv_chart_uv) + " " + WeatherToolCard.formatValue(uvValues[idx], "")));
							break;
						}
						default: {
							// Rain chance and amount at the picked hour.
							WeatherToolCard card = (WeatherToolCard) l.card;
							TextView label = l.label;
							long[] times = l.timestamps;
							double[] chances = l.airValues;
							double[] amounts = l.uvValues;
							String unit = (String) l.extra;
							boolean airMode = l.airMode;
							long time = times[idx];
							double chance = chances[idx];
							double amount = amounts[idx];
							Context context = card.getContext();
							String timeText = card.formatTimestamp(time);
							// Chance is shown as a whole percent, with negative values clamped to
							// 0. For example, 42.6 becomes "43%".
							label.setText(context.getString(R.string.tl_rain_picked, timeText,
									String.format(Locale.getDefault(), "%.0f%%", Math.max(0.0, chance)),
									WeatherToolCard.formatWithUnit(amount, unit, airMode)));
							break;
						}
					}
				}
			}
		}
		return true;
	}
}
