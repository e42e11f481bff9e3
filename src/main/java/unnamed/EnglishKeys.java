package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;

import com.calroro.os14launcher.FileExplorerApp;
import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

public abstract class EnglishKeys {


    public static final String[] GESTURE_KEYS = new String[]{"computer.this.pc", "computer.recycle.bin", "computer.theme", "launcher_widget_setting"
            , "launcher_wallpaper", "launcher_app_locked", "launcher_app_hidden"
            , "launcher_flash", "launcher_booster", "launcher_spin_wheel", "launcher_daily_checkin"
            , "computer.remove_ads", "launcher_widgets", "launcher_customise"
            , "launcher_tools", "launcher_games", "launcher_apps_games"};


    public static final int[] homeLabelIds = new int[]{R.string.home};


    public static final GestureRecord[] EMPTY_GESTURES = new GestureRecord[0];

    public static volatile boolean initialized = false;
    public static final SharedAction lock = new SharedAction((byte) 22);

    /**
     * Returns the string array from the English resources.
     */
    public static String[] getEnglishStringArray(Context context, int arrayResId) {
        return getEnglishResources(context).getStringArray(arrayResId);
    }

    /**
     * Returns the English label for a known key, or defaultVal.
     */
    public static String translateKey(MainActivity launcherActivity, String key, String defaultVal) {
        if (key != null) {
            for (int i = 0; i < GESTURE_KEYS.length; i++) {
                if (GESTURE_KEYS[i].equals(key)) {
                    return getEnglishResources(launcherActivity)
                            .getString(keyLabelIds[i]);
                }
            }
        }
        return defaultVal;
    }


    public static final int[] keyLabelIds = new int[]{};
    /**
     * Checks whether the given pointer position lies within this node's laid-out bounds.
     */
    public static final boolean isPointInBounds(HitTestNode hitNode, long pointerPosition) {
        if (!hitNode.node.attached) {
            return false;
        }
        LayoutCoordinator coordinator = (LayoutCoordinator) NodeUtils.requireLayoutNode(hitNode).nodes.coordinator;
        if (!coordinator.tailNode.attached) {
            return false;
        }
        long relativeLayoutBounds = coordinator.toRootOffset(0L);
        float left = Float.intBitsToFloat((int) (relativeLayoutBounds >> 32));
        float top = Float.intBitsToFloat((int) (relativeLayoutBounds & 0xffffffffL));
        long size = hitNode.size;
        float bottom = ((int) (size & 0xffffffffL)) + top;
        float pointerX = Float.intBitsToFloat((int) (pointerPosition >> 32));
        if (left <= pointerX && pointerX <= ((int) (size >> 32)) + left) {
            float pointerY = Float.intBitsToFloat((int) (pointerPosition & 0xffffffffL));
            if (top <= pointerY && pointerY <= bottom) {
                return true;
            }
        }
        return false;

    }
    public static Resources getEnglishResources(Context context) {
        Configuration configuration = new Configuration(
                context.getResources().getConfiguration()
        );

        configuration.setLocale(Locale.ENGLISH);

        return context.createConfigurationContext(configuration).getResources();
    }

    public static int resolveAttributeOrDefault(Context context, int attribute, int fallback) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attribute, value, true);
        return value.resourceId != 0 ? attribute : fallback;
    }

    public static ColorStateList loadColorStateList(TypedArray array, XmlPullParser parser, Resources.Theme theme) {
        ColorStateList stateList = null;
        if (hasAttribute(parser, "tint")) {
            TypedValue backgroundValue = new TypedValue();
            array.getValue(1, backgroundValue);
            if (backgroundValue.type == 2) {
                throw new UnsupportedOperationException("Failed to resolve attribute at index 1: " + backgroundValue);
            }
            if (backgroundValue.type >= 28 && backgroundValue.type <= 31) {
                stateList = ColorStateList.valueOf(backgroundValue.data);
            } else {
                Resources resources = array.getResources();
                int id = array.getResourceId(1, 0);
                ThreadLocal typedValueCache = ColorStateLists.typedValueCache;
                try {
                    stateList = ColorStateLists.inflate(resources, resources.getXml(id), theme);
                } catch (Exception e) {
                    Log.e("CSLCompat", "Failed to inflate ColorStateList.", e);
                }
            }
        }
        return stateList;
    }

    public static EntryGroup loadComplexColor(TypedArray array, XmlPullParser parser, Resources.Theme theme,
                                              String name, int index) {
        if (hasAttribute(parser, name)) {
            final TypedValue value = new TypedValue();
            array.getValue(index, value);
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                    && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                return new EntryGroup(null, null, value.data, (byte) 6);
            } else {
                final Resources resources = array.getResources();
                final int resourceId = array.getResourceId(index, 0);
                try {
                    final EntryGroup complexColor =
                            EntryGroup.inflate(resourceId, theme, resources);
                    if (complexColor != null) {
                        return complexColor;
                    }
                } catch (Exception e) {
                    Log.e("ComplexColorCompat", "Failed to inflate ComplexColor.", e);
                }
            }
        }
        return new EntryGroup(null, null, 0, (byte) 6);
    }

    public static boolean hasAttribute(XmlPullParser parser, String attrName) {
        return parser.getAttributeValue("http://schemas.android.com/apk/res/android", attrName) != null;
    }



    /**
     * Returns the first node after the given one in the chain whose kinds match mask,
     * or null if none is found before a node of kind 2.
     */
    public static final ModifierNode findMatchingNode(
            NodeOwner owner, final int mask) {
        ModifierNode closest = ((ModifierNode) owner).node.child;
        if (closest == null || (closest.aggregateKindSet & mask) == 0) {
            return null;
        }
        ModifierNode inspect = closest;
        while (inspect != null) {
            int kinds = inspect.kindSet;
            if ((kinds & 2) != 0) {
                return null;
            }
            if ((kinds & mask) != 0) {
                return (inspect);
            }
            inspect = inspect.child;
        }
        return null;
    }

    public static TypedArray obtainStyledAttributesCompat(
            Resources resources, Resources.Theme theme, AttributeSet set, int[] attrs) {
        if (theme == null) {
            return resources.obtainAttributes(set, attrs);
        }
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }

    public static void ensureGesturesRepaired(Context context) {
        if (!initialized) {
            synchronized (EnglishKeys.class) {
                if (!initialized) {
                    repairGesturesOnce(context);
                }
            }
        }
    }

    public static synchronized void repairGesturesOnce(Context context) {
        try {
            repairGestures(context);
        } catch (RuntimeException e) {
            Log.e("EnglishKeys", "could not repair gestures: " + e.getMessage());
        } finally {
            initialized = true;
        }
    }

    public static void repairGestures(Context context) {
        String[] gesturesLabels = context.getResources().getStringArray(R.array.gestures_array);
        String[] gesturesKeys = getEnglishStringArray(context, R.array.gestures_array);
        String[] functionsLabels =
                context.getResources().getStringArray(R.array.functions_array);
        String[] functionsKeys = getEnglishStringArray(context, R.array.functions_array);

        MultiTypeHelper tpHelper = FileExplorerApp.getDatabase().gestureDao();
        List oldGestures = tpHelper.getAll();
        HashSet<String> inserted = new HashSet<>();
        for (int i = 0; i < oldGestures.size(); i++) {
            SwipeTarget gesture = (SwipeTarget) oldGestures.get(i);
            if (inserted.contains(gesture.gestureName)) {
                // Avoid repairing twice based on the same old gesture.
                continue;
            }

            int gestureIndex = indexOfChangedKey(gesture.gestureName, gesturesLabels, gesturesKeys);
            int functionIndex =
                    "function".equals(gesture.gestureActionType)
                            ? indexOfChangedKey(gesture.appName, functionsLabels, functionsKeys) : -1;
            if (gestureIndex >= 0 || functionIndex >= 0) {
                tpHelper.deleteByName(gesture.gestureName);
                if (gestureIndex >= 0) {
                    // There may be multiple duplicate gestures saved for key -> only preserve one
                    // of the duplicates.
                    tpHelper.deleteByName(gesturesKeys[gestureIndex]);
                    inserted.add(gesturesKeys[gestureIndex]);
                    gesture.gestureName = gesturesKeys[gestureIndex];
                }
                if (functionIndex >= 0) {
                    gesture.appName = functionsKeys[functionIndex];
                }
                tpHelper.insertAll(gesture);
            }
        }
    }

    /**
     * Maps an English label to the label in the app's current language; returns key
     * unchanged when no label matches.
     */
    public static String localizeKey(Context context, String key) {
        if (key == null) {
            return null;
        }

        Resources englishResources = getEnglishResources(context);
        for (int i = 0; i < GESTURE_KEYS.length; i++) {
            int labelId = keyLabelIds[i];
            String englishLabel = englishResources.getString(labelId);
            if (key.equals(englishLabel)) {
                return context.getString(labelId);
            }
        }
        int labelId = homeLabelIds[0];
        String englishLabel = englishResources.getString(labelId);
        if (key.equals(englishLabel)) {
            return context.getString(labelId);
        }

        return key;
    }

    // Returns the index of a key that was translated to another locale.
    public static int indexOfChangedKey(String key, String[] labels, String[] keys) {
        if (key == null) {
            return -1;
        }
        for (int i = 0; i < labels.length && i < keys.length; i++) {
            if (key.equals(labels[i]) && !key.equals(keys[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Merges the second map field into the first, copying the first when it is not mutable.
     */
    public static final MutableMapField mergeMaps(Object target, Object source) {
        MutableMapField merged = (MutableMapField) target;
        MutableMapField other = (MutableMapField) source;
        if (other.isEmpty()) {
            return merged;
        }

        if (!merged.isMutable) {
            if (merged.isEmpty()) {
                merged = new MutableMapField();
            } else {
                merged = new MutableMapField(merged);
                merged.isMutable = true;
            }
        }
        merged.ensureMutable();
        if (!other.isEmpty()) {
            merged.putAll(other);
        }

        return merged;
    }
}
