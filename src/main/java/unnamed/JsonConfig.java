/*
 * Holds a JSON configuration with a label, name and item list, and reads long values from its
 * sections.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONObject;

public final class JsonConfig {
   public final ArrayList items = new ArrayList();
   public String label;
   public JSONObject json;
   public String name;

   /**
    * Returns 0 when there is no JSON, the section is missing, or the key is absent or null.
    */
   public final long readLong(String section, String key) {
      long result = 0;
      JSONObject json = this.json;
      if (json != null) {
         JSONObject sectionObj = json.optJSONObject(section);
         if (sectionObj != null && !sectionObj.isNull(key)) {
            result = sectionObj.optLong(key, 0L);
         }
      }
      return result;
   }
}
