package unnamed;

import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One house-ad campaign of the ad config ("campaigns" entries): the promoted app, its picture and
 * store link, the formats it may fill (empty: all), its time window (0: open) and its weight in
 * the random pick.
 */
public final class Campaign {

    public final String id;
    public final String name;
    public final String packageName;
    public final String imageUrl;
    public final String targetUrl;
    public final HashSet<String> formats = new HashSet<>();
    public final long startTime;
    public final long endTime;
    public final int weight;

    public Campaign(JSONObject json) {
        this.id = json.optString("id", "");
        this.name = json.optString("name", this.id);
        this.packageName = json.optString("package", "");
        this.imageUrl = json.optString("image", "");
        this.targetUrl = json.optString("url", "");
        JSONArray formatsArr = json.optJSONArray("formats");
        if (formatsArr != null) {
            for (int i = 0; i < formatsArr.length(); i++) {
                formats.add(formatsArr.optString(i));
            }
        }
        this.startTime = HouseAdsManager.parseDateField("from", json);
        this.endTime = HouseAdsManager.parseDateField("until", json);
        this.weight = json.optInt("weight", 1);
    }
}
