package unnamed;

/**
 * The PDF tool's page count for the file to split, back on the main thread (kind 0). A negative
 * count (-1 unreadable, -2 locked) is stored as it is; the tool shows it as a file it cannot read.
 */
public final class PageCountRunnable implements Runnable {
    public final ToolPageView2 page;
    public final int pageCount;
    public final byte kind;

    public PageCountRunnable(ToolPageView2 page, int pageCount, byte kind) {
        this.page = page;
        this.pageCount = pageCount;
        this.kind = kind;
    }

    @Override
    public void run() {
        ToolPageView2 page = this.page;
        page.prefs.edit().putInt("split_pages", this.pageCount).apply();
        page.reading = false;
        page.rebuildUi();
    }
}
