package unnamed;

import android.util.Log;
import android.util.Xml;

import com.calroro.os14launcher.model.XMLParserObj;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Reading an extracted icon pack: its appfilter.xml and its icon files. */
public final class Preconditions3 {
    public static final String[] ICON_EXTENSIONS = {".png", ".webp", ".jpg", ".jpeg"};

    /** Throws IndexOutOfBoundsException unless 0 <= index < size; returns index. */
    /** Whether two packed corner radii (x in the high 32 bits, y in the low) are the same. */
    public static boolean longEquals(long first, long second) {
        return first == second;
    }

    /** A packed corner radius as text: "CornerRadius.circular(4.0)" or "CornerRadius.elliptical(4.0, 2.0)". */
    public static String radiusString(long radius) {
        float x = Float.intBitsToFloat((int) (radius >> 32));
        float y = Float.intBitsToFloat((int) (radius & 4294967295L));
        if (x == y) {
            return "CornerRadius.circular(" + FloatFormatter.format(x) + ")";
        }
        return "CornerRadius.elliptical(" + FloatFormatter.format(x) + ", " + FloatFormatter.format(y) + ")";
    }

    public static int checkIndex(int index, int size) {
        if (index < 0 || index >= size) throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        return index;
    }

    /** Throws IndexOutOfBoundsException unless 0 <= start <= end <= size. */
    public static void checkRange(int start, int end, int size) {
        if (start < 0 || end < start || end > size) throw new IndexOutOfBoundsException("range " + start + ".." + end + ", size " + size);
    }

    /**
     * The entries of appfilter.xml in file order: each item element gives its component and
     * drawable; any other element with text (the pack's parameters) gives that text alone.
     * A missing or unreadable file gives an empty list.
     */
    public static List<XMLParserObj> parseAppFilter(File file) {
        ArrayList<XMLParserObj> entries = new ArrayList<>();
        if (file == null || !file.isFile()) {
            return entries;
        }
        try (InputStream in = new FileInputStream(file)) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, null);
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    if ("item".equals(parser.getName())) {
                        String component = parser.getAttributeValue(null, "component");
                        String drawable = parser.getAttributeValue(null, "drawable");
                        if (component != null) {
                            entries.add(new XMLParserObj(component, drawable));
                        }
                    } else if (parser.getDepth() > 1) {
                        String text = parser.next() == XmlPullParser.TEXT ? parser.getText().trim() : "";
                        if (!text.isEmpty()) {
                            entries.add(new XMLParserObj(text));
                        }
                        event = parser.getEventType();
                        continue;
                    }
                }
                event = parser.next();
            }
        } catch (Exception e) {
            Log.w("ThemeApply", "Could not read " + file, e);
        }
        return entries;
    }

    /** "ComponentInfo{pkg/activity}" gives {pkg, activity}; anything else gives null. */
    public static String[] splitComponent(String component) {
        if (component == null || !component.startsWith("ComponentInfo{") || !component.endsWith("}")) {
            return null;
        }
        String inner = component.substring("ComponentInfo{".length(), component.length() - 1);
        int slash = inner.indexOf('/');
        if (slash <= 0 || slash == inner.length() - 1) {
            return null;
        }
        return new String[]{inner.substring(0, slash), inner.substring(slash + 1)};
    }

    /** The image file of the drawable name anywhere in the pack's folder, or null. */
    public static File findIconFile(File dir, String name) {
        if (dir == null || name == null || name.isEmpty()) {
            return null;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return null;
        }
        for (String ext : ICON_EXTENSIONS) {
            File candidate = new File(dir, name + ext);
            if (candidate.isFile()) {
                return candidate;
            }
        }
        for (File child : files) {
            if (child.isDirectory()) {
                File found = findIconFile(child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void requirementFailed(String message) {
        throw new IllegalArgumentException(message);
    }
}
