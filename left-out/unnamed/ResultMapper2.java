/*
 * Returns a value derived from obj, with the branch fixed by the kind byte set at construction.
 * Each branch casts obj to the type it expects, so a wrong argument type throws ClassCastException
 * before any work is done. Some branches are tests that return a Boolean. Some read values out of
 * a PersistentHashMap of locals, such as Resources or a store. Some act on nodes, views, contexts
 * or property writers. One rewrites a String.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;

/**
 * One Alignment whose behaviour is picked by kind. Several kinds only check the argument's type
 * and return kotlin.Unit.INSTANCE.
 */
public final class ResultMapper2 implements Alignment {
    /**
     * Picks the branch in invoke. Values 0 to 28 have their own case; any other value, including
     * negative bytes, reaches the default branch, which writes 0 through PropertyTable.write.
     */
    public final byte kind;

    public ResultMapper2(byte b) {
        this.kind = b;
    }

    @Override // unnamed.Alignment
    public final Object invoke(Object obj) {
        byte b = this.kind;
        boolean z = false;
        Object obj2 = kotlin.Unit.INSTANCE;
        switch (b) {
            case 0:
                StatusEntry entry = (StatusEntry) obj;
                // False only for a non-null entry with status 2; null and every other status give
                // true.
                if (entry != null && entry.status == 2) {
                    z = true;
                }
                return Boolean.valueOf(!z);
            case 1:
                PropertyWriter propertyWriter = (PropertyWriter) obj;
                return obj2;
            case 2:
                PropertyWriter propertyWriter2 = (PropertyWriter) obj;
                return obj2;
            case 3:
                FocusableNode focusableNode = (FocusableNode) obj;
                return Boolean.TRUE;
            case 4:
                // Kinds 4 and 7 both hand the link to NodeChains.resolve and return its result
                // unchanged.
                return NodeChains.resolve((NodeChainLink) obj);
            case 5:
                return (NodeValue) obj;
            case 6:
                PersistentHashMap persistentHashMap = (PersistentHashMap) obj;
                LocalKey trackedKey = AndroidLocals.trackedKey;
                // A null map throws NullPointerException here, before either read. The trackedKey
                // read's result is not kept; only the context read supplies the returned
                // Resources.
                persistentHashMap.getClass();
                LocalAccess.read(persistentHashMap, trackedKey);
                return ((Context) LocalAccess.read(persistentHashMap, AndroidLocals.contextKey)).getResources();
            case 7:
                return NodeChains.resolve((NodeChainLink) obj);
            case 8:
                PropertyWriter propertyWriter3 = (PropertyWriter) obj;
                PropertyKey[] propertyKeyArr = PropertyTable.KEYS;
                // Kind 8 writes Unit under TranslationKeys.y; kind 10 does the same under
                // TranslationKeys.x.
                propertyWriter3.set(TranslationKeys.y, obj2);
                return obj2;
            case 9:
                ((Long) obj).getClass();
                return obj2;
            case 10:
                PropertyWriter propertyWriter4 = (PropertyWriter) obj;
                PropertyKey[] propertyKeyArr2 = PropertyTable.KEYS;
                propertyWriter4.set(TranslationKeys.x, obj2);
                return obj2;
            case 11:
                ((Long) obj).getClass();
                return obj2;
            case 12:
                AbstractTextDrawer abstractTextDrawer = (AbstractTextDrawer) obj;
                return obj2;
            case 13:
                HostView hostView = (HostView) obj;
                // The OwnerTask runs later, on the handler's thread, not inside invoke. A view
                // that is not attached returns a null handler from getHandler, and the post then
                // throws.
                Handler handler = hostView.getHandler();
                HostOwner owner = hostView.owner;
                handler.post(new OwnerTask(owner, (byte) 4));
                return obj2;
            case 14:
                PropertyWriter propertyWriter5 = (PropertyWriter) obj;
                return obj2;
            case 15:
                AbstractTextDrawer abstractTextDrawer2 = (AbstractTextDrawer) obj;
                return obj2;
            case 16:
                View view = (View) obj;
                return obj2;
            case 17:
                // A null TreeNode passes the cast and is not a LeafNode, so it yields true.
                return Boolean.valueOf(!(((TreeNode) obj) instanceof LeafNode));
            case 18:
                InstalledAppInfo installedAppInfo = (InstalledAppInfo) obj;
                installedAppInfo.getClass();
                return installedAppInfo.packageName;
            case 19:
                AttachedNode node = (AttachedNode) obj;
                node.getClass();
                LayoutFactory.invalidate(node);
                return obj2;
            case 20:
                ((AttachedNode) obj).release();
                return obj2;
            case 21:
                Context context = (Context) obj;
                context.getClass();
                // Kinds 21 and 22 both prepare locals first. Kind 21 then always refreshes
                // CacheHolder; kind 22 initializes it only when SerializationErrors.load reports
                // no errors.
                LocalAccess.prepare(context);
                CacheHolder.refresh(context);
                return obj2;
            case 22:
                Context context2 = (Context) obj;
                context2.getClass();
                LocalAccess.prepare(context2);
                if (SerializationErrors.load(context2).isEmpty()) {
                    CacheHolder.initialize(context2);
                }
                return obj2;
            case 23:
                PendingAction pendingAction = (PendingAction) obj;
                return obj2;
            case 24:
                String str = (String) obj;
                str.getClass();
                // Upper-cases only a lowercase first character and keeps the rest: "music" becomes
                // "Music", "Music" is unchanged, "" is returned as is. A null string throws at
                // getClass.
                if (str.length() > 0) {
                    StringBuilder sb = new StringBuilder();
                    char charAt = str.charAt(0);
                    sb.append(Character.isLowerCase(charAt) ? WidgetUiHelper.capitalize(charAt) : String.valueOf(charAt));
                    String substring = str.substring(1);
                    sb.append(substring);
                    return sb.toString();
                }
                return str;
            case 25:
                ((DrawScope) obj).finish();
                return obj2;
            case 26:
                AbstractTextDrawer abstractTextDrawer3 = (AbstractTextDrawer) obj;
                return obj2;
            case 27:
                AbstractTextDrawer abstractTextDrawer4 = (AbstractTextDrawer) obj;
                return obj2;
            case 28:
                PersistentHashMap persistentHashMap2 = (PersistentHashMap) obj;
                LocalKey contextKey = AndroidLocals.contextKey;
                persistentHashMap2.getClass();
                Object store;
                // A device whose PackageManager reports the leanback feature gets
                // StoreDefaults.fallbackStore; every other device gets MobileStore.DEFAULT.
                if (!((Context) LocalAccess.read(persistentHashMap2, contextKey)).getPackageManager().hasSystemFeature("android.software.leanback")) {
                    MobileDefaults.INSTANCE.getClass();
                    store = MobileStore.DEFAULT;
                } else {
                    store = StoreDefaults.fallbackStore;
                }
                return store;
            default:
                PropertyWriter propertyWriter6 = (PropertyWriter) obj;
                PropertyTable.write(propertyWriter6, 0);
                return obj2;
        }
    }
}
