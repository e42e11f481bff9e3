package unnamed;

import com.system.launcher.ios14.R;

/** One page of the first-run introduction: its layout, texts and the preview it shows. */
public final class IntroPage {
    public final int layoutId;
    public final int title;
    public final int body;
    public final int hint;
    /** The preview container shown on this page, or 0 for none. */
    public final int previewId;
    /** The view inside the preview that the ring highlights, or 0 for none. */
    public final int highlightId;

    public IntroPage(int layoutId, int title, int body, int hint, int previewId, int highlightId) {
        this.layoutId = layoutId;
        this.title = title;
        this.body = body;
        this.hint = hint;
        this.previewId = previewId;
        this.highlightId = highlightId;
    }

    /** A feature page: its texts above the phone preview. */
    public static IntroPage preview(int title, int body, int hint, int previewId, int highlightId) {
        return new IntroPage(R.layout.intro_page_feature, title, body, hint, previewId, highlightId);
    }
}
