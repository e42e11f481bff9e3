package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.dock.HomeDock;
import com.calroro.os14launcher.home.HomeScreenView;
import com.system.launcher.ios14.R;

import desktop.Entity.ViewItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.Bidi;
import java.util.ArrayList;
import java.util.Objects;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class TaggedPayload implements Provider5, InfoDataStore, Sized, InstanceSource, RangeSet, AdLoadCallback, AdViewBinder {
    public static TaggedPayload cachedInstance;
    public static TaggedPayload appInstance;
    public static final KindComparator boxComparator = new KindComparator((byte) 12);
    public static final Object instanceLock = new Object();
    public final byte kind;
    public Object primary;
    public Object tertiary;
    public Object quaternary;
    public Object extra;
    public Object secondary;

    public TaggedPayload(Object last, Object first, Object second, Object third, Object fourth, byte kind, boolean shifted) {
        this.kind = kind;
        primary = first;
        secondary = second;
        tertiary = third;
        this.quaternary = fourth;
        extra = last;
    }

    public TaggedPayload(Object first, Object second, Object third, Object fourth, Object fifth, byte kind) {
        this.kind = kind;
        primary = first;
        secondary = second;
        tertiary = third;
        quaternary = fourth;
        extra = fifth;
    }

    public TaggedPayload(byte kind) {
        this.kind = kind;
        switch (kind) {
            case 13:
                break;
            default:
                this.primary = new Object();
                this.tertiary = new StateCounter(0);
                this.quaternary = new ListenerList();
                this.extra = new ListenerList();
                break;
        }
    }

    public TaggedPayload(List clueWords, HashMap clues,
            List roundWords, HashSet dictionary, List spellingTiers) {
        kind = 0;
        primary = clueWords;
        quaternary = clues;
        secondary = roundWords;
        extra = dictionary;
        tertiary = spellingTiers;
    }

    public TaggedPayload(NativeAdSource nativeAdMapper) {
        kind = 21;
        this.secondary = new ArrayList();
        this.quaternary = new VideoLifecycle();
        this.extra = new ArrayList();
        this.primary = nativeAdMapper;
        NativeImage icon = null;

        try {
            List imagesList = nativeAdMapper.getImages();
            if (imagesList != null) {
                for (Object o : imagesList) {
                    NativeImageBinder image = null;
                    if (o instanceof IBinder) {
                        IBinder iBinder = (IBinder) o;
                        IInterface queryLocalInterface =
                                iBinder.queryLocalInterface(
                                        "com.google.android.gms.ads.internal.formats.client.INativeAdImage");
                        image =
                                queryLocalInterface instanceof NativeImageBinder
                                        ? (NativeImageBinder) queryLocalInterface
                                        : new NativeImageProxy(iBinder);
                    }

                    if (image != null) {
                        ((ArrayList) this.secondary).add(new NativeImage(image));
                    }
                }
            }
        } catch (RemoteException e) {
            AdLog.error("", e);
        }

        try {
            List reasonsList = ((NativeAdSource) this.primary).getMuteReasons();
            if (reasonsList != null) {
                for (Object ob : reasonsList) {
                    MuteReasonBinder mediaContent = null;
                    if (ob instanceof IBinder) {
                        mediaContent = MuteReasonStub.asInterface((IBinder) ob);
                    }
                    if (mediaContent != null) {
                        ((ArrayList) extra).add(new KeyPrefix(mediaContent));
                    }
                }
            }
        } catch (RemoteException e) {
            AdLog.error("", e);
        }
        try {
            NativeImageBinder iconBinder = ((NativeAdSource) this.primary).getIcon();
            if (iconBinder != null) {
                icon = new NativeImage(iconBinder);
            }
        } catch (RemoteException e) {
            AdLog.error("", e);
        }

        this.tertiary = icon;
        try {
            if (((NativeAdSource) this.primary).getVideoSource() != null) {
                new VideoWrapper(((NativeAdSource) this.primary).getVideoSource());
            }
        } catch (RemoteException e) {
            AdLog.error("", e);
        }
    }

    public TaggedPayload(Layout layout) {
        this.kind = 12;
        this.primary = layout;

        int start = 0;

        ArrayList lineEnds = new ArrayList();
        do {
            start = TextUtils.indexOf(((Layout) this.primary).getText(),
                    '\n',
                    start);
            if (start < 0) {
                start = ((Layout) this.primary).getText().length();
            } else {
                start += 1;
            }

            lineEnds.add(start);
        } while (start < ((Layout) this.primary).getText().length());

        this.secondary = lineEnds;
        ArrayList bidiRuns = new ArrayList(lineEnds.size());

        int index = 0;

        for (int count = lineEnds.size(); index < count; ++index) {
            bidiRuns.add(null);
        }

        this.tertiary = bidiRuns;
        this.quaternary = new boolean[((ArrayList) this.secondary).size()];
        ((ArrayList) this.secondary).size();
    }

    public TaggedPayload(Context context, ComponentRegistry componentRegistry, InstallationsApi settingsStore, ObjectBundle tileState, Metadata gmsBootstrapper) {
        this.kind = 10;
        this.primary = new ApiClient(context, ApiClient.API, NoOptions.INSTANCE, ApiSettings.DEFAULT);
        this.secondary = componentRegistry;
        this.tertiary = settingsStore;
        this.quaternary = tileState;
        this.extra = gmsBootstrapper;
    }

    public TaggedPayload(Context context, ValueSource firstSource, ValueSource secondSource, AdConfig config) {
        this.kind = 22;
        this.primary = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.tertiary = firstSource;
        this.secondary = secondSource;
        this.extra = null;
        this.quaternary = config;
    }

    public TaggedPayload(TimedNode root, HashMap styles, HashMap regions, HashMap images) {
        kind = 20;
        primary = root;
        quaternary = regions;
        extra = images;
        tertiary = Collections.unmodifiableMap(styles);

        TreeSet<Long> regionEndTimeSet = new TreeSet<>();
        root.collectEventTimes(regionEndTimeSet, false);
        long[] regionEndTimes = new long[regionEndTimeSet.size()];
        int i = 0;
        for (long regionEndTime : regionEndTimeSet) {
            regionEndTimes[i++] = regionEndTime;
        }
        this.secondary = regionEndTimes;
    }

    // Median-cut color quantization over a 15-bit (5 bits per channel) histogram
    public TaggedPayload(int[] pixels, int maxColors, PaletteFilter[] filters) {
        kind = 1;
        this.extra = new float[3];
        this.quaternary = filters;
        int[] histogram = new int[32768];
        this.secondary = histogram;
        for (int i = 0; i < pixels.length; i++) {
            int red = extractBits(Color.red(pixels[i]), 8, 5);
            int blue = extractBits(Color.blue(pixels[i]), 8, 5);
            int green = extractBits(Color.green(pixels[i]), 8, 5);
            int index = (red << 10) | (green << 5) | blue;
            pixels[i] = index;
            histogram[index]++;
        }

        int items = 0;
        for (int i = 0; i < 32768; i++) {
            if (histogram[i] > 0) {
                int extractedRed = i >> 10 & 31;
                int extractedGreen = i >> 5 & 31;
                int extractedBlue = i & 31;
                int color = Color.rgb(
                        extractBits(extractedRed, 5, 8),
                        extractBits(extractedGreen, 5, 8),
                        extractBits(extractedBlue, 5, 8)
                );
                float[] hsl = (float[]) this.extra;
                ColorMath.colorToHsl(color, hsl);

                if (isBackgroundColor(hsl)) {
                    histogram[i] = 0;
                }
            }
            if (histogram[i] > 0) {
                items++;
            }
        }

        int[] colors = new int[items];
        this.primary = colors;
        int k = 0;
        for (int i = 0; i < 32768; i++) {
            if (histogram[i] > 0) {
                colors[k++] = i;
            }
        }

        if (items <= maxColors) {
            // Few enough colors: every distinct color becomes a swatch
            this.tertiary = new ArrayList<>();
            for (int i = 0; i < items; i++) {
                int i1 = colors[i];
                int extractedRed = i1 >> 10 & 31;
                int extractedGreen = i1 >> 5 & 31;
                int extractedBlue = i1 & 31;
                int color = Color.rgb(
                        extractBits(extractedRed, 5, 8),
                        extractBits(extractedGreen, 5, 8),
                        extractBits(extractedBlue, 5, 8)
                );
                ((ArrayList) tertiary).add(new Swatch(color, histogram[i1]));
            }

            return;
        }

        PriorityQueue pq = new PriorityQueue<>(maxColors, boxComparator);
        pq.offer(new ColorBox(this, 0, ((int[]) this.primary).length - 1));
        while (pq.size() < maxColors) {
            ColorBox vbox2 = (ColorBox) pq.poll();
            if (vbox2 == null) {
                break;
            }
            int upper = vbox2.upperIndex;
            int lower = vbox2.lowerIndex;
            if (upper + 1 - lower <= 1) {
                break;
            }
            TaggedPayload owner = vbox2.owner;
            if (upper + 1 - lower <= 1) {
                StateErrors.fail("Can not split a box with only 1 color");
                throw null;
            }
            int redRange = vbox2.maxRed - vbox2.minRed;
            int greenRange = vbox2.maxGreen - vbox2.minGreen;
            int blueRange = vbox2.maxBlue - vbox2.minBlue;
            // -3: red is the longest axis, -2: green, -1: blue
            int cut;
            if (redRange >= greenRange && redRange >= blueRange) {
                cut = -3;
            } else if (greenRange >= redRange && greenRange >= blueRange) {
                cut = -2;
            } else {
                cut = -1;
            }
            int[] boxColors = (int[]) owner.primary;
            int[] boxHistogram = (int[]) owner.secondary;
            applyColorMode(boxColors, cut, lower, upper);
            Arrays.sort(boxColors, lower, vbox2.upperIndex + 1);
            applyColorMode(boxColors, cut, lower, vbox2.upperIndex);
            int half = vbox2.population / 2;
            int count = 0;
            int i = lower;
            while (true) {
                int end = vbox2.upperIndex;
                if (i > end) {
                    break;
                }
                count += boxHistogram[boxColors[i]];
                if (count >= half) {
                    end--;
                    lower = Math.min(end, i);
                    break;
                }
                i++;
            }
            ColorBox item = new ColorBox(owner, lower + 1, vbox2.upperIndex);
            vbox2.upperIndex = lower;
            vbox2.fitBox();
            pq.offer(item);
            pq.offer(vbox2);
        }

        ArrayList swatches = new ArrayList<>(pq.size());
        for (ColorBox vbox : (PriorityQueue<ColorBox>) pq) {
            TaggedPayload owner = vbox.owner;
            int[] boxColors = (int[]) owner.primary;
            int[] boxHistogram = (int[]) owner.secondary;
            int _rAV = 0;
            int totalCount = 0;
            int _gAV = 0;
            int _bAV = 0;
            for (int i = vbox.lowerIndex; i <= vbox.upperIndex; i++) {
                int packed = boxColors[i];
                int countHere = boxHistogram[packed];
                totalCount += countHere;
                _rAV = (packed >> 10 & 31) * countHere + _rAV;
                _gAV = (packed >> 5 & 31) * countHere + _gAV;
                _bAV += countHere * (packed & 31);
            }
            float total = totalCount;
            int rAV = Math.round(_rAV / total);
            int gAV = Math.round(_gAV / total);
            int bAV = Math.round(_bAV / total);
            Swatch swatch = new Swatch(Color.rgb(extractBits(rAV, 5, 8), extractBits(gAV, 5, 8), extractBits(bAV, 5, 8)), totalCount);
            if (!isBackgroundColor(swatch.getHsl())) {
                swatches.add(swatch);
            }
        }
        tertiary = swatches;
    }

    public TaggedPayload(BaseGameView game, ButtonPainter menu) {
        this.kind = 19;
        Paint p = new Paint(1);
        this.tertiary = p;
        this.quaternary = new Path();
        this.extra = new RectF();
        this.primary = game;
        this.secondary = menu;
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeJoin(Paint.Join.ROUND);
        p.setStrokeCap(Paint.Cap.ROUND);
    }

    public TaggedPayload(Drawable.Callback callback) {
        kind = 9;
        primary = new KeyList(null, null, (byte) 10);
        quaternary = new HashMap();
        secondary = new HashMap();
        extra = ".ttf";

        if (!(callback instanceof View)) {
            LottieLogger.warnOnce("LottieDrawable must be inside of a view for images to work.");
            tertiary = null;
            return;
        }

        View view = (View) callback;
        tertiary = view.getContext().getAssets();
    }

    public TaggedPayload(RequestBuilder builder) {
        this.kind = 16;
        RequestUrl url = (RequestUrl) builder.url;
        if (url == null) {
            StateErrors.fail("url == null");
            throw null;
        }
        primary = url;
        this.secondary = (String) builder.method;
        HeaderListBuilder headers = (HeaderListBuilder) builder.headers;
        tertiary = HeaderUtils.build(headers);
        quaternary = (RequestTags) builder.tags;
    }

    public TaggedPayload(Context context, ViewItem item) {
        kind = 5;
        this.primary = context;
        this.tertiary = item;
        this.quaternary = PreferencesProvider.getPreferences(context);
    }

    public TaggedPayload(MainActivity mainLauncher, HomeDock mDock, HomeScreenView rootView, String lastPage) {
        kind = 7;
        primary = mainLauncher;
        secondary = mDock;
        tertiary = rootView;
        quaternary = lastPage;
    }

    public TaggedPayload(TaskRunner6 backendFunctions) {
        kind = 11;
        primary = backendFunctions;
        quaternary = DefaultCallback.INSTANCE;
        extra = DefaultScheduler.INSTANCE;
    }

    public TaggedPayload(Context context) {
        this.kind = 2;
        this.quaternary = new HashMap<>();
        this.secondary = new HashMap<>();
        this.tertiary = new ArrayList<>();
        this.primary = context;
        this.extra = new MessageHandler(this, context.getMainLooper(), (byte) 2);
    }

    public TaggedPayload(TextAnnotatedString nakedText, ScreenDensity density, FontResolver fontFamilyResolver, TextStyleSpec defaultTextStyle, List placeholders, boolean softWrap) {
        this.kind = 14;
        this.secondary = nakedText;
        this.primary = placeholders;

        IntrinsicWidthCalc minWidth = new IntrinsicWidthCalc(this, (byte) 0);
        LazyMode mode = LazyMode.NONE;
        this.tertiary = Lazies.lazy(mode, minWidth);
        this.quaternary = Lazies.lazy(mode, new IntrinsicWidthCalc(this, (byte) 1));

        ParagraphSpec defaultStyleSpan = defaultTextStyle.paragraphStyle;

        ArrayList paragraphStylesOrNull = nakedText.paragraphRanges;
        String text = nakedText.text;
        NoItems noItems = NoItems.INSTANCE;

        List localSpans;
        if (paragraphStylesOrNull != null) {
            localSpans = StructConverter.sorted(paragraphStylesOrNull, new KindComparator((byte) 7));
        } else {
            localSpans = noItems;
        }

        ArrayList ranges = new ArrayList();
        RangeStack stack = new RangeStack();
        int size = localSpans.size();
        int currentPosition = 0;

        for (int index = 0; index < size; index++) {
            AnnotatedRange rangeInfo = (AnnotatedRange) localSpans.get(index);
            ParagraphSpec mergedSpanStyle = defaultStyleSpan.merge((ParagraphSpec) rangeInfo.item);
            int start = rangeInfo.start;
            int end = rangeInfo.end;
            if (start > end) {
                Preconditions3.requirementFailed("Reversed range is not supported");
            }

            while (currentPosition < start && !stack.isEmpty()) {
                AnnotatedRange styleRangeInfo = (AnnotatedRange) stack.last();
                int topEnd = styleRangeInfo.end;
                Object currentStyleSpan = styleRangeInfo.item;
                if (start < topEnd) {
                    ranges.add(new AnnotatedRange(currentPosition, start, currentStyleSpan));
                    currentPosition = start;
                    continue;
                }
                ranges.add(new AnnotatedRange(currentPosition, topEnd, currentStyleSpan));
                currentPosition = styleRangeInfo.end;
                while (!stack.isEmpty() && currentPosition == ((AnnotatedRange) stack.last()).end) {
                    stack.removeLast();
                }
            }

            if (currentPosition < start) {
                ranges.add(new AnnotatedRange(currentPosition, start, defaultStyleSpan));
                currentPosition = start;
            }

            AnnotatedRange existingStyleRangeInfo = (AnnotatedRange) stack.lastOrNull();
            if (existingStyleRangeInfo != null) {
                int existingEnd = existingStyleRangeInfo.end;
                Object existingItem = existingStyleRangeInfo.item;
                int existingStart = existingStyleRangeInfo.start;
                if (existingStart == start && existingEnd == end) {
                    stack.removeLast();
                    ParagraphSpec concatenatedSpanStyle = ((ParagraphSpec) existingItem).merge(mergedSpanStyle);
                    stack.addLast(new AnnotatedRange(start, end, concatenatedSpanStyle));
                } else if (existingStart == existingEnd) {
                    ranges.add(new AnnotatedRange(existingStart, existingEnd, existingItem));
                    stack.removeLast();
                    stack.addLast(new AnnotatedRange(start, end, mergedSpanStyle));
                } else {
                    if (existingEnd < end) {
                        Failures.illegalState();
                        throw null;
                    }
                    ParagraphSpec concatenatedSpanStyle = ((ParagraphSpec) existingItem).merge(mergedSpanStyle);
                    stack.addLast(new AnnotatedRange(start, end, concatenatedSpanStyle));
                }
            } else {
                stack.addLast(new AnnotatedRange(start, end, mergedSpanStyle));
            }
        }

        int topEnd;
        for (; currentPosition <= text.length() && !stack.isEmpty(); currentPosition = topEnd) {
            AnnotatedRange top = (AnnotatedRange) stack.last();
            Object topItem = top.item;
            topEnd = top.end;
            ranges.add(new AnnotatedRange(currentPosition, topEnd, topItem));
            while (!stack.isEmpty() && topEnd == ((AnnotatedRange) stack.last()).end) {
                stack.removeLast();
            }
        }

        if (currentPosition < text.length()) {
            int length = text.length();
            ranges.add(new AnnotatedRange(currentPosition, length, defaultStyleSpan));
        }

        if (ranges.isEmpty()) {
            ranges.add(new AnnotatedRange(0, 0, defaultStyleSpan));
        }

        ArrayList paragraphInfoList = new ArrayList(ranges.size());
        int count = ranges.size();
        for (int rangeIndex = 0; rangeIndex < count; rangeIndex++) {
            AnnotatedRange rangeInfo = (AnnotatedRange) ranges.get(rangeIndex);
            int start = rangeInfo.start;
            int end = rangeInfo.end;
            String paragraphText;
            if (start != end) {
                paragraphText = text.substring(start, end);
            } else {
                paragraphText = "";
            }

            List spans = AnnotatedStrings.rangesIn(nakedText, start, end, new RangeFilter((byte) 17));
            if (spans == null) {
                spans = noItems;
            }

            TextAnnotatedString textStr = new TextAnnotatedString(paragraphText, spans);
            ParagraphSpec style = (ParagraphSpec) rangeInfo.item;
            if (style.direction == 0) {
                int direction = defaultStyleSpan.direction;
                int alignment = style.alignment;
                long lineHeight = style.lineHeight;
                TextIndentSpec indent = style.indent;
                PlatformParagraphSpec platformStyle = style.platformStyle;
                LineHeightSpec lineHeightStyle = style.lineHeightStyle;
                int lineBreak = style.lineBreak;
                int hyphens = style.hyphens;
                TextMotionSpec motion = style.motion;
                style = new ParagraphSpec(alignment, direction, lineHeight, indent, platformStyle, lineHeightStyle, lineBreak, hyphens, motion);
            }

            TextStyleSpec paragraphStyle = new TextStyleSpec(defaultTextStyle.spanStyle, defaultStyleSpan.merge(style));
            List spanRanges = textStr.spanRanges;
            List paragraphSpans = spanRanges == null ? noItems : spanRanges;

            List allPlaceholders = (List) this.primary;
            ArrayList placeholdersList = new ArrayList(allPlaceholders.size());
            int placeholderCount = allPlaceholders.size();
            for (int i = 0; i < placeholderCount; i++) {
                AnnotatedRange placeholder = (AnnotatedRange) allPlaceholders.get(i);
                int placeholderStart = placeholder.start;
                int placeholderEnd = placeholder.end;
                if (AnnotatedStrings.intersects(start, end, placeholderStart, placeholderEnd)) {
                    if (start > placeholderStart || placeholderEnd > end) {
                        Preconditions3.requirementFailed("placeholder can not overlap with paragraph.");
                    }

                    Object placeholderItem = placeholder.item;
                    placeholdersList.add(new AnnotatedRange(placeholderStart - start, placeholderEnd - start, placeholderItem));
                }
            }

            ParagraphMeasure paragraphIntrinsics = new ParagraphMeasure(paragraphText, paragraphStyle, paragraphSpans, placeholdersList, fontFamilyResolver, density, softWrap);
            paragraphInfoList.add(new ParagraphEntry(paragraphIntrinsics, start, end));
        }

        this.extra = paragraphInfoList;
    }

    public static TaggedPayload getOrCreate(Context context) {
        TaggedPayload instance;
        synchronized (instanceLock) {
            instance = appInstance;
            if (instance == null) {
                instance = new TaggedPayload(context.getApplicationContext());
                appInstance = instance;
            }
        }
        return instance;
    }

    public static void applyColorMode(int[] packedColors, int mode, int fromIndex, int toIndex) {
        switch (mode) {
            case -2:
                // Swap so that green becomes the most significant component
                while (fromIndex <= toIndex) {
                    int rgb = packedColors[fromIndex];
                    int r = rgb >> 10 & 31;
                    int g = rgb >> 5 & 31;
                    int b = rgb & 31;
                    int nRGB = b | g << 10 | r << 5;
                    packedColors[fromIndex] = nRGB;
                    ++fromIndex;
                }
                break;
            case -1:
                // Swap so that blue becomes the most significant component
                while (fromIndex <= toIndex) {
                    int rgb = packedColors[fromIndex];
                    int r = rgb >> 10 & 31;
                    int g = rgb >> 5 & 31;
                    int b = rgb & 31;
                    int nRGB = r | b << 10 | g << 5;
                    packedColors[fromIndex] = nRGB;
                    ++fromIndex;
                }
        }
    }

    public static synchronized TaggedPayload getInstance(Context context) {
        TaggedPayload var = cachedInstance;
        if (var == null) {
            Context applicationContext = context.getApplicationContext();

            // Clue words: "WORD|clue" lines
            List<String> solutionTempList = new ArrayList<>();
            HashMap refMap = new HashMap();
            ArrayList<String> combinedList = readLines(applicationContext, R.raw.words2_clues);
            for (String refLine : combinedList) {
                int wordEndIndex = refLine.indexOf('|');
                if (wordEndIndex > 0) {
                    String word;
                    word = refLine.substring(0, wordEndIndex).toUpperCase(Locale.ROOT);

                    if (!refMap.containsKey(word)) {
                        solutionTempList.add(word);
                        refMap.put(word, refLine.substring(wordEndIndex + 1));
                    }
                }
            }

            // Nine-letter words are playable rounds; eight- and nine-letter words form the dictionary
            List<String> roundList = new ArrayList<>();
            HashSet<String> gameSet = new HashSet<>();
            ArrayList<String> wordList9 = readLines(applicationContext, R.raw.words2_nine);
            for (String word : wordList9) {
                word = word.toUpperCase(Locale.ROOT);
                roundList.add(word);
                gameSet.add(word);
            }

            ArrayList<String> wordList8 = readLines(applicationContext, R.raw.words2_eight);
            for (String word : wordList8) {
                word = word.toUpperCase(Locale.ROOT);
                gameSet.add(word);
            }

            // Spelling words grouped by "@easy", "@medium" and "@hard" headers
            ArrayList<List<String>> wordLists = new ArrayList<>();
            for (int listIndex = 0; listIndex < 3; listIndex++) {
                wordLists.add(new ArrayList<>());
            }

            ArrayList<String> spellList = readLines(applicationContext, R.raw.words2_spell);
            int tier = -1;
            for (String line : spellList) {
                if (line.startsWith("@")) {
                    tier = 1;
                    String category = line.substring(1);

                    if (category.equals("easy")) {
                        tier = 0;
                    } else if (category.equals("medium")) {
                        // stays at tier 1
                    } else if (category.equals("hard")) {
                        tier = 2;
                    } else {
                        tier = -1;
                    }
                } else if (tier >= 0) {
                    for (String word : (line.split(" "))) {
                        if (!word.isEmpty()) {
                            wordLists.get(tier).add(word.toLowerCase(Locale.ROOT));
                        }
                    }
                }
            }

            for (int tierIndex = 0; tierIndex < 3; tierIndex++) {
                wordLists.set(tierIndex, Collections.unmodifiableList(wordLists.get(tierIndex)));
            }
            List<List<String>> undiff = Collections.unmodifiableList(wordLists);

            cachedInstance = var = new TaggedPayload(
                    Collections.unmodifiableList(solutionTempList),
                    refMap,
                    Collections.unmodifiableList(roundList),
                    gameSet,
                    undiff
            );
        }
        return var;
    }

    /** Reads the trimmed, non-empty lines of a raw resource; on I/O errors returns the lines read so far. */
    public static ArrayList<String> readLines(Context context, int resId) {
        ArrayList<String> lines = new ArrayList<>();

        try (InputStream inputStream = context.getResources().openRawResource(resId);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {

            String line;

            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (!line.isEmpty()) {
                    lines.add(line);
                }
            }
        } catch (IOException e) {
            // Return the lines read so far (may be empty)
        }
        return lines;
    }

    public static Exception toException(TextBuffer task) {
        if (task.getException() != null) {
            return task.getException();
        }
        return new ExecutionException(new RuntimeException("Unexpected Error"));
    }

    public boolean isMessagingInstallIdEnabled() {
        ComponentRegistry registry = (ComponentRegistry) this.secondary;
        registry.checkActive();
        Context context = registry.context;

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo =
                        packageManager.getApplicationInfo(context.getPackageName(), 128);
                BaseBundle metaData = applicationInfo.metaData;
                if (metaData != null && metaData.containsKey("firebase_messaging_installation_id_enabled")) {
                    return applicationInfo.metaData.getBoolean("firebase_messaging_installation_id_enabled");
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return false;
    }

    public void dispatchListeners(Alignment fb) {
        synchronized (this.primary) {
            ListenerList tmpList = (ListenerList) this.quaternary;
            this.quaternary = (ListenerList) this.extra;
            this.extra = tmpList;
            AtomicInteger counter = (StateCounter) this.tertiary;
            int current;
            do {
                current = counter.get();
            } while (!counter.compareAndSet(current, ((current >>> 27 & 15) + 1 & 15) << 27));
            int size = tmpList.size;
            for (int i1 = 0; i1 < size; ++i1) {
                fb.apply(tmpList.get(i1));
            }
            tmpList.clear();
        }
    }

    public static int extractBits(int value, int actualBits, int targetBits) {
        if (targetBits > actualBits)
            value <<= (targetBits - actualBits);
        else
            value >>= (actualBits - targetBits);

        return value & ((1 << targetBits) - 1);
    }

    /** hsl: hue in 0..360, saturation and lightness in 0..1. */
    public boolean isBackgroundColor(float[] hsl) {
        PaletteFilter[] tempFilters = (PaletteFilter[]) this.quaternary;

        if (tempFilters != null && tempFilters.length > 0) {
            for (PaletteFilter filter : tempFilters) {
                float hue = hsl[0];
                float saturation = hsl[1];
                float lightness = hsl[2];

                // Near white
                if (lightness >= 0.95f) {
                    return true;
                }

                // Near black
                if (lightness <= 0.05f) {
                    return true;
                }

                if (hue >= 10f && hue <= 37f && saturation <= 0.82f) {
                    return true;
                }
            }
        }
        return false;
    }

    public void putValue(Object value, String key) {
        ((LinkedHashMap<Object, Object>) this.primary)
                .put(key, value);
        androidx.lifecycle.MutableLiveData mb = (androidx.lifecycle.MutableLiveData) ((LinkedHashMap) tertiary).get(key);
        if (mb != null) {
            mb.setValue(value);
        }

        kotlinx.coroutines.flow.MutableStateFlow mb1 = (kotlinx.coroutines.flow.MutableStateFlow) ((LinkedHashMap) quaternary).get(key);
        if (mb1 != null) {
            mb1.setValue(value);
        }
    }

    public void drawFittedText(Canvas canvas, String text, RectF bounds, float textSize, int color) {
        BaseGameView game = (BaseGameView) this.primary;
        Paint paint2 = game.textPaint;
        paint2.setTextSize(textSize);
        float width = paint2.measureText(text);
        final float maxWidth = bounds.width() - game.dp(8f);
        if (width > maxWidth && width > 0f) {
            textSize = textSize * maxWidth / width;
        }
        game.drawLabel(canvas, text, bounds.centerX(), bounds.centerY(), textSize, color);
    }

    public void drawCross(int color, Canvas canvas, RectF cell) {
        float size = Math.min(cell.height() * 0.32f, cell.width() * 0.3f);
        float centerX = cell.centerX();
        float centerY = cell.centerY();
        Paint paint2 = (Paint) this.tertiary;

        paint2.setColor(color);
        paint2.setStrokeWidth(((BaseGameView) this.primary).dp(1.8f));
        Path path = (Path) this.quaternary;
        path.reset();
        path.moveTo(centerX - size * 1.2f, centerY);
        path.lineTo(centerX - size * 0.5f, centerY - size * 0.7f);
        path.lineTo(centerX + size * 1.1f, centerY - size * 0.7f);
        path.lineTo(centerX + size * 1.1f, centerY + size * 0.7f);
        path.lineTo(centerX - size * 0.5f, centerY + size * 0.7f);
        path.close();
        canvas.drawPath(path, paint2);
        float l = centerX - size * 0.05f;
        float r = centerX + size * 0.55f;
        float top = centerY - size * 0.3f;
        float bottom = centerY + size * 0.3f;
        canvas.drawLine(l, top, r, bottom, paint2);
        canvas.drawLine(l, bottom, r, top, paint2);
    }

    public void drawLabel(Canvas canvas, RectF bounds, String text, boolean selected, boolean dark, float textSize) {
        RectF textRect = (RectF) this.extra;

        ButtonPainter menu = (ButtonPainter) this.secondary;
        boolean dm = menu.dark;
        int pill = dm ? -13748919 : -265766;
        int ink = dm ? -725018 : -13949408;

        if (selected && dark) {
            menu.shadowPainter.drawPlainGlow(bounds.height() / 2f, dm ? 0.75f : 0.4f, -13703520, canvas, bounds);
        }
        menu.drawBackground(bounds.height() / 2f, selected ? -15820134 : pill, canvas, bounds);

        textRect.set(bounds.left, bounds.top, bounds.right, bounds.bottom - getCornerRadius(bounds));
        if (selected) {
            ink = -1;
        }
        drawFittedText(
                canvas,
                text,
                textRect,
                textSize,
                !dark ? ColorUtil.withAlpha(0.4f, ink) : ink
        );
    }

    public void drawRowLetters(Canvas canvas, KeyboardLayout layout, String disclosureSymbol) {
        RectF textRect = (RectF) this.extra;

        BaseGameView game = (BaseGameView) this.primary;
        ButtonPainter menu = (ButtonPainter) this.secondary;
        boolean dold = menu.dark;
        int pill = dold ? -13748919 : -265766;
        int ink = dold ? -725018 : -13949408;

        for (int i = 0; i < ((RectF[]) layout.keyRects).length; i++) {
            RectF c = ((RectF[]) layout.keyRects)[i];
            char key = ((char[]) layout.keyChars)[i];
            boolean isBack = (key == (char) 62);
            int bg = isBack ? -16023681 : pill;
            int col = bg == pill ? ink : -1;
            menu.drawIcon(canvas, c, game.dp(7f), bg, '\u0000', 0.0f, col);
            float cornerRadius = this.getCornerRadius(c);
            textRect.set(c.left, c.top, c.right, c.bottom - cornerRadius);
            if (isBack) {
                drawFittedText(canvas, disclosureSymbol, textRect, game.dp(12f), -1);
            } else if (key == '<') {
                drawCross(col, canvas, textRect);
            } else {
                float cx = c.centerX();
                float cy = c.centerY() - cornerRadius / 2f;
                float smaller = MathUtils3.cappedHeight(c, 0.42f, game.dp(18f));

                menu.drawChar(canvas, key, cx, cy, smaller, col, bg == pill);
            }
        }
    }

    public float getCornerRadius(RectF cell) {
        float r = cell.height() * 0.07f;
        return Math.min(r, ((BaseGameView) primary).dp(3.5f));
    }

    public boolean isPointNear(RectF rect, float x, float y) {
        float slop = ((BaseGameView) primary).dp(4.0F);
        return x >= rect.left - slop && x <= rect.right + slop && y >= rect.top - slop && y <= rect.bottom + slop;
    }

    public RequestBuilder newBuilder() {
        RequestBuilder builder = new RequestBuilder();
        builder.url = (RequestUrl) primary;
        builder.method = (String) secondary;
        builder.tags = (RequestTags) quaternary;
        builder.headers = HeaderUtils.toBuilder((HeaderList) tertiary);
        return builder;
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized ((HashMap) quaternary) {
            ReceiverRecord record = new ReceiverRecord(filter, receiver);
            ArrayList records = (ArrayList) ((HashMap) quaternary).get(receiver);
            if (records == null) {
                records = new ArrayList<>(1);
                ((HashMap) quaternary).put(receiver, records);
            }
            records.add(record);
            for (int i = 0; i < filter.countActions(); i++) {
                String action = filter.getAction(i);
                ArrayList entries = (ArrayList) ((HashMap) secondary).get(action);
                if (entries == null) {
                    entries = new ArrayList<>(1);
                    ((HashMap) secondary).put(action, entries);
                }
                entries.add(record);
            }
        }
    }

    public void sendBroadcast(Intent intent) {
        synchronized ((HashMap) quaternary) {
            String action = intent.getAction();
            String type = intent.resolveTypeIfNeeded(((Context) primary).getContentResolver());
            Uri data = intent.getData();
            String scheme = intent.getScheme();
            Set<String> categories = intent.getCategories();
            boolean debug = (intent.getFlags() & 8) != 0;
            if (debug) {
                Log.v("LocalBroadcastManager", "Resolving type " + type + " scheme " + scheme + " of intent " + intent);
            }
            ArrayList entries = (ArrayList) ((HashMap) secondary).get(intent.getAction());
            if (entries != null) {
                if (debug) {
                    Log.v("LocalBroadcastManager", "Action list: " + entries);
                }
                ArrayList receivers = null;
                for (int i = 0; i < entries.size(); i++) {
                    ReceiverRecord record = (ReceiverRecord) entries.get(i);
                    if (debug) {
                        Log.v("LocalBroadcastManager", "Matching against filter " + record.filter);
                    }
                    if (record.broadcasting) {
                        if (debug) {
                            Log.v("LocalBroadcastManager", "  Filter's target already added");
                        }
                    } else {
                        int match = record.filter.match(action, type, scheme, data, categories, "LocalBroadcastManager");
                        if (match >= 0) {
                            if (debug) {
                                Log.v("LocalBroadcastManager",
                                        "  Filter matched!  match=0x" + Integer.toHexString(match));
                            }
                            if (receivers == null) {
                                receivers = new ArrayList<>();
                            }
                            receivers.add(record);
                            record.broadcasting = true;
                        } else if (debug) {
                            Log.v("LocalBroadcastManager",
                                    "  Filter did not match: " + (match != -4
                                    ? match != -3 ? match != -2 ? match != -1 ? "unknown reason" : "type" : "data"
                                    : "action" : "category"));
                        }
                    }
                }
                if (receivers != null) {
                    for (int i = 0; i < receivers.size(); i++) {
                        ((ReceiverRecord) receivers.get(i)).broadcasting = false;
                    }
                    ((ArrayList) tertiary).add(new BroadcastRecord(intent, receivers, false));
                    if (!((MessageHandler) extra).hasMessages(1)) {
                        ((MessageHandler) extra).sendEmptyMessage(1);
                    }
                }
            }
        }
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        synchronized ((HashMap) quaternary) {
            ArrayList records = (ArrayList) ((HashMap) quaternary).remove(receiver);
            if (records != null) {
                for (int i = records.size() - 1; i >= 0; i--) {
                    ReceiverRecord record = (ReceiverRecord) records.get(i);
                    record.dead = true;
                    for (int i1 = 0; i1 < record.filter.countActions(); i1++) {
                        String action = record.filter.getAction(i1);
                        ArrayList entries = (ArrayList) ((HashMap) secondary).get(action);
                        if (entries != null) {
                            for (int i2 = entries.size() - 1; i2 >= 0; i2--) {
                                ReceiverRecord entry = (ReceiverRecord) entries.get(i2);
                                if (entry.receiver == receiver) {
                                    entry.dead = true;
                                    entries.remove(i2);
                                }
                            }
                            if (entries.size() <= 0) {
                                ((HashMap) secondary).remove(action);
                            }
                        }
                    }
                }
            }
        }
    }

    public FutureResult sendPing(String url) {
        PingResult failure = PingResult.PERMANENT_FAILURE;
        if (url != null) {
            Flag flag = Flags.emptyUrlCheck;
            if (!(Boolean) FlagStore.INSTANCE.flags.get(flag) || !url.isEmpty()) {
                try {
                    return sendPingAttempt(1, 0L, url);
                } catch (RejectedExecutionException | NullPointerException e) {
                    return FutureOps.immediate(failure);
                }
            }
        }
        return FutureOps.immediate(failure);
    }

    public FutureResult sendPingAttempt(int attempt, long delayMillis, String url) {
        RetryPolicy policy = (RetryPolicy) this.primary;
        if (attempt > policy.maxAttempts) {
            PingBuffer buffer = (PingBuffer) this.quaternary;
            if (buffer != null && policy.bufferEnabled) {
                long currentTimeMillis = System.currentTimeMillis();
                PendingPing ping = new PendingPing(2, currentTimeMillis, "", url);
                PingStore store = buffer.store;
                store.execute(new TaskHolder(store, ping, (byte) 22));
                return FutureOps.immediate(PingResult.BUFFERED);
            }
            return FutureOps.immediate(PingResult.RETRIABLE_FAILURE);
        }
        String target = url;
        Flag flag = Flags.appendAttemptParam;
        if ((Boolean) FlagStore.INSTANCE.flags.get(flag)) {
            Uri uri = Uri.parse(url);
            String encodedQuery = uri.getEncodedQuery();
            Uri.Builder builder = uri.buildUpon().clearQuery();
            builder.appendQueryParameter("pa", Integer.toString(attempt));
            String withAttempt = String.valueOf(builder.build());
            target = withAttempt;
            if (encodedQuery != null) {
                int capacity = withAttempt.length() + 1 + String.valueOf(encodedQuery).length();
                target = new StringBuilder(capacity).append(withAttempt).append("&").append(encodedQuery).toString();
            }
        }
        PingCallback callback = new PingCallback(this, attempt, delayMillis, url);
        AdExecutor executor = (AdExecutor) this.tertiary;
        if (delayMillis == 0L) {
            return FutureOps.transform(executor.submit(new UrlPingTask(this, target, (byte) 1)), callback, executor);
        }
        UrlPingTask task = new UrlPingTask(this, target, (byte) 0);
        FutureTaskWrapper wrapper = new FutureTaskWrapper(task);
        ScheduledFuture future = executor.scheduler.schedule(wrapper, delayMillis, TimeUnit.MILLISECONDS);
        return FutureOps.transform(new ScheduledResult(wrapper, future), callback, executor);
    }

    public PingResult requestSignedUrl(String s) {
        PingSender adSDK = (PingSender) this.secondary;
        Flag signalsFlag = Flags.signalsEnabled;
        FlagStore store = FlagStore.INSTANCE;
        boolean enabled = (Boolean) store.flags.get(signalsFlag);
        String b64PSV = null;
        if (enabled) {
            SignalSource source = (SignalSource) extra;
            if (source != null) {
                AdServices services = AdServices.INSTANCE;
                if (services.urls.isTrackedUrl(s) || services.urls.isClickUrl(s)) {
                    SignalBuilder signalBuilder = source.builder;
                    if (signalBuilder != null) {
                        b64PSV = Base64.encodeToString(signalBuilder.toBytes(), 10);
                    }
                    HashMap h = new HashMap<>();
                    if (b64PSV != null) {
                        Flag headerFlag = Flags.signalsHeader;
                        h.put((String) store.flags.get(headerFlag), b64PSV);
                    }
                    return adSDK.send(h, s);
                }
            }
        }
        return adSDK.send(null, s);
    }

    public Handle addListener(ErrorListener listener, Starter starter) {
        IntHolder slot = new IntHolder();
        slot.value = -1;
        boolean first;
        synchronized (primary) {
            Throwable failure = (Throwable) this.secondary;
            if (failure != null) {
                listener.onError(failure);
                return NoOpHandle.INSTANCE;
            }
            AtomicInteger counter = (StateCounter) this.tertiary;
            int current;
            int next;
            do {
                current = counter.get();
                next = current + 1;
            } while (!counter.compareAndSet(current, next));
            first = (0x7ffffff & next) == 1;
            slot.value = next >>> 27 & 0xf;
            ((ListenerList) this.quaternary).add(listener);
        }
        if (first) {
            try {
                starter.start();
            } catch (Throwable e) {
                synchronized (primary) {
                    if ((Throwable) this.secondary == null) {
                        this.secondary = e;
                        ListenerList listeners = (ListenerList) this.quaternary;
                        Object[] items = listeners.items;
                        int size = listeners.size;
                        for (int i = 0; i < size; i++) {
                            ((ErrorListener) items[i]).onError(e);
                        }
                        ((ListenerList) this.quaternary).clear();
                        AtomicInteger counter = (StateCounter) this.tertiary;
                        int current;
                        do {
                            current = counter.get();
                        } while (!counter.compareAndSet(current, ((current >>> 27 & 0xf) + 1 & 0xf) << 27));
                    }
                }
            }
        }
        return new TaskHolder(new Unregistration(listener, this, slot, (byte) 0));
    }

    /** Caret x position; at line boundaries it resolves the side from the bidi runs of the line. */
    public float getCursorX(int startIndex, boolean usePrimary, boolean upstream) {
        Layout layout = (Layout) this.primary;
        if (!upstream) {
            return getHorizontalPosition(startIndex, usePrimary);
        }
        int line = LayoutLines.lineForOffset(layout, startIndex, upstream);
        int lineStart = layout.getLineStart(line);
        int lineEnd = layout.getLineEnd(line);
        if (startIndex != lineStart && startIndex != lineEnd) {
            return getHorizontalPosition(startIndex, usePrimary);
        }
        if (startIndex != 0 && startIndex != layout.getText().length()) {
            int paragraphIndex = getLineIndexAt(startIndex, upstream);
            boolean isRtl = layout.getParagraphDirection(layout.getLineForOffset(getLineEndOffset(paragraphIndex))) == -1;

            int rangeLimit = skipTrailingSpaces(lineEnd, lineStart);
            int paragraphStart = getLineEndOffset(paragraphIndex);
            int lineStartOffset = lineStart - paragraphStart;
            int lineEndOffset = rangeLimit - paragraphStart;
            Bidi paragraphBidi = getBidiRun(paragraphIndex);
            Bidi bidi;
            if (paragraphBidi != null) {
                bidi = paragraphBidi.createLineBidi(lineStartOffset, lineEndOffset);
            } else {
                bidi = null;
            }

            if (bidi != null && bidi.getRunCount() != 1) {
                int runCount = bidi.getRunCount();
                BidiRun[] runs = new BidiRun[runCount];
                for (int i = 0; i < runCount; i++) {
                    runs[i] = new BidiRun(
                            bidi.getRunStart(i) + lineStart,
                            bidi.getRunLimit(i) + lineStart,
                            bidi.getRunLevel(i) % 2 == 1
                    );
                }

                int levelCount = bidi.getRunCount();
                byte[] levels = new byte[levelCount];
                for (int i = 0; i < levelCount; i++) {
                    levels[i] = (byte) bidi.getRunLevel(i);
                }

                Bidi.reorderVisually(levels, 0, runs, 0, runCount);
                if (startIndex == lineStart) {
                    int targetIndex = 0;
                    while (true) {
                        if (targetIndex >= runCount) {
                            targetIndex = -1;
                            break;
                        }
                        if (runs[targetIndex].start == startIndex) {
                            break;
                        }
                        targetIndex++;
                    }

                    BidiRun targetRun = runs[targetIndex];
                    if (usePrimary || isRtl == targetRun.isRtl) {
                        isRtl = !isRtl;
                    }
                    if (targetIndex == 0 && isRtl) {
                        return layout.getLineLeft(line);
                    }
                    if (targetIndex == runCount - 1 && !isRtl) {
                        return layout.getLineRight(line);
                    }
                    if (isRtl) {
                        return layout.getPrimaryHorizontal(runs[targetIndex - 1].start);
                    }
                    return layout.getPrimaryHorizontal(runs[targetIndex + 1].start);
                }

                int endOffset = startIndex > rangeLimit ? skipTrailingSpaces(startIndex, lineStart) : startIndex;
                int targetIndex = 0;
                while (true) {
                    if (targetIndex >= runCount) {
                        targetIndex = -1;
                        break;
                    }
                    if (runs[targetIndex].end == endOffset) {
                        break;
                    }
                    targetIndex++;
                }

                BidiRun targetRun = runs[targetIndex];
                if (!usePrimary && isRtl != targetRun.isRtl) {
                    isRtl = !isRtl;
                }
                if (targetIndex == 0 && isRtl) {
                    return layout.getLineLeft(line);
                }
                if (targetIndex == runCount - 1 && !isRtl) {
                    return layout.getLineRight(line);
                }
                if (isRtl) {
                    return layout.getPrimaryHorizontal(runs[targetIndex - 1].end);
                }
                return layout.getPrimaryHorizontal(runs[targetIndex + 1].end);
            }

            boolean lineIsRtl = layout.isRtlCharAt(lineStart);
            if (usePrimary || isRtl == lineIsRtl) {
                isRtl = !isRtl;
            }
            if (startIndex == lineStart ? isRtl : !isRtl) {
                return layout.getLineLeft(line);
            }
            return layout.getLineRight(line);
        }
        return getHorizontalPosition(startIndex, usePrimary);
    }

    public int getLineIndexAt(int offset, boolean backward) {
        ArrayList lineEnds = (ArrayList) secondary;
        int index = Lists.binarySearch(lineEnds, offset);
        if (index < 0) {
            index = -(index + 1);
        } else {
            index++;
        }

        // An offset exactly at a paragraph end belongs to the previous paragraph when searching backward
        if (backward && index > 0) {
            int previous = index - 1;
            if (offset == ((Number) lineEnds.get(previous)).intValue()) {
                return previous;
            }
        }
        return index;
    }

    public Bidi getBidiRun(int lineIndex) {
        Layout layout = (Layout) this.primary;
        ArrayList lineEnds = (ArrayList) this.secondary;
        ArrayList bidiRuns = (ArrayList) this.tertiary;
        boolean[] computed = (boolean[]) this.quaternary;

        if (computed[lineIndex]) {
            return (Bidi) bidiRuns.get(lineIndex);
        }

        int lineStart = (lineIndex == 0) ? 0 : ((Number) lineEnds.get(lineIndex - 1)).intValue();
        int lineEnd = ((Number) lineEnds.get(lineIndex)).intValue();
        int length = lineEnd - lineStart;

        // Reuse the shared buffer if it is large enough
        char[] cached = (char[]) extra;
        char[] buf = cached == null || cached.length < length ? new char[length] : cached;

        TextUtils.getChars(
                layout.getText(),
                lineStart,
                lineEnd,
                buf,
                0
        );

        Bidi bidi = null;

        if (Bidi.requiresBidi(buf, 0, length)) {
            int flags = layout.getParagraphDirection(layout.getLineForOffset(getLineEndOffset(lineIndex))) == -1 ? 1 : 0;
            bidi = new Bidi(buf, 0, null, 0, length, flags);

            if (bidi.getRunCount() == 1) {
                bidi = null;
            }
        }

        bidiRuns.set(lineIndex, bidi);

        computed[lineIndex] = true;
        if (bidi != null) {
            char[] current = (char[]) extra;
            if (buf == current) {
                buf = null;
            } else {
                buf = current;
            }
        }
        extra = buf;

        return bidi;
    }

    public float getHorizontalPosition(int offset, boolean usePrimary) {
        Layout layoutt = (Layout) this.primary;
        int line = layoutt.getLineForOffset(offset);
        int lineEnd = layoutt.getLineEnd(line);
        if (offset > lineEnd) {
            offset = lineEnd;
        }

        if (usePrimary) {
            return layoutt.getPrimaryHorizontal(offset);
        } else {
            return layoutt.getSecondaryHorizontal(offset);
        }
    }

    public int getLineEndOffset(int line) {
        return line == 0 ? 0 : ((Number) ((ArrayList) this.secondary).get(line - 1)).intValue();
    }

    public int skipTrailingSpaces(int currentEnd, int lineStart) {
        int end = currentEnd;
        while (end > lineStart) {
            char ch = ((Layout) primary).getText().charAt(end - 1);
            switch (ch) {
                case ' ':
                case '\n':
                case '\u1680':
                case '\u205f':
                case '\u3000':
                    end--;
                    break;
                default:
                    if (Integer.compare(ch, 8192) >= 0 && Integer.compare(ch, 8202) <= 0 && ch != '\u2007') {
                        end--;
                        break;
                    }
                    return end;
            }
        }
        return end;
    }

    @Override
    public long getOffset(int index) {
        return ((long[]) this.secondary)[index];
    }

    public boolean isCollapsed() {
        return false;
    }

    @Override
    public boolean hasSize() {
        for (ParagraphEntry entry : (List<ParagraphEntry>) this.extra) {
            if (entry.intrinsics.isStale()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public float getHeight() {
        return ((Number) ((LazyValue) this.quaternary).getValue()).floatValue();
    }

    @Override
    public float getWidth() {
        return ((Number) ((LazyValue) this.tertiary).getValue()).floatValue();
    }

    public void release() {
    }

    @Override
    public int getOffsetCount() {
        return ((long[]) this.secondary).length;
    }

    @Override
    public ArrayList getCues(long timeUs) {
        Map styles = (Map) this.tertiary;
        HashMap regions = (HashMap) this.quaternary;
        HashMap images = (HashMap) this.extra;
        TimedNode root = (TimedNode) this.primary;
        ArrayList imageRegions = new ArrayList<>();
        String regionId = root.regionId;
        root.collectImages(timeUs, regionId, imageRegions);
        TreeMap regionTexts = new TreeMap<>();
        root.collectText(timeUs, false, regionId, regionTexts);
        root.applyStyles(timeUs, styles, regions, regionId, regionTexts);
        ArrayList cues = new ArrayList<>();
        int size = imageRegions.size();
        for (int i = 0; i < size; i++) {
            Pair pair = (Pair) imageRegions.get(i);
            String encoded = (String) images.get(pair.second);
            if (encoded != null) {
                byte[] bytes = Base64.decode(encoded, 0);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                RegionSpec region = (RegionSpec) regions.get(pair.first);
                float position = region.position;
                float line = region.line;
                int lineAnchor = region.lineAnchor;
                float width = region.width;
                float height = region.height;
                int verticalType = region.verticalType;
                cues.add(new CueItem(null, null, null, bitmap, line, 0, lineAnchor, position, 0, Integer.MIN_VALUE, -3.4028235E38F, width, height, verticalType,
                        0.0F, 0));
            }
        }
        for (Map.Entry entry : (Set<Map.Entry>) regionTexts.entrySet()) {
            RegionSpec region = (RegionSpec) regions.get(entry.getKey());
            CueBuilder value = (CueBuilder) entry.getValue();
            SpannableStringBuilder builder = (SpannableStringBuilder) value.text;
            for (DeletionSpan span : builder.getSpans(0, builder.length(), DeletionSpan.class)) {
                builder.replace(builder.getSpanStart(span), builder.getSpanEnd(span), "");
            }
            // Collapse runs of spaces into one
            int next;
            for (int i = 0; i < builder.length(); i = next) {
                next = i + 1;
                if (builder.charAt(i) == ' ') {
                    int j;
                    for (j = next; j < builder.length() && builder.charAt(j) == ' '; j++) {}
                    int extraSpaces = j - next;
                    if (extraSpaces > 0) {
                        builder.delete(i, extraSpaces + i);
                    }
                }
            }
            if (builder.length() > 0 && builder.charAt(0) == ' ') {
                builder.delete(0, 1);
            }
            // Remove spaces after line breaks
            int after;
            for (int i = 0; i < builder.length() - 1; i = after) {
                after = i + 1;
                if (builder.charAt(i) == '\n' && builder.charAt(after) == ' ') {
                    i += 2;
                    builder.delete(after, i);
                }
            }
            if (builder.length() > 0 && builder.charAt(builder.length() - 1) == ' ') {
                builder.delete(builder.length() - 1, builder.length());
            }
            // Remove spaces before line breaks
            int following;
            for (int i = 0; i < builder.length() - 1; i = following) {
                following = i + 1;
                if (builder.charAt(i) == ' ' && builder.charAt(following) == '\n') {
                    builder.delete(i, following);
                }
            }
            if (builder.length() > 0 && builder.charAt(builder.length() - 1) == '\n') {
                builder.delete(builder.length() - 1, builder.length());
            }
            float line = region.line;
            int lineType = region.lineType;
            value.line = line;
            value.lineType = lineType;
            value.lineAnchor = region.lineAnchor;
            value.position = region.position;
            value.size = region.width;
            float textSize = region.textSize;
            int textSizeType = region.textSizeType;
            value.textSize = textSize;
            value.textSizeType = textSizeType;
            value.verticalType = region.verticalType;
            cues.add(value.build());
        }
        return cues;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 6:
                {
                    Executor executor = (Executor) ((Provider5) this.primary).get();
                    EventStore store = (EventStore) ((Provider5) secondary).get();
                    SchedulerImpl scheduler = (SchedulerImpl) ((Provider5) this.tertiary).get();
                    Clock clock = (Clock) ((Provider5) quaternary).get();
                    Clock uptimeClock = (Clock) ((Provider5) extra).get();
                    return new TransportUploader(executor, store, scheduler, clock, uptimeClock);
                }
            case 15:
                {
                    AppContext appContext = (AppContext) ((InstanceSource) this.primary).get();
                    InstallationsApi installations = (InstallationsApi) ((InstanceSource) secondary).get();
                    LocalStore localStore = (LocalStore) ((InstanceSource) this.tertiary).get();
                    RemoteStore remoteStore = (RemoteStore) ((InstanceSource) quaternary).get();
                    TimeSource timeSource = (TimeSource) ((InstanceSource) extra).get();
                    return new SyncService(appContext, installations, localStore, remoteStore, timeSource);
                }
            default:
                {
                    ComponentRegistry registry = (ComponentRegistry) ((ValueHolder) this.primary).value;
                    InstallationsApi installations = (InstallationsApi) ((InstanceSource) secondary).get();
                    Serializer serializer = (Serializer) ((InstanceSource) this.tertiary).get();
                    CacheDir cacheDir = (CacheDir) ((InstanceSource) quaternary).get();
                    Dispatcher dispatcher = (Dispatcher) ((InstanceSource) extra).get();
                    return new MessagingService(registry, installations, serializer, cacheDir, dispatcher);
                }
        }
    }

    @Override
    public void initAdSession(View view) {
        ListenerSlot slot = (ListenerSlot) this.quaternary;
        AdComponent component = (AdComponent) ((AdModule) this.extra).component;
        AdRequestInfo requestInfo = (AdRequestInfo) this.secondary;
        AdRequestConfig config = (AdRequestConfig) this.tertiary;
        ResultSink sink = (ResultSink) this.primary;
        AdInteractionHandler handler = new AdInteractionHandler(new RetryExecutor(component, config, (byte) 6), null, (byte) 1);
        AdRequestContext layout = new AdRequestContext(requestInfo, config, null);
        InterstitialComponent settings = (InterstitialComponent) component.config;
        AdSessionBuilder builder = new AdSessionBuilder(settings.context, settings.executor, layout, handler);
        AdSession session = new AdSession(component, builder, (byte) 7);
        synchronized (slot) {
            slot.session = session;
        }
        sink.accept(builder.build());
    }

    @Override
    public void onAdFailed(Throwable e) {
        switch (this.kind) {
            case 25:
                {
                    CuiEvent event = (CuiEvent) this.tertiary;
                    Flag flag = Flags.logLoadFailures;
                    if ((Boolean) FlagStore.INSTANCE.flags.get(flag)) {
                        AdLog.debug("Native ad failed to load", e);
                    }
                    NativeComponent component = (NativeComponent) this.quaternary;
                    AdError error = ErrorMapper.toError(e, ((AdRequest) component.requestProvider.provide()).params);
                    ((ObservableSetAdapter) component.failureListenerProvider.provide()).notifyFailure(error);
                    ObjectBundle bundle = (ObjectBundle) this.extra;
                    ((ExecutorSource) bundle.second).getExecutor().execute(new FailureNotifier(this, error, (byte) 16));
                    ErrorReporter.report(error.code, "NativeAdLoader.onFailure", e);
                    ((NativeAdSink) this.primary).onFailed();
                    if ((Boolean) CuiMonitoringFlags.ENABLED.get()) {
                        CuiTracker tracker = (CuiTracker) this.secondary;
                        if (tracker != null) {
                            tracker.setError(error);
                            event.setThrowable(e);
                            event.setSuccess(false);
                            tracker.addEvent(event);
                            tracker.flush();
                            return;
                        }
                    }
                    CuiReporter reporter = (CuiReporter) bundle.fifth;
                    event.setError(error);
                    event.setThrowable(e);
                    event.setSuccess(false);
                    reporter.report(event.build());
                    return;
                }
            case 26:
                {
                    Flag flag = Flags.logLoadFailures;
                    FlagStore store = FlagStore.INSTANCE;
                    if ((Boolean) store.flags.get(flag)) {
                        AdLog.debug("App open ad failed to load", e);
                    }
                    AppOpenLoader loader = (AppOpenLoader) this.extra;
                    AppOpenComponent component = (AppOpenComponent) loader.state.current();
                    AdError error;
                    if (component == null) {
                        error = ErrorMapper.toError(e, null);
                    } else {
                        error = ErrorMapper.toError(e, component.getRequest().params);
                    }
                    synchronized (loader) {
                        loader.pendingRequest = null;
                        if (component != null) {
                            ((ObservableSetAdapter) component.failureListenerProvider.provide()).notifyFailure(error);
                            Flag monitoring = Flags.appOpenMonitoring;
                            if ((Boolean) store.flags.get(monitoring)) {
                                loader.executor.execute(new DeferredTask2(this, error, (byte) 17));
                            }
                        } else {
                            loader.listener.notifyFailure(error);
                            loader.buildRequest((AppOpenRequest) this.quaternary).build().getComponent().listener.reset();
                        }
                        ErrorReporter.report(error.code, "AppOpenAdLoader.onFailure", e);
                        ((AdSink) this.primary).onFailed();
                        CuiTracker tracker;
                        if ((Boolean) CuiMonitoringFlags.ENABLED.get() && (tracker = (CuiTracker) this.secondary) != null) {
                            tracker.setError(error);
                            CuiEvent event = (CuiEvent) this.tertiary;
                            event.setThrowable(e);
                            event.setSuccess(false);
                            tracker.addEvent(event);
                            tracker.flush();
                        } else {
                            CuiReporter reporter = loader.reporter;
                            CuiEvent event = (CuiEvent) this.tertiary;
                            event.setError(error);
                            event.setThrowable(e);
                            event.setSuccess(false);
                            reporter.report(event.build());
                        }
                    }
                    return;
                }
            case 27:
                {
                    Flag flag = Flags.logLoadFailures;
                    FlagStore store = FlagStore.INSTANCE;
                    if ((Boolean) store.flags.get(flag)) {
                        AdLog.debug("Interstitial ad failed to load", e);
                    }
                    InterstitialComponent component = (InterstitialComponent) this.quaternary;
                    AdError error = ErrorMapper.toError(e, ((AdRequest) component.requestProvider.provide()).params);
                    InterstitialLoader loader = (InterstitialLoader) this.extra;
                    synchronized (loader) {
                        loader.pendingRequest = null;
                        ((ObservableSetAdapter) component.failureListenerProvider.provide()).notifyFailure(error);
                        Flag monitoring = Flags.interstitialMonitoring;
                        if ((Boolean) store.flags.get(monitoring)) {
                            loader.executor.execute(new FailureRelay(this, error, (byte) 20));
                            loader.executor.execute(new DeferredTask2(this, error, (byte) 18));
                        }
                        ErrorReporter.report(error.code, "InterstitialAdLoader.onFailure", e);
                        ((AdSink) this.primary).onFailed();
                        CuiTracker tracker;
                        if ((Boolean) CuiMonitoringFlags.ENABLED.get() && (tracker = (CuiTracker) this.secondary) != null) {
                            tracker.setError(error);
                            CuiEvent event = (CuiEvent) this.tertiary;
                            event.setThrowable(e);
                            event.setSuccess(false);
                            tracker.addEvent(event);
                            tracker.flush();
                        } else {
                            CuiReporter reporter = loader.reporter;
                            CuiEvent event = (CuiEvent) this.tertiary;
                            event.setError(error);
                            event.setThrowable(e);
                            event.setSuccess(false);
                            reporter.report(event.build());
                        }
                    }
                    return;
                }
            default:
                {
                    Flag flag = Flags.logLoadFailures;
                    if ((Boolean) FlagStore.INSTANCE.flags.get(flag)) {
                        AdLog.debug("Rewarded ad failed to load", e);
                    }
                    RewardedLoader loader = (RewardedLoader) this.extra;
                    RewardedComponent component = (RewardedComponent) loader.state.current();
                    AdError error;
                    if (component == null) {
                        error = ErrorMapper.toError(e, null);
                    } else {
                        error = ErrorMapper.toError(e, component.getRequest().params);
                    }
                    synchronized (loader) {
                        if (component != null) {
                            ((ObservableSetAdapter) component.failureListenerProvider.provide()).notifyFailure(error);
                            loader.executor.execute(new FailureNotifier(this, error, (byte) 18));
                        } else {
                            loader.listener.notifyFailure(error);
                            loader.buildRequest((RewardedRequest) this.quaternary).create().getComponent().listener.reset();
                        }
                        ErrorReporter.report(error.code, "RewardedAdLoader.onFailure", e);
                        ((AdSink) this.primary).onFailed();
                        CuiTracker tracker;
                        if ((Boolean) CuiMonitoringFlags.ENABLED.get() && (tracker = (CuiTracker) this.secondary) != null) {
                            tracker.setError(error);
                            CuiEvent event = (CuiEvent) this.tertiary;
                            event.setThrowable(e);
                            event.setSuccess(false);
                            tracker.addEvent(event);
                            tracker.flush();
                        } else {
                            CuiReporter reporter = loader.reporter;
                            CuiEvent event = (CuiEvent) this.tertiary;
                            event.setError(error);
                            event.setThrowable(e);
                            event.setSuccess(false);
                            reporter.report(event.build());
                        }
                    }
                    return;
                }
        }
    }

    @Override
    public void onAdLoaded(Object result) {
        switch (this.kind) {
            case 25:
                {
                    ObjectBundle bundle = (ObjectBundle) this.extra;
                    LoadedAd ad = (LoadedAd) result;
                    synchronized (bundle) {
                        if (ad != null) {
                            ad.markLoaded();
                        }
                        AdSession session = ad.events.session;
                        AdListenerProxy listener = (AdListenerProxy) ((ValueHolder) bundle.fourth).value;
                        session.listeners.adListener = listener;
                        ((NativeAdSink) this.primary).onLoaded(ad);
                        ((ExecutorSource) bundle.second).getExecutor().execute(new NativeLoadedTask(this, (byte) 1));
                        CuiTracker tracker;
                        if ((Boolean) CuiMonitoringFlags.ENABLED.get() && (tracker = (CuiTracker) this.secondary) != null) {
                            tracker.setRequestId(ad.requestInfo.requestId);
                            tracker.setResponse(ad.responseInfo.payload);
                            CuiEvent event = (CuiEvent) this.tertiary;
                            event.setSuccess(true);
                            tracker.addEvent(event);
                            tracker.flush();
                        } else {
                            CuiReporter reporter = (CuiReporter) bundle.fifth;
                            CuiEvent event = (CuiEvent) this.tertiary;
                            event.setRequestId(ad.requestInfo.requestId);
                            event.setResponse(ad.responseInfo.payload);
                            event.setSuccess(true);
                            reporter.report(event.build());
                        }
                    }
                    return;
                }
            case 26:
                {
                    AppOpenLoader loader = (AppOpenLoader) this.extra;
                    LoadedAd ad = (LoadedAd) result;
                    synchronized (loader) {
                        if (ad != null) {
                            ad.markLoaded();
                        }
                        loader.pendingRequest = null;
                        Flag monitoring = Flags.appOpenMonitoring;
                        if ((Boolean) FlagStore.INSTANCE.flags.get(monitoring)) {
                            AdSession session = ad.events.session;
                            AppOpenListener listener = loader.listener;
                            session.listeners.appOpenListener = listener;
                        }
                        ((AdSink) this.primary).onLoaded(ad);
                        CuiTracker tracker;
                        if ((Boolean) CuiMonitoringFlags.ENABLED.get() && (tracker = (CuiTracker) this.secondary) != null) {
                            tracker.setRequestId(ad.requestInfo.requestId);
                            tracker.setResponse(ad.responseInfo.payload);
                            CuiEvent event = (CuiEvent) this.tertiary;
                            event.setSuccess(true);
                            tracker.addEvent(event);
                            tracker.flush();
                        } else {
                            CuiReporter reporter = loader.reporter;
                            CuiEvent event = (CuiEvent) this.tertiary;
                            event.setRequestId(ad.requestInfo.requestId);
                            event.setResponse(ad.responseInfo.payload);
                            event.setSuccess(true);
                            reporter.report(event.build());
                        }
                    }
                    return;
                }
            case 27:
                {
                    InterstitialLoader loader = (InterstitialLoader) this.extra;
                    LoadedAd ad = (InterstitialAd) result;
                    synchronized (loader) {
                        if (ad != null) {
                            ad.markLoaded();
                        }
                        loader.pendingRequest = null;
                        Flag monitoring = Flags.interstitialMonitoring;
                        FlagStore store = FlagStore.INSTANCE;
                        if ((Boolean) store.flags.get(monitoring)) {
                            AdSession session = ad.events.session;
                            AdListenerProxy listener = loader.adListener;
                            ListenerSet listeners = session.listeners;
                            listeners.adListener = listener;
                            listeners.extraListener = loader.secondaryListener;
                        }
                        ((AdSink) this.primary).onLoaded(ad);
                        if ((Boolean) store.flags.get(monitoring)) {
                            loader.executor.execute(new InterstitialTask(this, (byte) 1));
                            loader.executor.execute(new InterstitialTask(this, (byte) 0));
                        }
                        CuiTracker tracker;
                        if ((Boolean) CuiMonitoringFlags.ENABLED.get() && (tracker = (CuiTracker) this.secondary) != null) {
                            tracker.setRequestId(ad.requestInfo.requestId);
                            tracker.setResponse(ad.responseInfo.payload);
                            CuiEvent event = (CuiEvent) this.tertiary;
                            event.setSuccess(true);
                            tracker.addEvent(event);
                            tracker.flush();
                        } else {
                            CuiReporter reporter = loader.reporter;
                            CuiEvent event = (CuiEvent) this.tertiary;
                            event.setRequestId(ad.requestInfo.requestId);
                            event.setResponse(ad.responseInfo.payload);
                            event.setSuccess(true);
                            reporter.report(event.build());
                        }
                    }
                    return;
                }
            default:
                {
                    RewardedLoader loader = (RewardedLoader) this.extra;
                    LoadedAd ad = (RewardedAd) result;
                    synchronized (loader) {
                        if (ad != null) {
                            ad.markLoaded();
                        }
                        AdSession session = ad.events.session;
                        RewardedListener listener = loader.listener;
                        session.listeners.extraListener = listener;
                        ((AdSink) this.primary).onLoaded(ad);
                        Executor executor = loader.executor;
                        RewardedListener current = loader.listener;
                        executor.execute(new ListenerRunnable(current, (byte) 2));
                        loader.listener.notifyLoaded();
                        CuiTracker tracker;
                        if ((Boolean) CuiMonitoringFlags.ENABLED.get() && (tracker = (CuiTracker) this.secondary) != null) {
                            tracker.setRequestId(ad.requestInfo.requestId);
                            tracker.setResponse(ad.responseInfo.payload);
                            CuiEvent event = (CuiEvent) this.tertiary;
                            event.setSuccess(true);
                            tracker.addEvent(event);
                            tracker.flush();
                        } else {
                            CuiReporter reporter = loader.reporter;
                            CuiEvent event = (CuiEvent) this.tertiary;
                            event.setRequestId(ad.requestInfo.requestId);
                            event.setResponse(ad.responseInfo.payload);
                            event.setSuccess(true);
                            reporter.report(event.build());
                        }
                    }
                    return;
                }
        }
    }

    @Override
    public void removeFolderView(FolderView fv) {
        if (FolderManager.openFolder == fv) FolderManager.openFolder = null;

        if (fv.getParent() instanceof ViewGroup) {
            ((ViewGroup) fv.getParent()).removeView(fv);
        }
    }

    @Override
    public boolean tryDropOutside(HomeItem dragging, float drogX, float drogY) {
        String itemId = (String) quaternary;
        HomeDock dock = (HomeDock) this.secondary;

        int idx = FolderManager.indexOf(dock, itemId);
        DockItem dragSource = null;
        DockItem folder = idx >= 0 ? dock.items.get(idx) : null;

        if (dock.isTouchInside(drogX, drogY) && folder != null) {
            List dFolderItems = folder.children;
            long fIndex = dragging.itemId;
            if (fIndex >= 0L && fIndex < dFolderItems.size()) {
                DockItem it = (DockItem) dFolderItems.get((int) dragging.itemId);

                int fromDropIndex = dock.folderHoverIndex;
                if (fromDropIndex >= 0) {
                    dragSource = dock.items.get(fromDropIndex);
                }
                int dropIndex = dock.insertIndex;
                if (dropIndex < 0) {
                    dropIndex = dock.computeDropIndex(drogX, drogY);
                }

                dock.clearHover();
                FolderManager.removeChild(dock, itemId, (int) dragging.itemId);

                // Dropped onto another dock item: try to merge into a folder there
                if (dragSource != null && (dragSource.type != 7 || !itemId.equals(dragSource.folderId))) {
                    int dockIndex = dock.indexOf(dragSource);
                    if (dockIndex >= 0 && FolderManager.merge((MainActivity) primary, dock, dockIndex, it)) {
                        return true;
                    }
                }

                if (!dock.containsItem(it)) {
                    dock.addItem(Math.max(0, Math.min(dropIndex, dock.getItems().size())), it);
                }

                return true;
            }
        }
        return false;
    }

    public void onDragOver(HomeItem dragging, float localX, float localY) {}

    @Override
    public boolean isTouchBlocked(float localX, float localY) {
        return false;
    }

    public void onDragCancelled() {}

    @Override
    public void onExternalDragMove(float x, float y) {
        ((MainActivity) primary).onDragMove(x, y);
    }

    public void onClickItem(HomeItem clicked, Object info) {
        HomeDock dock = (HomeDock) this.secondary;
        int idx = FolderManager.indexOf(dock, (String) quaternary);
        DockItem folder = (idx >= 0) ? dock.items.get(idx) : null;
        FolderView folderView = this.folderView;

        if (folderView != null) {
            folderView.animateClose();
        }

        if (folder == null) {
            return;
        }

        List folderItems = folder.children;
        long clickedIndex = clicked.itemId;

        if (clickedIndex < 0L || clickedIndex >= folderItems.size()) {
            return;
        }

        ((MainActivity) primary).launchItem((DockItem) folderItems.get((int) clicked.itemId));
    }

    @Override
    public void handleDrop(HomeItem dragging, float rawX, float rawY, BandCountListener onComitting) {
        Object currentPage = ((MainActivity) primary).getCurrentHomePage();
        HomeScreenView rootView = (HomeScreenView) ((currentPage instanceof HomeScreenView) ? currentPage : tertiary);

        int[] loc = new int[2];
        rootView.getLocationOnScreen(loc);

        float zoom = HomeScreenView.getAccumulatedScale(rootView);

        ViewItem vi = dragging.toViewItem();

        vi.mID = -1L;
        vi.parentFolder = "Desktop";
        vi.pageNo = rootView.getPage();
        vi.xP = -1;
        vi.yP = -1;
        vi.xL = -1;
        vi.yL = -1;

        int index = (int) dragging.itemId;
        DesktopUtils.beginDrag(rootView, vi, (rawX - loc[0]) / zoom, (rawY - loc[1]) / zoom,
                new ActionListener(onComitting, (byte) 17),
                new DockDropAction(this, index, onComitting));
    }

    public void onRequestIcon(String styleId, Object onReady) {
        HomeDock dock = (HomeDock) this.secondary;
        int idx = FolderManager.indexOf(dock, (String) quaternary);
        DockItem folder = (idx >= 0) ? dock.items.get(idx) : null;

        EventBus.post(new ConfirmAction(this, folder, onReady, (byte) 13));
    }

    @Override
    public GridMetrics getGridMetrics() {
        return ((HomeScreenView) tertiary).getGrid();
    }

    @Override
    public Rect getFolderIconRect(String itemId) {
        HomeDock dock = (HomeDock) this.secondary;
        View v = dock.getIconView(FolderManager.indexOf(dock, itemId));
        if (v != null && v.isShown() && v.getWidth() != 0) {
            int[] loc = new int[2];
            v.getLocationOnScreen(loc);

            int x = loc[0];
            int y = loc[1];
            int right = x + Math.round(v.getWidth() * v.getScaleX());
            int bottom = loc[1] + Math.round(v.getHeight() * v.getScaleY());
            return new Rect(x, y, right, bottom);
        }
        return null;
    }

    @Override
    public void setFolderOpen(String itemId, boolean hidden) {
        HomeDock dock = (HomeDock) this.secondary;
        View v = dock.getIconView(FolderManager.indexOf(dock, itemId));
        if (v != null) {
            v.setAlpha(hidden ? 0f : 1f);
        }
    }

    /** The open dock folder's view (kind 7). */
    public FolderView folderView;

    /** The dock folder icon's bounds on screen, where its folder view opens from (kind 7). */
    public Rect iconBounds(String itemId) {
        return getFolderIconRect(itemId);
    }

    @Override
    public boolean getIconStyle() {
        return ((HomeScreenView) tertiary).tileEnabled;
    }

    @Override
    public float getFolderCornerFraction(String itemId) {
        return 0.24f;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 16:
                {
                    RequestTags tags = (RequestTags) this.quaternary;
                    StringBuilder builder = new StringBuilder(32);
                    builder.append("Request{method=");
                    builder.append((String) secondary);
                    builder.append(", url=");
                    builder.append((RequestUrl) this.primary);
                    HeaderList headers = (HeaderList) this.tertiary;
                    if (headers.size() != 0) {
                        builder.append(", headers=[");
                        Iterator iterator = headers.iterator();
                        int index = 0;
                        while (((HeaderIterator) iterator).hasNext()) {
                            Object o = ((HeaderIterator) iterator).next();
                            int next = index + 1;
                            if (index < 0) {
                                Lists.throwIndexOverflow();
                                throw null;
                            }
                            ValuePair header = (ValuePair) o;
                            String name = (String) header.first;
                            String value = (String) header.second;
                            if (index > 0) {
                                builder.append(", ");
                            }
                            builder.append(name);
                            builder.append(':');
                            if (HeaderRules.isSensitive(name)) {
                                value = "\u2588\u2588";
                            }
                            builder.append(value);
                            index = next;
                        }
                        builder.append(']');
                    }
                    if (!Objects.equals(tags, RequestTags.EMPTY)) {
                        builder.append(", tags=");
                        builder.append(tags);
                    }
                    return builder.append('}').toString();
                }
            default:
                return super.toString();
        }
    }
}
