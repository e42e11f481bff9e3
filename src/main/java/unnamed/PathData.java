/*
 * A stroke with cap, color, width, timestamp and a growable flat array of x,y coordinates.
 * fromJson and toJson convert it to and from a JSON object that stores the coordinates as one
 * number array.
 */
package unnamed;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PathData {
    public int color;
    public int lineCap;
    public long timestamp;
    public float[] points = new float[64];
    public int pointCount;
    public float strokeWidth;

    public static PathData fromJson(JSONObject json) throws JSONException {
        PathData pathData = new PathData();
        // The cap is clamped to 0..4, so 7 becomes 4 and -1 becomes 0.
        pathData.lineCap = Math.max(0, Math.min(4, json.optInt("")));
        pathData.color = json.optInt("", -16777216);
        pathData.strokeWidth = (float) json.optDouble("", 8.0d);
        pathData.timestamp = json.optLong("");
        JSONArray pointArray = json.getJSONArray("");
        int index = 0;
        // Values are read in pairs, so a trailing odd value is dropped: five numbers give two
        // points.
        while (index + 1 < pointArray.length()) {
            pathData.addPoint((float) pointArray.getDouble(index), (float) pointArray.getDouble(index + 1));
            index += 2;
        }
        return pathData;
    }

    public final void addPoint(float x, float y) {
        float[] pts = this.points;
        // pointCount counts floats, not points, and rises by 2 per call. Capacity doubles from 64
        // to 128 at the 33rd point.
        int i = this.pointCount;
        if (i + 2 > pts.length) {
            pts = Arrays.copyOf(pts, pts.length * 2);
            this.points = pts;
        }
        int xIndex = i;
        this.pointCount = xIndex + 1;
        pts[xIndex] = x;
        this.pointCount += 1;
        pts[xIndex + 1] = y;
    }

    public final JSONObject toJson() throws JSONException {
        JSONArray ptsArray = new JSONArray();
        for (int i = 0; i < this.pointCount; i++) {
            // Each coordinate is rounded to one decimal: 12.34 becomes 123.4, rounds to 123, then
            // becomes 12.3.
            ptsArray.put(Math.round(this.points[i] * 10.0f) / 10.0d);
        }
        return new JSONObject().put("", this.lineCap).put("", this.color).put("", this.strokeWidth).put("", this.timestamp).put("", ptsArray);
    }
}
