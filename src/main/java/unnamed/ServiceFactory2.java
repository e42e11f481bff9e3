/*
 * Builds one object per get() call from three providers, choosing the recipe by the type byte. The
 * recipes create a scheduled-executor wrapper, a request descriptor, a service session, a
 * preference cache and its loader, file task runners, or file stores. The file-based cases read a
 * File, a thread pool and an Executor3, and differ only in the runner or store built and the tag
 * on the ExecutorCallback. Each call queries the providers again; the cases that construct objects
 * directly return a new instance every time.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONObject;

public final class ServiceFactory2 implements Provider6 {
    public final byte type;
    public final InstanceProvider firstProvider;
    public final ContextProvider secondProvider;
    public final InstanceProvider thirdProvider;

    /**
     * The Provider6 is stored as the first provider, so each case must cast it to the type it
     * expects.
     */
    public ServiceFactory2(Provider6 provider6, ContextProvider contextProvider, InstanceProvider instanceProvider, byte type) {
        this.type = type;
        this.firstProvider = provider6;
        this.secondProvider = contextProvider;
        this.thirdProvider = instanceProvider;
    }

    public ServiceFactory2(InstanceProvider firstProvider, InstanceProvider thirdProvider, ContextProvider secondProvider) {
        this.type = 0;
        this.firstProvider = firstProvider;
        this.thirdProvider = thirdProvider;
        this.secondProvider = secondProvider;
    }

    /**
     * The untyped first argument is cast at construction, so a wrong object fails here and not
     * inside get().
     */
    public ServiceFactory2(ContextProvider secondProvider, Object firstProvider, InstanceProvider thirdProvider, byte type) {
        this.type = type;
        this.secondProvider = secondProvider;
        this.firstProvider = (InstanceProvider) firstProvider;
        this.thirdProvider = thirdProvider;
    }

    @Override
    public final Object get() {
        // The casts in each case hold only if the providers match that case; otherwise get()
        // throws ClassCastException. The default branch also catches type 13 and any other byte,
        // including negative ones.
        switch (this.type) {
            case 0:
                ((ContextSource) this.firstProvider).getContext();
                ScheduledExecutorService service = (ScheduledExecutorService) this.thirdProvider.get();
                ServiceOptions options = (ServiceOptions) this.secondProvider.get();
                return new ScheduledExecutorWrapper(service);
            case 1:
                ConfigData config = ((ConfigProvider) this.firstProvider).getConfig();
                JSONObject object = (JSONObject) this.secondProvider.get();
                String format = (String) this.thirdProvider.get();
                // A constant-first equals means a null format gives false rather than an
                // exception.
                boolean isNative = "native".equals(format);
                RuntimeHelper helper = ServiceRegistry.instance.runtimeHelper;
                // A fresh random UUID makes every descriptor distinct, even for the same config,
                // object and format.
                return new RequestDescriptor(UUID.randomUUID().toString(), config, format, object, isNative);
            case 2:
                return new ServiceSession((ServiceContainer) this.secondProvider.get(), (ServiceSettings) this.firstProvider.get(), ((ContextSource) this.thirdProvider).getContext());
            case 3:
                Context context = (Context) this.firstProvider.get();
                LazyValue lazyValue = ContextProvider.toLazy(this.secondProvider);
                Executor3 executor30 = (Executor3) this.thirdProvider.get();
                // The file name is fixed, so every object built by
                // this case shares one preferences file.
                SharedPreferences preferences = context.getSharedPreferences("pcvmspf2", Context.MODE_PRIVATE);
                return new PreferenceCache(context, preferences, lazyValue, executor30);
            case 4:
                File file = (File) this.secondProvider.get();
                ThreadPool threadPool = (ThreadPool) this.firstProvider.get();
                Executor3 executor3 = (Executor3) this.thirdProvider.get();
                ByteCodec codec = ByteCodec.getInstance();
                ExecutorCallback callback = new ExecutorCallback(executor3, (byte) 0);
                CodecAdapter adapter = new CodecAdapter(codec, (byte) 8);
                // Cases 4, 7 and 11 build the same runner shape, differing only in callback tag 0,
                // 5 or 8.
                return new FileTaskRunner2(file, threadPool.executor, adapter, callback);
            case 5:
                File file2 = (File) this.secondProvider.get();
                ThreadPool threadPool2 = (ThreadPool) this.firstProvider.get();
                Executor3 executor32 = (Executor3) this.thirdProvider.get();
                // The store cases share this shape with an empty byte array; callback tags 2, 4,
                // 1, 3, 6 and 7 tell them apart.
                return threadPool2.createFileStore(file2, new byte[0], new ExecutorCallback(executor32, (byte) 2));
            case 6:
                File file3 = (File) this.secondProvider.get();
                ThreadPool threadPool3 = (ThreadPool) this.firstProvider.get();
                Executor3 executor33 = (Executor3) this.thirdProvider.get();
                return threadPool3.createFileStore(file3, new byte[0], new ExecutorCallback(executor33, (byte) 4));
            case 7:
                File file4 = (File) this.secondProvider.get();
                ThreadPool threadPool4 = (ThreadPool) this.firstProvider.get();
                Executor3 executor34 = (Executor3) this.thirdProvider.get();
                ByteCodec codec4 = ByteCodec.getInstance();
                ExecutorCallback callback4 = new ExecutorCallback(executor34, (byte) 5);
                CodecAdapter adapter4 = new CodecAdapter(codec4, (byte) 8);
                return new FileTaskRunner2(file4, threadPool4.executor, adapter4, callback4);
            case 8:
                File file5 = (File) this.secondProvider.get();
                ThreadPool threadPool5 = (ThreadPool) this.firstProvider.get();
                Executor3 executor35 = (Executor3) this.thirdProvider.get();
                return threadPool5.createFileStore(file5, new byte[0], new ExecutorCallback(executor35, (byte) 1));
            case 9:
                File file6 = (File) this.secondProvider.get();
                ThreadPool threadPool6 = (ThreadPool) this.firstProvider.get();
                Executor3 executor36 = (Executor3) this.thirdProvider.get();
                return threadPool6.createFileStore(file6, new byte[0], new ExecutorCallback(executor36, (byte) 3));
            case 10:
                return new PreferenceCacheLoader((PreferenceCache) this.secondProvider.get(), (ExecutorService) this.firstProvider.get(), (Executor3) this.thirdProvider.get());
            case 11:
                File file7 = (File) this.secondProvider.get();
                ThreadPool threadPool7 = (ThreadPool) this.firstProvider.get();
                Executor3 executor37 = (Executor3) this.thirdProvider.get();
                ByteCodec codec7 = ByteCodec.getInstance();
                ExecutorCallback callback7 = new ExecutorCallback(executor37, (byte) 8);
                CodecAdapter adapter7 = new CodecAdapter(codec7, (byte) 8);
                return new FileTaskRunner2(file7, threadPool7.executor, adapter7, callback7);
            case 12:
                File file8 = (File) this.secondProvider.get();
                ThreadPool threadPool8 = (ThreadPool) this.firstProvider.get();
                Executor3 executor38 = (Executor3) this.thirdProvider.get();
                return threadPool8.createFileStore(file8, new byte[0], new ExecutorCallback(executor38, (byte) 6));
            default:
                File file9 = (File) this.secondProvider.get();
                ThreadPool threadPool9 = (ThreadPool) this.firstProvider.get();
                Executor3 executor39 = (Executor3) this.thirdProvider.get();
                return threadPool9.createFileStore(file9, new byte[0], new ExecutorCallback(executor39, (byte) 7));
        }
    }
}
