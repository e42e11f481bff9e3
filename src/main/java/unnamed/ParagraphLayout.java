/*
 * Lays out a list of styled text segments as paragraphs stacked top to bottom, then answers
 * geometry queries on the combined result. The constructor turns each SpanEntry into a LineBox
 * under the remaining height and line budget and records a LineRun holding its text offsets, its
 * global line range and its top and bottom. Each query finds the run by global line index, text
 * offset or y, converts the input into that run's local coordinates, asks the run's paragraph, and
 * shifts the answer back by the run's lineStart, startOffset or top. paint draws the runs in
 * order, moving the canvas down after each one.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Shader;
import android.text.Layout;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class ParagraphLayout {
    public final int lineCount;
    public final ArrayList lines;
    public final int maxLines;
    /**
     * One entry per item in source.primary, holding that item's mapped box or null, so positions
     * in the two lists line up.
     */
    public final ArrayList placeholderRects;
    public final TaggedPayload source;
    public final float width;
    public final float height;
    /**
     * True when layout stopped before the last entry, either because a paragraph ended it or
     * because the line budget ran out.
     */
    public final boolean hasOverflow;

    public ParagraphLayout(TaggedPayload taggedPayload, long j, int i, int i2) {
        this.source = taggedPayload;
        this.maxLines = i;
        // Only zero minimum constraints are accepted; any other value is reported through
        // Preconditions3.fail.
        if (ConstraintsFactory.minWidth(j) != 0 || ConstraintsFactory.minHeight(j) != 0) {
            Preconditions3.fail("Setting Constraints.minWidth and Constraints.minHeight is not supported, these should be the default zero values instead.");
        }
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = (ArrayList) taggedPayload.extra;
        int size = arrayList2.size();
        // f is the height used so far and i3 the number of lines used so far; both carry across
        // loop iterations.
        float f = 0.0f;
        int i3 = 0;
        int i4 = 0;
        boolean z = false;
        while (true) {
            if (i4 >= size) {
                break;
            }
            SpanEntry spanEntry = (SpanEntry) arrayList2.get(i4);
            SpanStyle spanStyle = spanEntry.style;
            int iMaxWidth = ConstraintsFactory.maxWidth(j);
            int iMaxHeight;
            if (ConstraintsFactory.hasBoundedHeight(j)) {
                // Remaining height is the maximum minus the used height rounded up, floored at 0:
                // a 100 maximum with 40.3 used leaves 59.
                iMaxHeight = ConstraintsFactory.maxHeight(j) - ((int) ((float) Math.ceil((double) f)));
                if (iMaxHeight < 0) {
                    iMaxHeight = 0;
                }
            } else {
                iMaxHeight = ConstraintsFactory.maxHeight(j);
            }
            // Each paragraph gets the full width, the remaining height and maxLines minus the
            // lines already used.
            LineBox lineBox = new LineBox(spanStyle, this.maxLines - i3, i2, ConstraintsFactory.pack(0, iMaxWidth, 0, iMaxHeight, 5));
            float f2 = lineBox.height + f;
            int i5 = lineBox.paragraph.lineCount + i3;
            arrayList.add(new LineRun(lineBox, spanEntry.start, spanEntry.end, i3, i5, f, f2));
            // Stops early if the paragraph ends layout, or if the line budget is used up exactly
            // while entries remain. With maxLines 3 and entries of 2 and 1 lines, the budget is
            // reached on the last entry, so hasOverflow stays false.
            if (lineBox.paragraph.endsParagraph || (i5 == this.maxLines && i4 != SyncLock.lastIndex((ArrayList) this.source.extra))) {
                i3 = i5;
                f = f2;
                z = true;
                break;
            } else {
                i3 = i5;
                f = f2;
                i4++;
            }
        }
        this.height = f;
        this.lineCount = i3;
        this.hasOverflow = z;
        this.lines = arrayList;
        this.width = ConstraintsFactory.maxWidth(j);
        // Flattens each run's boxes into layout coordinates in run order, keeping null entries so
        // that their positions are preserved.
        ArrayList arrayList3 = new ArrayList(this.lines.size());
        int size2 = this.lines.size();
        for (int i6 = 0; i6 < size2; i6++) {
            LineRun lineRun = (LineRun) this.lines.get(i6);
            List list = lineRun.line.boxes;
            ArrayList arrayList4 = new ArrayList(list.size());
            int size3 = list.size();
            for (int i7 = 0; i7 < size3; i7++) {
                SizeResult sizeResult = (SizeResult) list.get(i7);
                arrayList4.add(sizeResult != null ? lineRun.mapBox(sizeResult) : null);
            }
            ListUtils.addAll(arrayList3, arrayList4);
        }
        // Pads with nulls for items that produced no box, for example after an early stop, so the
        // list matches source.primary in length.
        if (arrayList3.size() < ((List) this.source.primary).size()) {
            int size4 = ((List) this.source.primary).size() - arrayList3.size();
            ArrayList arrayList5 = new ArrayList(size4);
            for (int i8 = 0; i8 < size4; i8++) {
                arrayList5.add(null);
            }
            arrayList3 = StructConverter.concat(arrayList3, arrayList5);
        }
        this.placeholderRects = arrayList3;
    }

    public static void paint(ParagraphLayout paragraphLayout, PaintCanvas canvas, Brush brush, float f, Shadow shadow, PaintParams paintParams, DrawScope drawScope) {
        canvas.save();
        ArrayList arrayList = paragraphLayout.lines;
        // A single run or a solid brush is painted by the fallback; otherwise the brush must be a
        // ShaderBrush, and any other type goes to throwInvalidState.
        if (arrayList.size() <= 1) {
            GradientPainter.paintFallback(paragraphLayout, canvas, brush, f, shadow, paintParams, drawScope);
        } else if (brush instanceof SolidBrush) {
            GradientPainter.paintFallback(paragraphLayout, canvas, brush, f, shadow, paintParams, drawScope);
        } else if (!(brush instanceof ShaderBrush)) {
            Assertions.throwInvalidState();
            return;
        } else {
            int size = arrayList.size();
            float fMax = 0.0f;
            float f2 = 0.0f;
            for (int i = 0; i < size; i++) {
                LineBox lineBox = ((LineRun) arrayList.get(i)).line;
                f2 += lineBox.height;
                fMax = Math.max(fMax, lineBox.getExtent());
            }
            ShaderBrush shaderBrush = (ShaderBrush) brush;
            Float.floatToRawIntBits(fMax);
            Float.floatToRawIntBits(f2);
            Shader shader = shaderBrush.shader;
            Matrix matrix = new Matrix();
            shader.getLocalMatrix(matrix);
            int size2 = arrayList.size();
            // The canvas moves down by each run's height, and the shader's local matrix is reset
            // to the negative of that same run's height before the next run is painted.
            for (int i2 = 0; i2 < size2; i2++) {
                LineBox lineBox2 = ((LineRun) arrayList.get(i2)).line;
                lineBox2.paintLine(canvas, new ShaderBrush(shader), f, shadow, paintParams, drawScope);
                canvas.translate(0.0f, lineBox2.height);
                matrix.setTranslate(0.0f, -lineBox2.height);
                shader.setLocalMatrix(matrix);
            }
        }
        // Undoes every translation made during painting.
        canvas.restore();
    }

    /**
     * Checks the packed range's start as a character offset and its end as an end offset, then
     * walks the runs that the range covers, and LayoutWalker writes the box coordinates into fArr.
     */
    public final void fillBoundingBoxes(long j, float[] fArr) {
        assertValidOffset(SelectionUtils.startOf(j));
        assertValidEndOffset(SelectionUtils.endOf(j));
        IntRef intRef = new IntRef();
        intRef.value = 0;
        FloatState floatState = new FloatState();
        LayoutWalker layoutWalker = new LayoutWalker(j, fArr, intRef, floatState);
        TextLayoutUtil.walkLines(this.lines, j, layoutWalker);
    }

    public final float getLineTop(int i) {
        assertValidLine(i);
        ArrayList arrayList = this.lines;
        LineRun lineRun = (LineRun) arrayList.get(TextLayoutUtil.lineIndexOf(i, arrayList));
        // The paragraph works in local line numbers, so lineStart is subtracted on the way in and
        // the run's top is added on the way out.
        return lineRun.line.paragraph.getLineTop(i - lineRun.lineStart) + lineRun.top;
    }

    /**
     * With z true, the end stops at the visible end: at the ellipsis start for an END-ellipsized
     * line, or otherwise at the helper layout's visibleLineEnd for that line. With z false it is
     * the paragraph's raw line end.
     */
    public final int getLineEndOffset(int i, boolean z) {
        assertValidLine(i);
        ArrayList arrayList = this.lines;
        LineRun lineRun = (LineRun) arrayList.get(TextLayoutUtil.lineIndexOf(i, arrayList));
        int i2 = i - lineRun.lineStart;
        LineParagraph lineParagraph = lineRun.line.paragraph;
        int i3;
        if (z) {
            Layout layout = lineParagraph.layout;
            // An ellipsized line ends where the ellipsis starts
            if (layout.getEllipsisCount(i2) > 0 && lineParagraph.ellipsize == TextUtils.TruncateAt.END) {
                int lineStart = layout.getLineStart(i2);
                i3 = layout.getEllipsisStart(i2) + lineStart;
            } else {
                // The helper's visibleLineEnd is given the line's end and start offsets from the
                // helper layout.
                TaggedPayload lineEndHelper = lineParagraph.lineEndHelper();
                Layout helperLayout = (Layout) lineEndHelper.primary;
                i3 = lineEndHelper.visibleLineEnd(helperLayout.getLineEnd(i2), helperLayout.getLineStart(i2));
            }
        } else {
            i3 = lineParagraph.getLineEnd(i2);
        }
        // Local offsets are turned back into offsets in the whole text by adding the run's
        // startOffset.
        return i3 + lineRun.startOffset;
    }

    /**
     * Returns the global line index that contains character offset i. Offsets at or past the text
     * length map to the last run and negative offsets to the first, instead of failing.
     */
    public final int getLineStart(int i) {
        int iLength = ((TextTranslationValue) this.source.secondary).text.length();
        ArrayList arrayList = this.lines;
        LineRun lineRun = (LineRun) arrayList.get(i >= iLength ? arrayList.size() - 1 : i < 0 ? 0 : TextLayoutUtil.lineIndexOfOffset(i, arrayList));
        LineBox lineBox = lineRun.line;
        int localOffset = lineRun.toLocalOffset(i);
        return lineBox.paragraph.getLineForOffset(localOffset) + lineRun.lineStart;
    }

    /**
     * Returns the global line at height f. A run with no text answers with its first line;
     * otherwise the local y minus the paragraph's top padding is looked up and clamped to that
     * paragraph's last line.
     */
    public final int getLineForVertical(float f) {
        ArrayList arrayList = this.lines;
        LineRun lineRun = (LineRun) arrayList.get(TextLayoutUtil.lineIndexForY(arrayList, f));
        int i = lineRun.endOffset - lineRun.startOffset;
        int i2 = lineRun.lineStart;
        if (i == 0) {
            return i2;
        }
        LineBox lineBox = lineRun.line;
        float f2 = f - lineRun.top;
        LineParagraph lineParagraph = lineBox.paragraph;
        int i3 = (int) (f2 - 0.0f);
        int i4 = lineParagraph.lineCount;
        int lineForVertical;
        if (i4 <= 0) {
            lineForVertical = 0;
        } else {
            lineForVertical = lineParagraph.layout.getLineForVertical(i3 - lineParagraph.topPadding);
            if (lineForVertical > i4 - 1) {
                lineForVertical = i4 - 1;
            }
        }
        return lineForVertical + i2;
    }

    public final float getLineBottom(int i) {
        assertValidLine(i);
        ArrayList arrayList = this.lines;
        LineRun lineRun = (LineRun) arrayList.get(TextLayoutUtil.lineIndexOf(i, arrayList));
        return lineRun.line.paragraph.getLineBottom(i - lineRun.lineStart) + lineRun.top;
    }

    public final int getOffsetForPosition(long j) {
        // The packed position holds x as float bits in the high 32 bits and y in the low 32 bits.
        int i = (int) (j & 4294967295L);
        float f = Float.intBitsToFloat(i);
        ArrayList arrayList = this.lines;
        LineRun lineRun = (LineRun) arrayList.get(TextLayoutUtil.lineIndexForY(arrayList, f));
        int i2 = lineRun.endOffset;
        int i3 = lineRun.startOffset;
        // An empty run has only one possible offset, its start.
        if (i2 - i3 == 0) {
            return i3;
        }
        LineBox lineBox = lineRun.line;
        float fIntBitsToFloat = Float.intBitsToFloat((int) (j >> 32));
        float fIntBitsToFloat2 = Float.intBitsToFloat(i) - lineRun.top;
        // Position relative to this run, packed as x in the high and y in the low 32 bits
        long j2 = (((long) Float.floatToRawIntBits(fIntBitsToFloat)) << 32) | (((long) Float.floatToRawIntBits(fIntBitsToFloat2)) & 4294967295L);
        LineParagraph lineParagraph = lineBox.paragraph;
        int i4 = (int) (Float.intBitsToFloat((int) (j2 & 4294967295L)) - 0.0f);
        Layout layout = lineParagraph.layout;
        int lineForVertical = layout.getLineForVertical(i4 - lineParagraph.topPadding);
        int length;
        // A y below the paragraph's last line maps to the end of its text.
        if (lineForVertical >= lineParagraph.lineCount) {
            length = layout.getText().length();
        } else {
            float fIntBitsToFloat3 = Float.intBitsToFloat((int) (j2 >> 32));
            // The paragraph's horizontal offset for that line is subtracted from x before the
            // layout resolves the offset.
            length = layout.getOffsetForHorizontal(lineForVertical, lineParagraph.getHorizontalOffset(lineForVertical) * -1.0f + fIntBitsToFloat3);
        }
        return length + i3;
    }

    /**
     * Returns the text range under a rectangle as a packed start and end. If the rect's bottom
     * falls within the run at its top, or that run is the last one, only that run is asked.
     */
    public final long getRangeForRect(SizeResult sizeResult, int i, TaggedTransportHelper taggedTransportHelper) {
        float top = sizeResult.top;
        ArrayList arrayList = this.lines;
        int iLineIndexForY = TextLayoutUtil.lineIndexForY(arrayList, top);
        float runBottom = ((LineRun) arrayList.get(iLineIndexForY)).bottom;
        float rectBottom = sizeResult.bottom;
        if (!(runBottom >= rectBottom) && iLineIndexForY != arrayList.size() - 1) {
            int iLineIndexForY2 = TextLayoutUtil.lineIndexForY(arrayList, rectBottom);
            long j = SelectionUtils.UNSET;
            long j2;
            // First run from the top that yields a range
            while (true) {
                j2 = SelectionUtils.UNSET;
                if (!SelectionUtils.equal(j, j2) || iLineIndexForY > iLineIndexForY2) {
                    break;
                }
                LineRun lineRun = (LineRun) arrayList.get(iLineIndexForY);
                j = lineRun.mapRange(true, lineRun.line.getRange(lineRun.localRect(sizeResult), i, taggedTransportHelper));
                iLineIndexForY++;
            }
            if (SelectionUtils.equal(j, j2)) {
                return j2;
            }
            long j3;
            // Last run from the bottom that yields a range
            while (true) {
                j3 = SelectionUtils.UNSET;
                if (!SelectionUtils.equal(j2, j3) || iLineIndexForY > iLineIndexForY2) {
                    break;
                }
                LineRun lineRun2 = (LineRun) arrayList.get(iLineIndexForY2);
                j2 = lineRun2.mapRange(true, lineRun2.line.getRange(lineRun2.localRect(sizeResult), i, taggedTransportHelper));
                iLineIndexForY2--;
            }
            if (SelectionUtils.equal(j2, j3)) {
                return j;
            }
            // Joins the start of the topmost range with the end of the bottommost range.
            return IntPacker.pack((int) (j >> 32), (int) (j2 & 4294967295L));
        }
        LineRun lineRun3 = (LineRun) arrayList.get(iLineIndexForY);
        return lineRun3.mapRange(true, lineRun3.line.getRange(lineRun3.localRect(sizeResult), i, taggedTransportHelper));
    }

    /**
     * Character offsets must lie in [0, length); end offsets may also equal the length.
     */
    public final void assertValidOffset(int i) {
        TextTranslationValue textTranslationValue = (TextTranslationValue) this.source.secondary;
        if (i < 0 || i >= textTranslationValue.text.length()) {
            Preconditions3.fail("offset(" + i + ") is out of bounds [0, " + textTranslationValue.text.length() + ')');
        }
    }

    public final void assertValidEndOffset(int i) {
        TextTranslationValue textTranslationValue = (TextTranslationValue) this.source.secondary;
        if (i < 0 || i > textTranslationValue.text.length()) {
            Preconditions3.fail("offset(" + i + ") is out of bounds [0, " + textTranslationValue.text.length() + ']');
        }
    }

    /**
     * Global line indexes must lie in [0, lineCount).
     */
    public final void assertValidLine(int i) {
        int i2 = this.lineCount;
        if (!(i >= 0 && i < i2)) {
            Preconditions3.fail("lineIndex(" + i + ") is out of bounds [0, " + i2 + ')');
        }
    }
}
