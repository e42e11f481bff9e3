package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.system.launcher.ios14.R;

/** Shared pieces of the online content tools (word of the day, riddles, would you rather...). */
public final class ListItemFactory {

    private ListItemFactory() {
    }

    /** Fills container with a scroll view and returns the column the page adds its sections to. */
    public static ContainerView scrollContent(ViewGroup container) {
        Context context = container.getContext();
        ScrollView scroll = new ScrollView(context);
        scroll.setFillViewport(true);
        ContainerView column = new ContainerView(context);
        column.setOrientation(LinearLayout.VERTICAL);
        int pad = ViewFactory2.dp(16f, context);
        column.setPadding(pad, pad, pad, pad);
        scroll.addView(column, new ViewGroup.LayoutParams(-1, -2));
        container.addView(scroll, new ViewGroup.LayoutParams(-1, -1));
        return column;
    }

    /** The banner over content loaded from the saved copy while offline. */
    public static TextView noticeBanner(Context context) {
        TextView banner = ViewFactory2.createText(context, 13f, R.color.tg_text_primary, false);
        banner.setText(R.string.ap_content_offline);
        int pad = ViewFactory2.dp(10f, context);
        banner.setPadding(pad, pad, pad, pad);
        banner.setBackground(ParcelWriter.roundedBackground(ViewFactory2.dp(10f, context), 0x33FFB300));
        return banner;
    }

    /** A spinner with a loading line. */
    public static View loadingPanel(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = ViewFactory2.dp(24f, context);
        panel.setPadding(pad, pad, pad, pad);
        panel.addView(new ProgressBar(context));
        TextView text = ViewFactory2.createHint(context, context.getString(R.string.loading));
        panel.addView(text);
        return panel;
    }

    /** Loading failed: message and a retry button. */
    public static View errorPanel(Context context, Runnable retry) {
        return messagePanel(context, context.getString(R.string.ap_content_failed),
                context.getString(R.string.ap_content_failed_hint), retry);
    }

    /** Nothing came back: message and a retry button. */
    public static View emptyPanel(Context context, Runnable retry) {
        return messagePanel(context, context.getString(R.string.ap_content_empty),
                context.getString(R.string.ap_content_empty_hint), retry);
    }

    /** A title, a hint line and a retry button running retry. */
    public static View messagePanel(Context context, String title, String hint, Runnable retry) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = ViewFactory2.dp(20f, context);
        panel.setPadding(pad, pad, pad, pad);
        TextView titleView = ViewFactory2.createText(context, 17f, R.color.tg_text_primary, true);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        panel.addView(titleView);
        TextView hintView = ViewFactory2.createHint(context, hint);
        hintView.setGravity(Gravity.CENTER);
        panel.addView(hintView);
        panel.addView(ParcelWriter.createButton(context, context.getString(R.string.lb_retry), v -> retry.run()));
        return panel;
    }

    /** The shown name of a difficulty key (easy, medium, hard); other keys as they are. */
    /** Opens an address (content, file or web) in whatever app handles its type. */
    public static void openUri(Context context, String uri) {
        android.net.Uri parsed = android.net.Uri.parse(uri);
        ParcelWriter.openWithMimeType(context, parsed, context.getContentResolver().getType(parsed));
    }

    public static String levelLabel(Context context, String key) {
        switch (key) {
            case "easy":
                return context.getString(R.string.game_easy);
            case "medium":
                return context.getString(R.string.game_medium);
            case "hard":
                return context.getString(R.string.game_hard);
            default:
                return key;
        }
    }

    /** A speak button saying text in lang through speaker; shown only while the voice is there. */
    public static View speakButton(Context context, SpeechPlayer speaker, String lang, String text, String label) {
        View button = ParcelWriter.iconButton(context, "\uD83D\uDD0A", label, v -> speaker.speak(text, lang));
        speaker.buttons.add(button);
        speaker.buttonTexts.add(lang);
        button.setVisibility(speaker.supports(lang) ? View.VISIBLE : View.GONE);
        return button;
    }
}
