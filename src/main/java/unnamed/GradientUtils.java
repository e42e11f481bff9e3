/*
 * Groups static helpers for a composable list surface and for ad-unit lookup. Two drawing entry
 * points fill in default arguments, call ListLayoutCore.render, and attach a restarter so the
 * composer can rerun them with the resolved values. A tile-layout generator splits the unit square
 * into strips of cells, drops any layout whose quantized cell bounds match one already produced,
 * and caches the result for the most recent count in shared static fields. Two remember helpers
 * keep a mutable state and a producer effect in the composer's slots, and a JSON lookup picks an
 * effective ad unit id by regex matching.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class GradientUtils {
    /**
     * Cache key for computeTileLayouts; -1 together with a null list means nothing has been cached
     * yet.
     */
    public static int cachedTileCount = -1;
    public static ArrayList cachedTileLayouts = null;

    public static final void drawSurfaceContainer(ComposeModifier modifier, ScreenHost scrollState, ContentPadding contentPadding, VerticalSpacing coordinateSystem, Alignment2 contentAlignment, ScrollCallbacks callbacks, boolean placeholderReservesSpace, LayoutConfig reserveCoords, VerticalAlignmentSpec verticalAlignment, GroupComposer uptimeMillis, int changedFlags) {
        uptimeMillis.startGroup(53695811);
        int instanceFlag;
        // Combines the caller's change flags with a fixed mask and with one of two values, chosen
        // by whether verticalAlignment is a different instance than last time; the result drives
        // shouldRender below.
        if (uptimeMillis.changedInstance(verticalAlignment)) {
            instanceFlag = 536870912;
        } else {
            instanceFlag = 268435456;
        }
        int dirty = changedFlags | 46869520 | instanceFlag;
        ScreenHost scrollState2;
        VerticalSpacing coordinateSystem2;
        Alignment2 alignment2;
        ScrollCallbacks callbacks2;
        LayoutConfig config;
        // When shouldRender is false, the body is skipped and the incoming arguments are kept as
        // they are for the restarter.
        if (uptimeMillis.shouldRender(dirty & 1, (dirty & 306783379) != 306783378)) {
            uptimeMillis.startDefaults();
            int passedFlags;
            // If the caller marked the defaults as already resolved and the composer still holds
            // them valid, the passed values are used; otherwise each optional parameter is
            // replaced by its default.
            if ((changedFlags & 1) != 0 && !uptimeMillis.defaultsInvalid()) {
                uptimeMillis.skipToGroupEnd();
                passedFlags = dirty & -238608497;
                scrollState2 = scrollState;
                coordinateSystem2 = coordinateSystem;
                alignment2 = contentAlignment;
                callbacks2 = callbacks;
                config = reserveCoords;
            } else {
                // Default values for the optional parameters
                scrollState2 = ScreenHosts.remember(uptimeMillis);
                alignment2 = LayoutArrangements.START_FRACTION;
                DecayConfig decay = DecayConfigs.remember(uptimeMillis);
                // The callbacks object is recreated only when the remembered decay config changes
                // or the slot is still empty, so later recompositions reuse one instance.
                boolean changed = uptimeMillis.changed(decay);
                Object remembered = uptimeMillis.rememberedValue();
                if (changed || remembered == ComposerEmptyMarker.EMPTY) {
                    remembered = new DefaultScrollCallbacks(decay);
                    uptimeMillis.updateRememberedValue(remembered);
                }
                DefaultScrollCallbacks defaultCallbacks = (DefaultScrollCallbacks) remembered;
                config = ComposeUtils.currentConfig(uptimeMillis);
                passedFlags = dirty & -238608497;
                coordinateSystem2 = SpaceDistribution.EMPTY_HOLDER;
                callbacks2 = defaultCallbacks;
                // The default branch forces this to true, so the caller's placeholderReservesSpace
                // is honoured only on the resolved-defaults path.
                placeholderReservesSpace = true;
            }
            uptimeMillis.endDefaults();
            // Passes true as the fourth argument and puts alignment2 and coordinateSystem2 in the
            // two slots that drawOutlinedSurface leaves null, with nulls where that method passes
            // its offset and spacing.
            ListLayoutCore.render(modifier, scrollState2, contentPadding, true, callbacks2, placeholderReservesSpace, config, alignment2, coordinateSystem2, null, null, verticalAlignment, uptimeMillis, 806907270, passedFlags >> 18 & 7168, 6400);
        } else {
            uptimeMillis.skipToGroupEnd();
            scrollState2 = scrollState;
            coordinateSystem2 = coordinateSystem;
            alignment2 = contentAlignment;
            callbacks2 = callbacks;
            config = reserveCoords;
        }
        // When endGroup returns a scope, the restarter stored on it holds the resolved values
        // rather than the raw arguments, so a rerun sees the defaults chosen here.
        ScopeUpdate update = uptimeMillis.endGroup();
        if (update != null) {
            update.onUpdate = new SurfaceContainerRestarter(modifier, scrollState2, contentPadding, coordinateSystem2, alignment2, callbacks2, placeholderReservesSpace, config, verticalAlignment, changedFlags, (byte) 0);
        }
    }

    public static final void drawOutlinedSurface(ComposeModifier modifier, ScreenHost scrollState, ContentPadding contentPadding, HorizontalSpacing dotRadius, RowAlignment offset, ScrollCallbacks callbacks, boolean placeholderReservesSpace, LayoutConfig reserveCoords, VerticalAlignmentSpec verticalAlignment, GroupComposer uptimeMillis, int changedFlags, int defaultFlags) {
        uptimeMillis.startGroup(-1884325601);
        // Bit 0 of defaultFlags marks modifier as omitted and bit 1 marks scrollState as omitted;
        // each omitted value is replaced in the defaults branch.
        int modifierDefault = defaultFlags & 1;
        int modifierFlags;
        ComposeModifier modifier2;
        if (modifierDefault != 0) {
            modifierFlags = changedFlags | 6;
            modifier2 = modifier;
        } else if ((changedFlags & 6) == 0) {
            modifier2 = modifier;
            modifierFlags = changedFlags | (uptimeMillis.changed(modifier) ? 4 : 2);
        } else {
            modifier2 = modifier;
            modifierFlags = changedFlags;
        }
        int scrollFlags;
        ScreenHost scrollState2;
        // An omitted scrollState is recorded as unchanged (16), since a remembered value takes its
        // place anyway.
        if ((defaultFlags & 2) == 0) {
            scrollState2 = scrollState;
            if (uptimeMillis.changed(scrollState)) {
                scrollFlags = 32;
            } else {
                scrollFlags = 16;
            }
        } else {
            scrollState2 = scrollState;
            scrollFlags = 16;
        }
        int dirty = modifierFlags | scrollFlags | 46861312 | (uptimeMillis.changedInstance(verticalAlignment) ? 536870912 : 268435456);
        RowAlignment offset2;
        ScrollCallbacks callbacks2;
        LayoutConfig config;
        if (uptimeMillis.shouldRender(dirty & 1, (dirty & 306783379) != 306783378)) {
            uptimeMillis.startDefaults();
            int passedFlags;
            if ((changedFlags & 1) != 0 && !uptimeMillis.defaultsInvalid()) {
                uptimeMillis.skipToGroupEnd();
                offset2 = offset;
                callbacks2 = callbacks;
                config = reserveCoords;
                // Clears the scroll-state change bits when scrollState was defaulted, then masks
                // the flags handed on to render.
                passedFlags = ((defaultFlags & 2) != 0 ? dirty & -113 : dirty) & -238551041;
            } else {
                // Default values for the optional parameters
                if (modifierDefault != 0) {
                    modifier2 = ComposeModifierDefaults.DEFAULT;
                }
                if ((defaultFlags & 2) != 0) {
                    scrollState2 = ScreenHosts.remember(uptimeMillis);
                    // The remembered scroll state replaces the argument, so its change bits from
                    // the earlier check no longer apply and are cleared.
                    dirty &= -113;
                }
                offset2 = LayoutArrangements.CENTER_RIGHT;
                DecayConfig decay = DecayConfigs.remember(uptimeMillis);
                boolean changed = uptimeMillis.changed(decay);
                Object remembered = uptimeMillis.rememberedValue();
                if (changed || remembered == ComposerEmptyMarker.EMPTY) {
                    remembered = new DefaultScrollCallbacks(decay);
                    uptimeMillis.updateRememberedValue(remembered);
                }
                callbacks2 = (DefaultScrollCallbacks) remembered;
                config = ComposeUtils.currentConfig(uptimeMillis);
                passedFlags = dirty & -238551041;
                placeholderReservesSpace = true;
            }
            uptimeMillis.endDefaults();
            // Passes false as the fourth argument and puts offset2 and dotRadius in the last two
            // layout slots; the flags carry the modifier and scroll bits from passedFlags,
            // combined with fixed masks.
            ListLayoutCore.render(modifier2, scrollState2, contentPadding, false, callbacks2, placeholderReservesSpace, config, null, null, offset2, dotRadius, verticalAlignment, uptimeMillis, passedFlags & 14 | 24576 | passedFlags & 112 | 1576320, 432 | passedFlags >> 18 & 7168, 1792);
        } else {
            uptimeMillis.skipToGroupEnd();
            offset2 = offset;
            callbacks2 = callbacks;
            config = reserveCoords;
        }
        ScopeUpdate update = uptimeMillis.endGroup();
        // The restarter gets the resolved modifier2 and scrollState2 along with both flag words.
        if (update != null) {
            update.onUpdate = new OutlinedSurfaceRestarter(modifier2, scrollState2, contentPadding, dotRadius, offset2, callbacks2, placeholderReservesSpace, config, verticalAlignment, changedFlags, defaultFlags);
        }
    }

    /**
     * Splits the unit square into strips, weighted by sizePercents, with
     * counts[i] cells in strip i, and adds the layout unless an equivalent
     * one was already added. When reversed, the strips are columns instead of rows.
     */
    public static void addGradientTiles(ArrayList output, ArrayList seenFingerprints, int[] counts, float[] sizePercents, boolean reversed) {
        float totalSize = 0f;
        // Without sizePercents every strip weighs 1, so counts {2,1} gives each strip half of the
        // square.
        for (int i = 0; i < counts.length; i++) totalSize += (sizePercents != null ? sizePercents[i] : 1f);

        ArrayList<float[]> cells = new ArrayList<>();
        float startOffset = 0;
        for (int c = 0; c < counts.length; c++) {
            float sStart = startOffset;
            // Worked example: counts {1,2} with sizes {2,1} give a totalSize of 3, so strip 0
            // spans 0 to 2/3 and strip 1 spans 2/3 to 1.
            float sEnd = startOffset + ((sizePercents != null ? sizePercents[c] : 1f) / totalSize);
            for (int i = 0; i < counts[c]; i++) {
                // Cells split their strip evenly along the other axis; a cell is {x1, y1, x2, y2},
                // with the strip range on y unless reversed.
                float s1 = (float) i / counts[c];
                float s2 = (float) (i + 1) / counts[c];
                float[] cell;
                if (reversed)
                    cell = new float[]{sStart, s1, sEnd, s2};
                else
                    cell = new float[]{s1, sStart, s2, sEnd};
                cells.add(cell);
            }
            startOffset = sEnd;
        }

        // Build fingerprint: sorted list of cell bounds quantized to 1/60.
        StringBuilder sb = new StringBuilder();
        ArrayList<String> cellStrings = new ArrayList<>();
        for (float[] t : cells) {
            cellStrings.add(
                    Math.round(t[0] * 60) + "," + Math.round(t[1] * 60) + ","
                            + Math.round(t[2] * 60) + "," + Math.round(t[3] * 60));
        }
        // Sorting makes the key ignore cell order. For instance, counts {1,1} unreversed and
        // counts {2} reversed both give the cells 0,0,60,30 and 0,30,60,60, so the second of them
        // is skipped.
        Collections.sort(cellStrings);
        for (String s : cellStrings) sb.append(s).append(';');
        String key = sb.toString();
        // A duplicate is dropped without notice; seenFingerprints keeps every accepted key and is
        // searched linearly.
        if (seenFingerprints.contains(key)) return;
        seenFingerprints.add(key);

        // Stored as a float[][] of cells in the order they were generated.
        output.add(cells.toArray(new float[0][]));
    }

    /**
     * Builds up to 12 distinct layouts for the given cell count: an even grid
     * first, then every split into at most three strips of one to four cells,
     * with each single-cell strip also tried at double weight.
     * The result for the last count is cached.
     */
    public static List computeTileLayouts(int count) {
        // A hit returns the cached list itself, not a copy.
        if (count == cachedTileCount && cachedTileLayouts != null) return cachedTileLayouts;

        ArrayList<float[][]> tiles = new ArrayList<>();
        ArrayList<String> seenFingerprints = new ArrayList<>();

        // Even grid first
        int cols = (int) Math.ceil(Math.sqrt((double) count));
        // For count 5, cols is ceil(sqrt 5) = 3, rows is ceil(5/3) = 2 and count % rows is 1, so
        // only the last row gets the extra cell and grid is {2,3}.
        int rows = (int) Math.ceil((double) count / cols);
        int[] grid = new int[rows];
        for (int i = 0; i < rows; i++) grid[i] = count / rows + ((i >= rows - count % rows && count % rows != 0) ? 1 : 0);
        // Both orientations of the grid are tried; for a single cell they coincide and only one is
        // kept.
        addGradientTiles(tiles, seenFingerprints, grid, null, false);
        addGradientTiles(tiles, seenFingerprints, grid, null, true);

        // Then every split into at most three strips of one to four cells
        ArrayList<int[]> partitions = new ArrayList<>();
        // The partitions are ordered, so {1,2} and {2,1} are separate entries; a count above 12
        // gives no partitions, because three strips of at most four cells hold 12.
        partitionCounts(count, new int[3], 0, partitions);
        for (int[] parts : partitions) {
            addGradientTiles(tiles, seenFingerprints, parts, null, false);
            addGradientTiles(tiles, seenFingerprints, parts, null, true);
            for (int cs = 0; cs < parts.length; cs++) {
                // The parts.length check skips the one-strip case, where a weight of 2 would still
                // fill the whole square and change nothing.
                if (parts[cs] == 1 && parts.length > 1) {
                    float[] biasedSizes = new float[parts.length];
                    Arrays.fill(biasedSizes, 1f);
                    biasedSizes[cs] = 2f;
                    addGradientTiles(tiles, seenFingerprints, parts, biasedSizes, false);
                    addGradientTiles(tiles, seenFingerprints, parts, biasedSizes, true);
                }
            }
        }

        // Keep the first 12 layouts
        while (tiles.size() > 12)
            tiles.remove(tiles.size() - 1);

        // Truncation keeps generation order, so distinct grid layouts stay at the front; a result
        // with fewer than 12 layouts is cached as it is.
        cachedTileCount = count;
        cachedTileLayouts = tiles;
        return tiles;
    }

    /**
     * Fills current[index] with each value from 1 to min(4, n) and recurses on the rest. A
     * complete sum is recorded as a copy of the first index entries, and a branch that reaches
     * three strips with cells left is abandoned. For n = 3 the order is {1,1,1}, {1,2}, {2,1},
     * {3}.
     */
    public static void partitionCounts(int n, int[] current, int index, ArrayList result) {
        // A call with n of zero at index 0 records nothing, so an empty partition is never added.
        if (n == 0) {
            if (index > 0) result.add(Arrays.copyOf(current, index));
            return;
        }
        if (index == 3) return;
        for (int i = 1; i <= Math.min(4, n); i++) {
            current[index] = i;
            partitionCounts(n - i, current, index + 1, result);
        }
    }

    public static final ColorRole cachedSurfaceColorLow = ColorRole.SurfaceContainerLow;
    public static final ShapeRole cachedCornerShape = ShapeRole.CornerExtraLargeTop;
    public static final ColorRole cachedOnSurfaceVariant = ColorRole.OnSurfaceVariant;
    public static final float paddingSmall = 4f;
    public static final float paddingLarge = 32f;
    public static final float strokeWidth = 1f;

    public static final ValueHolder rememberPainterFor(BinaryFunction keys, GroupComposer onDiscarded, Object provider) {
        // The two rememberedValue reads return different slots, the state first and the effect
        // second, so their order must stay fixed on every composition.
        Object remembered = onDiscarded.rememberedValue();
        if (remembered == ComposerEmptyMarker.EMPTY) {
            // The state is created from provider only once; a different provider on a later call
            // is ignored.
            remembered = MutableStateFactory.create(provider);
            onDiscarded.updateRememberedValue(remembered);
        }

        ValueHolder state = (ValueHolder) remembered;
        boolean changed = onDiscarded.changedInstance(keys);
        Object effect = onDiscarded.rememberedValue();
        // The effect lambda is rebuilt when keys is a different instance, binding the new producer
        // to the same state holder.
        if (changed || effect == ComposerEmptyMarker.EMPTY) {
            effect = new StateProducerLambda(keys, state, null, (byte) 0);
            onDiscarded.updateRememberedValue(effect);
        }

        // Unit is passed as the key, so the key itself never changes between calls.
        AccessibilityStateHelper.rememberKeyed3((BinaryFunction) effect, onDiscarded, kotlin.Unit.INSTANCE);
        return state;
    }

    /**
     * Follows the same slot sequence as rememberPainterFor, but builds the effect as variant 1 and
     * passes painterKey instead of Unit.
     */
    public static final ValueHolder rememberPainterWithKey(Object provider, Object painterKey, BinaryFunction producer, GroupComposer composer, int keyBool) {
        Object remembered = composer.rememberedValue();
        if (remembered == ComposerEmptyMarker.EMPTY) {
            remembered = MutableStateFactory.create(provider);
            composer.updateRememberedValue(remembered);
        }
        ValueHolder mutableState = (ValueHolder) remembered;
        boolean changed = composer.changedInstance(producer);
        Object effect = composer.rememberedValue();
        if (changed || effect == ComposerEmptyMarker.EMPTY) {
            effect = new StateProducerLambda(producer, mutableState, null, (byte) 1);
            composer.updateRememberedValue(effect);
        }
        AccessibilityStateHelper.rememberKeyed3((BinaryFunction) effect, composer, painterKey);
        return mutableState;
    }

    /**
     * Returns the effective_ad_unit_id of the first entry under key2 whose
     * "including" patterns match key1 and whose "excluding" patterns do not.
     */
    public static String findEffectiveAdUnitId(org.json.JSONObject obj, String key1, String key2) {
        // A null obj, a key2 that is missing or not an array, or no qualifying entry all lead to
        // the empty-string result.
        if (obj != null) {
            JSONArray entries = obj.optJSONArray(key2);
            if (entries != null) {
                for (int i = 0; i < entries.length(); i++) {
                    // Elements that are not JSON objects are skipped.
                    JSONObject entry = entries.optJSONObject(i);
                    if (entry != null) {
                        JSONArray including = entry.optJSONArray("including");
                        JSONArray excluding = entry.optJSONArray("excluding");
                        // An entry without an including array never matches, because a null
                        // pattern list yields false, while a missing excluding array excludes
                        // nothing. The first qualifying entry wins.
                        if (hasAtLeastOneRegexMatch(including, key1) && !hasAtLeastOneRegexMatch(excluding, key1)) {
                            // A qualifying entry that lacks effective_ad_unit_id still ends the
                            // search with an empty string instead of moving on to later entries.
                            return entry.optString("effective_ad_unit_id", "");
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * lookingAt anchors only at the start of value, so "abc" matches "abcdef" but not "xabc".
     * Matching ignores case while the ad flag is on. Each pattern is compiled on
     * every call. A malformed pattern is logged and skipped, and the rest are still tried.
     */
    public static boolean hasAtLeastOneRegexMatch(JSONArray patterns, String value) {
        if (patterns != null && value != null) {
            for (int i = 0; i < patterns.length(); i++) {
                // Elements that are not strings are turned into text by optString and compiled
                // like any other pattern.
                String regex = patterns.optString(i);
                try {
                    AdFlag flag = AdFlags.REGEX_CASE_INSENSITIVE;
                    // The stored flag value is cast to Boolean, so the store must hold a Boolean
                    // for this flag.
                    if ((((Boolean) AdFlagStore.instance.reader.get(flag)).booleanValue() ? Pattern.compile(regex, Pattern.CASE_INSENSITIVE) : Pattern.compile(regex))
                            .matcher(value).lookingAt()) {
                        return true;
                    }
                } catch (PatternSyntaxException e) {
                    AdRuntime.instance.errorLogger.logException("RtbAdapterMap.hasAtleastOneRegexMatch", e);
                }
            }
        }
        return false;
    }
}
