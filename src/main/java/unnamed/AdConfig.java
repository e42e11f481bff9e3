/*
 * Parses an ad settings JSON object into final fields: a global enabled flag, a formats object, an
 * optional set of house-only formats with a from/until window taken from the "admob" block, and a
 * list of campaigns. Missing sections fall back to an empty formats object, a null set, zero times
 * and an empty campaign list. getFormat then answers per-format lookups against the stored formats
 * object.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONObject;

public final class AdConfig {
    public final boolean enabled;
    public final long fromTime;
    public final HashSet houseOnlyFormats;
    public final JSONObject formats;
    public final ArrayList campaigns = new ArrayList();
    public final long untilTime;

    public AdConfig(JSONObject json) {
        this.enabled = json.optBoolean("enabled", false);
        JSONObject formatsJson = json.optJSONObject("formats");
        JSONObject formatsObj;
        if (formatsJson == null) {
            formatsObj = new JSONObject();
        } else {
            formatsObj = formatsJson;
        }
        this.formats = formatsObj;

        // admob block
        org.json.JSONObject admob = json.optJSONObject("admob");
        // Stays null unless the admob block has mode "house_only" and a formats array; an empty
        // array yields an empty set, which callers see differently from null.
        HashSet houseOnly = null;
        if (admob != null
                && "house_only".equals(admob.optString("mode"))) {
            org.json.JSONArray formatsArr = admob.optJSONArray("formats");
            if (formatsArr != null) {
                houseOnly = new HashSet();
                for (int i = 0; i < formatsArr.length(); i++) {
                    houseOnly.add(formatsArr.optString(i));
                }
            }
        }
        this.houseOnlyFormats = houseOnly;
        // Both times are 0 when there is no admob block; otherwise HouseAdsManager.parseDateField
        // reads the "from" and "until" keys of that block.
        this.fromTime = admob != null
                ? HouseAdsManager.parseDateField("from", admob) : 0L;
        this.untilTime = admob != null
                ? HouseAdsManager.parseDateField("until", admob) : 0L;

        // campaigns array
        org.json.JSONArray campaignsArr = json.optJSONArray("campaigns");
        if (campaignsArr != null) {
            for (int k = 0; k < campaignsArr.length(); k++) {
                // Entries of the campaigns array that are not JSON objects come back null here and
                // are skipped.
                org.json.JSONObject co = campaignsArr.optJSONObject(k);
                if (co != null) {
                    Campaign campaign = new Campaign(co);
                    // A campaign with an empty id, image URL or target URL is dropped without
                    // error.
                    if (!campaign.id.isEmpty()
                            && !campaign.imageUrl.isEmpty()
                            && !campaign.targetUrl.isEmpty()) {
                        this.campaigns.add(campaign);
                    }
                }
            }
        }
    }

    public final JSONObject getFormat(String fmt) {
        JSONObject f = formats.optJSONObject(fmt);
        // Returns null both for an absent format and for one whose "enabled" flag is false or
        // missing.
        return f != null && f.optBoolean("enabled", false) ? f : null;
    }
}
