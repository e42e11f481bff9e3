/*
 * Saves and restores a package's desktop home items in the hidden_home_icons preferences, under a
 * key made from the package name and a flag. saveAllHiddenIcons queries the database, keeps
 * Desktop items and stores them as JSON. restoreHiddenIcons reads that JSON back once, deletes the
 * key, and writes each item back only where an AppEmpty placeholder with the same page, cell and
 * span still holds its id. canUseHardwareBitmap answers from a lazily computed check, but only on
 * Android 14 with a HARDWARE config. As a ClientBuilder, the type byte chooses which API client
 * buildClient creates.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import com.calroro.os14launcher.DB.AppDatabase_Impl;
import com.calroro.os14launcher.FileExplorerApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class HiddenHomeIcons implements ClientBuilder {
   public static Boolean cachedFlag;
   public static final int DEFAULT_MODE = 0;
   /**
    * Result of the Android 14 hardware-bitmap check, computed lazily from an ErrorLog2 supplier
    * built once in the static initializer.
    */
   public static final LazyValue hardwareSupportCache;
   /**
    * Chooses the branch taken in buildClient.
    */
   public final byte type;

   static {
      ErrorLog2 supplier = new ErrorLog2((byte) 28);
      hardwareSupportCache = new LazyValue(supplier);
   }

   public HiddenHomeIcons(byte type) {
      this.type = type;
   }

   // Throws as soon as the list holds any element.
   public static void requireEmpty(List list) {
      Iterator iterator = list.iterator();
      if (iterator.hasNext()) {
         throw CollectionErrors.unexpectedElement(iterator);
      }
   }

   public static String prefKey(String packageName, boolean flag) {
      // Builds the key used in both save and restore; package a.b with flag true gives a.b|true.
      return packageName + "|" + flag;
   }

   // Only Android 14 with a hardware bitmap config needs the cached check.
   public static boolean canUseHardwareBitmap(BitmapFactory.Options options) {
      // Any other SDK level, or any config other than HARDWARE, returns false without touching the
      // cache, so the lazy value is only computed when it can matter.
      if (Build.VERSION.SDK_INT != 34 || options.inPreferredConfig != Bitmap.Config.HARDWARE) {
         return false;
      }
      return (Boolean) hardwareSupportCache.get();
   }

   public static void saveAllHiddenIcons(Context context, String packageName, boolean flag) {
      try {
         ArrayList desktopItems = new ArrayList<>();
         // Runs the DaoBlock query for this package and flag, then keeps only the items whose
         // location is Desktop; items elsewhere are not saved.
         for (HomeItem item : (List<HomeItem>) DbUtils.runQuery(
               (AppDatabase_Impl) FileExplorerApp.getDatabase().homeItemDao().database, true, false,
               new DaoBlock(packageName, flag, (byte) 4))) {
            if ("Desktop".equals(item.location)) {
               desktopItems.add(item);
            }
         }
         SharedPreferences.Editor editor = context.getApplicationContext()
               .getSharedPreferences("hidden_home_icons", 0).edit();
         // An empty result removes the key rather than storing an empty list, so a later restore
         // finds nothing and does nothing.
         if (desktopItems.isEmpty()) {
            editor.remove(prefKey(packageName, flag));
         } else {
            editor.putString(prefKey(packageName, flag), new JsonCodec((byte) 3).toJson(desktopItems));
         }
         // apply writes asynchronously. Any exception from the query or the JSON step lands in the
         // catch before apply runs, so the preferences stay unchanged and the error is only
         // logged.
         editor.apply();
      } catch (Exception e) {
         ErrorReporter.logHandled("HiddenHomeIcons", e);
      }
   }

   public static void restoreHiddenIcons(Context context, String packageName, boolean flag) {
      String saved = context.getApplicationContext().getSharedPreferences("hidden_home_icons", 0)
            .getString(prefKey(packageName, flag), null);
      if (saved != null) {
         // The saved entry is deleted before any item is restored, so a failure partway through
         // loses the rest rather than retrying on a later call.
         context.getApplicationContext().getSharedPreferences("hidden_home_icons", 0).edit()
               .remove(prefKey(packageName, flag)).apply();
         try {
            HomeItemDao dao = FileExplorerApp.getDatabase().homeItemDao();
            for (HomeItem item : Arrays.asList(
                  (HomeItem[]) new JsonCodec((byte) 3).fromJson(saved, new TypeRef<>(HomeItem[].class)))) {
               // Entries stored under this key but naming another package are skipped.
               if (!packageName.equals(item.packageName)) {
                  continue;
               }
               List current = dao.findById(item.id);
               // Only put the icon back where an empty placeholder still holds its spot.
               if (!current.isEmpty() && "AppEmpty".equals(((HomeItem) current.get(0)).itemType)
                     && ((HomeItem) current.get(0)).page == item.page) {
                  HomeItem placeholder = (HomeItem) current.get(0);
                  // A saved icon at page 1, cell (2,3) with span 1x1 is written back only if the
                  // row with its id is an AppEmpty at page 1, cell (2,3), span 1x1. Any mismatch
                  // leaves the placeholder in place.
                  if (placeholder.cellX == item.cellX && placeholder.cellY == item.cellY
                        && placeholder.spanX == item.spanX && placeholder.spanY == item.spanY) {
                     // The saved item carries the same id that was just looked up, so the update
                     // replaces that placeholder row.
                     dao.update(item);
                  }
               }
            }
         } catch (Exception e) {
            ErrorReporter.logHandled("HiddenHomeIcons", e);
         }
      }
   }

   public Client buildClient(Context context, Looper looper, BatteryIconDrawer settings, Object options,
         ConnectionCallbacks callbacks, ConnectionFailedListener failedListener) {
      byte type = this.type;
      // Type 0 builds a sign-in client, and type 1 always throws the exception returned by
      // multipleMainBinderObjectsProvided. Type 6 builds a request executor. Types 2 to 5 and 7
      // build clients with ApiClient callbacks, and any other value throws
      // UnsupportedOperationException.
      switch (type) {
         case 0: {
            SignInOptions signInOptions = (SignInOptions) options;
            Object account = settings.account;
            Integer sessionId = (Integer) settings.sessionId;
            Bundle bundle = new Bundle();
            // The sign-in bundle always carries a null requested account, server client id, hosted
            // domain and log session id, with prompt mode for the auth code on and every other
            // flag off.
            bundle.putParcelable("com.google.android.gms.signin.internal.clientRequestedAccount", null);
            // The session id key is added only when the settings hold one.
            if (sessionId != null) {
               bundle.putInt("com.google.android.gms.common.internal.ClientSettings.sessionId", sessionId);
            }
            bundle.putBoolean("com.google.android.gms.signin.internal.offlineAccessRequested", false);
            bundle.putBoolean("com.google.android.gms.signin.internal.idTokenRequested", false);
            bundle.putString("com.google.android.gms.signin.internal.serverClientId", null);
            bundle.putBoolean("com.google.android.gms.signin.internal.usePromptModeForAuthCode", true);
            bundle.putBoolean("com.google.android.gms.signin.internal.forceCodeForRefreshToken", false);
            bundle.putString("com.google.android.gms.signin.internal.hostedDomain", null);
            bundle.putString("com.google.android.gms.signin.internal.logSessionId", null);
            bundle.putBoolean("com.google.android.gms.signin.internal.waitForAccessTokenRefresh", false);
            return new SignInClient(context, looper, settings, bundle, callbacks, failedListener);
         }
         case 1:
            throw CrashlyticsController.multipleMainBinderObjectsProvided(options);
         case 6: {
            NoOptions noOptions = (NoOptions) options;
            return new ServerRequestExecutorInternal(context, looper, 51, settings, callbacks, failedListener);
         }
         default: {
            // The casts happen before the inner switch checks the type, so callbacks that are
            // neither null nor ApiClient fail here with ClassCastException.
            ApiClient apiCallbacks = (ApiClient) callbacks;
            ApiClient apiFailedListener = (ApiClient) failedListener;
            Client client;
            switch (type) {
               case 2: {
                  NoOptions noOptions = (NoOptions) options;
                  client = new DeviceHelperClient(context, looper, 308, settings, apiCallbacks, apiFailedListener);
                  break;
               }
               case 3: {
                  NoOptions noOptions = (NoOptions) options;
                  client = new StorageClient(context, looper, 449, settings, apiCallbacks, apiFailedListener);
                  break;
               }
               case 4: {
                  // Case 4 is the only one in this group that reads its options, as a StringKey.
                  StringKey key = (StringKey) options;
                  client = new ClientId(context, looper, settings, key, apiCallbacks, apiFailedListener);
                  break;
               }
               case 5: {
                  NoOptions noOptions = (NoOptions) options;
                  client = new AuthConfigData(context, looper, 457, settings, apiCallbacks, apiFailedListener);
                  break;
               }
               case 7: {
                  NoOptions noOptions = (NoOptions) options;
                  client = new PersonService(context, looper, 300, settings, apiCallbacks, apiFailedListener);
                  break;
               }
               default:
                  throw new UnsupportedOperationException("buildClient must be implemented");
            }
            return client;
         }
      }
   }
}
