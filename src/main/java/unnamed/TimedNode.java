package unnamed;

import android.text.SpannableStringBuilder;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * A node of a timed-text (subtitle) document: a text run, a line break ("br"), an image ("image")
 * or an element holding children; shown between startTimeUs and endTimeUs (-1: unbounded).
 */
public final class TimedNode {
    public final String tag;
    public final String text;
    public final long startTimeUs;
    public final long endTimeUs;
    public final String regionId;
    public final String imageId;
    public final ArrayList<TimedNode> children = new ArrayList<>();

    public TimedNode(String tag, String text, long startTimeUs, long endTimeUs, String regionId, String imageId) {
        this.tag = tag;
        this.text = text;
        this.startTimeUs = startTimeUs;
        this.endTimeUs = endTimeUs;
        this.regionId = regionId != null ? regionId : "";
        this.imageId = imageId;
    }

    public boolean isActive(long timeUs) {
        return (startTimeUs == -1 || startTimeUs <= timeUs) && (endTimeUs == -1 || timeUs < endTimeUs);
    }

    /** Adds every start and end time of this node and its children. */
    public void collectEventTimes(TreeSet<Long> out, boolean descendsParagraph) {
        if (startTimeUs != -1) {
            out.add(startTimeUs);
        }
        if (endTimeUs != -1) {
            out.add(endTimeUs);
        }
        for (TimedNode child : children) {
            child.collectEventTimes(out, descendsParagraph || "p".equals(tag));
        }
    }

    /** Adds (region, image id) for each image shown at timeUs. */
    public void collectImages(long timeUs, String inheritedRegion, ArrayList out) {
        String region = regionId.isEmpty() ? inheritedRegion : regionId;
        if (!isActive(timeUs)) {
            return;
        }
        if ("image".equals(tag) && imageId != null) {
            out.add(new Pair(region, imageId));
            return;
        }
        for (TimedNode child : children) {
            child.collectImages(timeUs, region, out);
        }
    }

    /** Appends the text shown at timeUs to the CueBuilder of its region. */
    public void collectText(long timeUs, boolean descendsParagraph, String inheritedRegion, TreeMap out) {
        String region = regionId.isEmpty() ? inheritedRegion : regionId;
        if (!isActive(timeUs) || "image".equals(tag)) {
            return;
        }
        if (text != null || "br".equals(tag)) {
            CueBuilder builder = (CueBuilder) out.get(region);
            if (builder == null) {
                builder = new CueBuilder();
                out.put(region, builder);
            }
            ((SpannableStringBuilder) builder.text).append(text != null ? text : "\n");
            return;
        }
        for (TimedNode child : children) {
            child.collectText(timeUs, descendsParagraph || "p".equals(tag), region, out);
        }
        if ("p".equals(tag) && out.containsKey(region)) {
            SpannableStringBuilder builder = (SpannableStringBuilder) ((CueBuilder) out.get(region)).text;
            if (builder.length() > 0 && builder.charAt(builder.length() - 1) != '\n') {
                builder.append('\n');
            }
        }
    }

    /** Styles are not applied: cues keep plain text. */
    public void applyStyles(long timeUs, Map styles, Map regions, String inheritedRegion, TreeMap out) {
    }
}
