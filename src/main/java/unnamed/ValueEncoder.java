/*
 * Converts text-styling values into a form that can be saved. Each instance handles one value
 * type, chosen by kind: 0 to 28 are explicit cases, and any other value is handled as a
 * MotionSpec. invoke casts the first argument to SaveScope and the second to the type for that
 * kind, so a mismatch throws ClassCastException. Simple wrappers return their raw field. Compound
 * values become positional lists, with each nested value saved through Savers.save and its
 * matching saver. Lists have no names, only positions, so changing the order or count of entries
 * changes the saved format.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ValueEncoder implements BinaryFunction {
    public final byte kind;

    public ValueEncoder(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object request, Object property) {
        switch (kind) {
            case 0: {
                SaveScope request2 = (SaveScope) request;
                UrlLink property2 = (UrlLink) property;
                // The list is the URL followed by the link styles saved with LINK_STYLES_SAVER.
                return ListUtils.arrayListOf(new Object[]{property2.url, Savers.save(property2.styles, Savers.LINK_STYLES_SAVER, request2)});
            }
            case 1: {
                SaveScope request2 = (SaveScope) request;
                AnnotatedText property2 = (AnnotatedText) property;
                return property2.text;
            }
            case 2: {
                SaveScope request2 = (SaveScope) request;
                List property2 = (List) property;
                // The destination is sized in advance, and each range is saved in index order, so
                // the output keeps the order of the input list.
                ArrayList<Object> destination = new ArrayList<Object>(property2.size());
                int size = property2.size();
                for (int i = 0; i < size; i++) {
                    destination.add(Savers.save((AnnotationRange) property2.get(i), Savers.ANNOTATION_RANGE_SAVER, request2));
                }
                return destination;
            }
            case 3: {
                SaveScope request2 = (SaveScope) request;
                PackedRange property2 = (PackedRange) property;
                // Splits the packed long into its high and low 32-bit halves. For example, (5L <<
                // 32) | 9 gives [5, 9].
                return ListUtils.arrayListOf(new Object[]{(int) (property2.packedValue >> 32), (int) (property2.packedValue & 0xffffffffL)});
            }
            case 4: {
                SaveScope request2 = (SaveScope) request;
                Shadow property2 = (Shadow) property;
                // The list is the saved colour, the saved offset, and the blur radius stored as
                // is.
                return ListUtils.arrayListOf(new Object[]{Savers.save(new ColorValue(property2.color), Savers.COLOR_SAVER, request2), Savers.save(new LongMath(property2.offset), Savers.OFFSET_SAVER, request2), property2.blurRadius});
            }
            case 5: {
                SaveScope request2 = (SaveScope) request;
                VerticalAlignment property2 = (VerticalAlignment) property;
                return property2.value;
            }
            case 6: {
                SaveScope request2 = (SaveScope) request;
                HorizontalAlignment property2 = (HorizontalAlignment) property;
                return property2.value;
            }
            case 7: {
                SaveScope request2 = (SaveScope) request;
                LineBreakStrategy property2 = (LineBreakStrategy) property;
                return property2.value;
            }
            case 8: {
                SaveScope request2 = (SaveScope) request;
                FontStyleValue property2 = (FontStyleValue) property;
                return property2.value;
            }
            case 9: {
                SaveScope request2 = (SaveScope) request;
                FontSynthesisValue property2 = (FontSynthesisValue) property;
                return property2.value;
            }
            case 10: {
                SaveScope request2 = (SaveScope) request;
                PackedUnit property2 = (PackedUnit) property;
                Object result;
                // A non-null value whose start equals UNSPECIFIED is saved as false. Otherwise the
                // list is the value and its type, and the type is wrapped in a UnitType and saved
                // with UNIT_TYPE_SAVER.
                if (!(property2 != null && PackedUnit.isEqual(property2.start, PackedUnit.UNSPECIFIED))) {
                    Object startTime = PackedUnit.getValue(property2.start);
                    long duration = PackedUnit.getType(property2.start);
                    UnitType convertedDuration = new UnitType(duration);
                    result = ListUtils.arrayListOf(new Object[]{startTime, Savers.save(convertedDuration, Savers.UNIT_TYPE_SAVER, request2)});
                } else {
                    result = false;  // unspecified value
                }
                return result;
            }
            case 11: {
                SaveScope request2 = (SaveScope) request;
                ClickableLink property2 = (ClickableLink) property;
                return ListUtils.arrayListOf(new Object[]{property2.actionId, Savers.save(property2.node, Savers.LINK_STYLES_SAVER, request2)});
            }
            case 12: {
                SaveScope request2 = (SaveScope) request;
                UnitType property2 = (UnitType) property;
                long duration = property2.duration;
                Object result;
                // Only the two fixed duration constants are kept, the first as 0 and the second as
                // 1. Any other duration is saved as false.
                if (UnitType.isEqual(duration, 8589934592L)) {
                    result = 0;
                } else if (UnitType.isEqual(duration, 4294967296L)) {
                    result = 1;
                } else {
                    result = false;
                }
                return result;
            }
            case 13: {
                SaveScope request2 = (SaveScope) request;
                LongMath property2 = (LongMath) property;
                // an unspecified offset is stored as false
                Object res;
                // The fixed packed constant is saved as false, instead of as a pair of floats.
                if (property2 != null && LongMath.isEqual(property2.packedValue, 9205357640488583168L)) {
                    res = false;
                } else {
                    // The high 32 bits are read back as the first float and the low bits as the
                    // second. For example, the bits of 1.0f shifted high, ORed with those of 2.0f,
                    // give [1.0, 2.0].
                    float measureX = Float.intBitsToFloat((int) (property2.packedValue >> 32));
                    float measureY = Float.intBitsToFloat((int) (property2.packedValue & 0xffffffffL));
                    res = ListUtils.arrayListOf(new Object[]{measureX, measureY});
                }
                return res;
            }
            case 14: {
                SaveScope request2 = (SaveScope) request;
                AnnotationRange property2 = (AnnotationRange) property;
                Object cls = property2.item;
                // The instanceof checks run in a fixed order, and the first match decides the
                // AnnotationType.
                if (cls instanceof ParagraphStyle) {
                    cls = AnnotationType.Paragraph;
                } else if (cls instanceof SpanStyle) {
                    cls = AnnotationType.Span;
                } else if (cls instanceof VerbatimTts) {
                    cls = AnnotationType.VerbatimTts;
                } else if (cls instanceof UrlAnnotation) {
                    cls = AnnotationType.Url;
                } else if (cls instanceof UrlLink) {
                    cls = AnnotationType.Link;
                } else if (cls instanceof ClickableLink) {
                    cls = AnnotationType.Clickable;
                } else if (cls instanceof StringAnnotation) {
                    cls = AnnotationType.String;
                } else {
                    // unsupported annotation item
                    ValueFormatter.fail();
                    return null;
                }

                Object value;
                switch ((AnnotationType) cls) {
                    case Paragraph:
                        value = Savers.save((ParagraphStyle) property2.item, Savers.PARAGRAPH_STYLE_SAVER, request2);
                        break;
                    case Span:
                        value = Savers.save((SpanStyle) property2.item, Savers.SPAN_STYLE_SAVER, request2);
                        break;
                    case VerbatimTts:
                        value = Savers.save((VerbatimTts) property2.item, Savers.VERBATIM_TTS_SAVER, request2);
                        break;
                    case Url:
                        value = Savers.save((UrlAnnotation) property2.item, Savers.URL_ANNOTATION_SAVER, request2);
                        break;
                    case Link:
                        value = Savers.save((UrlLink) property2.item, Savers.LINK_SAVER, request2);
                        break;
                    case Clickable:
                        value = Savers.save((ClickableLink) property2.item, Savers.CLICKABLE_SAVER, request2);
                        break;
                    case String:
                        // String annotations store their raw value without a saver.
                        value = ((StringAnnotation) property2.item).value;
                        break;
                    default:
                        Assertions.throwInvalidState();
                        return null;
                }
                // The list is the type, the saved value, start, end and tag, in that order.
                return ListUtils.arrayListOf(new Object[]{(AnnotationType) cls, value, property2.start, property2.end, property2.tag});
            }
            case 15: {
                SaveScope request2 = (SaveScope) request;
                List locales = ((LocaleGroup) property).locales;
                ArrayList<Object> destination = new ArrayList<Object>(locales.size());
                int size = locales.size();
                for (int i = 0; i < size; i++) {
                    // Each locale is saved in order with LOCALE_ITEM_SAVER.
                    destination.add(Savers.save((LocaleItem) locales.get(i), Savers.LOCALE_ITEM_SAVER, request2));
                }
                return destination;
            }
            case 16: {
                SaveScope request2 = (SaveScope) request;
                LocaleItem property2 = (LocaleItem) property;
                // Stores the locale as a language tag string, such as "en-US".
                return property2.locale.toLanguageTag();
            }
            case 17: {
                SaveScope request2 = (SaveScope) request;
                LineStyle property2 = (LineStyle) property;
                // The list is start, trim and mode, each wrapped and saved with its own saver.
                return ListUtils.arrayListOf(new Object[]{Savers.save(new LineStart(property2.start), Savers.LINE_START_SAVER, request2), Savers.save(new LineTrim(property2.trim), Savers.LINE_TRIM_SAVER, request2), Savers.save(new LineMode(property2.mode), Savers.LINE_MODE_SAVER, request2)});
            }
            case 18: {
                SaveScope request2 = (SaveScope) request;
                LineStart property2 = (LineStart) property;
                return property2.value;
            }
            case 19: {
                SaveScope request2 = (SaveScope) request;
                LineTrim property2 = (LineTrim) property;
                return property2.value;
            }
            case 20: {
                SaveScope request2 = (SaveScope) request;
                LineMode property2 = (LineMode) property;
                return property2.value;
            }
            case 21: {
                SaveScope request2 = (SaveScope) request;
                VerbatimTts property2 = (VerbatimTts) property;
                return property2.verbatim;
            }
            case 22: {
                SaveScope request2 = (SaveScope) request;
                ParagraphStyle property2 = (ParagraphStyle) property;
                // Nine entries: vertical alignment, horizontal alignment, line height,
                // justification, text indent, paragraph spacing, paragraph ending, line break
                // strategy and the pinned value. Four of them are saved through TagPresets instead
                // of a named saver.
                return ListUtils.arrayListOf(new Object[]{Savers.save(new VerticalAlignment(property2.verticalAlignment), Savers.VERTICAL_ALIGNMENT_SAVER, request2), Savers.save(new HorizontalAlignment(property2.horizontalAlignment), Savers.HORIZONTAL_ALIGNMENT_SAVER, request2), Savers.save(new PackedUnit(property2.lineHeight), Savers.UNIT_SAVER, request2), Savers.save(property2.justification, Savers.JUSTIFICATION_SAVER, request2), Savers.save(property2.textIndent, TagPresets.FIRST, request2), Savers.save(property2.paragraphSpacing, Savers.LINE_STYLE_SAVER, request2), Savers.save(new ParagraphEnding(property2.paragraphEndsEveryXWords), TagPresets.THIRD, request2), Savers.save(new LineBreakStrategy(property2.lineBreakStrategy), Savers.LINE_BREAK_STRATEGY_SAVER, request2), Savers.save(property2.pinned, TagPresets.FOURTH, request2)});
            }
            case 23: {
                SaveScope request2 = (SaveScope) request;
                UrlAnnotation property2 = (UrlAnnotation) property;
                return property2.url;
            }
            case 24: {
                SaveScope request2 = (SaveScope) request;
                SpanStyle property2 = (SpanStyle) property;
                // Fourteen entries. The first is fontSize packed into a ColorValue and saved with
                // COLOR_SAVER. The sixth is always the constant -1, and the seventh, alternative,
                // is stored raw. The others are each saved with their own saver, ending with
                // shadow.
                return ListUtils.arrayListOf(new Object[]{Savers.save(new ColorValue(property2.fontSize.toPacked()), Savers.COLOR_SAVER, request2), Savers.save(new PackedUnit(property2.baselineCorrection), Savers.UNIT_SAVER, request2),
                        Savers.save(property2.weight, Savers.WEIGHT_SAVER, request2), Savers.save(property2.shear, Savers.SHEAR_SAVER, request2), Savers.save(property2.stretch, Savers.STRETCH_SAVER, request2),
                        -1,
                        property2.alternative, Savers.save(new PackedUnit(property2.lineHeightCorrection), Savers.UNIT_SAVER, request2), Savers.save(property2.language, Savers.LANGUAGE_SAVER, request2), Savers.save(property2.varResolution, Savers.VAR_RESOLUTION_SAVER, request2), Savers.save(property2.forcedTtsLocale, Savers.LOCALE_GROUP_SAVER, request2), Savers.save(new ColorValue(property2.letterSpacing), Savers.COLOR_SAVER, request2), Savers.save(property2.extraAnnotations, Savers.EXTRA_ANNOTATIONS_SAVER, request2), Savers.save(property2.shadow, Savers.SHADOW_SAVER, request2)
                });

            }
            case 25: {
                SaveScope request2 = (SaveScope) request;
                LinkStyles property2 = (LinkStyles) property;
                // The same SPAN_STYLE_SAVER saves the normal, focused, hovered and pressed styles,
                // in that order.
                return ListUtils.arrayListOf(new Object[]{Savers.save(property2.style, Savers.SPAN_STYLE_SAVER, request2), Savers.save(property2.focusedStyle, Savers.SPAN_STYLE_SAVER, request2), Savers.save(property2.hoveredStyle, Savers.SPAN_STYLE_SAVER, request2), Savers.save(property2.pressedStyle, Savers.SPAN_STYLE_SAVER, request2)});
            }
            case 26: {
                SaveScope request2 = (SaveScope) request;
                TaggedEntry property2 = (TaggedEntry) property;
                // The list is the name followed by the kind, wrapped in an EntryKind and saved
                // with TagPresets.SECOND.
                return ListUtils.arrayListOf(new Object[]{property2.name, Savers.save(new EntryKind(property2.kind), TagPresets.SECOND, request2)});
            }
            case 27: {
                SaveScope request2 = (SaveScope) request;
                EntryKind property2 = (EntryKind) property;
                return property2.value;
            }
            case 28: {
                SaveScope request2 = (SaveScope) request;
                ParagraphEnding property2 = (ParagraphEnding) property;
                return property2.value;
            }
            default: {
                SaveScope request2 = (SaveScope) request;
                MotionSpec property2 = (MotionSpec) property;
                // The list is the kind, saved through TagPresets.FIFTH, followed by the flag
                // stored raw.
                return ListUtils.arrayListOf(new Object[]{Savers.save(new MotionKind(property2.kind), TagPresets.FIFTH, request2), property2.flag});
            }
        }
    }
}
