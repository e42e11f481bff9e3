/*
 * Helpers for number-entry screens: themed labeled input rows, a scrollable chip tab bar,
 * preference-backed fields, parsing of typed numbers and locale-aware display of doubles.
 * createTabBar builds its tabs and then styles them through selectTab. bindPreference loads a
 * field from getPrefs before attaching a change callback through addTextChangedCallback.
 * formatNumber switches to scientific notation with toSuperscript exponents outside a fixed
 * magnitude range.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.system.launcher.ios14.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.IntConsumer;

public abstract class CalcViews {
   /**
    * Shared background pool; a cached pool reuses idle threads and creates new ones when all are
    * busy.
    */
   public static final ExecutorService executor = Executors.newCachedThreadPool(
      new NamedThreadFactory((byte) 14)
   );
   /**
    * Runnables posted here run on the UI thread, where views may be touched.
    */
   public static final Handler mainHandler = new Handler(Looper.getMainLooper());

   /**
    * Styles the tab at selectedIndex as selected and every other one as unselected, resetting
    * colour, typeface and chip background each time; an index outside the array leaves all tabs
    * unselected.
    */
   public static void selectTab(TextView[] tabs, int selectedIndex) {
      for(int index = 0; index < tabs.length; ++index) {
         Context context = tabs[index].getContext();
         boolean selected;
         if (index == selectedIndex) {
            selected = true;
         } else {
            selected = false;
         }

         tabs[index].setTextColor(selected ? -1 : context.getColor(R.color.tg_text_primary));
         TextView tab = tabs[index];
         Typeface typeface;
         if (selected) {
            typeface = Typeface.create("sans-serif-medium", 0);
         } else {
            typeface = Typeface.DEFAULT;
         }

         tab.setTypeface(typeface);
         tabs[index].setBackground(ThemeUtils.chipBackground(context, selected, ViewFactory2.dp(18.0F, context)));
      }
   }

   public static EditText addLabeledEditText(LinearLayout parent, CharSequence label, int inputType) {
      Context context = parent.getContext();
      LinearLayout row = new LinearLayout(context);
      row.setOrientation(0);
      row.setGravity(16);
      TextView labelView = ViewFactory2.createText(context, 15.0F, R.color.tg_text_secondary, false);
      labelView.setText(label);
      // Zero widths with weights 1.0 and 1.2 split the row, so the label takes 1/2.2, about 45%,
      // and the field about 55%.
      row.addView(labelView, new LinearLayout.LayoutParams(0, -2, 1.0F));
      EditText editText = createEditText(context, "", inputType);
      row.addView(editText, new LinearLayout.LayoutParams(0, -2, 1.2F));
      parent.addView(row);
      return editText;
   }

   public static EditText createEditText(Context context, CharSequence hint, int inputType) {
      EditText editText = new EditText(context);
      editText.setInputType(inputType);
      editText.setTextSize(17.0F);
      editText.setHint(hint);
      editText.setTextColor(context.getColor(R.color.tg_text_primary));
      editText.setHintTextColor(context.getColor(R.color.tg_text_secondary));
      // 131072 is the multi-line input type flag
      if ((inputType & 131072) == 0) {
         editText.setSingleLine(true);
      } else {
         editText.setMinLines(2);
         editText.setMaxLines(6);
         editText.setGravity(8388659);
      }

      editText.setSelectAllOnFocus(false);
      Context editContext = editText.getContext();
      // Padding is captured before setBackground because a new background drawable can impose its
      // own padding; the captured values are restored below, with the start edge raised to at
      // least 8dp.
      int paddingStart = editText.getPaddingStart();
      int paddingTop = editText.getPaddingTop();
      int paddingEnd = editText.getPaddingEnd();
      int paddingBottom = editText.getPaddingBottom();
      editText.setBackground(ThemeUtils.cellBackground(ViewFactory2.dp(8.0F, editContext), editContext));
      editText.setPaddingRelative(Math.max(paddingStart, ViewFactory2.dp(8.0F, editContext)), paddingTop, paddingEnd, paddingBottom);
      ThemeStyler.styleEditText(editText);
      return editText;
   }

   /**
    * Returns "–" for NaN or infinity and "0" for both zeros; magnitudes from 1e-4 up to but
    * excluding 1e15 are shown plainly with 10 significant digits, others as mantissa × 10 with a
    * superscript exponent.
    */
   public static String formatNumber(double value) {
      if (!Double.isNaN(value) && !Double.isInfinite(value)) {
         if (value == 0.0) {
            return "0";
         } else {
            double magnitude = Math.abs(value);
            if (magnitude >= 1.0E-4 && magnitude < 1.0E15) {
               // new BigDecimal(double) keeps the exact binary value, so 0.1 arrives as
               // 0.1000000000000000055…; rounding to 10 digits and stripping zeros gives 0.1 with
               // scale 1, which then caps the fraction digits.
               BigDecimal rounded = (new BigDecimal(value)).round(new MathContext(10));
               BigDecimal normalized;
               if (rounded.signum() == 0) {
                  normalized = new BigDecimal(BigInteger.ZERO, 0);
               } else {
                  normalized = rounded.stripTrailingZeros();
               }

               NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
               // A stripped result can have a negative scale, e.g. 120000 becomes 1.2E+5 with
               // scale -4, so the cap is clamped to 0.
               format.setMaximumFractionDigits(Math.max(0, normalized.scale()));
               return format.format(normalized);
            } else {
               // Very small or very large values use scientific notation
               BigDecimal normalized = (new BigDecimal(value)).round(new MathContext(7));
               if (normalized.signum() == 0) {
                  normalized = new BigDecimal(BigInteger.ZERO, 0);
               } else {
                  normalized = normalized.stripTrailingZeros();
               }

               // For 1.5e20, stripping gives unscaled 15, scale -19, precision 2, so exponent = 2
               // + 19 - 1 = 20 and the mantissa is 1.5, printed "1.5 × 10²⁰"; for 1.234e-5,
               // precision 4 and scale 8 give -5.
               int exponent = normalized.precision() - normalized.scale() - 1;
               BigDecimal mantissa = normalized.movePointLeft(exponent);
               NumberFormat format = NumberFormat.getNumberInstance(Locale.getDefault());
               format.setMaximumFractionDigits(7);
               return format.format(mantissa) + " × 10" + toSuperscript(exponent);
            }
         }
      } else {
         return "–";
      }
   }

   public static void addTextChangedCallback(EditText editText, Runnable callback) {
      editText.addTextChangedListener(new RunnableTextWatcher(callback, (byte)1));
   }

   /**
    * Returns null rather than throwing for empty, malformed or non-finite input.
    */
   public static Double parseNumber(CharSequence input) {
      // Commas become decimal points and all ASCII spaces are dropped, so "1,5" gives 1.5 and "1
      // 000" gives 1000, while "1,000.5" turns into "1.000.5" and fails the pattern.
      String normalized = input.toString().trim().replace(',', '.').replace('\u2212', '-').replace(" ", "");
      if (!normalized.isEmpty() && normalized.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?")) {
         double parsed;
         try {
            parsed = Double.parseDouble(normalized);
         } catch (NumberFormatException e) {
            return null;
         }

         // The pattern admits exponents, so "1e999" parses to infinity and is rejected here.
         return Double.isNaN(parsed) || Double.isInfinite(parsed) ? null : parsed;
      } else {
         return null;
      }
   }

   public static SharedPreferences getPrefs(Context context) {
      return context.getSharedPreferences("tools_studyb", 0);
   }

   /**
    * The stored or default text is set before the watcher is added, so loading it does not trigger
    * the callback built from prefs, key and the field.
    */
   public static void bindPreference(EditText editText, String key, String defaultValue) {
      SharedPreferences prefs = getPrefs(editText.getContext());
      editText.setText(prefs.getString(key, defaultValue));
      addTextChangedCallback(editText, new ImageImporter(prefs, key, editText, (byte)7));
   }

   /**
    * getText keeps any styling in the string resources, unlike getString.
    */
   public static CharSequence[] getTexts(Context context, int... resIds) {
      CharSequence[] texts = new CharSequence[resIds.length];

      for(int index = 0; index < resIds.length; ++index) {
         texts[index] = context.getText(resIds[index]);
      }

      return texts;
   }

   /**
    * Builds one chip per title inside a horizontal scroller with a hidden scrollbar, then applies
    * the initial selection.
    */
   public static HorizontalScrollView createTabBar(Context context, CharSequence[] titles, int selectedIndex, IntConsumer onSelected) {
      HorizontalScrollView scrollView = new HorizontalScrollView(context);
      scrollView.setHorizontalScrollBarEnabled(false);
      LinearLayout container = new LinearLayout(context);
      scrollView.addView(container);
      TextView[] tabs = new TextView[titles.length];

      for(int index = 0; index < titles.length; ++index) {
         TextView tab = ViewFactory2.createText(context, 14.0F, R.color.tg_text_primary, false);
         tab.setText(titles[index]);
         tab.setGravity(17);
         tab.setPadding(ViewFactory2.dp(16.0F, context), ViewFactory2.dp(8.0F, context), ViewFactory2.dp(16.0F, context), ViewFactory2.dp(8.0F, context));
         // The listener receives the shared tabs array while later slots are still null; the loop
         // fills every slot before the view is returned.
         tab.setOnClickListener(new ActionClickListener6(tabs, index, onSelected, (byte)12));
         ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-2, -2);
         params.setMargins(0, ViewFactory2.dp(6.0F, context), ViewFactory2.dp(8.0F, context), ViewFactory2.dp(6.0F, context));
         container.addView(tab, params);
         tabs[index] = tab;
      }

      selectTab(tabs, selectedIndex);
      return scrollView;
   }

   /**
    * Maps each character of the decimal string to a superscript glyph, e.g. -12 becomes
    * superscript minus, one, two.
    */
   public static String toSuperscript(int value) {
      StringBuilder builder = new StringBuilder();
      String digits = "⁰¹²³⁴⁵⁶⁷⁸⁹";
      char[] chars = Integer.toString(value).toCharArray();
      int length = chars.length;

      for(int index = 0; index < length; ++index) {
         char current = chars[index];
         char symbol;
         if (current == '-') {
            symbol = 8315;
         } else {
            symbol = digits.charAt(current - 48);
         }

         builder.append(symbol);
      }

      return builder.toString();
   }
}
