/*
 * Builds a Bundle from a source object in one of five ways, chosen by the kind byte set at
 * construction. Kind 0 saves a ResultHost registry's keys, request codes, launched keys and
 * pending results. Kind 1 stores each ListStore list as a parcelable list. Kind 2 drains
 * markCreated on a ToolHostActivity's child manager and sends ON_STOP. Kind 3 uses
 * Options.toBundle, and any other kind packs a FolderOpener's values. saveState casts source to
 * the type for kind, so a mismatched pair throws ClassCastException only when saveState runs.
 */
package unnamed;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BundleState implements StateSaver {
    public final byte kind;
    public final Object source;

    public BundleState(Object obj, byte b) {
        this.kind = b;
        this.source = obj;
    }

    @Override
    public final Bundle saveState() {
        byte b = this.kind;
        Object obj = this.source;
        switch (b) {
            case 0:
                ResultHost host = (ResultHost) obj;
                Bundle bundle = new Bundle();
                ResultRegistry registry = host.resultRegistry;
                // values() and keySet() of one LinkedHashMap iterate in the same order, so entry i
                // of the request-code list belongs to entry i of the key list.
                LinkedHashMap hashMap = registry.keyToRequestCode;
                bundle.putIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS", new ArrayList<>(hashMap.values()));
                bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS", new ArrayList<>(hashMap.keySet()));
                bundle.putStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS", new ArrayList<>(registry.launchedKeys));
                bundle.putBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT", new Bundle(registry.pendingResults));
                return bundle;
            case 1:
                ListStore listStore = (ListStore) obj;
                Bundle bundle2 = new Bundle();
                Map map = listStore.toMap();
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    String str = (String) entry.getKey();
                    List list = (List) entry.getValue();
                    // putParcelableArrayList takes only an ArrayList, so other List types are
                    // copied into one, while an ArrayList is passed as it is.
                    if (list instanceof ArrayList) {
                        bundle2.putParcelableArrayList(str, (ArrayList) list);
                    } else {
                        bundle2.putParcelableArrayList(str, new ArrayList(list));
                    }
                }
                return bundle2;
            case 2:
                ToolHostActivity toolHostActivity = (ToolHostActivity) obj;
                // markCreated is called until it returns false, and only then is ON_STOP sent;
                // this kind always yields an empty Bundle.
                while (ToolHostActivity.markCreated(toolHostActivity.getChildManager())) {
                }
                toolHostActivity.lifecycle.handleEvent(ActionArgument.ON_STOP);
                return new Bundle();
            case 3:
                return ((Options) obj).toBundle();
            default:
                FolderOpener folderOpener = (FolderOpener) obj;
                LinkedHashMap linkedHashMap = (LinkedHashMap) folderOpener.states;
                for (Map.Entry entry2 : (Set<Map.Entry>) MapUtils.copy(linkedHashMap).entrySet()) {
                    String str2 = (String) entry2.getKey();
                    folderOpener.set(((ValueHolder) entry2.getValue()).getValue(), str2);
                }
                LinkedHashMap linkedHashMap2 = (LinkedHashMap) folderOpener.providers;
                // Providers are handled after holder values, so for a key present in both maps the
                // provider's Bundle is the one passed to set last.
                for (Map.Entry entry3 : (Set<Map.Entry>) MapUtils.copy(linkedHashMap2).entrySet()) {
                    String str3 = (String) entry3.getKey();
                    folderOpener.set(((StateSaver) entry3.getValue()).saveState(), str3);
                }
                LinkedHashMap linkedHashMap3 = (LinkedHashMap) folderOpener.values;
                WidgetPair[] widgetPairArr;
                // An empty values map gives a zero-length array, so Bundles.of receives no pairs.
                if (linkedHashMap3.isEmpty()) {
                    widgetPairArr = new WidgetPair[0];
                } else {
                    ArrayList pairList = new ArrayList(linkedHashMap3.size());
                    for (Map.Entry entry4 : (Set<Map.Entry>) linkedHashMap3.entrySet()) {
                        String str4 = (String) entry4.getKey();
                        Object value = entry4.getValue();
                        pairList.add(new WidgetPair(str4, value));
                    }
                    widgetPairArr = (WidgetPair[]) pairList.toArray(new WidgetPair[0]);
                }
                return Bundles.of(Arrays.copyOf(widgetPairArr, widgetPairArr.length));
        }
    }
}
