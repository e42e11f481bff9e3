/*
 * Produces a ReflectiveResult from a Context and a ReflectiveSpec. Callers must handle the listed
 * reflection exceptions.
 */
package unnamed;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;

public interface ReflectiveLoader {
    ReflectiveResult load(Context context, ReflectiveSpec spec) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException;
}
