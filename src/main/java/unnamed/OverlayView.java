/*
 * Draws one of three things on a View, fixed by the constructor that built it: a barcode or QR
 * code held as a grid of dark modules, a crosshair with an optional outer ring, or a 3x3 position
 * picker. The three untyped fields change meaning with mode, so onDraw, onMeasure and onTouchEvent
 * each cast them according to mode. In mode 0, nothing but the background shows until encode runs.
 * encode clears both payload fields, fills data with a boolean module strip or extra with a
 * QrCode, then asks for a new layout because the measured height depends on which one is set. In
 * mode 2, a released touch writes the chosen cell into the holder's GridState, saves it and
 * redraws the preview.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.ArrayList;

/**
 * Multi-purpose overlay view. Mode 0 draws an EAN-13, Code 128 or QR code that it
 * encodes itself, mode 1 a centre crosshair, mode 2 a 3x3 watermark position picker.
 */
public final class OverlayView extends View {

    /** 0 = barcode / QR code, 1 = centre crosshair, 2 = position grid. */
    public final byte mode;
    /**
     * Background fill in mode 0, the wide underlay stroke in mode 1, and in mode 2 the cell fill
     * whose colour onDraw resets for every cell.
     */
    public final Paint basePaint;
    /** Foreground paint in modes 0 and 1, the {@link MultiModeToolView} in mode 2. */
    public final Object target;
    /** Barcode modules in mode 0, ring paint in mode 1, cell rect in mode 2. */
    public Object data;
    /** QR code in mode 0, centre dot paint in mode 1, background in mode 2. */
    public Object extra;

    /**
     * Position-picker constructor (mode 2); the RectF in data is reused for every cell drawn, and
     * the holder passed in is later cast back in onDraw and onTouchEvent.
     */
    public OverlayView(MultiModeToolView wallpaperHolder, Context context) {
        super(context);
        this.mode = 2;
        // Paint flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the rounded cells.
        this.basePaint = new Paint(1);
        this.data = new RectF();
        this.extra = new CardBackground(context, 0);
        this.target = wallpaperHolder;
        setContentDescription(context.getString(R.string.ap_watermark_position));
        setClickable(true);
    }

    /** Crosshair overlay (mode 1). */
    public OverlayView(ToolActivity toolActivity) {
        super(toolActivity);
        this.mode = 1;
        Paint p = new Paint(1);
        this.basePaint = p;
        Paint linePaint = new Paint(1);
        this.target = linePaint;
        Paint strokePaint = new Paint(1);
        this.data = strokePaint;
        Paint shadow = new Paint(1);
        this.extra = shadow;
        // The circle and arms are stroked twice, 4dp with basePaint under 2dp with the line paint,
        // so a thin line sits inside a wider outline; ring and dot paints add a 2dp shadow.
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(DisplayUtils.dpToPx(1.2f, toolActivity));
        strokePaint.setColor(-855644472);
        strokePaint.setShadowLayer(DisplayUtils.dpToPx(2.0f, toolActivity), 0.0f, 0.0f, -1728053248);
        shadow.setColor(-1);
        shadow.setShadowLayer(DisplayUtils.dpToPx(2.0f, toolActivity), 0.0f, 0.0f, -1728053248);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(DisplayUtils.dpToPx(4.0f, toolActivity));
        p.setColor(-1728053248);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DisplayUtils.dpToPx(2.0f, toolActivity));
        linePaint.setColor(-1);
    }

    /**
     * Code view (mode 0) starts with null data and extra, so onDraw fills only the background
     * until encode is called.
     */
    public OverlayView(Context context) {
        super(context);
        this.mode = 0;
        this.basePaint = new Paint();
        Paint paint = new Paint();
        this.target = paint;
        this.basePaint.setColor(-1);
        paint.setColor(-16777216);
    }

    public void encode(String message, String type) {
        // Clearing both fields first means a failed or unmatched encode leaves an empty code, and
        // a QR from an earlier call can't win over a new barcode.
        this.data = null;
        this.extra = null;
        if ("ean13".equals(type) && BarcodeUtils.normalizeEan13(message) != null) {
            String digits = BarcodeUtils.normalizeEan13(message);
            int[] aTable = BarcodeUtils.codeTableA;
            // 3 start bits, six 7-bit digits, 5 middle bits, six more 7-bit digits and 3 end bits
            // give 3 + 42 + 5 + 42 + 3 = 95.
            boolean[] bits = new boolean[95];
            // The returned offset is where the next group is written, so len threads through every
            // call in order.
            int len = BarcodeUtils.writeBits(bits, 0, 5, 3);
            int firstDigit = digits.charAt(0) - '0';
            // Left half: the first digit's parity pattern selects mirrored encodings
            for (int i = 1; i <= 6; i++) {
                int d = digits.charAt(i) - '0';
                int code = aTable[d];
                // For i = 1 the shift reads bit 5 and for i = 6 bit 0, so the six low bits of the
                // first digit's entry are read highest first.
                if (((BarcodeUtils.codeTableB[firstDigit] >> (6 - i)) & 1) == 1) {
                    // A set parity bit inverts the seven bits and reverses them: 0001101 becomes
                    // 1110010, then 0100111.
                    int inv = (~code) & 0x7F;
                    int mirrored = 0;
                    for (int j = 0; j < 7; j++) {
                        mirrored = (mirrored << 1) | ((inv >> j) & 1);
                    }
                    code = mirrored;
                }
                len = BarcodeUtils.writeBits(bits, len, code, 7);
            }
            len = BarcodeUtils.writeBits(bits, len, 10, 5);
            for (int i = 7; i <= 12; i++) {
                // Right-half digits always use the inverted table code and are never reversed.
                len = BarcodeUtils.writeBits(bits, len, (~aTable[digits.charAt(i) - '0']) & 0x7F, 7);
            }
            BarcodeUtils.writeBits(bits, len, 5, 3);
            this.data = bits;
        } else if ("c128".equals(type) && BarcodeUtils.isValidBarcode(message, "c128")) {
            ArrayList values = new ArrayList();
            // Only an all-digit message of at least two characters takes the paired-digit path;
            // anything else stores each character as its code minus 32, so 'A' gives 33.
            if (message.length() < 2 || !message.matches("\\d+")) {
                values.add(104);
                for (int i = 0; i < message.length(); i++) {
                    values.add(message.charAt(i) - 32);
                }
            } else {
                values.add(105);
                int i = 0;
                // Digits are consumed two at a time, so "12345" gives 105, 12, 34, and the odd
                // last digit adds 100 and then '5' - 32 = 21.
                while (i + 1 < message.length()) {
                    values.add(Integer.parseInt(message.substring(i, i + 2)));
                    i += 2;
                }
                if (i < message.length()) {
                    values.add(100);
                    values.add(message.charAt(i) - 32);
                }
            }
            // Each value after the first is weighted by its position: 105 + 12·1 + 34·2 + 100·3 +
            // 21·4 = 569, and 569 % 103 = 54 is appended.
            int checksum = ((Integer) values.get(0)).intValue();
            for (int position = 1; position < values.size(); position++) {
                checksum += ((Integer) values.get(position)).intValue() * position;
            }
            values.add(Integer.valueOf(checksum % 103));
            StringBuilder pattern = new StringBuilder();
            int count = values.size();
            // Each symbol value maps to six bar/space widths in this table
            for (int symbol = 0; symbol < count; symbol++) {
                // Each value selects six width digits at value × 6 in the table below, so the
                // table needs 6 characters for every value that can occur.
                int offset = ((Integer) values.get(symbol)).intValue() * 6;
                pattern.append("212222222122222221121223121322131222122213122312132212221213221312231212112232122132122231113222123122123221223211221132221231213212223112312131311222321122321221312212322112322211212123212321232121111323131123131321112313132113132311211313231113231311112133112331132131113123113321133121313121211331231131213113213311213131311123311321331121312113312311332111314111221411431111111224111422121124121421141122141221112214112412122114122411142112142211241211221114413111241112134111111242121142121241114212124112124211411212421112421211212141214121412121111143111341131141114113114311411113411311113141114131311141411131211412211214211232",
                        offset, offset + 6);
            }
            // This seven-width group follows the checksum symbol, and its widths sum to 13
            // modules.
            pattern.append("2331112");
            int totalWidth = 0;
            for (int i = 0; i < pattern.length(); i++) {
                totalWidth += pattern.charAt(i) - '0';
            }
            boolean[] modules = new boolean[totalWidth];
            int pos = 0;
            for (int i = 0; i < pattern.length(); i++) {
                int w = pattern.charAt(i) - '0';
                for (int k = 0; k < w; k++) {
                    // Even pattern indexes are dark; since every symbol adds six widths, the
                    // alternation stays aligned across symbols, and the final odd-length group is
                    // last, so it can't shift anything after it.
                    modules[pos] = (i % 2) == 0;
                    pos++;
                }
            }
            this.data = modules;
        } else if ("qr".equals(type)) {
            try {
                // On a WriterException extra stays null, and with data already cleared the view
                // shows only the background.
                this.extra = QrCode.encode(1, message);
            } catch (com.google.zxing.WriterException e) {
                this.extra = null;
            }
        }
        setContentDescription(message);
        // requestLayout is needed because onMeasure picks a square height for a QR code and a
        // shorter one otherwise.
        requestLayout();
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        boolean isDark;
        Paint framePaint;
        Paint basePaint = this.basePaint;
        int width = getWidth();
        int height = getHeight();
        switch (this.mode) {
            case 0:
                framePaint = (Paint) this.target;
                // The whole view is filled first; a QR code in extra is drawn in preference to any
                // module strip in data.
                canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), basePaint);
                QrCode qrCode = (QrCode) this.extra;
                if (qrCode != null) {
                    int padding = 8 + ((QrCode) this.extra).size;
                    // Eight extra cells of width leave a quiet margin: a size-21 code in a 580px
                    // square gets 580 / 29 = 20px cells, a 420px code and 80px on each side.
                    int cellSize = Math.max(1, Math.min(width, height) / padding);
                    int qrWidth = ((QrCode) this.extra).size * cellSize;
                    int startX = (width - qrWidth) / 2;
                    int startY = (height - qrWidth) / 2;
                    for (int y = 0; y < ((QrCode) this.extra).size; y++) {
                        for (int x = 0; x < ((QrCode) this.extra).size; x++) {
                            if (((QrCode) this.extra).isDark(x, y)) {
                                canvas.drawRect(startX + (x * cellSize), startY + (y * cellSize), startX + ((x + 1) * cellSize), startY + ((y + 1) * cellSize), framePaint);
                            }
                        }
                    }
                } else {
                    boolean[] modules = (boolean[]) this.data;
                    if (modules != null) {
                        // Twenty spare module widths set the margin: 95 modules in 1150px give
                        // 1150 / 115 = 10px modules, a 950px code and startX2 = 100.
                        int cellWidth = Math.max(1, width / (modules.length + 20));
                        int startX2 = (width - (((boolean[]) this.data).length * cellWidth)) / 2;
                        // Bars fill the middle band, leaving a tenth of the height blank above and
                        // below.
                        int topY = height / 10;
                        int bottomY = height - topY;
                        int x2 = 0;
                        while (true) {
                            boolean[] barModules = (boolean[]) this.data;
                            if (x2 < barModules.length) {
                                if (barModules[x2]) {
                                    // Draw a run of adjacent dark modules as one bar
                                    int endX = x2;
                                    while (true) {
                                        boolean[] barModules2 = (boolean[]) this.data;
                                        if (endX >= barModules2.length || !barModules2[endX]) {
                                            break;
                                        } else {
                                            endX++;
                                        }
                                    }
                                    canvas.drawRect(startX2 + (x2 * cellWidth), topY, startX2 + (endX * cellWidth), bottomY, framePaint);
                                    // Setting x2 to endX - 1 makes the following increment resume
                                    // at endX, the first light module after the run, so each run
                                    // is drawn once.
                                    x2 = endX - 1;
                                }
                                x2++;
                            } else {
                                return;
                            }
                        }
                    }
                }
                return;
            case 1:
                framePaint = (Paint) this.target;
                Paint ringPaint = (Paint) this.data;
                float cx = getWidth() / 2.0f;
                float cy = getHeight() / 2.0f;
                float gap = DisplayUtils.dpToPx(14.0f, getContext());
                // Drawing the same circle with the wide paint and then the thin one puts the thin
                // line on top of its wider outline.
                canvas.drawCircle(cx, cy, gap, basePaint);
                canvas.drawCircle(cx, cy, gap, framePaint);
                float lineLen = DisplayUtils.dpToPx(10.0f, getContext());
                canvas.drawLine((cx - gap) - lineLen, cy, cx - gap, cy, framePaint);
                canvas.drawLine(cx + gap, cy, cx + gap + lineLen, cy, framePaint);
                canvas.drawLine(cx, (cy - gap) - lineLen, cx, cy - gap, framePaint);
                canvas.drawLine(cx, cy + gap, cx, cy + gap + lineLen, framePaint);
                float outerR = gap + (lineLen * 1.6f);
                // The outer ring is 14 + 16 = 30dp out and its ticks reach 6dp past it, so it is
                // drawn only when 40dp is less than half the smaller side, i.e. the view exceeds
                // 80dp both ways.
                if (outerR + lineLen < Math.min(cx, cy)) {
                    canvas.drawCircle(cx, cy, outerR, ringPaint);
                    float tick = lineLen * 0.6f;
                    canvas.drawLine((cx - outerR) - tick, cy, (cx - outerR) + tick, cy, ringPaint);
                    canvas.drawLine((cx + outerR) - tick, cy, (cx + outerR) + tick, cy, ringPaint);
                    canvas.drawLine(cx, (cy - outerR) - tick, cx, (cy - outerR) + tick, ringPaint);
                    canvas.drawLine(cx, (cy + outerR) - tick, cx, (cy + outerR) + tick, ringPaint);
                }
                canvas.drawCircle(cx, cy, DisplayUtils.dpToPx(1.6f, getContext()), (Paint) this.extra);
                return;
            default:
                RectF rect = (RectF) this.data;
                // Cells are laid out using a third of the width for both x and y.
                float cellPx = getWidth() / 3.0f;
                float fillPx = DisplayUtils.dpToPx(8.0f, getContext());
                ((CardBackground) this.extra).draw(canvas, 0.0f, 0.0f, getWidth(), getHeight(), fillPx * 1.5f);
                for (int i5 = 0; i5 < 9; i5++) {
                    if (((GridState) ((MultiModeToolView) this.target).state).position == i5) {
                        isDark = true;
                    } else {
                        isDark = false;
                    }
                    // The cell matching the holder's stored position gets the accent colour and a
                    // larger square.
                    basePaint.setColor(isDark ? getContext().getColor(R.color.tg_accent) : 1435011208);
                    // Cell index i maps to column i % 3 and row i / 3, so i = 5 is centred at
                    // (2.5, 1.5) cells.
                    float centerX2 = (((i5 % 3) + 0.5f) * cellPx);
                    float centerY2 = (((i5 / 3) + 0.5f) * cellPx);
                    // The selected square's half-size is 0.3 of a cell (60% wide); the others use
                    // 0.16 (32% wide).
                    float s = (isDark ? 0.3f : 0.16f) * cellPx;
                    rect.set(centerX2 - s, centerY2 - s, centerX2 + s, centerY2 + s);
                    canvas.drawRoundRect(rect, fillPx / 2.0f, fillPx / 2.0f, basePaint);
                }
                return;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        int size = View.MeasureSpec.getSize(widthMeasureSpec);
        switch (this.mode) {
            case 0:
                // Width is taken as given; a QR code asks for a square, a barcode for 0.42 of the
                // width, so 1000px wide gives 420px; mode 0 is MeasureSpec.UNSPECIFIED, and every
                // other spec mode caps the height at the given size.
                int desiredHeight = ((QrCode) this.extra) != null ? size : Math.round(0.42f * size);
                if (mode != 0) {
                    desiredHeight = Math.min(desiredHeight, View.MeasureSpec.getSize(heightMeasureSpec));
                }
                setMeasuredDimension(size, desiredHeight);
                return;
            default:
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                return;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (this.mode) {
            case 2:
                MultiModeToolView holder = (MultiModeToolView) this.target;
                // A cell is chosen only on release.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    float cellWidth = getWidth() / 3.0f;
                    float cellHeight = getHeight() / 3.0f;
                    // Coordinates past the edges are clamped into 0..2, so x = 250 in a 300px view
                    // gives column 2 and a negative x gives column 0.
                    int column2 = Math.max(0, Math.min(2, (int) (event.getX() / cellWidth)));
                    int row2 = Math.max(0, Math.min(2, (int) (event.getY() / cellHeight)));
                    ((GridState) holder.state).position = (row2 * 3) + column2;
                    // The new position is saved first, then performClick fires the click listener
                    // and accessibility event, the options are rebuilt, and the preview is redrawn
                    // with the new position.
                    holder.saveSettings();
                    super.performClick();
                    holder.buildOptions();
                    ((WatermarkPreviewView) holder.container).invalidate();
                }
                // Returning true for every action in mode 2 keeps the gesture coming to this view,
                // which is how it receives the ACTION_UP it acts on.
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
