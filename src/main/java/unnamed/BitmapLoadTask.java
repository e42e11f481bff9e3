/*
 * Runs one suspendable bitmap load and reports the bitmap together with whether the decoder
 * recorded any errors during that load. Calling invoke makes a fresh copy of the task through
 * create, binds the scope as its receiver, and runs invokeSuspend at once. For the length of the
 * decode, invokeSuspend puts its own set into the thread-local ErrorCollector.errors. It then puts
 * back whatever set was there before. If anything is thrown, the task yields null instead of a
 * result.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class BitmapLoadTask extends AnimationContinuation implements BinaryFunction {

    /**
     * Set only by create. invokeSuspend reads it back as a CallbackHolder.
     */
    public Object receiver;
    public final Context context;
    public final Payload2 loader;
    public final Catalog options;
    public final short maxSize;
    public final int quality;
    public final LoadOptions callback;

    public BitmapLoadTask(Context context, Payload2 loader, Catalog options, int maxSize, int quality, LoadOptions callback, TaskContinuation continuation) {
        super(2, continuation);
        this.context = context;
        this.loader = loader;
        this.options = options;
        // Narrowing to short wraps values outside its range, so 40000 is stored as -25536.
        this.maxSize = (short) maxSize;
        this.quality = quality;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CallbackHolder callbackHolder = (CallbackHolder) scope;
        // Builds a new task bound to this scope and completion, then runs its body right away with
        // Unit as the resumed value.
        return ((BitmapLoadTask) create((TaskContinuation) completion, callbackHolder)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final TaskContinuation create(TaskContinuation continuation, Object obj) {
        // Each call gets its own copy with the same configuration, so the receiver and
        // continuation of this instance are never overwritten.
        BitmapLoadTask bitmapLoadTask = new BitmapLoadTask(this.context, this.loader, this.options, this.maxSize, this.quality, this.callback, continuation);
        bitmapLoadTask.receiver = obj;
        return bitmapLoadTask;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object result;
        CallbackHolder callbackHolder = (CallbackHolder) this.receiver;
        ShortcutPrefs.ensureSuccess(obj);
        Context context = this.context;
        Payload2 loader = this.loader;
        Catalog options = this.options;
        short maxSize = this.maxSize;
        int quality = this.quality;
        LoadOptions callback = this.callback;
        try {
            ErrorCollector errorCollector = ErrorCollector.INSTANCE;
            // A new empty set per load, so errors from other loads cannot change this load's
            // noErrors flag.
            HashSet errorSet = new HashSet<>();
            ThreadLocal threadLocal = ErrorCollector.errors;
            Set previous = (Set) threadLocal.get();
            threadLocal.set(errorSet);
            Bitmap bitmap;
            boolean noErrors;
            try {
                Map cache = BitmapDecoder.CACHE;
                bitmap = BitmapDecoder.loadNoRemoped(context, loader, options, maxSize, quality, null, null, false, null, null, callback, null, null, null, 23520);
                // True only if the decoder added nothing to this load's set during the call.
                noErrors = errorSet.isEmpty();
            } finally {
                // Runs even when the decoder throws, so an outer collector on the same thread gets
                // its own set back.
                threadLocal.set(previous);
            }
            result = new BitmapResult(bitmap, noErrors);
        } catch (Throwable th) {
            result = new ErrorWrapper(th);
        }
        // Any failure is caught as an ErrorWrapper and handed to the caller as null, never
        // rethrown.
        return result instanceof ErrorWrapper ? null : result;
    }
}
