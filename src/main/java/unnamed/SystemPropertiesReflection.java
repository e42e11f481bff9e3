/*
 * Looks up android.os.SystemProperties.get(String, String) by reflection once, at class load, and
 * exposes it as a static Method.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class SystemPropertiesReflection {
    public static final Method getSystemPropertyMethod;

    static {
        Method method = null;
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            method = systemPropertiesClass.getMethod("get", String.class, String.class);
            // These three lookups only probe that the methods exist and their results are
            // discarded. If one fails, the exception is caught after method has already been set.
            systemPropertiesClass.getMethod("getInt", String.class, Integer.TYPE);
            systemPropertiesClass.getMethod("getLong", String.class, Long.TYPE);
            systemPropertiesClass.getMethod("getBoolean", String.class, Boolean.TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Assigned in finally, so the final field is set on every path: null if the class or
            // get is missing, otherwise the get Method even when a later probe failed. Callers
            // must check it for null.
            getSystemPropertyMethod = method;
        }
    }

}
