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
   public static final ColorSpace toColorSpace(ColorSpaceSpec colorSpaceSpec) {
      if (Equality.areEqual(colorSpaceSpec, ColorTransferTables.OKLAB)) {
         return ColorSpace.get(ColorSpace.Named.OK_LAB);
      }
      return null;
   }

   public static boolean isExtensionSupported() {
      return Build.VERSION.SDK_INT >= 30 && SdkExtensions.getExtensionVersion(30) >= 17;
   }

   public static void setAllowPassThroughOnTouchOutside(ActivityOptions activityOptions, boolean allowPassThroughOnTouchOutside) {
      activityOptions.setAllowPassThroughOnTouchOutside(allowPassThroughOnTouchOutside);
   }

   public static AssetFileDescriptor openMediaAssetFileDescriptor(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
      return MediaStore.openAssetFileDescriptor(contentResolver, uri, "", null);
   }

   public static boolean isMediaStoreUri(Uri uri) {
      return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
   }

   public static int getExpandedState(AccessibilityNodeInfo nodeInfo) {
      return nodeInfo.getExpandedState();
   }

   public static int getChecked(AccessibilityNodeInfo nodeInfo) {
      return nodeInfo.getChecked();
   }

   public static void setChecked(AccessibilityNodeInfo nodeInfo, int checkedState) {
      nodeInfo.setChecked(checkedState);
   }

   public static CharSequence getSupplementalDescription(AccessibilityNodeInfo nodeInfo) {
      return nodeInfo.getSupplementalDescription();
   }

   public static boolean isFieldRequired(AccessibilityNodeInfo nodeInfo) {
      return nodeInfo.isFieldRequired();
   }

   public static void clearShortCriticalText(Notification.Builder builder) {
      builder.setShortCriticalText(null);
   }

   public static final BackProgressEvent toBackProgressEvent(BackEvent event) {
      float touchX = event.getTouchX();
      float touchY = event.getTouchY();
      float progress = event.getProgress();
      int swipeEdge = event.getSwipeEdge();
      long frameTimeMillis = Build.VERSION.SDK_INT >= 36 ? event.getFrameTimeMillis() : 0L;
      return new BackProgressEvent(progress, touchX, touchY, swipeEdge, frameTimeMillis);
   }
}
