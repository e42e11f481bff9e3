/*
 * A ValueSupplier whose get() is chosen by the type byte fixed at construction. Depending on the
 * type, it reads settings or a value from the target, returns Unit, returns the target as a
 * SizeResult, returns a list's size or clears a cache. Any other type throws
 * IllegalArgumentException. Every Throwable raised inside get() is rethrown unchanged through
 * sneakyThrow.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteOpenHelper;
import android.inputmethodservice.InputMethodService;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;


import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public final class MultiTask implements ValueSupplier {

    public final byte type;
    public final Object target;

    public MultiTask(Object target, byte type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final Object get() {
        // The catch lets checked exceptions from the target calls escape get(), which declares
        // none.
        try {
            switch (type) {
                case 2:
                    return ((ValueProvider) target).getSettings();
                case 3:
                    return ((ValueSource) target).getValue();
                case 4:
                    return kotlin.Unit.INSTANCE;
                case 8:
                    // A target of another class fails here with ClassCastException, which is
                    // rethrown as is.
                    return (SizeResult) target;
                case 17:
                    // The list's size is boxed; a list of three elements yields 3.
                    return Integer.valueOf(((ArrayList) target).size());
                case 18:
                    ((ScreenDependencies) target).cache.clear();
                    return kotlin.Unit.INSTANCE;
                default:
                    // The other kinds were library internals no app file builds (left-out/unnamed/MultiTask.java.cases).
                    throw new IllegalArgumentException("MultiTask kind " + type);
            }
        } catch (Throwable thrown) {
            // sneakyThrow itself throws. The throw here only tells the compiler this path ends.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Always builds a type 3 supplier that reads the source's value. The long argument is not
     * stored.
     */
    public MultiTask(ValueSource source, long ignored) {
        this.type = (byte) 3;
        this.target = source;
    }

    // Rethrows checked exceptions such as InterruptedException without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original Throwable is thrown without wrapping.
        throw (T) thrown;
    }
}
