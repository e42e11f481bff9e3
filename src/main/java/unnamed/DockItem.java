/*
 * Models one dock slot whose numeric type, 1 to 7, maps to a string key and a default label,
 * compares two slots, and converts a slot to and from JSON. toJson stores the type as its KINDS
 * key, and fromJson finds that key in KINDS to recover the type. Folders (type 7) hold child
 * items, which both methods handle recursively.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** One slot of the home dock, kept as JSON in the "home_dock_items" preference. */
public final class DockItem {
    // type: 1 phone, 2 messages, 3 browser, 4 camera, 5 files, 6 app, 7 folder
    static final String[] KINDS = {"PHONE", "MESSAGES", "BROWSER", "CAMERA", "FILES", "APP", "FOLDER"};
    /**
     * LABELS lines up with KINDS, so both are indexed by type - 1.
     */
    static final String[] LABELS = {"Phone", "Messages", "Chrome", "Camera", "Files", "App", "Folder"};

    public int type;
    public String pkg;
    public String infoName;
    public String label;
    public String iconUri;
    public boolean isShortcut;
    public String userId = "";
    public boolean isCurrentUser = true;
    public String folderId;
    public ArrayList children = new ArrayList();

    public DockItem(String pkg, String infoName, String label, String iconUri, boolean isShortcut, int type) {
        this.pkg = pkg;
        this.infoName = infoName;
        this.label = label;
        this.iconUri = iconUri;
        this.isShortcut = isShortcut;
        this.type = type;
    }

    public static DockItem ofType(int type) {
        return new DockItem(null, null, null, null, false, type);
    }

    public static String keyOf(int type) {
        // A type outside 1..KINDS.length gives "". For example, keyOf(7) is "FOLDER" and keyOf(0)
        // is "". fromJson matches no kind to "", so such an item is dropped when read back.
        return type >= 1 && type <= KINDS.length ? KINDS[type - 1] : "";
    }

    public static String defaultLabel(int type) {
        return type >= 1 && type <= LABELS.length ? LABELS[type - 1] : "";
    }

    /** Apps can be dropped on each other to make a folder. */
    public boolean canGroup() {
        return type == 6;
    }

    public boolean matches(DockItem other) {
        if (other == null || other.type != type) return false;
        // Folders match only on folderId, types 1 to 5 match on type alone, and apps must agree on
        // package, activity name and user.
        if (type == 7) return eq(folderId, other.folderId);
        if (type != 6) return true;
        return eq(pkg, other.pkg) && eq(infoName, other.infoName) && isCurrentUser == other.isCurrentUser
                && eq(userId, other.userId);
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public JSONObject toJson() throws Exception {
        JSONObject obj = new JSONObject();
        obj.put("kind", keyOf(type));
        // putOpt leaves out null values, and fromJson reads a missing key back as null through its
        // null fallbacks.
        obj.putOpt("pkg", pkg);
        obj.putOpt("infoName", infoName);
        obj.putOpt("label", label);
        obj.putOpt("iconUri", iconUri);
        obj.put("isShortcut", isShortcut);
        obj.put("userId", userId);
        obj.put("isCurrentUser", isCurrentUser);
        obj.putOpt("folderId", folderId);
        // Only folders write children, but fromJson reads a children array on any item that has
        // one.
        if (type == 7) {
            JSONArray arr = new JSONArray();
            for (Object child : children) arr.put(((DockItem) child).toJson());
            obj.put("children", arr);
        }
        return obj;
    }

    public static DockItem fromJson(JSONObject obj) throws Exception {
        int type = 0;
        String kind = obj.optString("kind");
        for (int i = 0; i < KINDS.length; i++) {
            if (KINDS[i].equals(kind)) type = i + 1;
        }
        // An unknown or missing kind gives null, and the children loop skips such entries.
        if (type == 0) return null;
        DockItem item = new DockItem(obj.optString("pkg", null), obj.optString("infoName", null),
                obj.optString("label", null), obj.optString("iconUri", null), obj.optBoolean("isShortcut"), type);
        // These fallbacks equal the field defaults, so JSON without these keys reads back like a
        // newly built item.
        item.userId = obj.optString("userId", "");
        item.isCurrentUser = obj.optBoolean("isCurrentUser", true);
        item.folderId = obj.optString("folderId", null);
        JSONArray arr = obj.optJSONArray("children");
        if (arr != null) {
            for (int i = 0; i < arr.length(); i++) {
                DockItem child = fromJson(arr.getJSONObject(i));
                if (child != null) item.children.add(child);
            }
        }
        return item;
    }
}
