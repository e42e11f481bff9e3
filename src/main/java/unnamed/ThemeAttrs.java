/*
 * Helpers that read values from the current theme. resolveThemeAttribute returns the resolved
 * TypedValue or null, and the boolean, integer and required readers build on it, either falling
 * back to a default or throwing when the attribute is absent. The class also routes coroutine
 * exceptions to a handler in the context or to the uncaught path. Subclasses supply getValue,
 * which toString prints because the constructor sets variant to 5.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.KeyEvent;

public abstract class ThemeAttrs {
   public final byte variant;


   public ThemeAttrs() {
      variant = 5;
   }

   /**
    * A DispatchFailure is unwrapped to its original cause first. The handler stored in the context
    * under HandlerKeys.KEY gets the error. If no handler is stored, or the handler
    * throws, the error goes to MapUtils.handleUncaught instead.
    */
   public static final void handleCoroutineException(ChainStep context, Throwable exception) {
      Throwable error;
      if (exception instanceof DispatchFailure) {
         error = ((DispatchFailure)exception).original;
      } else {
         error = exception;
      }

      boolean handled = false;

      try {
         CoroutineErrorHandler handler = (CoroutineErrorHandler)context.getElement(HandlerKeys.KEY);
         if (handler != null) {
            handler.handleException(context, error);
            handled = true;
         }
      } catch (Throwable handlerError) {
         // If the handler rethrew the same error, that error is reported as is. Otherwise the
         // handler's failure is wrapped, with the original error added as suppressed.
         if (error != handlerError) {
            RuntimeException wrapped = new RuntimeException("Exception while trying to handle coroutine exception", handlerError);
            kotlin.ExceptionsKt.addSuppressed(wrapped, error);
            error = wrapped;
         }

         // handled is set here so the error is not reported a second time below.
         MapUtils.handleUncaught(context, error);
         handled = true;
      }

      // Reached only when the context holds no handler.
      if (!handled) {
         MapUtils.handleUncaught(context, error);
      }
   }


   public static TypedValue resolveThemeAttribute(Resources.Theme theme, int attr) {
      TypedValue value = new TypedValue();
      TypedValue result = null;
      boolean resolved;
      // Passing true follows references, such as @ or ?attr values, to their final value.
      if (theme.resolveAttribute(attr, value, true)) {
         resolved = true;
      } else {
         resolved = false;
      }

      if (resolved) {
         result = value;
      }

      return result;
   }

   /**
    * The animation resource the platform's activity animation style gives the attribute (e.g.
    * activityOpenEnterAnimation), or -1 when it gives none.
    */
   public static int resolveResourceId(Context context, int attr) {
      android.content.res.TypedArray values = context.obtainStyledAttributes(android.R.style.Animation_Activity, new int[]{attr});
      int resId = values.getResourceId(0, -1);
      // The typed array is recycled only after the id has been read from it.
      values.recycle();
      return resId;
   }

   public static boolean getBooleanFromContext(Context context, int attr, boolean defaultValue) {
      Resources.Theme theme = context.getTheme();
      return getBooleanFromTheme(theme, attr, defaultValue);
   }

   public static boolean getBooleanFromTheme(Resources.Theme theme, int attr, boolean defaultValue) {
      TypedValue value = resolveThemeAttribute(theme, attr);
      boolean result = defaultValue;
      // A value of any other type still yields the default; e.g. an integer 1 for a boolean
      // attribute gives defaultValue.
      if (value != null) {
         result = defaultValue;
         // 18 is a boolean resource value
         if (value.type == 18) {
            result = value.data != 0;
         }
      }

      return result;
   }

   public static int getIntFromContext(Context context, int attr, int defaultValue) {
      Resources.Theme theme = context.getTheme();
      TypedValue value = resolveThemeAttribute(theme, attr);
      int result = defaultValue;
      if (value != null) {
         result = defaultValue;
         // 16 is a decimal integer resource value
         if (value.type == 16) {
            result = value.data;
         }
      }

      return result;
   }

   public static TypedValue requireThemeAttribute(Context context, String componentName, int attr) {
      Resources.Theme theme = context.getTheme();
      TypedValue value = resolveThemeAttribute(theme, attr);
      if (value == null) {
         Resources resources = context.getResources();
         // getResourceName gives the full package:type/entry name used in the message.
         String attrName = resources.getResourceName(attr);
         throw new IllegalArgumentException(
            String.format(
               "%1$s requires a value for the %2$s attribute to be set in your app theme. You can either set the attribute in your theme or update your theme to inherit from Theme.MaterialComponents (or a descendant).",
               componentName,
               attrName
            )
         );
      } else {
         return value;
      }
   }

   public abstract Object getValue();

   @Override
   public String toString() {
      switch (variant) {
         case 5:
            // variant is always 5 because only the constructor sets it, so toString shows
            // getValue's text; a null getValue would throw here.
            return this.getValue().toString();
         default:
            return super.toString();
      }
   }
}
