/*
 * Click handler for a ChatView. In mode 0 it toggles a quick-chat popup; in any other mode it only
 * dismisses. Opening adds a full-size scrim whose clicks dismiss, then builds a scrolling card
 * with a header switch, an eight-column grid of 32 emoji cells and 32 phrase chips. While a
 * cooldown remains, all cells are disabled and faded. The card is sized to the view, placed beside
 * the anchor, animated in and gated against touches. During a cooldown, a delayed task receiving
 * the popup and both cell groups is posted.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.system.launcher.ios14.R;

public final class QuickReplyClickListener implements View.OnClickListener {
   /**
    * 0 opens or closes the popup; any other value only dismisses, which is the mode the scrim
    * listener uses.
    */
   public final byte mode;
   public final ChatView panel;

   public QuickReplyClickListener(ChatView panel, byte mode) {
      this.mode = mode;
      this.panel = panel;
   }

   @Override
   public final void onClick(View view) {
      if(this.mode != 0) {
         this.panel.dismiss();
      } else {
         ChatView chatView = this.panel;
         boolean dark = chatView.dark;
         ScrollView openPopup = chatView.popup;
         // A tap while the popup is showing closes it instead.
         if(openPopup != null) {
            chatView.dismiss();
            return;
         }

         View anchor = chatView.anchor;
         QuickChatPanel quickChat = chatView.quickChatPanel;
         // openPopup is already null here, so only a quick-chat panel that is not open stops the
         // build.
         if(openPopup != null || !quickChat.open) {
            return;
         }

         Context context = chatView.getContext();
         View scrim = new View(context);
         scrim.setOnClickListener(new QuickReplyClickListener(chatView, (byte)1));
         // 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so screen readers skip the scrim.
         scrim.setImportantForAccessibility(2);
         chatView.addView(scrim, new FrameLayout.LayoutParams(-1, -1));
         chatView.scrim = scrim;
         boolean landscape = chatView.getWidth() > chatView.getHeight();

         // Example at 2 px per dp: an 800 px portrait view gives min(800 - 40, 720) = 720 px.
         int width = Math.min(chatView.getWidth() - chatView.dp(20.0F), chatView.dp(landscape?520.0F:360.0F));
         int padding = chatView.dp(12.0F);
         LinearLayout content = LayoutFactory.linearLayout(context, 1);
         content.setPadding(padding, chatView.dp(8.0F), padding, padding);
         ViewGroup header = StringFormatter.createRow(context, 16);
         TextView title = chatView.createLabel(16.0F, dark?-1:-14935010);
         header.addView(title, PrefsHelper.labelParams(title, R.string.qc_title, 0, -2, 1.0F));
         TextView switchLabel = chatView.createLabel(14.0F, dark?-1275068417:-1728053248);
         switchLabel.setText(R.string.qc_switch);
         switchLabel.setImportantForAccessibility(2);
         header.addView(switchLabel);
         Switch toggle = new Switch(context);
         int accent = context.getColor(R.color.tg_accent);
         // The thumb is white when checked; when unchecked it is grey in dark mode and white
         // otherwise.
         toggle.setThumbTintList(new ColorStateList(new int[][]{{android.R.attr.state_checked}, new int[0]}, new int[]{-1, dark?-4342334:-1}));
         toggle.setTrackTintList(new ColorStateList(new int[][]{{android.R.attr.state_checked}, new int[0]}, new int[]{accent, dark?1728053247:1073741824}));
         // The switch starts from the "on" preference, which defaults to true.
         toggle.setChecked(quickChat.prefs.getBoolean("on", true));
         toggle.setContentDescription(context.getString(R.string.qc_switch_desc));
         toggle.setOnCheckedChangeListener(new CheckedChangeHandler(chatView, (byte)6));
         LinearLayout.LayoutParams toggleParams = new LinearLayout.LayoutParams(-2, -2);
         toggleParams.setMarginStart(chatView.dp(4.0F));
         header.addView(toggle, toggleParams);
         content.addView(header, new LinearLayout.LayoutParams(-1, chatView.dp(44.0F)));
         // Ready only when no cooldown remains; otherwise every cell below is disabled and drawn
         // at 40% alpha.
         boolean ready = quickChat.getRemainingCooldown() == 0L;

         // Example: a width of 720 with padding 24 gives (720 - 48) / 8 = 84 px per cell, using
         // integer division.
         int cellWidth = (width - padding * 2) / 8;
         GridLayout emojiGrid = new GridLayout(context);
         emojiGrid.setColumnCount(8);

         for(int index = 0; index < 32; index++) {
            TextView cell = new TextView(context);
            Object[] args = new Object[1];
            // EMOJIS and PHRASE_IDS must each hold at least 32 entries, or the loops overrun them.
            String[] emojis = QuickChatPanel.EMOJIS;
            cell.setText(emojis[index]);
            cell.setTextSize(2, 24.0F);
            cell.setTextColor(-16777216);
            cell.setGravity(17);
            args[0] = emojis[index];
            cell.setContentDescription(context.getString(R.string.qc_send, args));
            cell.setBackground(chatView.roundedBackground(null));
            // Each listener receives the cell index, with mode 0 for emojis and mode 1 for
            // phrases.
            cell.setOnClickListener(new KeyClickListener2(chatView, index, (byte)0));
            cell.setEnabled(ready);
            cell.setAlpha(ready?1.0F:0.4F);
            emojiGrid.addView(cell, new ViewGroup.LayoutParams(cellWidth, chatView.dp(46.0F)));
         }

         content.addView(emojiGrid);
         ViewGroup phrases = new CheckboxFactory(context, chatView.dp(6.0F));

         for(int index = 0; index < 32; ++index) {
            String phrase = context.getString(QuickChatPanel.PHRASE_IDS[index]);
            TextView chip = chatView.createLabel(14.0F, dark?-1:-14935010);
            chip.setText(phrase);
            GradientDrawable chipBackground = MathUtil.paddedBackground(chip, chatView.dp(12.0F), chatView.dp(8.0F), chatView.dp(12.0F), chatView.dp(8.0F));
            chipBackground.setCornerRadius((float)chatView.dp(18.0F));
            chipBackground.setColor(dark?536870911:251658240);
            chip.setBackground(chatView.roundedBackground(chipBackground));
            chip.setContentDescription(context.getString(R.string.qc_send, phrase));
            chip.setOnClickListener(new KeyClickListener2(chatView, index, (byte)1));
            chip.setEnabled(ready);
            chip.setAlpha(ready?1.0F:0.4F);
            phrases.addView(chip);
         }

         LinearLayout.LayoutParams phrasesParams = new LinearLayout.LayoutParams(-1, -2);
         phrasesParams.topMargin = chatView.dp(8.0F);
         content.addView(phrases, phrasesParams);
         ScrollView popup = new ScrollView(context);
         popup.setClickable(true);
         popup.addView(content);
         GradientDrawable popupBackground = new GradientDrawable();
         popupBackground.setCornerRadius((float)chatView.dp(22.0F));
         popupBackground.setColor(dark?-14540250:-1);
         popupBackground.setStroke(Math.max(1, chatView.dp(1.0F)), dark?956301311:520093696);
         popup.setBackground(popupBackground);
         popup.setClipToOutline(true);
         popup.setElevation((float)chatView.dp(10.0F));

         // Measures at an exact width (1073741824 is EXACTLY) and an unspecified height to learn
         // the content's natural height.
         content.measure(View.MeasureSpec.makeMeasureSpec(width, 1073741824), View.MeasureSpec.makeMeasureSpec(0, 0));
         int topInset = chatView.insets.getTopInset();
         int available = chatView.getHeight() - topInset - chatView.dp(10.0F);
         // The height is the content height capped by the space below the top inset, and that cap
         // never drops below dp(120). Example at 2 px per dp: content of 900 px with 100 px
         // available gives min(900, 240) = 240. The value 51 is top|left gravity.
         FrameLayout.LayoutParams popupParams = new FrameLayout.LayoutParams(width, Math.min(content.getMeasuredHeight(), Math.max(chatView.dp(120.0F), available)), 51);

         int[] anchorLocation = new int[2];
         int[] panelLocation = new int[2];
         anchor.getLocationInWindow(anchorLocation);
         chatView.getLocationInWindow(panelLocation);
         // Converts the anchor's x position into the chat view's coordinates, since the margins
         // are measured there.
         int anchorStart = anchorLocation[0] - panelLocation[0];
         int anchorEnd = anchor.getWidth() + anchorStart;
         int edgeMargin = chatView.dp(10.0F);
         popupParams.leftMargin = MathUtil.clampPosition(anchorEnd, width, chatView.getWidth() - width - chatView.dp(10.0F), edgeMargin);
         popupParams.topMargin = topInset;
         chatView.addView(popup, popupParams);
         chatView.popup = popup;
         // Puts the pivot at the anchor's horizontal centre within the popup, never below zero, so
         // the scale animation grows from the top beside the anchor.
         popup.setPivotX(Math.max(0.0F, anchorEnd - popupParams.leftMargin - anchor.getWidth() / 2.0F));
         popup.setPivotY(0.0F);

         popup.setAlpha(0.0F);
         popup.setScaleX(0.85F);
         popup.setScaleY(0.85F);
         popup.animate().alpha(1.0F).scaleX(1.0F).scaleY(1.0F).setDuration(200L).setInterpolator(new OvershootInterpolator(1.4F));
         // Blocks touches in the chat view while the popup is open.
         chatView.touchGate.setBlocked(true);
         if(!ready) {
            // Fires 30 ms after the remaining cooldown, passing the popup and both cell groups.
            chatView.postDelayed(new TaskRunnable3(chatView, popup, emojiGrid, phrases, (byte)28), quickChat.getRemainingCooldown() + 30L);
         }
      }

   }
}
