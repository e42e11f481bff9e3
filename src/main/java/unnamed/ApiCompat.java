/*
 * Static helpers that check a platform extension level, recognise media content URIs and set
 * accessibility checked state.
 */
package unnamed;

import android.app.ActivityOptions;
import android.app.Notification;
import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.graphics.ColorSpace;
import android.net.Uri;
import android.os.Build;
import android.os.ext.SdkExtensions;
import android.provider.MediaStore;
import android.view.accessibility.AccessibilityNodeInfo;
import android.window.BackEvent;

import java.io.FileNotFoundException;

public abstract class ApiCompat {
   public static boolean isExtensionSupported() {
      // The SDK check comes first because SdkExtensions exists only from API 30; after it,
      // extension version 17 or higher is required for the API 30 extension.
      return Build.VERSION.SDK_INT >= 30 && SdkExtensions.getExtensionVersion(30) >= 17;
   }

   public static boolean isMediaStoreUri(Uri uri) {
      // Null-safe: true only for a content-scheme URI whose authority is media.
      return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
   }

   /** checkedState 1 is checked (AccessibilityNodeInfo.CHECKED_STATE_TRUE); set through the boolean form, which API 36 keeps. */
   public static void setChecked(AccessibilityNodeInfo nodeInfo, int checkedState) {
      nodeInfo.setChecked(checkedState == 1);
   }

}
