/*
 * Finds by reflection, and caches per class, which methods handle which lifecycle event. Entries
 * from the superclass and the interfaces come first, through the same cache, and then the class's
 * own methods are added. A handler the class redeclares with the same name and argument count
 * therefore replaces the inherited one.
 */
package unnamed;

import androidx.lifecycle.OnLifecycleEvent;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/** The lifecycle handlers found by reflection, worked out once per observer class. */
public final class ClassInfoCache {
    /**
     * Shared by all callers; the shown code only adds to infoByClass and never clears it.
     */
    public static final ClassInfoCache instance = new ClassInfoCache();

    public final HashMap infoByClass = new HashMap();

    /**
     * Collects the annotated handlers of klass, those of its superclass and interfaces included;
     * methods is the class's declared methods, or null to read them here.
     */
    public ClassInfo create(Class klass, Method[] methods) {
        // Later puts win, so a key found both in a supertype and here keeps the class's own event.
        Map<ClassInfo.MethodRef, ActionArgument> handlers = new HashMap<>();
        Class superclass = klass.getSuperclass();
        if (superclass != null) {
            ClassInfo superInfo = info(superclass);
            handlers.putAll(superInfo.eventByMethod);
        }
        for (Class intf : klass.getInterfaces()) {
            handlers.putAll(info(intf).eventByMethod);
        }
        Method[] declared = methods != null ? methods : klass.getDeclaredMethods();
        for (Method method : declared) {
            OnLifecycleEvent annotation = method.getAnnotation(OnLifecycleEvent.class);
            if (annotation == null) {
                continue;
            }
            Class[] params = method.getParameterTypes();
            // The argument count decides how MethodRef invokes the handler: with 0, 1 or 2
            // arguments.
            int callType = params.length;
            if (callType > 0 && !NodeProvider.class.isAssignableFrom(params[0])
                    && !androidx.lifecycle.LifecycleOwner.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("invalid parameter type. Must be one and instanceof LifecycleOwner");
            }
            // The annotation's event is matched to ActionArgument by constant name.
            ActionArgument event = ActionArgument.valueOf(annotation.value().name());
            // This check runs before the count limit, so a three-argument method for another event
            // fails with this message.
            if (callType > 1 && event != ActionArgument.ON_ANY) {
                throw new IllegalArgumentException("Second arg is supported only for ON_ANY value");
            }
            if (callType > 2) {
                throw new IllegalArgumentException("cannot have more than 2 params");
            }
            handlers.put(new ClassInfo.MethodRef(callType, method), event);
        }
        ClassInfo info = new ClassInfo(handlers);
        // create stores the result without checking the cache first, so calling it directly again
        // rebuilds and replaces the entry.
        infoByClass.put(klass, info);
        return info;
    }

    private ClassInfo info(Class klass) {
        ClassInfo existing = (ClassInfo) infoByClass.get(klass);
        return existing != null ? existing : create(klass, null);
    }
}
