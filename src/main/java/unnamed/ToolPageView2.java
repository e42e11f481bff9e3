/*
 * Runs two separate tool screens from one panel, chosen by kind: 1 is a wallpaper maker, and any
 * other value is a PDF merge and split tool. Several fields change meaning with the mode: host is
 * the preview view or a main-thread Handler, slot is the design history or the running job's
 * progress bar, state is the current design or its progress label, and controls is the back button
 * or a BackController, so every cast must match the mode. In PDF mode, rebuildUi redraws the whole
 * screen from preferences and the shared job status, and onPicked and startJob store picked files
 * and queue writer jobs. The static renderPdfPages and countPages open documents through
 * PdfRenderer. In wallpaper mode, the design and an undo history of at most 30 entries live in
 * preferences, and drawWallpaper paints a design the same way every time from its seed.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ToolPageView2 extends BaseToolPanel {
    /**
     * Indexed by the "quality" preference, where chip 0 is standard and chip 1 is high. Rendering
     * scales PDF points (1/72 inch) by dpi/72, so 150 gives about 2.08 pixels per point and 220
     * gives about 3.06.
     */
    public static final int[] QUALITY_DPI = {150, 220};
    /**
     * Indexed by WallpaperDesign.style, in the same order as the cases of drawWallpaper. Style 7
     * (low poly) is handled by that switch's default branch.
     */
    public static final int[] STYLE_NAME_RES = {R.string.ap_wallpaper_maker_s_linear, R.string.ap_wallpaper_maker_s_radial,
            R.string.ap_wallpaper_maker_s_mesh, R.string.ap_wallpaper_maker_s_dots, R.string.ap_wallpaper_maker_s_waves,
            R.string.ap_wallpaper_maker_s_geometric, R.string.ap_wallpaper_maker_s_bokeh,
            R.string.ap_wallpaper_maker_s_lowpoly};
    /**
     * Fourteen palettes of five colours each, indexed by WallpaperDesign.palette. randomizeDesign
     * draws 0..13 and the swatch loop shows 14. drawWallpaper reads up to palette[4], so every row
     * needs at least five entries.
     */
    public static final int[][] PALETTES = {{-15785945, -14665149, -13872284, -11755089, -3874587},
            {-13954987, -9070626, -5215565, -809272, -7185}, {-12968847, -2658953, -20613, -10587, -2848},
            {-16037781, -12876154, -8798822, -5710936, -3149666}, {-15066578, -15326914, -15780768, -1489568, -408111},
            {-13823188, -8383690, -3724223, -1161920, -417172}, {-16764855, -16746100, -13583123, -6625818, -1508097},
            {-14997972, -15774603, -13466952, -4464134, -919041}, {-13681082, -13283502, -11372177, -8083060, -3484987},
            {-14540229, -11907479, -6648680, -3560025, -857628}, {-15728597, -12842644, -8704833, -3703297, -2053377},
            {-10547392, -6683874, -292060, -1874924, -10328}, {-15658735, -13421773, -10066330, -5197648, -1052689},
            {-14268845, -13984369, -1457046, -744863, -1609903}};

    /**
     * 1 selects the wallpaper maker. Every other value takes the PDF tools branch in the
     * constructor, pause, onPicked and resume.
     */
    public final byte kind;

    public ToolPageView2(ToolActivity toolActivity, byte kind) {
        super(toolActivity);
        this.kind = kind;
        int i = 0;
        switch (kind) {
            case 1:
                // In wallpaper mode, slot holds serialized earlier designs, oldest first, and
                // state holds the design being edited.
                this.slot = new ArrayList();
                SharedPreferences sharedPreferences = toolActivity.getSharedPreferences("app_wallpaper_maker", 0);
                this.prefs = sharedPreferences;
                this.state = WallpaperDesign.parse(sharedPreferences.getString("design", null));
                try {
                    // History is a JSON array of design strings. A malformed array stops loading
                    // where it fails: entries read before the error are kept, and a bad top-level
                    // value leaves the list empty.
                    JSONArray history = new JSONArray(sharedPreferences.getString("history", "[]"));
                    while (i < history.length()) {
                        ((ArrayList) this.slot).add(history.getString(i));
                        i++;
                    }
                } catch (JSONException ignored) {
                }
                LinearLayout toolbar = JsonUtils.createToolbar(toolActivity);
                // The back button is kept in controls so that saveHistory and refreshPreview can
                // enable it only while the history is not empty.
                this.controls = JsonUtils.addButton(toolbar, 0, R.string.ap_wallpaper_maker_back, new WallpaperMakerClickListener(this, (byte) 0));
                JsonUtils.addButton(toolbar, 12, R.string.ap_wallpaper_maker_randomize, new WallpaperMakerClickListener(this, (byte) 3));
                JsonUtils.addSpacer(toolbar);
                JsonUtils.addButton(toolbar, 3, R.string.ap_photokit_share, new WallpaperMakerClickListener(this, (byte) 4));
                JsonUtils.addButton(toolbar, 2, R.string.ap_photokit_save, new WallpaperMakerClickListener(this, (byte) 5));
                WallpaperPreviewView preview = new WallpaperPreviewView(toolActivity, this);
                this.host = preview;
                // Here scroller is the LinearLayout returned by attachPanel. buildWallpaperUi
                // casts it to LinearLayout and refills it.
                this.scroller = JsonUtils.attachPanel(this, toolbar, preview);
                // prefs, slot, state, controls and host are all assigned before this point,
                // because both calls below read them.
                buildWallpaperUi();
                refreshPreview();
                return;
            default:
                // In PDF mode, host is a main-thread Handler that runs refreshTask. The starting
                // value -2 is one that rebuildUi never writes, since it stores -1 or a task state.
                this.host = new Handler(Looper.getMainLooper());
                this.lastState = -2;
                this.refreshTask = new TaskRunnable7(this, (byte) 8);
                this.prefs = toolActivity.getSharedPreferences("app_pdf_tools", 0);
                ScrollView scrollView = new ScrollView(toolActivity);
                this.scroller = scrollView;
                addView(scrollView);
                this.controls = new BackController(this, new TaskRunner(this, (byte) 1));
                // rebuildUi reads prefs, controls, scroller and host, so it must come after all
                // four are set.
                rebuildUi();
                return;
        }
    }

    /**
     * True while picked files are being read in the background. rebuildUi then shows the reading
     * note and disables the merge button.
     */
    public boolean reading;
    public final Object host;
    // PDF mode: state of the last shown job; wallpaper mode: preview generation counter.
    public int lastState;
    /**
     * TaskRunnable7 posted on the host Handler in PDF mode. It stays null in wallpaper mode.
     */
    public Object refreshTask;
    public final SharedPreferences prefs;
    /**
     * A ScrollView holding the rebuilt page in PDF mode, or the attached control column in
     * wallpaper mode.
     */
    public final ViewGroup scroller;
    public final Object controls;
    /**
     * Wallpaper mode: the list of serialized past designs. PDF mode: the progress bar of the
     * running job's status row, or null when rebuildUi creates none. updateProgress relies on that
     * null.
     */
    public Object slot;
    /**
     * Wallpaper mode: the current WallpaperDesign. PDF mode: the progress label paired with slot,
     * and cleared with it.
     */
    public Object state;

    /**
     * Takes the real display size and orders it as short side by long side, so the result is
     * always portrait. Screens at least 600dp wide use the long side for both, making a square
     * before fitSize. For example, 1080x2400 passes (1080, 2400), while a 1600x2560 tablet passes
     * (2560, 2560). The max with 1 keeps zero sizes out of fitSize.
     */
    public static int[] getPreviewSize(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = context.getSystemService(WindowManager.class);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        } else {
            displayMetrics = context.getResources().getDisplayMetrics();
        }
        int min = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int max = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        if (context.getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            min = max;
        }
        int[] fitted = BackgroundExecutor.fitSize(Math.max(1, min), Math.max(1, max));
        return new int[]{fitted[0], fitted[1]};
    }

    /**
     * When the name ends in .pdf in any letter case, it goes through trimEnd with 4, the length of
     * that suffix. The check runs before trimming, so "Report.pdf " with a trailing space keeps
     * its suffix. A result that is blank after trimming becomes "PDF".
     */
    public static String cleanFileName(String name) {
        if (name.toLowerCase(Locale.ROOT).endsWith(".pdf")) {
            name = Interpolator3.trimEnd(name, 4, 0);
        }
        return name.trim().isEmpty() ? "PDF" : name.trim();
    }

    /**
     * Renders each listed page, given as 0-based indices, to a JPEG and appends it to document. A
     * null list means every page in order. Indices outside the document are skipped without
     * counting progress. transferTask.cancelled is checked before each page, so cancelling stops
     * at a page boundary with the pages done so far kept in document.
     */
    public static void renderPdfPages(Context context, Uri uri, List list, JpegPdfWriter document, int dpi, ConversionTaskManager transferTask) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
        try {
            // The null check sits inside the try so the shared cleanup path handles it. That path
            // skips close when the descriptor is null.
            if (parcelFileDescriptor == null) {
                throw new IOException("no file");
            }
            PdfRenderer pdfRenderer;
            try {
                pdfRenderer = new PdfRenderer(parcelFileDescriptor);
            } catch (SecurityException e) {
                transferTask.errorRes = R.string.tl_pdf_tools_locked;
                throw e;
            }
            try {
                if (list == null) {
                    list = new ArrayList();
                    for (int pageIndex = 0; pageIndex < pdfRenderer.getPageCount(); pageIndex++) {
                        list.add(Integer.valueOf(pageIndex));
                    }
                }
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    int intValue = (Integer) it.next();
                    if (transferTask.cancelled) {
                        break;
                    }
                    if (intValue >= 0 && intValue < pdfRenderer.getPageCount()) {
                        PdfRenderer.Page page = pdfRenderer.openPage(intValue);
                        try {
                            float width = page.getWidth();
                            float height = page.getHeight();
                            // Points are scaled by dpi/72, but the longer side is capped at 2600
                            // pixels. An A4 page of 595x842 points at 220 dpi uses 3.056 and gives
                            // 1818x2573. A 1190x1684 page would need 5142 pixels at that rate, so
                            // it uses 2600/1684 = 1.544 and gives 1837x2600.
                            float scale = Math.min(dpi / 72.0f, 2600.0f / Math.max(width, height));
                            int pixelWidth = Math.max(1, Math.round(width * scale));
                            int pixelHeight = Math.max(1, Math.round(scale * height));
                            Bitmap bitmap = Bitmap.createBitmap(pixelWidth, pixelHeight, Bitmap.Config.ARGB_8888);
                            // -1 is opaque white in ARGB. Filling the bitmap first gives page
                            // areas without content a white backdrop, since JPEG has no alpha.
                            bitmap.eraseColor(-1);
                            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
                            // Quality 88. The bitmap is recycled as soon as it is compressed, so
                            // only one full-size page bitmap is alive at a time.
                            byte[] jpeg = JpegPdfWriter.compressJpeg(88, bitmap);
                            bitmap.recycle();
                            // Passes the page size in PDF points together with the JPEG bytes and
                            // their pixel size.
                            document.addPage(width, height, jpeg, pixelWidth, pixelHeight, 0.0f, 0.0f, width, height);
                        } catch (Throwable pageError) {
                            try {
                                page.close();
                            } catch (Throwable closeError) {
                                pageError.addSuppressed(closeError);
                            }
                            throw pageError;
                        }
                        page.close();
                        // Incremented only after a page is fully rendered and added.
                        // updateProgress divides this count by total.
                        transferTask.progress++;
                    }
                }
            } catch (Throwable rendererError) {
                try {
                    pdfRenderer.close();
                } catch (Throwable closeError) {
                    rendererError.addSuppressed(closeError);
                }
                throw rendererError;
            }
            pdfRenderer.close();
        } catch (Throwable error) {
            if (parcelFileDescriptor != null) {
                try {
                    parcelFileDescriptor.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
            }
            throw error;
        }
        parcelFileDescriptor.close();
    }

    /** Returns the page count, -2 if the file is locked, or -1 if it cannot be opened. */
    public static int countPages(Context context, Uri uri) {
        // Opens the file only to read its page count. Renderer and descriptor are closed on both
        // the normal and the error path before returning.
        try {
            ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
            if (parcelFileDescriptor == null) {
                return -1;
            }
            int pageCount;
            try {
                PdfRenderer pdfRenderer = new PdfRenderer(parcelFileDescriptor);
                try {
                    pageCount = pdfRenderer.getPageCount();
                } catch (Throwable countError) {
                    try {
                        pdfRenderer.close();
                    } catch (Throwable closeError) {
                        countError.addSuppressed(closeError);
                    }
                    throw countError;
                }
                pdfRenderer.close();
            } catch (Throwable error) {
                try {
                    parcelFileDescriptor.close();
                } catch (Throwable closeError) {
                    error.addSuppressed(closeError);
                }
                throw error;
            }
            parcelFileDescriptor.close();
            return pageCount;
        } catch (SecurityException ignored) {
            return -2;
        } catch (IOException | RuntimeException ignored) {
            return -1;
        }
    }

    /**
     * Lists every page from range[0] to range[1] inclusive, stepping down when the end is lower.
     * [4, 1] gives 4, 3, 2, 1 and [2, 2] gives just 2, so reversed ranges produce pages in reverse
     * order. The loop ends only on equality, which a step of ±1 always reaches.
     */
    public static ArrayList expandRange(int[] range) {
        ArrayList pages = new ArrayList();
        int step = range[1] >= range[0] ? 1 : -1;
        int page = range[0];
        while (true) {
            pages.add(Integer.valueOf(page));
            if (page == range[1]) {
                return pages;
            }
            page += step;
        }
    }

    /**
     * Scatters small squares in one of two colours over the canvas. The shader is cleared first so
     * the flat colours show instead of the previous gradient.
     */
    public static void drawNoise(Canvas canvas, int width, int height, Random random, Paint paint) {
        paint.setShader(null);
        // One speck per 400 pixels, capped at 30000. The product is taken in long so large
        // canvases cannot overflow int. At 1080x1920 this gives 2073600 / 400 = 5184 specks.
        int count = (int) Math.min(30000L, (long) width * height / 400L);
        // Speck size grows with the canvas and never drops below one pixel. A longer side of 1920
        // gives 1.6 px.
        float size = Math.max(1.0f, ((float) Math.max(width, height)) / 1200.0f);
        for (int n = 0; n < count; n++) {
            paint.setColor(random.nextBoolean() ? 184549375 : 167772160);
            float x = random.nextFloat() * ((float) width);
            float y = random.nextFloat() * ((float) height);
            canvas.drawRect(x, y, x + size, y + size, paint);
        }
    }

    /**
     * Blends each channel linearly from from toward to, with fraction clamped to 0..1. Blue is
     * computed inline: from 40 to 200 at 0.25 gives 40 + 160 × 0.25 = 80. Red and green pass the
     * same difference, fraction and start to lerpChannel. Color.rgb makes the result fully opaque,
     * whatever the alpha of the inputs.
     */
    public static int blendColor(int from, float fraction, int to) {
        float max = Math.max(0.0f, Math.min(1.0f, fraction));
        return Color.rgb(MathUtils3.lerpChannel(Color.red(to) - Color.red(from), max, (float) Color.red(from)), MathUtils3.lerpChannel(Color.green(to) - Color.green(from), max, (float) Color.green(from)), Math.round(((float) Color.blue(from)) + (((float) (Color.blue(to) - Color.blue(from))) * max)));
    }

    /** Draws the design in its style; the seed makes the result reproducible. */
    public static void drawWallpaper(Canvas canvas, int width, int height, WallpaperDesign designDto) {
        int[] palette = PALETTES[designDto.palette];
        // Every case takes its random numbers from this seeded Random in a fixed order. A saved
        // design therefore always renders the same picture, and changing the number or order of
        // random calls in any case changes how existing designs look.
        Random random = new Random(designDto.seed);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        float widthF = (float) width;
        float heightF = (float) height;
        // The longer side, used so that gradient lengths and radii scale with the larger
        // dimension.
        float size = (float) Math.max(width, height);
        switch (designDto.style) {
            // A linear gradient through the centre at a random angle in [0, π), with the whole
            // palette spread over a line as long as the longer side. At angle 0 on 1080x1920 it
            // runs from x = -420 to x = 1500. CLAMP repeats the end colours beyond those points.
            case 0: {
                double angle = random.nextDouble() * 3.141592653589793d;
                float dx = (((float) Math.cos(angle)) * size) / 2.0f;
                float dy = (((float) Math.sin(angle)) * size) / 2.0f;
                paint.setShader(new LinearGradient((widthF / 2.0f) - dx, (heightF / 2.0f) - dy, (widthF / 2.0f) + dx, (heightF / 2.0f) + dy, palette, null, Shader.TileMode.CLAMP));
                canvas.drawRect(0.0f, 0.0f, widthF, heightF, paint);
                drawNoise(canvas, width, height, random, paint);
                return;
            }
            case 1: {
                float centerX = PrefsHelper.randomScaled(random, 0.6f, 0.2f, widthF);
                float centerY = PrefsHelper.randomScaled(random, 0.5f, 0.15f, heightF);
                // Reversed so that the last palette colour sits at the gradient's centre and the
                // first at its rim.
                int[] reversed = new int[palette.length];
                for (int n = 0; n < palette.length; n++) {
                    reversed[n] = palette[(palette.length - 1) - n];
                }
                float radius = MathUtils3.lerp(designDto.detail, 0.05f, 0.7f, size);
                paint.setShader(new RadialGradient(centerX, centerY, radius, reversed, null, Shader.TileMode.CLAMP));
                canvas.drawRect(0.0f, 0.0f, widthF, heightF, paint);
                drawNoise(canvas, width, height, random, paint);
                return;
            }
            case 2: {
                // Base colour is palette[0] or palette[1]. Each blob draws its colour from entries
                // 1 and up.
                canvas.drawColor(palette[random.nextInt(2)]);
                // Detail 5 gives 5/2 + 4 = 6 blobs. Integer division makes detail 4 and 5 equal.
                int blobs = (designDto.detail / 2) + 4;
                for (int n = 0; n < blobs; n++) {
                    int color = palette[random.nextInt(palette.length - 1) + 1];
                    float x = random.nextFloat() * widthF;
                    float y = random.nextFloat() * heightF;
                    float radius = PrefsHelper.randomScaled(random, 0.45f, 0.35f, size);
                    // The end stop has alpha cleared to zero, and the middle stop keeps the RGB
                    // with alpha of at most 0x88. Each blob therefore fades to transparent, and
                    // the full-canvas draw beyond the radius adds nothing under CLAMP.
                    int[] colors = {color, 0x88ffffff & color, color & 0xffffff};
                    float[] stops = {0.0f, 0.45f, 1.0f};
                    Shader.TileMode tileMode = Shader.TileMode.CLAMP;
                    paint.setShader(new RadialGradient(x, y, radius, colors, stops, tileMode));
                    canvas.drawRect(0.0f, 0.0f, widthF, heightF, paint);
                }
                // The blob shader must not stay on the paint, although drawNoise clears it as
                // well.
                paint.setShader(null);
                drawNoise(canvas, width, height, random, paint);
                return;
            }
            // Dots on a hexagonal lattice over a vertical palette[0] to palette[1] gradient.
            case 3: {
                paint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, heightF, palette[0], palette[1], Shader.TileMode.CLAMP));
                canvas.drawRect(0.0f, 0.0f, widthF, heightF, paint);
                paint.setShader(null);
                // Grid spacing shrinks as detail grows: detail 4 on a 1080-wide canvas gives 1080
                // / 20 = 54 px.
                float step = widthF / ((((float) designDto.detail) * 2.5f) + 10.0f);
                double freqX = (random.nextDouble() * 2.0d) + 1.5d;
                double freqY = (random.nextDouble() * 2.0d) + 1.5d;
                double phase = random.nextDouble() * 3.141592653589793d * 2.0d;
                // Rows are 0.87 × step apart and odd rows are shifted by half a step, which packs
                // the dots hexagonally. The extra two rows and columns cover the bottom and right
                // edges.
                int rows = ((int) (heightF / (step * 0.87f))) + 2;
                int cols = ((int) (widthF / step)) + 2;
                for (int row = 0; row < rows; row++) {
                    for (int col = 0; col < cols; col++) {
                        float x = (((float) col) * step) + (row % 2 == 0 ? 0.0f : step / 2.0f);
                        float y = ((float) row) * step * 0.87f;
                        double sin = Math.sin((x / widthF) * freqX * 3.141592653589793d + phase);
                        // The sum of a sine across x and a cosine down y lies in [-2, 2]. Dividing
                        // by 4 and adding 0.5 maps it to [0, 1]. The level picks the colour
                        // between palette[2] and palette[4], and sets the radius between 0.15 and
                        // 1.0 of 0.46 × step, so neighbouring dots never overlap.
                        double level = (Math.cos((y / heightF) * freqY * 3.141592653589793d) + sin) / 4.0d + 0.5d;
                        paint.setColor(blendColor(palette[2], (float) level, palette[4]));
                        canvas.drawCircle(x, y, (float) (((level * 0.85d) + 0.15d) * ((double) (step * 0.46f))), paint);
                    }
                }
                return;
            }
            // Stacked filled sine waves over a vertical palette[4] to palette[2] gradient. Each
            // later wave is painted over the earlier ones.
            case 4: {
                paint.setShader(new LinearGradient(0.0f, 0.0f, 0.0f, heightF, palette[4], palette[2], Shader.TileMode.CLAMP));
                canvas.drawRect(0.0f, 0.0f, widthF, heightF, paint);
                paint.setShader(null);
                int half = designDto.detail / 2;
                int waves = half + 3;
                Path path = new Path();
                for (int n = 0; n < waves; n++) {
                    // t runs from 0 for the first wave to exactly 1 for the last, since the last n
                    // equals half + 2. It sets both the wave's base height and its colour, from
                    // palette[3] to palette[0].
                    float t = ((float) n) / ((float) Math.max(1, half + 2));
                    float baseY = MathUtils3.lerp(t, 0.55f, 0.35f, heightF);
                    float amplitude = PrefsHelper.randomScaled(random, 0.04f, 0.025f, heightF);
                    double frequency = (random.nextDouble() * 2.2d) + 1.0d;
                    double phase = random.nextDouble() * 3.141592653589793d * 2.0d;
                    path.reset();
                    // Each wave is a closed polygon: bottom-left corner, 49 sampled points of the
                    // sine across the width, then the bottom-right corner, so everything below the
                    // curve is filled.
                    path.moveTo(0.0f, heightF);
                    for (int k = 0; k <= 48; k++) {
                        path.lineTo(width * k / 48.0f,
                                (float) Math.sin(k / 48.0d * 3.141592653589793d * 2.0d * frequency + phase) * amplitude + baseY);
                    }
                    path.lineTo(widthF, heightF);
                    path.close();
                    paint.setColor(blendColor(palette[3], t, palette[0]));
                    canvas.drawPath(path, paint);
                }
                return;
            }
            // A grid of alternating up and down triangles. The side is width / (0.9 × detail + 3),
            // and the row height of 0.866 × side makes them equilateral.
            case 5: {
                float side = widthF / ((((float) designDto.detail) * 0.9f) + 3.0f);
                float rowHeight = 0.866f * side;
                double angle = random.nextDouble() * 3.141592653589793d * 2.0d;
                Path path = new Path();
                int rows = ((int) (heightF / rowHeight)) + 2;
                // Columns step by half a side, because neighbouring up and down triangles share
                // edges. Starting at -1 and adding 4 extra columns makes sure the left and right
                // edges are covered.
                int cols = ((int) (widthF / side)) * 2 + 4;
                for (int row = 0; row < rows; row++) {
                    for (int col = -1; col < cols; col++) {
                        boolean pointsUp = (col + row) % 2 == 0;
                        float x = (((float) col) * side) / 2.0f;
                        float y = ((float) row) * rowHeight;
                        path.reset();
                        if (pointsUp) {
                            path.moveTo(x, y + rowHeight);
                            path.lineTo((side / 2.0f) + x, y);
                            path.lineTo(x + side, y + rowHeight);
                        } else {
                            path.moveTo(x, y);
                            path.lineTo(x + side, y);
                            path.lineTo((side / 2.0f) + x, y + rowHeight);
                        }
                        path.close();
                        // Projects the triangle's centre onto a random direction, so colour
                        // changes along that direction around a value of 0.5.
                        double along = Math.cos(angle) * (((side / 2.0f) + x) / widthF - 0.5d);
                        float position = (float) (Math.sin(angle) * (((rowHeight / 2.0f) + y) / heightF - 0.5d) + along) + 0.5f;
                        // Jitter of ±0.09 is added, the value is clamped to 0..1 and scaled to
                        // 0..4 across the four gaps between five colours. For example, 0.6 becomes
                        // 2.4, which blends palette[2] toward palette[3] by 0.4. The min with
                        // palette.length - 2 keeps index + 1 valid: 4.0 becomes index 3 with
                        // fraction 1, which is palette[4].
                        float scaled = Math.max(0.0f, Math.min(1.0f, (random.nextFloat() - 0.5f) * 0.18f + position)) * (palette.length - 1);
                        int index = Math.min(palette.length - 2, (int) scaled);
                        paint.setColor(blendColor(palette[index], scaled - ((float) index), palette[index + 1]));
                        canvas.drawPath(path, paint);
                    }
                }
                return;
            }
            // Soft circles over a diagonal palette[0] to palette[1] gradient. Their count is 7 ×
            // detail + 18, so detail 5 gives 53.
            case 6: {
                paint.setShader(new LinearGradient(0.0f, 0.0f, widthF, heightF, palette[0], palette[1], Shader.TileMode.CLAMP));
                canvas.drawRect(0.0f, 0.0f, widthF, heightF, paint);
                int count = (designDto.detail * 7) + 18;
                for (int n = 0; n < count; n++) {
                    int color = palette[random.nextInt(3) + 2];
                    float x = random.nextFloat() * widthF;
                    float y = random.nextFloat() * heightF;
                    float spread = random.nextFloat();
                    // The radius runs from 1.5% up to 12.5% of the longer side. Multiplying two
                    // random values favours small circles.
                    float radius = ((random.nextFloat() * spread * 0.11f) + 0.015f) * size;
                    int alpha = random.nextInt(110) + 40;
                    int rgb = color & 0xffffff;
                    // Alpha 40..149 at the centre, half of it at 82% of the radius, and
                    // transparent at the edge, so each circle ends in a soft rim.
                    int[] colors = {(alpha << 24) | rgb, ((alpha / 2) << 24) | rgb, rgb};
                    float[] stops = {0.0f, 0.82f, 1.0f};
                    Shader.TileMode tileMode = Shader.TileMode.CLAMP;
                    paint.setShader(new RadialGradient(x, y, radius, colors, stops, tileMode));
                    canvas.drawCircle(x, y, radius, paint);
                }
                return;
            }
            // Low poly, used for style 7 and any other value. Columns are detail + 3, and rows
            // follow the aspect ratio: 1080x1920 at detail 5 gives 8 columns and round(8 × 1920 /
            // 1080) = 14 rows.
            default: {
                int cols = designDto.detail + 3;
                int rows = Math.round(cols * height / widthF);
                float cellWidth = widthF / ((float) cols);
                float cellHeight = heightF / ((float) rows);
                // Vertex grids of (rows + 1) × (cols + 1) positions, one more than the number of
                // cells in each direction.
                float[][] xs = (float[][]) Array.newInstance(Float.TYPE, rows + 1, cols + 1);
                float[][] ys = (float[][]) Array.newInstance(Float.TYPE, rows + 1, cols + 1);
                for (int row = 0; row <= rows; row++) {
                    for (int col = 0; col <= cols; col++) {
                        boolean edgeX = col == 0 || col == cols;
                        boolean edgeY = row == 0 || row == rows;
                        // Inner vertices move randomly by up to ±40% of a cell. Vertices on the
                        // border stay fixed, so the mesh always reaches every edge of the canvas.
                        xs[row][col] = (((float) col) * cellWidth) + (edgeX ? 0.0f : (random.nextFloat() - 0.5f) * cellWidth * 0.8f);
                        ys[row][col] = (((float) row) * cellHeight) + (edgeY ? 0.0f : (random.nextFloat() - 0.5f) * cellHeight * 0.8f);
                    }
                }
                double angle = random.nextDouble() * 3.141592653589793d * 2.0d;
                Path path = new Path();
                for (int row = 0; row < rows; row++) {
                    for (int col = 0; col < cols; col++) {
                        // Each cell is split along one of its two diagonals at random, giving two
                        // triangles that together cover the cell exactly.
                        boolean flipDiagonal = random.nextBoolean();
                        for (int triangle = 0; triangle < 2; triangle++) {
                            float[] px = new float[3];
                            float[] py = new float[3];
                            if (!flipDiagonal) {
                                if (triangle == 0) {
                                    px[0] = xs[row][col];
                                    px[1] = xs[row][col + 1];
                                    px[2] = xs[row + 1][col];
                                    py[0] = ys[row][col];
                                    py[1] = ys[row][col + 1];
                                    py[2] = ys[row + 1][col];
                                } else {
                                    px[0] = xs[row][col + 1];
                                    px[1] = xs[row + 1][col + 1];
                                    px[2] = xs[row + 1][col];
                                    py[0] = ys[row][col + 1];
                                    py[1] = ys[row + 1][col + 1];
                                    py[2] = ys[row + 1][col];
                                }
                            } else {
                                if (triangle == 0) {
                                    px[0] = xs[row][col];
                                    px[1] = xs[row + 1][col + 1];
                                    px[2] = xs[row + 1][col];
                                    py[0] = ys[row][col];
                                    py[1] = ys[row + 1][col + 1];
                                    py[2] = ys[row + 1][col];
                                } else {
                                    px[0] = xs[row][col];
                                    px[1] = xs[row][col + 1];
                                    px[2] = xs[row + 1][col + 1];
                                    py[0] = ys[row][col];
                                    py[1] = ys[row][col + 1];
                                    py[2] = ys[row + 1][col + 1];
                                }
                            }
                            path.reset();
                            path.moveTo(px[0], py[0]);
                            path.lineTo(px[1], py[1]);
                            path.lineTo(px[2], py[2]);
                            path.close();
                            float centerX = (px[0] + px[1] + px[2]) / 3.0f / widthF;
                            float centerY = (py[0] + py[1] + py[2]) / 3.0f / heightF;
                            double along = Math.cos(angle) * (centerX - 0.5d);
                            // Colour follows the centroid projected on a random direction, the
                            // same way as the geometric style, but the spread is reduced by 0.9
                            // and the jitter is ±0.06.
                            float position = (float) (Math.sin(angle) * (centerY - 0.5d) + along) * 0.9f + 0.5f;
                            float scaled = Math.max(0.0f, Math.min(1.0f, (random.nextFloat() - 0.5f) * 0.12f + position)) * (palette.length - 1);
                            int index = Math.min(palette.length - 2, (int) scaled);
                            paint.setColor(blendColor(palette[index], scaled - ((float) index), palette[index + 1]));
                            // The 1 px stroke makes each triangle slightly larger, so neighbouring
                            // triangles overlap along their shared edges.
                            paint.setStyle(Paint.Style.FILL_AND_STROKE);
                            paint.setStrokeWidth(1.0f);
                            canvas.drawPath(path, paint);
                        }
                    }
                }
                return;
            }
        }
    }

    /** Parses 1-based page ranges like "1-3, 5" into 0-based [start, end] pairs; null if any part is invalid. */
    public static ArrayList parseRanges(int pageCount, String text) {
        int first;
        int last;
        ArrayList ranges = new ArrayList();
        // En dash, em dash and minus sign are turned into hyphens. Tokens are split on runs of
        // commas, semicolons, whitespace, and the Arabic and ideographic commas.
        for (String token : text.replace('\u2013', '-').replace('\u2014', '-').replace('\u2212', '-').split("[,;\\s\u060c\u3001]+")) {
            if (!token.isEmpty()) {
                // Limit -1 keeps trailing empty parts, so "5-" splits into two parts and means
                // from 5 to the last page.
                String[] parts = token.split("-", -1);
                try {
                    if (parts.length == 1) {
                        last = Integer.parseInt(parts[0]);
                        first = last;
                    } else if (parts.length == 2) {
                        first = parts[0].isEmpty() ? 1 : Integer.parseInt(parts[0]);
                        last = parts[1].isEmpty() ? pageCount : Integer.parseInt(parts[1]);
                    } else {
                        return null;
                    }
                    if (first < 1 || last < 1) {
                        return null;
                    }
                    if (first > pageCount || last > pageCount) {
                        return null;
                    }
                    ranges.add(new int[]{first - 1, last - 1});
                } catch (NumberFormatException ignored) {
                    return null;
                }
            }
        }
        if (ranges.isEmpty()) {
            return null;
        }
        return ranges;
    }

    /**
     * Does nothing unless rebuildUi created a status row for a running job. Because slot is cast
     * to ProgressBar, this must only run in PDF mode.
     */
    public void updateProgress(ConversionTaskManager transferTask) {
        if ((ProgressBar) this.slot != null) {
            TextView textView = (TextView) this.state;
            if (textView != null) {
                // Shows the page being worked on: at progress 3 of 12 the label gets 4 and 12, and
                // the bar 3000 / 12 = 250 of 1000. When done, min(13, 12) keeps the label at 12. A
                // total of 0 gives a page of 1 and a bar of 0.
                textView.setText(getContext().getString(R.string.tl_pdf_tools_progress, Integer.valueOf(Math.min(transferTask.progress + 1, Math.max(1, transferTask.total))), Integer.valueOf(transferTask.total)));
                ((ProgressBar) this.slot).setProgress(transferTask.total > 0 ? (transferTask.progress * 1000) / transferTask.total : 0);
            }
        }
    }

    /**
     * Builds the page groups for a split job from the stored source, page count and split kind.
     * Kind 2 makes one group per page and ignores the ranges. Kind 0 joins all ranges into one
     * group, keeping repeats, so "1-2, 2-3" gives pages 0, 1, 1, 2. Kind 1 makes one group per
     * range. Ranges that do not parse end the call without starting anything.
     */
    public void startSplit(boolean useTree, Uri uri) {
        Context applicationContext = getContext().getApplicationContext();
        SharedPreferences sharedPreferences = this.prefs;
        Uri sourceUri = Uri.parse(sharedPreferences.getString("split", ""));
        int pageCount = sharedPreferences.getInt("split_pages", 0);
        int splitKind = sharedPreferences.getInt("split_kind", 0);
        ArrayList groups = new ArrayList();
        if (splitKind == 2) {
            for (int page = 0; page < pageCount; page++) {
                ArrayList single = new ArrayList();
                single.add(Integer.valueOf(page));
                groups.add(single);
            }
        } else {
            ArrayList ranges = parseRanges(pageCount, sharedPreferences.getString("ranges", ""));
            if (ranges == null) {
                return;
            }
            if (splitKind == 0) {
                ArrayList allPages = new ArrayList();
                Iterator it = ranges.iterator();
                while (it.hasNext()) {
                    allPages.addAll(expandRange((int[]) it.next()));
                }
                groups.add(allPages);
            } else {
                Iterator it2 = ranges.iterator();
                while (it2.hasNext()) {
                    groups.add(expandRange((int[]) it2.next()));
                }
            }
        }
        // The quality preference picks the dpi from QUALITY_DPI.
        int quality = PrefsHelper.getClampedInt(sharedPreferences, "quality", 0, 1, 0);
        int dpi = QUALITY_DPI[quality];
        String cleanFileName = cleanFileName(sharedPreferences.getString("split_name", "PDF"));
        String fileLabel = applicationContext.getString(R.string.tl_pdf_tools_file_pages);
        Iterator it3 = groups.iterator();
        // The job's total is the sum of all group sizes, with repeated pages counted each time. It
        // is the total that updateProgress divides by.
        int totalPages = 0;
        while (it3.hasNext()) {
            totalPages += ((List) it3.next()).size();
        }
        // useTree and the picked Uri are passed through unchanged. Request 9604 calls with false
        // and 9605 with true.
        startJob(new PdfPageWriter(totalPages, useTree, uri, groups, applicationContext, cleanFileName, fileLabel, sourceUri, dpi));
    }

    /**
     * A null result from enqueue means another job holds the queue, so only a toast is shown.
     * Otherwise the screen is rebuilt to show the status row, and refreshTask is removed before
     * being posted after 150 ms, so at most one copy is pending.
     */
    public void startJob(DocumentWriter documentWriter) {
        if (ConversionTaskManager.enqueue("pdf_tools", documentWriter) == null) {
            ParcelWriter.showToast(getContext(), R.string.tl_pdf_tools_busy);
            return;
        }
        // The event name follows the current mode: "merge" logs the merge event, and every other
        // mode logs the split event.
        Analytics.logEvent("merge".equals(this.prefs.getString("mode", "home")) ? "tool_pdf_tools_merge" : "tool_pdf_tools_split");
        rebuildUi();
        ((Handler) this.host).removeCallbacks((TaskRunnable7) this.refreshTask);
        ((Handler) this.host).postDelayed((TaskRunnable7) this.refreshTask, 150);
    }

    public void addHeader(LinearLayout linearLayout, int stringId) {
        TextView header = ViewFactory2.createText(getContext(), 20.0f, R.color.tg_text_primary, true);
        header.setText(stringId);
        header.setPadding(dp(4.0f), dp(4.0f), 0, dp(4.0f));
        linearLayout.addView(header);
    }

    /**
     * Stops the progress polling while paused. resume restarts it at once.
     */
    @Override
    public void pause() {
        switch (this.kind) {
            case 0:
                ((Handler) this.host).removeCallbacks((TaskRunnable7) this.refreshTask);
                return;
            // Wallpaper mode posts nothing. Its host is the preview view, so the Handler cast must
            // not run there.
            default:
                return;
        }
    }

    @Override
    public final void onPicked(int requestCode, List uris) {
        switch (this.kind) {
            case 0:
                if (uris.isEmpty()) {
                    return;
                }
                if (requestCode == 9601) {
                    Context applicationContext = getContext().getApplicationContext();
                    // reading is set and the screen rebuilt before the background read starts, so
                    // the note appears and merge is disabled at once.
                    this.reading = true;
                    rebuildUi();
                    BackgroundExecutor.execute(new TaskRunnable8(this, uris, applicationContext, (byte) 24));
                    return;
                }
                SharedPreferences sharedPreferences = this.prefs;
                if (requestCode == 9602) {
                    Uri uri = (Uri) uris.get(0);
                    Context applicationContext2 = getContext().getApplicationContext();
                    JSONArray fileList = getFileList();
                    ArrayList sources = new ArrayList();
                    int totalPages = 0;
                    for (int i = 0; i < fileList.length(); i++) {
                        JSONObject file = fileList.optJSONObject(i);
                        sources.add(Uri.parse(file.optString("u")));
                        // Files that could not be read keep a count of -1 or -2, which the max
                        // clamps to 0 so they do not reduce the total.
                        totalPages += Math.max(0, file.optInt("p"));
                    }
                    int dpi = QUALITY_DPI[PrefsHelper.getClampedInt(sharedPreferences, "quality", 0, 1, 0)];
                    startJob(new ShortcutWriter(totalPages, applicationContext2, uri, sources, dpi));
                } else if (requestCode == 9603) {
                    Uri uri2 = (Uri) uris.get(0);
                    Context applicationContext3 = getContext().getApplicationContext();
                    // The page count is reset to 0 and the old job status cleared. This stops a
                    // result from the previous source showing next to the new file while its pages
                    // are counted in the background.
                    sharedPreferences.edit().putString("split", uri2.toString()).putString("split_name", ParcelWriter.displayName(applicationContext3, uri2)).putInt("split_pages", 0).apply();
                    ConversionTaskManager.clearTask("pdf_tools");
                    this.reading = true;
                    rebuildUi();
                    BackgroundExecutor.execute(new TaskRunnable8(this, applicationContext3, uri2, (byte) 23));
                } else if (requestCode == 9604) {
                    startSplit(false, (Uri) uris.get(0));
                } else if (requestCode == 9605) {
                    startSplit(true, (Uri) uris.get(0));
                }
                return;
            default:
                if (requestCode == 3601 && !uris.isEmpty()) {
                    // A copy is rendered so that edits made while saving do not change the image
                    // being written.
                    WallpaperDesign copyDesign = copyDesign();
                    BackgroundExecutor.saveBitmap((ToolActivity) getContext(), (Uri) uris.get(0), new BitmapSupplierImpl(this, copyDesign, (byte) 0), Bitmap.CompressFormat.PNG, 100);
                }
                return;
        }
    }

    @Override
    public void resume() {
        switch (this.kind) {
            case 0:
                ((Handler) this.host).removeCallbacks((TaskRunnable7) this.refreshTask);
                ((Handler) this.host).post((TaskRunnable7) this.refreshTask);
                return;
            default:
                return;
        }
    }

    /**
     * A horizontal card used on the home screen: a 52dp badge with the glyph, then a weighted
     * column with title and subtitle. The whole card takes the click listener.
     */
    public LinearLayout createCard(String titleText, String subtitleText, String glyph, View.OnClickListener onClickListener) {
        Context context = getContext();
        LinearLayout card = ViewFactory2.createCard(context);
        card.setOrientation(0);
        // 16 and 17 are Gravity.CENTER_VERTICAL and Gravity.CENTER.
        card.setGravity(16);
        card.setPadding(dp(16.0f), dp(18.0f), dp(16.0f), dp(18.0f));
        card.setBackground(ThemeUtils.roundedBackground(dp(20.0f), -3790808, context));
        card.addOnAttachStateChangeListener(new AttachStateListener((byte) 1));
        TextView icon = ViewFactory2.createText(context, 26.0f, R.color.tg_on_accent, true);
        icon.setText(glyph);
        icon.setGravity(17);
        icon.setTextColor(-1);
        icon.setBackground(ThemeUtils.badgeBackground(dp(16.0f), -3790808, context));
        ThemeUtils.styleBadge(icon);
        card.addView(icon, new LinearLayout.LayoutParams(dp(52.0f), dp(52.0f)));
        LinearLayout column = ParcelWriter.createColumn(context);
        column.setPadding(dp(16.0f), 0, 0, 0);
        TextView title = ViewFactory2.createText(context, 17.0f, R.color.tg_text_primary, true);
        title.setText(titleText);
        column.addView(title);
        TextView subtitle = ViewFactory2.createText(context, 14.0f, R.color.tg_text_secondary, false);
        subtitle.setText(subtitleText);
        column.addView(subtitle);
        card.addView(column, ParcelWriter.weightParams());
        ParcelWriter.makeClickable(card);
        card.setOnClickListener(onClickListener);
        return card;
    }

    /**
     * Pushes the current design onto the history before replacing it, so the previous design can
     * be restored. Beyond 30 entries the oldest ones, from index 0, are dropped: a 31st entry
     * removes one. The new design is then stored and the preview redrawn.
     */
    public void addToHistory(WallpaperDesign wallpaperView) {
        ((ArrayList) this.slot).add(((WallpaperDesign) this.state).serialize());
        while (((ArrayList) this.slot).size() > 30) {
            ((ArrayList) this.slot).remove(0);
        }
        this.state = wallpaperView;
        saveHistory();
        refreshPreview();
    }

    /**
     * Returns an independent copy by serializing and parsing, so background renders never share
     * the object being edited.
     */
    public WallpaperDesign copyDesign() {
        return WallpaperDesign.parse(((WallpaperDesign) this.state).serialize());
    }

    /**
     * The merge list stored as JSON. Each object carries "u" (the Uri string), "n" (the display
     * name) and "p" (the page count, where -2 means locked and other values of zero or below mean
     * unreadable). A malformed value gives an empty list.
     */
    public JSONArray getFileList() {
        try {
            return new JSONArray(this.prefs.getString("files", "[]"));
        } catch (JSONException ignored) {
            return new JSONArray();
        }
    }

    /**
     * Switching to a different mode clears the job status, so a finished merge is not reported on
     * the split screen and the other way round. Choosing the same mode keeps it. The scroll is
     * reset before rebuildUi saves the offset, so the new screen opens at the top.
     */
    public void setMode(String mode) {
        if (!mode.equals(this.prefs.getString("mode", "home"))) {
            ConversionTaskManager.clearTask("pdf_tools");
        }
        StringFormatter.putString(this.prefs, "mode", mode);
        ((ScrollView) this.scroller).scrollTo(0, 0);
        rebuildUi();
    }

    /**
     * Job state 0 is running. The label and bar are stored in state and slot for updateProgress,
     * with a cancel button, and a refresh is scheduled in 150 ms. State 1 shows the success count
     * using pluralRes, state 3 shows cancelled, and any other state shows the task's errorRes,
     * falling back to the generic failure message.
     */
    public void addStatusRow(LinearLayout linearLayout, ConversionTaskManager transferTask, int pluralRes) {
        Context context = getContext();
        LinearLayout row = ViewFactory2.createCard(context);
        row.setPadding(dp(16.0f), dp(14.0f), dp(16.0f), dp(14.0f));
        if (transferTask.state == 0) {
            TextView label = ViewFactory2.createText(context, 14.0f, R.color.tg_text_primary, false);
            this.state = label;
            row.addView(label);
            ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
            this.slot = bar;
            bar.setMax(1000);
            ViewStyler.applyProgressStyle((ProgressBar) this.slot, context.getColor(R.color.tg_accent));
            ProgressBar progressBar = (ProgressBar) this.slot;
            LinearLayout.LayoutParams params = ParcelWriter.matchWidthParams();
            ParcelWriter.setMarginsDp(params, context, 0, 8, 0, 4);
            row.addView(progressBar, params);
            TextView cancel = ParcelWriter.outlinedButton(context, context.getString(android.R.string.cancel), new DisableOnClickListener(transferTask, (byte) 1));
            LinearLayout.LayoutParams cancelParams = ParcelWriter.wrapParams();
            ParcelWriter.setMarginsDp(cancelParams, context, 0, 8, 0, 0);
            row.addView(cancel, cancelParams);
            updateProgress(transferTask);
            ((Handler) this.host).removeCallbacks((TaskRunnable7) this.refreshTask);
            ((Handler) this.host).postDelayed((TaskRunnable7) this.refreshTask, 150);
        } else {
            TextView result = ViewFactory2.createText(context, 16.0f, R.color.tg_text_primary, true);
            if (transferTask.state == 1) {
                result.setText(context.getResources().getQuantityString(pluralRes, transferTask.count, Integer.valueOf(transferTask.count)));
                result.setTextColor(ThemeUtils.isDarkTheme(context) ? -10759302 : -13730510);
            } else if (transferTask.state == 3) {
                result.setText(R.string.tl_pdf_tools_cancelled);
            } else {
                result.setText(transferTask.errorRes != 0 ? transferTask.errorRes : R.string.tl_pdf_tools_failed);
                result.setTextColor(-1754827);
            }
            row.addView(result);
        }
        linearLayout.addView(row);
    }

    /**
     * Swaps the entry at index with the one delta places away, when that target lies inside the
     * list. Index 2 with delta -1 swaps entries 1 and 2, and a move past either end does nothing.
     * A JSON error leaves the stored list unchanged.
     */
    public void moveFile(int index, int delta) {
        JSONArray fileList = getFileList();
        int target = index + delta;
        if (target >= 0 && target < fileList.length()) {
            try {
                Object moved = fileList.get(index);
                fileList.put(index, fileList.get(target));
                fileList.put(target, moved);
            } catch (JSONException ignored) {
                return;
            }
            // The list is saved before rebuilding, because rebuildUi reads it back from
            // preferences.
            this.prefs.edit().putString("files", fileList.toString()).apply();
            rebuildUi();
        }
    }

    /**
     * The current design and the history are written in one edit, and the back button is enabled
     * only while there is history to restore.
     */
    public void saveHistory() {
        this.prefs.edit().putString("design", ((WallpaperDesign) this.state).serialize()).putString("history", new JSONArray((ArrayList) this.slot).toString()).apply();
        ((IconView) this.controls).setEnabled(!((ArrayList) this.slot).isEmpty());
    }

    public void addQualityChooser(LinearLayout linearLayout) {
        Context context = getContext();
        TextView label = ViewFactory2.createText(context, 13.0f, R.color.tg_text_secondary, false);
        label.setText(R.string.tl_pdf_tools_quality);
        label.setPadding(dp(4.0f), dp(10.0f), 0, dp(2.0f));
        linearLayout.addView(label);
        CheckboxFactory radioGroup = new CheckboxFactory(context);
        // Option 0 is standard and option 1 high, matching the indices of QUALITY_DPI. The chip
        // whose index equals the stored value is shown as selected.
        int selected = this.prefs.getInt("quality", 0);
        int[] labels = {R.string.tl_pdf_tools_standard, R.string.tl_pdf_tools_high};
        for (int option = 0; option < 2; option++) {
            radioGroup.addView(ParcelWriter.chip(context, context.getString(labels[option]), option == selected, new IndexClickListener(this, option, (byte) 4)));
        }
        linearLayout.addView(radioGroup);
    }

    /**
     * Style 0..7, palette 0..13, a fresh seed and detail 3..8, all inside what the controls offer.
     * addToHistory runs first, so state holds the new design before the controls are rebuilt from
     * it.
     */
    public void randomizeDesign() {
        Random random = new Random();
        WallpaperDesign wallpaperView = new WallpaperDesign();
        wallpaperView.style = random.nextInt(8);
        wallpaperView.palette = random.nextInt(14);
        wallpaperView.seed = random.nextLong();
        wallpaperView.detail = random.nextInt(6) + 3;
        addToHistory(wallpaperView);
        buildWallpaperUi();
    }

    public void refreshPreview() {
        ((IconView) this.controls).setEnabled(!((ArrayList) this.slot).isEmpty());
        // lastState serves as a generation counter here. Each call increases it and passes the new
        // number to the render task.
        int generation = this.lastState + 1;
        this.lastState = generation;
        int[] previewSize = getPreviewSize(getContext());
        // The preview is rendered at most 900 px tall: a 2400 px height gives a scale of 0.375 for
        // both sides, and shorter screens keep 1.
        float scale = Math.min(1.0f, 900.0f / ((float) previewSize[1]));
        BackgroundExecutor.execute(new GenerateTask(this, generation, PrefsHelper.scaledSize(previewSize[0], scale, 1), PrefsHelper.scaledSize(previewSize[1], scale, 1), copyDesign(), (byte) 4));
    }

    /**
     * Renders at the full size from getPreviewSize, without the 900 px cap that refreshPreview
     * uses.
     */
    public Bitmap renderBitmap(WallpaperDesign wallpaperView) {
        int[] previewSize = getPreviewSize(getContext());
        Bitmap bitmap = Bitmap.createBitmap(previewSize[0], previewSize[1], Bitmap.Config.ARGB_8888);
        drawWallpaper(new Canvas(bitmap), previewSize[0], previewSize[1], wallpaperView);
        return bitmap;
    }

    /**
     * Rebuilds the whole PDF screen from the "mode" preference: home shows two cards, "merge" the
     * file list, and "split" the source and its options. The back controller is active off the
     * home screen.
     */
    public void rebuildUi() {
        Context context = getContext();
        String mode = this.prefs.getString("mode", "home");
        ((BackController) this.controls).setActive(!"home".equals(mode));
        ConversionTaskManager status = ConversionTaskManager.getStatus("pdf_tools");
        // -1 when no job status exists, otherwise the job's state.
        this.lastState = status == null ? -1 : status.state;
        // Cleared because a status row with progress views may not be created this time.
        // updateProgress checks slot for null.
        this.slot = null;
        this.state = null;
        // The scroll offset is kept before the content is replaced. A runnable posted at the end
        // restores it after the new layout.
        int scrollY = ((ScrollView) this.scroller).getScrollY();
        ((ScrollView) this.scroller).removeAllViews();
        LinearLayout content = ParcelWriter.createPage(context);
        ((ScrollView) this.scroller).addView(content);
        // The default note. It is replaced by the remove-locked hint when any merge file is
        // unreadable.
        int hintRes = R.string.tl_pdf_tools_as_images;
        int pluralRes;
        if ("merge".equals(mode)) {
            Context context2 = getContext();
            addHeader(content, R.string.tl_pdf_tools_merge);
            if (status != null) {
                addStatusRow(content, status, R.plurals.tl_pdf_tools_merged);
            }
            TextView addButton = ParcelWriter.outlinedButton(context2, MathUtils3.appendString(context2, R.string.tl_pdf_tools_add, new StringBuilder("+  ")), new PickerClickListener(this, (byte) 1));
            LinearLayout.LayoutParams params = ParcelWriter.matchWidthParams();
            ParcelWriter.setMarginsDp(params, context2, 0, 8, 0, 4);
            content.addView(addButton, params);
            if (this.reading) {
                MathUtils3.addNote(context2, R.string.tl_pdf_tools_reading, context2, content);
            }
            JSONArray fileList = getFileList();
            if (fileList.length() == 0) {
                content.addView(ParcelWriter.emptyState(context2, context2.getString(R.string.tl_pdf_tools_merge_empty), context2.getString(R.string.tl_pdf_tools_merge_empty_hint)));
            } else {
                LinearLayout list = ViewFactory2.createCard(context2);
                list.setPadding(dp(4.0f), dp(4.0f), dp(4.0f), dp(4.0f));
                int totalPages = 0;
                boolean hasUnreadable = false;
                for (int index = 0; index < fileList.length(); index++) {
                    JSONObject file = fileList.optJSONObject(index);
                    // A missing count reads as -1. Any count of zero or below marks the list as
                    // unreadable, which disables merging and changes the hint.
                    int pages = file.optInt("p", -1);
                    if (pages > 0) {
                        totalPages += pages;
                    } else {
                        hasUnreadable = true;
                    }
                    LinearLayout row = ParcelWriter.createRow(context2);
                    row.setMinimumHeight(dp(56.0f));
                    row.setPadding(dp(12.0f), dp(4.0f), 0, dp(4.0f));
                    LinearLayout column = ParcelWriter.createColumn(context2);
                    TextView name = ViewFactory2.createText(context2, 15.0f, R.color.tg_text_primary, false);
                    name.setText(file.optString("n"));
                    name.setSingleLine(true);
                    name.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    column.addView(name);
                    TextView pagesText = ViewFactory2.createText(context2, 12.0f, R.color.tg_text_secondary, false);
                    if (pages > 0) {
                        pagesText.setText(context2.getResources().getQuantityString(R.plurals.tl_pdf_tools_pages, pages, Integer.valueOf(pages)));
                    } else {
                        pagesText.setText(pages == -2 ? R.string.tl_pdf_tools_locked : R.string.tl_pdf_tools_open_failed);
                        pagesText.setTextColor(-1754827);
                    }
                    column.addView(pagesText);
                    row.addView(column, ParcelWriter.weightParams());
                    // Up is offered from the second row on and down up to the next-to-last row, so
                    // moveFile only receives moves that stay inside the list.
                    if (index > 0) {
                        row.addView(ParcelWriter.iconButton(context2, "\u2191", context2.getString(R.string.tl_pdf_tools_up), new IndexClickListener(this, index, (byte) 1)));
                    }
                    if (index < fileList.length() - 1) {
                        row.addView(ParcelWriter.iconButton(context2, "\u2193", context2.getString(R.string.tl_pdf_tools_down), new IndexClickListener(this, index, (byte) 2)));
                    }
                    row.addView(ParcelWriter.iconButton(context2, "\u00d7", context2.getString(R.string.tl_pdf_tools_remove), new IndexClickListener(this, index, (byte) 3)));
                    list.addView(row);
                }
                TextView summary = ViewFactory2.createText(context2, 14.0f, R.color.tg_text_secondary, false);
                summary.setText(context2.getString(R.string.tl_pdf_tools_merge_summary, new Object[]{Integer.valueOf(fileList.length()), context2.getResources().getQuantityString(R.plurals.tl_pdf_tools_pages, totalPages, Integer.valueOf(totalPages))}));
                summary.setPadding(dp(4.0f), dp(6.0f), 0, dp(2.0f));
                content.addView(summary);
                content.addView(list);
                LinearLayout options = ViewFactory2.createCard(context2);
                options.setPadding(dp(16.0f), dp(4.0f), dp(16.0f), dp(12.0f));
                addQualityChooser(options);
                content.addView(options);
                TextView mergeButton = ParcelWriter.createButton(context2, context2.getString(R.string.tl_pdf_tools_merge_button), new ClickDispatcher(this, context2, (byte) 17));
                // Merging is disabled while any job is busy, while files are still being read, or
                // when a file in the list cannot be read.
                if (ConversionTaskManager.isBusy() || this.reading || hasUnreadable) {
                    mergeButton.setEnabled(false);
                    mergeButton.setAlpha(0.5f);
                }
                LinearLayout.LayoutParams buttonParams = ParcelWriter.matchWidthParams();
                ParcelWriter.setMarginsDp(buttonParams, context2, 0, 12, 0, 0);
                content.addView(mergeButton, buttonParams);
                if (hasUnreadable) {
                    hintRes = R.string.tl_pdf_tools_remove_locked;
                }
            }
            MathUtils3.addNote(context2, hintRes, context2, content);
        } else if ("split".equals(mode)) {
            Context context3 = getContext();
            addHeader(content, R.string.tl_pdf_tools_split);
            SharedPreferences sharedPreferences = this.prefs;
            String source = sharedPreferences.getString("split", "");
            int pageCount = sharedPreferences.getInt("split_pages", 0);
            if (status != null) {
                // Kind 0 reports extracted pages. Kinds 1 and 2 report split files.
                if (sharedPreferences.getInt("split_kind", 0) == 0) {
                    pluralRes = R.plurals.tl_pdf_tools_extracted;
                } else {
                    pluralRes = R.plurals.tl_pdf_tools_split_files;
                }
                addStatusRow(content, status, pluralRes);
            }
            TextView chooseButton = ParcelWriter.outlinedButton(context3, source.isEmpty() ? context3.getString(R.string.tl_pdf_tools_choose) : context3.getString(R.string.tl_pdf_tools_choose_other), new PickerClickListener(this, (byte) 0));
            LinearLayout.LayoutParams params = ParcelWriter.matchWidthParams();
            ParcelWriter.setMarginsDp(params, context3, 0, 8, 0, 4);
            content.addView(chooseButton, params);
            // The reading note takes precedence over both the empty state and the file card while
            // a page count is pending.
            if (this.reading) {
                MathUtils3.addNote(context3, R.string.tl_pdf_tools_reading, context3, content);
            } else if (source.isEmpty()) {
                content.addView(ParcelWriter.emptyState(context3, context3.getString(R.string.tl_pdf_tools_split_empty), context3.getString(R.string.tl_pdf_tools_split_empty_hint)));
                MathUtils3.addNote(context3, R.string.tl_pdf_tools_as_images, context3, content);
            } else {
                LinearLayout info = ViewFactory2.createCard(context3);
                info.setPadding(dp(16.0f), dp(12.0f), dp(16.0f), dp(12.0f));
                TextView name = ViewFactory2.createText(context3, 16.0f, R.color.tg_text_primary, true);
                name.setText(sharedPreferences.getString("split_name", ""));
                name.setMaxLines(2);
                name.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                info.addView(name);
                TextView pagesText = ViewFactory2.createText(context3, 14.0f, R.color.tg_text_secondary, false);
                if (pageCount > 0) {
                    pagesText.setText(context3.getResources().getQuantityString(R.plurals.tl_pdf_tools_pages, pageCount, Integer.valueOf(pageCount)));
                } else {
                    pagesText.setText(pageCount == -2 ? R.string.tl_pdf_tools_locked : R.string.tl_pdf_tools_open_failed);
                    pagesText.setTextColor(-1754827);
                }
                info.addView(pagesText);
                content.addView(info);
                // Options and the action button appear only for a source with a positive page
                // count. Locked or unreadable sources show just the file card.
                if (pageCount > 0) {
                    int splitKind = sharedPreferences.getInt("split_kind", 0);
                    LinearLayout options = ViewFactory2.createCard(context3);
                    options.setPadding(dp(16.0f), dp(4.0f), dp(16.0f), dp(12.0f));
                    TextView howLabel = ViewFactory2.createText(context3, 13.0f, R.color.tg_text_secondary, false);
                    howLabel.setText(R.string.tl_pdf_tools_how);
                    howLabel.setPadding(dp(4.0f), dp(10.0f), 0, dp(2.0f));
                    options.addView(howLabel);
                    CheckboxFactory radioGroup = new CheckboxFactory(context3);
                    int[] labels = {R.string.tl_pdf_tools_one_file, R.string.tl_pdf_tools_per_range, R.string.tl_pdf_tools_per_page};
                    for (int option = 0; option < 3; option++) {
                        radioGroup.addView(ParcelWriter.chip(context3, context3.getString(labels[option]), option == splitKind, new IndexClickListener(this, option, (byte) 0)));
                    }
                    options.addView(radioGroup);
                    TextView errorText = ViewFactory2.createText(context3, 13.0f, R.color.tg_text_secondary, false);
                    errorText.setTextColor(-1754827);
                    errorText.setPadding(dp(4.0f), dp(4.0f), 0, 0);
                    // The ranges field appears only for kinds 0 and 1, because per-page splitting
                    // ignores ranges in startSplit.
                    if (splitKind != 2) {
                        EditText rangesField = ParcelWriter.addEditText(options, context3.getString(R.string.tl_pdf_tools_ranges), context3.getString(R.string.tl_pdf_tools_ranges_hint), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                        rangesField.setText(sharedPreferences.getString("ranges", ""));
                        ParcelWriter.addTextWatcher(rangesField, new ViewCallbacks(this, errorText, (byte) 5));
                        options.addView(errorText);
                        TextView example = ViewFactory2.createText(context3, 12.0f, R.color.tg_text_secondary, false);
                        example.setText(context3.getString(R.string.tl_pdf_tools_ranges_example, Integer.valueOf(pageCount)));
                        example.setPadding(dp(4.0f), dp(4.0f), 0, 0);
                        options.addView(example);
                    }
                    addQualityChooser(options);
                    content.addView(options);
                    TextView actionButton = ParcelWriter.createButton(context3, context3.getString(splitKind == 0 ? R.string.tl_pdf_tools_extract_button : R.string.tl_pdf_tools_split_button), new ExtractClickListener(this, splitKind, pageCount, errorText, context3));
                    // Only a busy queue disables this button. Range problems go to errorText,
                    // which is passed to both the watcher and the click listener.
                    if (ConversionTaskManager.isBusy()) {
                        actionButton.setEnabled(false);
                        actionButton.setAlpha(0.5f);
                    }
                    LinearLayout.LayoutParams buttonParams = ParcelWriter.matchWidthParams();
                    ParcelWriter.setMarginsDp(buttonParams, context3, 0, 12, 0, 0);
                    content.addView(actionButton, buttonParams);
                    MathUtils3.addNote(context3, R.string.tl_pdf_tools_as_images, context3, content);
                }
            }
        } else {
            Context context4 = getContext();
            // Home screen: one card opens the merge screen and one the split screen.
            content.addView(createCard(context4.getString(R.string.tl_pdf_tools_merge), context4.getString(R.string.tl_pdf_tools_merge_hint), "\u21c9", new PickerClickListener(this, (byte) 2)));
            content.addView(createCard(context4.getString(R.string.tl_pdf_tools_split), context4.getString(R.string.tl_pdf_tools_split_hint), "\u2702", new PickerClickListener(this, (byte) 3)));
            MathUtils3.addNote(context4, R.string.tl_pdf_tools_as_images, context4, content);
        }
        ((ScrollView) this.scroller).post(new ScrollRestoreRunnable(this, scrollY, (byte) 1));
    }

    /**
     * Clears the panel column and rebuilds every control from the current design. Callers that
     * replace the design, such as randomizeDesign, must run this afterwards so the controls match.
     */
    public void buildWallpaperUi() {
        LinearLayout linearLayout = (LinearLayout) this.scroller;
        linearLayout.removeAllViews();
        Context context = getContext();
        linearLayout.addView(JsonUtils.sectionTitle(context, R.string.ap_wallpaper_maker_style));
        String[] styleNames = new String[8];
        for (int i = 0; i < 8; i++) {
            styleNames[i] = context.getString(STYLE_NAME_RES[i]);
        }
        linearLayout.addView(JsonUtils.createChoice(context, styleNames, ((WallpaperDesign) this.state).style, new NameWatcher(this, (byte) 4)));
        linearLayout.addView(JsonUtils.sectionTitle(context, R.string.ap_wallpaper_maker_palette));
        LinearLayout swatchRow = new LinearLayout(context);
        ArrayList swatches = new ArrayList();
        // One swatch per palette, with the current one shown as selected. Each swatch's listener
        // gets its index and the shared list of all swatches.
        for (int i2 = 0; i2 < 14; i2++) {
            ColorSwatchView colorSwatchView = new ColorSwatchView(context, PALETTES[i2], i2 == ((WallpaperDesign) this.state).palette);
            colorSwatchView.setContentDescription(context.getString(R.string.ap_wallpaper_maker_palette_n, new Object[]{Integer.valueOf(i2 + 1)}));
            colorSwatchView.setOnClickListener(new ActionClickListener6(this, i2, swatches, (byte) 15));
            swatches.add(colorSwatchView);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp(48.0f), dp(48.0f));
            layoutParams.setMarginEnd(dp(8.0f));
            swatchRow.addView(colorSwatchView, layoutParams);
        }
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        horizontalScrollView.addView(swatchRow);
        linearLayout.addView(horizontalScrollView);
        // The detail slider runs from 1 to 10, a wider range than the 3..8 that randomizeDesign
        // picks.
        SliderRows.addSlider(linearLayout, R.string.ap_wallpaper_maker_detail, 1, 10, ((WallpaperDesign) this.state).detail, new FrameCallback(this, (byte) 18));
        CheckboxFactory chipRow = new CheckboxFactory(context);
        chipRow.setPadding(0, dp(8.0f), 0, dp(4.0f));
        chipRow.addView(ParcelWriter.chip(context, context.getString(R.string.ap_wallpaper_maker_shuffle), false, new WallpaperMakerClickListener(this, (byte) 6)));
        chipRow.addView(ParcelWriter.chip(context, context.getString(R.string.ap_wallpaper_maker_randomize), false, new WallpaperMakerClickListener(this, (byte) 1)));
        linearLayout.addView(chipRow);
        LinearLayout buttonRow = new LinearLayout(context);
        buttonRow.setPadding(0, dp(8.0f), 0, dp(8.0f));
        buttonRow.addView(ParcelWriter.createButton(context, context.getString(R.string.ap_wallpaper_maker_set), new WallpaperMakerClickListener(this, (byte) 2)));
        linearLayout.addView(buttonRow);
        linearLayout.addView(ViewFactory2.createHint(context, context.getString(R.string.ap_wallpaper_maker_note)));
    }
}
