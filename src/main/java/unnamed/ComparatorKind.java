/*
 * Many unrelated orderings live in one Comparator class, and the byte passed to the constructor
 * chooses which one applies. compare switches on that byte, casts both arguments to the type that
 * branch expects, and either compares fields directly or hands off to helpers such as GridCell2,
 * CompareChain or HermeticOverrides. The static instances are immutable and shared, and case 5
 * builds on several of them through Collections.max. Passing an object of any other type to an
 * instance throws ClassCastException from the casts.
 */
package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Comparator whose ordering is selected by {@link #kind}.
 */
public final class ComparatorKind implements Comparator
{
    /**
     * Each constant's branch is the case equal to its byte, not the one its name suggests. For
     * example, BY_BYTE_LENGTH (22) orders Rank objects, BY_BYTE_PATH (24) orders Longs, and
     * BY_RANK (27) has no case, so it falls to default.
     */
    public static final ComparatorKind BY_KEY_THEN_TIME = new ComparatorKind((byte) 1);
    public static final ComparatorKind BY_MAX_ITEM = new ComparatorKind((byte) 2);
    public static final ComparatorKind BY_FIRST_ITEM_COUNT = new ComparatorKind((byte) 3);
    public static final ComparatorKind BY_FIRST_ITEM_LIST = new ComparatorKind((byte) 4);
    public static final ComparatorKind BY_ITEM_SCORE_LISTS = new ComparatorKind((byte) 5);
    public static final ComparatorKind BY_NULLABLE_INT = new ComparatorKind((byte) 6);
    public static final ComparatorKind BY_GRID_CELL_MAX = new ComparatorKind((byte) 7);
    public static final ComparatorKind BY_GRID_DIMENSION = new ComparatorKind((byte) 9);
    public static final ComparatorKind BY_GRID_OFFSET = new ComparatorKind((byte) 10);
    public static final ComparatorKind BY_GRID_SPAN = new ComparatorKind((byte) 12);
    public static final ComparatorKind BY_GRID_START = new ComparatorKind((byte) 13);
    public static final ComparatorKind BY_GRID_END = new ComparatorKind((byte) 14);
    public static final ComparatorKind BY_ITEM_MEASURE = new ComparatorKind((byte) 15);
    public static final ComparatorKind BY_POSITION = new ComparatorKind((byte) 16);
    public static final ComparatorKind BY_TIMESTAMP = new ComparatorKind((byte) 17);
    public static final ComparatorKind BY_BYTE_LENGTH = new ComparatorKind((byte) 22);
    public static final ComparatorKind BY_BYTE_PATH = new ComparatorKind((byte) 24);
    public static final ComparatorKind BY_REVISION = new ComparatorKind((byte) 25);
    public static final ComparatorKind BY_BOUNDS = new ComparatorKind((byte) 26);
    public static final ComparatorKind BY_RANK = new ComparatorKind((byte) 27);
    /**
     * Selects the branch in compare; any value without a matching case uses the default branch.
     */
    public final byte kind;

    public ComparatorKind(final byte kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(final Object obj, final Object obj2) {
        switch (this.kind) {
            default: {
                final DecoderInputFormat first = (DecoderInputFormat)obj;
                final DecoderInputFormat second = (DecoderInputFormat)obj2;
                final int firstPriority = first.priority;
                final int secondPriority = second.priority;
                // Higher priority sorts first: priorities 5 and 2 give 2 - 5 = -3, so the first
                // argument (5) sorts ahead.
                return secondPriority - firstPriority;
            }
            case 22: {
                final Rank second = (Rank)obj2;
                final Rank first = (Rank)obj;
                final int compare = Double.compare(second.score, first.score);
                // The arguments are swapped in Double.compare so a higher score comes first; among
                // equal scores the lower sequence comes first.
                return (compare != 0) ? compare : Long.compare(first.sequence, second.sequence);
            }
            case 26: {
                final int first = (int)obj;
                final int second = (int)obj2;
                // More set bits sort first: 7 (three bits) against 8 (one bit) gives 1 - 3 = -2,
                // so 7 sorts ahead.
                return Integer.bitCount(second) - Integer.bitCount(first);
            }
            case 25: {
                final String s = (String)obj;
                final String s2 = (String)obj2;
                final List knownTypes = KnownValues.KNOWN_TYPES;
                // Strings are ordered by their position in KNOWN_TYPES. A string not in the list
                // has index -1, so it sorts before every listed one.
                return knownTypes.indexOf(s) - knownTypes.indexOf(s2);
            }
            case 24: {
                final long first = ((Long)obj).longValue();
                final long second = ((Long)obj2).longValue();
                return Long.compare(first, second);
            }
            case 23: {
                // Uses the first argument's natural ordering, so both values must be mutually
                // Comparable.
                return ((Comparable)obj).compareTo((Object)(Comparable)obj2);
            }
            case 18: {
                final byte[] array = (byte[])obj;
                final byte[] array2 = (byte[])obj2;
                // Shorter arrays sort first, and the array contents are not examined.
                return array.length - array2.length;
            }
            case 20: {
                final Revision revision = (Revision)obj;
                final Revision revision2 = (Revision)obj2;
                final int n = revision.priority - revision2.priority;
                // Lower priority sorts first, and among equal priorities the lower sequence comes
                // first.
                return (n == 0) ? Long.compare(revision.sequence, revision2.sequence) : n;
            }
            case 21: {
                // Top edge, then left edge, then the larger area first.
                final Bounds bounds = (Bounds)obj;
                final Bounds bounds2 = (Bounds)obj2;
                if (bounds.top < bounds2.top) {
                    return -1;
                }
                if (bounds.top > bounds2.top) {
                    return 1;
                }
                if (bounds.left < bounds2.left) {
                    return -1;
                }
                if (bounds.left > bounds2.left) {
                    return 1;
                }
                // Area is height times width as a float, so equal areas of different shapes tie
                // and return 0.
                final float firstArea = (bounds.bottom - bounds.top) * (bounds.right - bounds.left);
                final float secondArea = (bounds2.bottom - bounds2.top) * (bounds2.right - bounds2.left);
                return (firstArea > secondArea) ? -1 : ((firstArea < secondArea) ? 1 : 0);
            }
            case 19: {
                final BytePath bp = (BytePath)obj;
                final BytePath bp2 = (BytePath)obj2;
                int i = 0, j = 0;
                int compare;
                // Compares element by element, with i and j always advancing together. The first
                // differing element, converted through toInt and compared as an int, decides the
                // order.
                while (i < bp.data.length && j < bp2.data.length) {
                    compare = Integer.compare(BytePath.toInt(bp.valueAt(i)), BytePath.toInt(bp2.valueAt(j)));
                    if (compare != 0) {
                        return compare;
                    }
                    i++;
                    j++;
                }
                final int length = bp.data.length;
                final int length2 = bp2.data.length;
                // When every shared element is equal, the shorter path sorts first: [1,2] against
                // [1,2,3] returns -1.
                compare = Integer.compare(length, length2);
                return compare;
            }
            case 17: {
                return Long.compare(((Timestamped)obj).timestamp, ((Timestamped)obj2).timestamp);
            }
            case 16: {
                return Integer.compare(((Position)obj).item.index, ((Position)obj2).item.index);
            }
            case 15: {
                // Ascending by order value, computed by subtraction.
                return ((Measure)obj).order - (((Measure)obj2).order);
            }
            case 14: {
                final float score = ((Measure)obj).score;
                final float score2 = ((Measure)obj2).score;
                // Ascending by score; Float.compare puts NaN above every other value and -0.0
                // below 0.0.
                return Float.compare(score, score2);
            }
            case 13: {
                return GridCell2.comparePrimary((GridCell2)obj, (GridCell2)obj2);
            }
            // Kinds 9, 10 and 12 all use compareSecondary, while kinds 7 and 13 use
            // comparePrimary.
            case 12: {
                final GridCell2 first = (GridCell2)obj;
                final GridCell2 second = (GridCell2)obj2;
                return GridCell2.compareSecondary(first, second);
            }
            case 11: {
                // Map entries are ordered by their String keys in natural order, and a null key
                // throws NullPointerException.
                return ((String)((Map.Entry)obj).getKey()).compareTo((String)((Map.Entry)obj2).getKey());
            }
            case 10: {
                final GridCell2 first = (GridCell2)obj;
                final GridCell2 second = (GridCell2)obj2;
                return GridCell2.compareSecondary(first, second);
            }
            case 9: {
                final GridCell2 first = (GridCell2)obj;
                final GridCell2 second = (GridCell2)obj2;
                return GridCell2.compareSecondary(first, second);
            }
            case 8: {
                // Values are first ranked by Easing.typeCode, and differing codes order by code. A
                // code of 0 on either side throws NullPointerException through throw null.
                final int firstType = Easing.typeCode(obj);
                final int secondType = Easing.typeCode(obj2);
                if (firstType != secondType) {
                    if (firstType == 0 || secondType == 0) {
                        throw null;
                    }
                    return firstType - secondType;
                }
                else {
                    // With equal codes, the code's ordinal selects the natural ordering of
                    // Boolean, String, Long or Double; any other ordinal throws
                    // NullPointerException.
                    switch (MathUtils3.ordinalOf(firstType)) {
                        case 0: {
                            return ((Boolean)obj).compareTo((Boolean)obj2);
                        }
                        case 1: {
                            return ((String)obj).compareTo((String)obj2);
                        }
                        case 2: {
                            return ((Long)obj).compareTo((Long)obj2);
                        }
                        case 3: {
                            return ((Double)obj).compareTo((Double)obj2);
                        }
                        default: {
                            throw null;
                        }
                    }
                }
            }
            case 7: {
                final GridCell2 first = (GridCell2)obj;
                final GridCell2 second = (GridCell2)obj2;
                return GridCell2.comparePrimary(first, second);
            }
            case 6: {
                // -1 sorts before any other value.
                final int first = (int)obj;
                final int second = (int)obj2;
                // For example, 3 against -1 returns 1, and 3 against 5 returns 3 - 5 = -2.
                return (first == -1) ? ((second == -1) ? 0 : -1) : ((second == -1) ? 1 : (first - second));
            }
            case 5: {
                final List firstList = (List)obj;
                final List secondList = (List)obj2;
                // Compares two lists of GridCell2 as a CompareChain of three steps. First it
                // applies comparePrimary to each list's maximum, chosen by BY_GRID_START (kind 13)
                // and BY_GRID_CELL_MAX (kind 7), which both use comparePrimary. Then it compares
                // list sizes ascending. Finally it compares each list's maximum under
                // compareSecondary (kinds 9 and 10) using BY_GRID_SPAN (kind 12). An empty list
                // makes Collections.max throw NoSuchElementException.
                return CompareChain.startWith(GridCell2.comparePrimary((GridCell2)Collections.max(firstList, ComparatorKind.BY_GRID_START), (GridCell2)Collections.max(secondList, ComparatorKind.BY_GRID_CELL_MAX))).compareInts(firstList.size(), secondList.size()).compareWith((GridCell2)Collections.max(firstList, ComparatorKind.BY_GRID_DIMENSION), (GridCell2)Collections.max(secondList, ComparatorKind.BY_GRID_OFFSET), ComparatorKind.BY_GRID_SPAN).result();
            }
            case 4: {
                final List firstList = (List)obj;
                final List secondList = (List)obj2;
                // Only the first elements decide, through SortableEntry.compareWith, and an empty
                // list throws IndexOutOfBoundsException from get(0).
                final int result = ((SortableEntry)firstList.get(0)).compareWith((SortableEntry)secondList.get(0));
                return result;
            }
            case 3: {
                final List firstList = (List)obj;
                final List secondList = (List)obj2;
                final VideoFormatCandidate videoFormatCandidate = (VideoFormatCandidate)firstList.get(0);
                final VideoFormatCandidate otherCandidate = (VideoFormatCandidate)secondList.get(0);
                // The smaller area of each list's first candidate sorts first; later candidates
                // are not looked at.
                final int result = Integer.compare(videoFormatCandidate.area, otherCandidate.area);
                return result;
            }
            case 2: {
                final List firstList = (List)obj;
                final List secondList = (List)obj2;
                // Takes each list's natural maximum, so the ScoreItem elements must be Comparable;
                // the two maxima are then ranked with compareWith.
                final ScoreItem first = (ScoreItem)Collections.max(firstList);
                final ScoreItem second = (ScoreItem)Collections.max(secondList);
                return first.compareWith(second);
            }
            case 1: {
                final RolloutInfo first = (RolloutInfo)obj;
                final RolloutInfo second = (RolloutInfo)obj2;
                // Names decide first, in String order. The version only breaks ties between equal
                // names, with the smaller version first.
                if (!first.name.equals(second.name)) {
                    return first.name.compareTo(second.name);
                }
                final long version = first.getVersion();
                final long otherVersion = second.getVersion();
                return Long.compare(version, otherVersion);
            }
            case 0: {
                // Orders records by each KeyedRecord's key through
                // HermeticOverrides.compareNullable.
                return HermeticOverrides.compareNullable(((KeyedRecord)obj).key, ((KeyedRecord)obj2).key);
            }
        }
    }
}
