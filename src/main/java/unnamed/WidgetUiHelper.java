/*
 * Builds glass-style popup menus in code. buildSizePicker and buildMenuPopup both style a card
 * with applyCardStyle and fill it with rows from buildMenuRow, which draws its pressed state with
 * createPressedBackground and picks its colors from DesktopUtils.isDarkMode. The size picker can
 * add a row of widget-size previews above the menu rows, and the popup can add an expanded header
 * row, each followed by a divider tinted through themedColor. All sizes are dp values multiplied
 * by screen density and rounded. capitalize and clampedWidth are small standalone helpers that
 * title-case a character and cap a width.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

public abstract class WidgetUiHelper {
   public static final String[] easingNames = new String[]{"standard", "accelerate", "decelerate", "linear"};

   /**
    * Card with an optional row of size previews above the menu rows. Every item must be a
    * GlassMenuItem.
    */
   public static LinearLayout buildSizePicker(Context context, int[][] sizes, int[] currentSize, ActionDispatcher dispatcher, ArrayList items, Runnable onDismiss) {
      // At density 2.75, the 8dp padding becomes round(22.0) = 22 px; the same scaling applies to
      // every dimension below.
      float density = context.getResources().getDisplayMetrics().density;
      LinearLayout layout = LayoutUtils.newLinearLayout(context, 1);
      int padding = Math.round(8.0F * density);
      layout.setPadding(0, padding, 0, padding);
      applyCardStyle(context, layout);
      // The size row appears only when there are at least two sizes to choose from and a
      // dispatcher to receive the choice.
      if (sizes != null && sizes.length > 1 && dispatcher != null) {
         float rowDensity = context.getResources().getDisplayMetrics().density;
         LinearLayout sizeRow = new LinearLayout(context);
         sizeRow.setOrientation(0);
         sizeRow.setGravity(16);
         int horizontalPadding = Math.round(10.0F * rowDensity);
         int topPadding = Math.round(rowDensity * 2.0F);
         float gap = 4.0F * rowDensity;
         sizeRow.setPadding(horizontalPadding, topPadding, horizontalPadding, Math.round(gap));
         ArrayList sizeViews = new ArrayList<>();
         // The sizes are copied into a new list before sorting with the SortComparator, so the
         // caller's array keeps its order.
         ArrayList sortedSizes = new ArrayList<>(Arrays.asList(sizes));
         Collections.sort(sortedSizes, new SortComparator((byte) 22));
         int count = sortedSizes.size();
         int index = 0;
         while (index < count) {
            Object entry = sortedSizes.get(index);
            index++;
            int[] cellSize = (int[]) entry;
            boolean selected;
            // Each size is a {columns, rows} pair compared with currentSize element by element;
            // the matching size is drawn as selected.
            if (currentSize != null && currentSize[0] == cellSize[0] && currentSize[1] == cellSize[1]) {
               selected = true;
            } else {
               selected = false;
            }
            View preview = new SizePreviewView(context, cellSize, selected);
            int columns = cellSize[0];
            // Wider than tall reads as wide; otherwise more than 2 columns reads as large, and
            // anything else as small. So {4,2} is wide, {3,3} is large and {2,2} is small.
            preview.setContentDescription(context.getString(columns > cellSize[1] ? R.string.widget_size_wide
                  : columns > 2 ? R.string.widget_size_large : R.string.widget_size_small));
            preview.setOnClickListener(new SizeClickListener(onDismiss, selected, dispatcher, cellSize));
            // Weight 1 with zero width gives every preview an equal share of the row; each is 46dp
            // tall, with a 4dp margin on both sides.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, Math.round(46.0F * rowDensity), 1.0F);
            params.leftMargin = Math.round(gap);
            params.rightMargin = Math.round(gap);
            sizeRow.addView(preview, params);
            sizeViews.add(preview);
         }
         layout.addView(sizeRow);
         View divider = new View(context);
         divider.setBackgroundColor(themedColor(context, 31));
         LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(-1, LayoutUtils.scaledPx(density, 0.8F, 1));
         dividerParams.topMargin = Math.round(density * 2.0F);
         dividerParams.bottomMargin = Math.round(density * 6.0F);
         layout.addView(divider, dividerParams);
      }
      // Menu rows follow the size row and divider, in list order.
      int count = items.size();
      int index = 0;
      while (index < count) {
         Object item = items.get(index);
         index++;
         layout.addView(buildMenuRow(context, (GlassMenuItem) item, onDismiss));
      }
      return layout;
   }

   /**
    * Builds a card holding a ScrollView. Inside it come an optional header row with a divider
    * below it, then one row per item.
    */
   public static LinearLayout buildMenuPopup(MainActivity activity, GlassMenuItem header, ArrayList items, Runnable onDismiss) {
      float density = activity.getResources().getDisplayMetrics().density;
      LinearLayout layout = new LinearLayout(activity);
      layout.setOrientation(1);
      applyCardStyle(activity, layout);
      ScrollView scrollView = new ScrollView(activity);
      // The fading edge shows that there is more content.
      scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
      scrollView.setVerticalFadingEdgeEnabled(true);
      scrollView.setFadingEdgeLength(Math.round(18.0F * density));
      LinearLayout content = new LinearLayout(activity);
      content.setOrientation(1);
      int padding = Math.round(8.0F * density);
      int index = 0;
      content.setPadding(0, padding, 0, padding);
      if (header != null) {
         // Marking the header as expanded makes buildMenuRow give it the medium typeface and a
         // chevron in the row color, rotated 90 degrees. The flag stays set on the item
         // afterwards.
         header.expanded = true;
         content.addView(buildMenuRow(activity, header, onDismiss));
         View divider = new View(activity);
         divider.setBackgroundColor(themedColor(activity, 31));
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, LayoutUtils.scaledPx(density, 0.8F, 1));
         float margin = density * 2.0F;
         params.topMargin = Math.round(margin);
         params.bottomMargin = Math.round(margin);
         content.addView(divider, params);
      }
      int count = items.size();
      while (index < count) {
         Object item = items.get(index);
         index++;
         content.addView(buildMenuRow(activity, (GlassMenuItem) item, onDismiss));
      }
      // The content fills the width and wraps its height inside the scroll view, and the scroll
      // view in turn wraps its height inside the card.
      scrollView.addView(content, new FrameLayout.LayoutParams(-1, -2));
      layout.addView(scrollView, new LinearLayout.LayoutParams(-1, -2));
      return layout;
   }

   /**
    * Attaches a WallpaperBackgroundDrawable with a 28dp radius. Dark mode uses its own color pair
    * plus a border alpha of 0.5, and light mode uses a different pair.
    */
   public static void applyCardStyle(Context context, LinearLayout layout) {
      float density = context.getResources().getDisplayMetrics().density;
      if (DesktopUtils.isDarkMode(context)) {
         WallpaperBackgroundDrawable background = WallpaperBackgroundDrawable.attach(layout, 28.0F * density);
         background.setColors(-618914786, -182246618);
         background.setBorderAlpha(0.5F);
      } else {
         WallpaperBackgroundDrawable.attach(layout, 28.0F * density).setColors(-1493172225, 16777216);
      }
      // Clipping to the outline keeps the rows inside the rounded corners. Making the card
      // clickable lets it consume taps, so they do not fall through to views beneath.
      layout.setClipToOutline(true);
      layout.setClickable(true);
      layout.setElevation(10.0F * density);
      layout.setOutlineProvider(new RoundedOutlineProvider(density, (byte) 4));
   }


   /**
    * Shows a rounded 14dp fill only while pressed, inset 8dp sideways and 2dp vertically. The
    * empty state set matches every state, so it has to be added after the pressed one. The fill
    * fades out over 160 ms.
    */
   public static StateListDrawable createPressedBackground(float density, Context context) {
      GradientDrawable pressed = new GradientDrawable();
      pressed.setColor(themedColor(context, 26));
      pressed.setCornerRadius(14.0F * density);
      float vertical = density * 2.0F;
      float horizontal = 8.0F * density;
      InsetDrawable inset = new InsetDrawable(pressed, Math.round(horizontal), Math.round(vertical), Math.round(horizontal), Math.round(vertical));
      StateListDrawable states = new StateListDrawable();
      states.addState(new int[]{android.R.attr.state_pressed}, inset);
      states.addState(new int[0], new ColorDrawable(0));
      states.setExitFadeDuration(160);
      return states;
   }

   /**
    * Builds one full-width row 50dp tall, with 22dp start and 18dp end padding, and stores the row
    * in item.view before returning it.
    */
   public static LinearLayout buildMenuRow(Context context, GlassMenuItem item, Runnable onDismiss) {
      float density = context.getResources().getDisplayMetrics().density;
      LinearLayout row = new LinearLayout(context);
      boolean showBadge = false;
      row.setOrientation(0);
      row.setGravity(16);
      int startPadding = Math.round(22.0F * density);
      float endPadding = 18.0F * density;
      row.setPadding(startPadding, 0, Math.round(endPadding), 0);
      row.setLayoutParams(new LinearLayout.LayoutParams(-1, Math.round(50.0F * density)));
      row.setBackground(createPressedBackground(density, context));
      boolean highlighted = item.highlighted;
      CharSequence label = item.label;
      int lightColor = -234881024;
      int color;
      // Highlighted items use one fixed color in both themes; other items use a color chosen by
      // dark mode. The icon, the title and an expanded chevron all share this color.
      if (highlighted) {
         color = -50384;
      } else if (DesktopUtils.isDarkMode(context)) {
         color = -218103809;
      } else {
         color = -234881024;
      }
      ImageView iconView = new ImageView(context);
      Drawable icon = item.icon;
      Drawable drawable;
      // A supplied drawable is mutated so that tinting it does not change other users of the same
      // drawable. Otherwise iconRes is loaded, and 0 means no icon.
      if (icon != null) {
         drawable = icon.mutate();
      } else {
         int iconRes = item.iconRes;
         if (iconRes != 0) {
            drawable = context.getDrawable(iconRes);
         } else {
            drawable = null;
         }
      }
      if (drawable != null) {
         iconView.setImageDrawable(drawable);
         // noTint keeps the icon's own colors.
         if (!item.noTint) {
            iconView.setImageTintList(ColorStateList.valueOf(color));
         }
      }
      ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
      iconView.setScaleType(scaleType);
      float iconSize = 23.0F * density;
      row.addView(iconView, new LinearLayout.LayoutParams(Math.round(iconSize), Math.round(iconSize)));
      TextView title = new TextView(context);
      title.setText(label);
      title.setTextColor(color);
      // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the title is 17sp and follows the user's font
      // scale.
      title.setTextSize(2, 17.0F);
      title.setTypeface(item.expanded ? Typeface.create("sans-serif-medium", 0) : Typeface.create("sans-serif", 0));
      title.setSingleLine(true);
      title.setEllipsize(TextUtils.TruncateAt.END);
      LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, -2, 1.0F);
      titleParams.leftMargin = Math.round(endPadding);
      row.addView(title, titleParams);
      PinType badge = item.badge;
      // A premium-only badge shows until premium is unlocked. Any other badge shows only when
      // isAvailable(context, 0) returns true.
      if (badge != null) {
         if (badge.isPremiumOnly()) {
            if (!PinType.isPremiumUnlocked(context)) {
               showBadge = true;
            }
         } else {
            showBadge = badge.isAvailable(context, 0);
         }
         if (showBadge) {
            ImageView badgeView = new ImageView(context);
            badgeView.setImageResource(R.drawable.pro_mini);
            badgeView.setScaleType(scaleType);
            float badgeSize = 14.0F * density;
            LinearLayout.LayoutParams badgeParams = new LinearLayout.LayoutParams(Math.round(badgeSize), Math.round(badgeSize));
            badgeParams.leftMargin = Math.round(density * 8.0F);
            row.addView(badgeView, badgeParams);
         }
      }
      // A collapsed chevron uses the theme's base text color with its alpha replaced by 0x8C
      // (about 55%), and ignores highlighting. An expanded one uses the full row color and is
      // turned 90 degrees.
      if (item.hasChevron || item.expanded) {
         ImageView chevron = new ImageView(context);
         chevron.setImageResource(R.drawable.ic_glass_chevron);
         chevron.setImageTintList(ColorStateList.valueOf(!item.expanded
               ? 0x8c000000 | 0xffffff & (DesktopUtils.isDarkMode(context) ? -218103809 : lightColor) : color));
         chevron.setScaleType(scaleType);
         chevron.setTag("glass_menu_chevron");
         if (item.expanded) {
            chevron.setRotation(90.0F);
         }
         float chevronSize = 16.0F * density;
         LinearLayout.LayoutParams chevronParams = new LinearLayout.LayoutParams(Math.round(chevronSize), Math.round(chevronSize));
         chevronParams.leftMargin = Math.round(density * 8.0F);
         row.addView(chevron, chevronParams);
      }
      row.setContentDescription(label);
      row.setOnClickListener(new ActionClickListener2(item, onDismiss, (byte) 22));
      item.view = row;
      return row;
   }

   public static final String capitalize(char c) {
      String text = String.valueOf(c);
      Locale locale = Locale.ROOT;
      String upper = text.toUpperCase(locale);
      String result;
      if (upper.length() > 1) {
         if (c == '\u0149') {
            result = upper;
         } else {
            char first = upper.charAt(0);
            String rest = upper.substring(1).toLowerCase(locale);
            result = first + rest;
         }
      } else {
         result = String.valueOf(Character.toTitleCase(c));
      }

      return result;
   }

   /**
    * Black in light mode and white in dark mode, with alpha in the top byte. Alpha 31 gives
    * 0x1F000000 in light mode and 0x1FFFFFFF in dark mode; only 0 to 255 fits that byte.
    */
   public static int themedColor(Context context, int alpha) {
      int base = DesktopUtils.isDarkMode(context) ? 16777215 : 0;
      return base | alpha << 24;
   }

   /**
    * Returns the smaller of 252dp and 66% of the given width. At density 3 and width 1000, that is
    * min(756, 660) = 660.
    */
   public static int clampedWidth(Context context, int width) {
      float density = context.getResources().getDisplayMetrics().density;
      float widthF = (float) width;
      return Math.round(Math.min(density * 252.0F, widthF * 0.66F));
   }
}
