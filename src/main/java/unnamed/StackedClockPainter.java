/*
 * Paints a rounded-rectangle clock face onto a Canvas: the time digits and, on tall enough faces,
 * a date line with an AM/PM marker. updateTime must run before draw. It rebuilds time formats when
 * the locale, 12/24-hour mode or zone changes, and redoes layout when size, density, scale or
 * format version changes. It recolours when the dark-mode or stroke flags change, and reformats
 * text when the minute changes. All results are cached in fields that draw only reads.
 * createDrawable combines both steps to render a standalone preview bitmap.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public final class StackedClockPainter {
   /**
    * Ordered from longest to shortest. The date loop takes the first one that fits, and each index
    * matches a slot in dateFormats.
    */
   public static final String[] DATE_PATTERNS = new String[]{"EEEEMMMMd", "EEEEMMMd", "EEEMMMd", "EEEd"};
   /**
    * Flag 1 is ANTI_ALIAS_FLAG.
    */
   public final Paint fillPaint = new Paint(1);
   public final Paint strokePaint = new Paint(1);
   public final TextPaint datePaint;
   public final TextPaint highlightPaint;
   public Typeface regularTypeface;
   public final TextPaint digitPaint;
   public Typeface boldTypeface;
   public int currentWeight;
   public int accentColor;
   public float cornerRadius;
   public boolean showStroke;
   public float density;
   public float scale;
   /**
    * Shared scratch rectangle for many measurements. Its contents are only meaningful right after
    * the call that filled it.
    */
   public final Rect textBounds;
   public final RectF faceBounds;
   public final RectF strokeBounds;
   public float innerCornerRadius;
   public final RectF clipBounds;
   public boolean showDate;
   public float dateX;
   public float dateBaseline;
   public float dateSize;
   public float amPmX;
   public boolean compactLayout;
   public boolean dateTruncated;
   public final Date date;
   /**
    * Long.MIN_VALUE ensures the first update always counts as a new minute.
    */
   public long lastMinute;
   public Locale locale;
   public boolean is24Hour;
   public TimeZone timeZone;
   public final SimpleDateFormat[] dateFormats;
   public SimpleDateFormat hourFormat;
   public SimpleDateFormat minuteFormat;
   public String separator;
   public SimpleDateFormat amPmFormat;
   public final String[] digitStrings;
   public String digits;
   public String widestDigit;
   public String widestTime;
   public String widestHour;
   public float minuteX;
   public float separatorX;
   public float hourX;
   public float minuteXCompact;
   public int lastWidth;
   public int lastHeight;
   public int lastConfigVersion;
   /**
    * Holds -1 until the first style pass. Real flags are always between 0 and 3, so the first call
    * always sets colours.
    */
   public int lastStyleFlags;
   public int configVersion;
   public float baselineY;
   public float secondBaselineY;
   public float separatorOffsetY;
   public TextFit textMetrics;
   public float[] hourWidths;
   public float[] minuteWidths;
   public String dateText;
   public String amPmText;
   public String hourText;
   public String minuteText;
   /**
    * 0 means no override. A nonzero value becomes the digit colour, switches the fill to
    * accentColor and turns off the stroke.
    */
   public int primaryColorOverride;

   public StackedClockPainter(Typeface typeface) {
      // 129 combines ANTI_ALIAS_FLAG (1) and SUBPIXEL_TEXT_FLAG (128).
      TextPaint paint = new TextPaint(129);
      // Tabular figures give every digit the same advance, so the minutes do not shift sideways as
      // the time changes.
      paint.setFontFeatureSettings("tnum");
      this.datePaint = paint;
      paint = new TextPaint(129);
      paint.setFontFeatureSettings("tnum");
      this.highlightPaint = paint;
      paint = new TextPaint(129);
      paint.setFontFeatureSettings("tnum");
      this.digitPaint = paint;
      this.textBounds = new Rect();
      this.faceBounds = new RectF();
      this.strokeBounds = new RectF();
      this.clipBounds = new RectF();
      this.date = new Date();
      this.dateFormats = new SimpleDateFormat[4];
      this.separator = ":";
      this.digitStrings = new String[10];
      this.digits = "0123456789";
      this.widestTime = "00:00";
      this.widestHour = "00";
      // The -1 sentinels make the first setFontWeight call and the first layout comparison always
      // take effect.
      this.currentWeight = -1;
      this.lastConfigVersion = -1;
      this.lastStyleFlags = -1;
      this.lastMinute = Long.MIN_VALUE;
      this.dateText = "";
      this.amPmText = "";
      this.hourText = "";
      this.minuteText = "";
      Typeface face = typeface;
      // The given typeface reaches only the date paints. The digit face is chosen later by
      // setFontWeight.
      if (typeface == null) {
         face = Typeface.create("sans-serif-medium", 0);
      }

      this.datePaint.setTypeface(face);
      this.highlightPaint.setTypeface(face);
      this.digitPaint.setLetterSpacing(-0.02F);
      this.strokePaint.setStyle(Paint.Style.STROKE);
      this.strokePaint.setColor(637534208);
   }

   public static BitmapDrawable createDrawable(Context context, int cols, int rows, Typeface typefaceOverride) {
      Resources resources = context.getResources();
      // The widget is measured in dp as cols cells of 80 plus 8 between them. For example, cols =
      // 4 gives 3*8 + 4*80 = 344 dp wide.
      float widthDp = (float)(cols - 1) * 8.0F + (float)cols * 80.0F;
      float heightDp = (float)(rows - 1) * 8.0F + (float)rows * 80.0F;
      float targetWidth;
      if (cols >= 4) {
         targetWidth = 160.0F;
      } else {
         targetWidth = 108.0F;
      }

      // Pixels per dp that make the preview targetWidth dp wide on this screen. For example, 4
      // columns at density 2 gives 160*2/344 ≈ 0.93.
      float pixelScale = targetWidth * resources.getDisplayMetrics().density / widthDp;
      int imageWidth = PrefsHelper.scaledSize(widthDp, pixelScale, 1);
      int imageHeight = PrefsHelper.scaledSize(heightDp, pixelScale, 1);
      StackedClockPainter painter = new StackedClockPainter(typefaceOverride);
      long now = System.currentTimeMillis();
      Locale locale = resources.getConfiguration().getLocales().get(0);
      // pixelScale is passed in the density slot, so every density-based threshold and size in the
      // layout shrinks with the preview.
      painter.updateTime(imageWidth, imageHeight, now, locale, DateFormat.is24HourFormat(context), TimeZone.getDefault(), HomeLayoutHelper.isDarkModeActive(), pixelScale, 1.0F, true);
      Bitmap image = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
      painter.draw(new Canvas(image));
      return new BitmapDrawable(resources, image);
   }

   public final void draw(Canvas canvas) {
      // Draws nothing until updateTime has recorded a positive size and produced text metrics.
      if (this.lastWidth > 0 && this.lastHeight > 0 && this.textMetrics != null) {
         float radius = this.cornerRadius;
         canvas.drawRoundRect(this.faceBounds, radius, radius, this.fillPaint);
         if (this.showStroke) {
            float innerRadius = this.innerCornerRadius;
            canvas.drawRoundRect(this.strokeBounds, innerRadius, innerRadius, this.strokePaint);
         }

         if (this.showDate) {
            TextPaint textPaint = this.datePaint;
            // A truncated date is drawn with highlightPaint, whose text size was shrunk to fit.
            canvas.drawText(this.dateText, this.dateX, this.dateBaseline, this.dateTruncated ? this.highlightPaint : textPaint);
            if (!this.amPmText.isEmpty()) {
               canvas.drawText(this.amPmText, this.amPmX, this.dateBaseline, textPaint);
            }
         }

         // A non-positive fitted size means there was no room for digits, so only the face and
         // date are drawn.
         if (!(this.textMetrics.textSize <= 0.0F)) {
            TextPaint textPaint = this.digitPaint;
            if (!this.compactLayout) {
               canvas.drawText(this.hourText, this.hourX, this.baselineY, textPaint);
               canvas.drawText(this.separator, this.separatorX, this.baselineY + this.separatorOffsetY, textPaint);
               canvas.drawText(this.minuteText, this.minuteX, this.baselineY, textPaint);
               return;
            }

            // Compact layout stacks the hour above the minutes.
            canvas.drawText(this.hourText, this.hourX, this.secondBaselineY, textPaint);
            canvas.drawText(this.minuteText, this.minuteXCompact, this.baselineY, textPaint);
         }
      }
   }

   public final SimpleDateFormat createFormat(String pattern) {
      // Reads the locale and timeZone fields, so updateTime assigns them before it builds any
      // format.
      SimpleDateFormat format = new SimpleDateFormat(pattern, this.locale);
      format.setTimeZone(this.timeZone);
      return format;
   }

   /**
    * Returns the ink offset of the text at digitPaint's current size and scale. Subtracting it
    * from the content's left edge makes the visible ink start exactly at that edge.
    */
   public final float getLeftBearing(String digit) {
      if (digit.isEmpty()) {
         return 0.0F;
      } else {
         this.digitPaint.getTextBounds(digit, 0, digit.length(), this.textBounds);
         return (float)this.textBounds.left;
      }
   }

   /**
    * Leaves digitPaint at size 200 with the given scaleX. updateTime sets the final size and scale
    * only after fitting is done.
    */
   public final float measureWidth(String text, float textScaleX) {
      TextPaint paint = this.digitPaint;
      paint.setTextSize(200.0F);
      paint.setTextScaleX(textScaleX);
      paint.getTextBounds(text, 0, text.length(), this.textBounds);
      return (float)this.textBounds.width();
   }

   /**
    * Returns 0 when nothing changed; bit 1 asks for a redraw, bit 2 reports a new minute or new formats.
    */
   public final int updateTime(int width, int height, long timeMillis, Locale locale, boolean is24Hour, TimeZone timeZone, boolean isDarkMode, float density, float scale, boolean showStroke) {
      // A non-positive width or height returns 0 and leaves all cached state untouched.
      if (width > 0 && height > 0) {
         boolean invalidateStrings;
         // Zones are compared by ID rather than by object. A missing hourFormat forces the first
         // build.
         if (this.hourFormat != null && locale.equals(this.locale) && is24Hour == this.is24Hour && this.timeZone != null && timeZone.getID().equals(this.timeZone.getID())) {
            invalidateStrings = false;
         } else {
            this.locale = locale;
            this.is24Hour = is24Hour;
            this.timeZone = timeZone;
            // With a skeleton, the platform chooses the locale's own ordering and separator for
            // hour and minute.
            String skeleton = is24Hour ? "Hm" : "hm";
            String pattern;
            try {
               pattern = DateFormat.getBestDateTimePattern(locale, skeleton);
            } catch (RuntimeException e) {
               Log.w("StackedClockPainter", "no time pattern for " + locale, e);
               pattern = null;
            }

            // Fallback parts used when no pattern is available or when the scan below finds no
            // hour and minute pair.
            TimeParts parts = new TimeParts(is24Hour ? "HH" : "h", ":", "mm");
            if (pattern != null) {
               // Split the localized pattern into hour field, separator text and minute field.
               StringBuilder buf = new StringBuilder();
               int length = pattern.length();
               String minutePart = null;
               String hourPart = null;
               int i = 0;
               boolean trimSeparator = false;
               // The scan stops as soon as a minute field is found. Characters before the hour are
               // dropped, and those between hour and minute become the separator.
               while (i < length && minutePart == null) {
                  char ch = pattern.charAt(i);
                  // A doubled quote is a literal apostrophe, and quoted text may contain doubled
                  // quotes. For example, "H'h'mm" yields hour "H", separator "h" and minute "mm".
                  if (ch == '\'') {
                     StringBuilder literal = new StringBuilder();
                     int j = i + 1;
                     if (j < length && pattern.charAt(j) == '\'') {
                        literal.append('\'');
                        i += 2;
                     } else {
                        while (j < length) {
                           char quoted = pattern.charAt(j);
                           if (quoted != '\'') {
                              literal.append(quoted);
                              j++;
                              continue;
                           }

                           int next = j + 1;
                           if (next >= length || pattern.charAt(next) != '\'') {
                              break;
                           }

                           literal.append('\'');
                           j += 2;
                        }

                        i = j + 1;
                     }

                     if (hourPart != null) {
                        buf.append(literal);
                     }
                     continue;
                  }

                  // A run of the same letter is one field. Before the hour, non-hour letters are
                  // skipped.
                  if (ch >= 'a' && ch <= 'z' || ch >= 'A' && ch <= 'Z') {
                     int end;
                     for (end = i; end < length && pattern.charAt(end) == ch; end++) {
                     }

                     String field = pattern.substring(i, end);
                     if (hourPart == null) {
                        if (ch == 'h' || ch == 'H' || ch == 'k' || ch == 'K') {
                           hourPart = field;
                        }
                     } else if (ch == 'm') {
                        // A single "m" is widened to "mm" so minutes always show two digits.
                        if (field.length() < 2) {
                           minutePart = "mm";
                        } else {
                           minutePart = field;
                        }
                     } else {
                        // Some other field, such as a day period, sits between hour and minute. It
                        // is left out of the separator, and the spaces around it are trimmed
                        // later.
                        trimSeparator = true;
                     }

                     i = end;
                     continue;
                  }

                  // Only punctuation and spaces that come after the hour are kept in the
                  // separator.
                  if (hourPart != null) {
                     buf.append(ch);
                  }

                  i++;
               }

               if (hourPart != null && minutePart != null) {
                  String sep = buf.toString();
                  if (trimSeparator) {
                     int end = sep.length();
                     int start;
                     for (start = 0; start < end; start++) {
                        char c = sep.charAt(start);
                        // Trims plain spaces, no-break spaces and narrow no-break spaces from both
                        // ends.
                        if (c != ' ' && c != '\u00a0' && c != '\u202f') {
                           break;
                        }
                     }

                     for (; end > start; end--) {
                        char c = sep.charAt(end - 1);
                        if (c != ' ' && c != '\u00a0' && c != '\u202f') {
                           break;
                        }
                     }

                     sep = sep.substring(start, end);
                  }

                  // An empty separator, for example after trimming, falls back to ":".
                  parts = new TimeParts(hourPart, sep.isEmpty() ? ":" : sep, minutePart);
               }
            }

            this.hourFormat = this.createFormat(parts.hour);
            this.minuteFormat = this.createFormat(parts.minute);
            this.separator = parts.separator;
            // An AM/PM format exists only in 12-hour mode.
            this.amPmFormat = is24Hour ? null : this.createFormat("a");
            // Date formats are cleared so the date loop recreates them lazily for the new locale
            // and zone.
            Arrays.fill(this.dateFormats, null);
            // Localized digits 0–9 without grouping, so layout measures the glyphs this locale
            // actually shows.
            NumberFormat fmt = NumberFormat.getIntegerInstance(locale);
            fmt.setGroupingUsed(false);
            StringBuilder digitBuf = new StringBuilder(10);

            for (int n = 0; n < 10; n++) {
               digitBuf.append(this.digitStrings[n] = fmt.format(n));
            }

            this.digits = digitBuf.toString();
            // Clearing these forces the widest digit to be measured again. Bumping configVersion
            // forces the layout block to run.
            this.widestDigit = null;
            this.hourWidths = null;
            this.minuteWidths = null;
            ++this.configVersion;
            invalidateStrings = true;
         }

         RectF content = this.clipBounds;
         Rect bounds = this.textBounds;
         TextPaint datePaint = this.datePaint;
         TextPaint digitPaint = this.digitPaint;
         boolean relayout;
         // Layout is reused only when size, density, scale and format version all match and
         // metrics already exist.
         if (width == this.lastWidth && height == this.lastHeight && density == this.density && scale == this.scale && this.lastConfigVersion == this.configVersion && this.textMetrics != null) {
            relayout = false;
         } else {
            this.lastWidth = width;
            this.lastHeight = height;
            this.density = density;
            this.scale = scale;
            this.lastConfigVersion = this.configVersion;
            float min = (float)Math.min(width, height);
            float inset = ClockLayout.clamp(min * 0.085F, this.density * 10.0F, this.density * 18.0F);
            this.cornerRadius = ClockLayout.clamp(min * 0.13F, 12.0F * this.density, this.density * 24.0F);
            float right = (float)width;
            float bottom = (float)height;
            this.faceBounds.set(0.0F, 0.0F, right, bottom);
            // The stroke is one density unit wide and inset by half of that, so it lies fully
            // inside the face. Its radius shrinks by the same half so it follows the outer curve.
            float halfStroke = this.density / 2.0F;
            this.strokePaint.setStrokeWidth(this.density);
            this.strokeBounds.set(halfStroke, halfStroke, right - halfStroke, bottom - halfStroke);
            this.innerCornerRadius = Math.max(0.0F, this.cornerRadius - halfStroke);
            content.set(inset, inset, right - inset, bottom - inset);
            float top = content.top;
            // The date row appears only at 96 dp or taller. For example, at density 2 the face
            // needs 192 px.
            this.showDate = bottom >= 96.0F * this.density;
            if (this.showDate) {
               float baseSize = ClockLayout.clamp(bottom * 0.085F, 11.0F * this.density, this.density * 17.0F);
               this.dateSize = Math.min(ClockLayout.clamp(scale, 1.0F, 1.3F) * baseSize, bottom * 0.12F);
               datePaint.setTextSize(this.dateSize);
               datePaint.getTextBounds("H", 0, 1, bounds);
               // Cap height comes from the ink of "H". If the bounds are empty, 0.72 of the text
               // size is used instead.
               float capHeight = bounds.height() > 0 ? (float)(-bounds.top) : 0.72F * this.dateSize;
               this.dateBaseline = content.top + capHeight;
               // The digit area begins below the date's descent plus a gap of 0.35 of the date
               // size.
               top = datePaint.descent() + this.dateBaseline + this.dateSize * 0.35F;
            }

            float availableWidth = content.width();
            float rowHeight = content.bottom - top;
            // Fitting starts at weight 600 and moves to bold only when the text would be squeezed
            // too much.
            this.setFontWeight(600);
            if (this.widestDigit == null) {
               digitPaint.setTextSize(200.0F);
               digitPaint.setTextScaleX(1.0F);
               String widest = this.digitStrings[0];
               if (widest == null) {
                  widest = "0";
               }

               float widestWidth = -1.0F;
               // Each localized digit is measured at size 200 with no scaling. On ties, the
               // earlier digit wins. If "0" is widest and the separator is ":", widestTime becomes
               // "00:00".
               for (String digit : this.digitStrings) {
                  if (digit != null) {
                     float digitWidth = digitPaint.measureText(digit);
                     if (digitWidth > widestWidth) {
                        widest = digit;
                        widestWidth = digitWidth;
                     }
                  }
               }

               this.widestDigit = widest;
               this.widestTime = this.widestDigit + this.widestDigit + this.separator + this.widestDigit + this.widestDigit;
               this.widestHour = this.widestDigit + this.widestDigit;
            }

            TextFit fit = ClockLayout.fitText(this, this.widestTime, availableWidth, rowHeight, 1);
            TextFit compactFit = ClockLayout.fitText(this, this.widestHour, availableWidth, rowHeight, 2);
            // The stacked layout needs a score more than 15% higher to win. For example, a one-row
            // score of 100 requires more than 115.
            this.compactLayout = compactFit.score > fit.score * 1.15F;
            if (this.compactLayout) {
               fit = compactFit;
            }

            if (fit.scaleX < 0.85F) {
               // Too much horizontal squeezing: retry with the bold weight.
               this.setFontWeight(700);
               // The layout choice is kept. Only the fit is redone at bold weight.
               boolean compact = this.compactLayout;
               fit = ClockLayout.fitText(this, compact ? this.widestHour : this.widestTime, availableWidth, rowHeight, compact ? 2 : 1);
            }

            float textSize = fit.textSize;
            this.textMetrics = fit;
            digitPaint.setTextSize(Math.max(0.0F, textSize));
            digitPaint.setTextScaleX(fit.scaleX);
            // Fit metrics are per unit of text size. The lower baseline sits one scaled descent
            // above the content bottom.
            this.baselineY = content.bottom - fit.descent * textSize;
            // The stacked hour sits one cap height plus 0.08 of the size above the minutes.
            this.secondBaselineY = this.baselineY - (fit.capHeight + 0.08F) * textSize;
            float offset;
            if (!this.compactLayout && ":".equals(this.separator) && textSize > 0.0F) {
               // Centre the colon vertically on the digits.
               String digitText = this.digits;
               digitPaint.getTextBounds(digitText, 0, digitText.length(), bounds);
               // Compares the vertical ink centre of all ten digits with the separator's centre.
               // The offset moves the separator so the two centres line up.
               float digitCenter = (float)(bounds.top + bounds.bottom) / 2.0F;
               String separatorText = this.separator;
               digitPaint.getTextBounds(separatorText, 0, separatorText.length(), bounds);
               offset = digitCenter - (float)(bounds.top + bounds.bottom) / 2.0F;
            } else {
               offset = 0.0F;
            }

            this.separatorOffsetY = offset;
            relayout = true;
         }

         // Bit 1 is dark mode and bit 2 is the stroke request. Together they give four possible
         // states.
         int styleFlags = (isDarkMode ? 1 : 0) | (showStroke ? 2 : 0);
         TextPaint highlightPaint = this.highlightPaint;
         int changes;
         if (styleFlags == this.lastStyleFlags) {
            changes = 0;
         } else {
            this.lastStyleFlags = styleFlags;
            // The stroke is shown only in light mode with no colour override.
            this.showStroke = showStroke && !isDarkMode && this.primaryColorOverride == 0;
            int override = this.primaryColorOverride;
            int textColor;
            if (override != 0) {
               textColor = override;
            } else if (isDarkMode) {
               textColor = -1;
            } else {
               textColor = -14935010;
            }

            int fillColor = override != 0 ? this.accentColor : isDarkMode ? -651153360 : -637534209;
            this.fillPaint.setColor(fillColor);
            digitPaint.setColor(textColor);
            // Keeps the text colour's RGB with alpha round(255*0.65) = 166, so date text is a
            // dimmer version of the digits.
            int dimColor = Math.round(255.0F * 0.65F) << 24 | textColor & 16777215;
            datePaint.setColor(dimColor);
            highlightPaint.setColor(dimColor);
            changes = 1;
         }

         // floorDiv still buckets times before the epoch into the correct minute.
         long minute = Math.floorDiv(timeMillis, 60000L);
         boolean updateText = minute != this.lastMinute;
         // Text is rebuilt after new formats, a new layout or a new minute, because positions
         // depend on all three.
         if (invalidateStrings || relayout || updateText) {
            Date date = this.date;
            date.setTime(timeMillis);
            String text = "";
            this.hourText = this.hourFormat != null ? this.hourFormat.format(date) : "";
            this.minuteText = this.minuteFormat != null ? this.minuteFormat.format(date) : "";
            String amPm;
            // AM/PM is shown only on the date row, so it disappears when the date row is hidden.
            if (this.showDate && this.amPmFormat != null) {
               amPm = this.amPmFormat.format(date);
            } else {
               amPm = "";
            }

            this.amPmText = amPm;
            if (this.showDate) {
               float amPmWidth;
               if (amPm.isEmpty()) {
                  amPmWidth = 0.0F;
               } else {
                  amPmWidth = datePaint.measureText(this.amPmText);
               }

               // Reserves the AM/PM width plus a gap of 0.6 of the date size at the right end.
               float amPmSpace = this.amPmText.isEmpty() ? 0.0F : this.dateSize * 0.6F + amPmWidth;
               float available = content.width() - amPmSpace;
               this.dateTruncated = false;
               boolean fitted = false;

               // Use the longest date pattern that fits at full size.
               for (int index = 0; index < DATE_PATTERNS.length; index++) {
                  // Each format is built only when first needed. If building fails, the slot stays
                  // null and is retried on the next update.
                  if (this.dateFormats[index] == null) {
                     try {
                        this.dateFormats[index] = this.createFormat(DateFormat.getBestDateTimePattern(this.locale, DATE_PATTERNS[index]));
                     } catch (RuntimeException e) {
                        Log.w("StackedClockPainter", "no date pattern " + DATE_PATTERNS[index] + " for " + this.locale, e);
                     }
                  }

                  SimpleDateFormat format = this.dateFormats[index];
                  if (format != null) {
                     text = format.format(date);
                     if (datePaint.measureText(text) <= available) {
                        this.dateText = text;
                        fitted = true;
                        break;
                     }
                  }
               }

               // text holds the output of the last format that could be built, which is the
               // shortest one available, or "" if none could be built.
               if (!fitted) {
                  // Nothing fits: shrink the shortest date, then ellipsize if still too wide.
                  this.dateTruncated = true;
                  float measured = datePaint.measureText(text);
                  float maxSize;
                  float shrunkSize;
                  if (measured > 0.0F && available > 0.0F) {
                     maxSize = this.dateSize;
                     // The size is scaled by the overflow ratio. For example, a date size of 40
                     // with 300 px available and 400 px measured gives 30, then bounded between 9
                     // dp and the full date size.
                     shrunkSize = maxSize * available / measured;
                  } else {
                     maxSize = this.dateSize;
                     shrunkSize = maxSize;
                  }

                  highlightPaint.setTextSize(ClockLayout.clamp(shrunkSize, this.density * 9.0F, maxSize));
                  if (highlightPaint.measureText(text) > available) {
                     text = TextUtils.ellipsize(text, highlightPaint, Math.max(0.0F, available), TextUtils.TruncateAt.END).toString();
                  }

                  this.dateText = text;
               }

               (this.dateTruncated ? highlightPaint : datePaint).getTextBounds(text, 0, text.length(), bounds);
               this.dateX = content.left - (float)(this.dateText.isEmpty() ? 0 : bounds.left);
               // AM/PM is right-aligned on the content edge.
               this.amPmX = content.right - amPmWidth;
            } else {
               this.dateText = "";
               this.dateTruncated = false;
            }

            if (!this.compactLayout) {
               // Hour, separator and minutes are placed one after another by their advance widths,
               // starting from an ink-aligned left edge.
               this.hourX = content.left - this.getLeftBearing(this.hourText);
               this.separatorX = digitPaint.measureText(this.hourText) + this.hourX;
               this.minuteX = digitPaint.measureText(this.separator) + this.separatorX;
            } else {
               this.hourX = content.left - this.getLeftBearing(this.hourText);
               // In the stacked layout, both rows are left-aligned by their own ink.
               this.minuteXCompact = content.left - this.getLeftBearing(this.minuteText);
            }

            this.lastMinute = minute;
            changes = 1;
         }

         // For example, a style change alone returns 1, a new minute returns 3, and no change
         // returns 0.
         return invalidateStrings || updateText ? changes | 2 : changes;
      } else {
         return 0;
      }
   }

   /**
    * Faces are cached per weight. Nothing changes when the weight is already applied.
    */
   public final void setFontWeight(int weight) {
      if (weight != this.currentWeight) {
         this.currentWeight = weight;
         Typeface face;
         if (weight == 700) {
            face = this.boldTypeface;
         } else {
            face = this.regularTypeface;
         }

         // Unless the fields have been assigned, the digit face is built from
         // sans-serif-condensed. On API 28 and later it uses the exact weight. Older versions get
         // the bold style for both 600 and 700.
         if (face == null) {
            Typeface condensed = Typeface.create("sans-serif-condensed", 0);
            if (Build.VERSION.SDK_INT >= 28) {
               face = Typeface.create(condensed, weight, false);
            } else {
               face = Typeface.create(condensed, 1);
            }

            if (weight == 700) {
               this.boldTypeface = face;
            } else {
               this.regularTypeface = face;
            }
         }

         this.digitPaint.setTypeface(face);
      }
   }
}
