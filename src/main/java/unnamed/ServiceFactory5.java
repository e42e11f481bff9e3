/*
 * Builds one of four objects, chosen by type, from the values held in two NullableWrappers. first
 * always holds a Context or an ExecutorService, and second holds the other dependency.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.concurrent.ExecutorService;

public final class ServiceFactory5 implements Provider6 {
    public final byte type;
    public final NullableWrapper first;
    public final NullableWrapper second;

    public ServiceFactory5(NullableWrapper nullableWrapper, NullableWrapper nullableWrapper2, byte type) {
        this.type = type;
        this.first = nullableWrapper;
        this.second = nullableWrapper2;
    }

    @Override
    public final Object create() {
        byte b = this.type;
        NullableWrapper nullableWrapper = this.second;
        NullableWrapper nullableWrapper2 = this.first;
        switch (b) {
            case 0:
                // Each branch casts the wrapped values, so a wrapper holding the wrong type throws
                // ClassCastException here.
                Context context = (Context) nullableWrapper2.value;
                ContextServiceConfig config = (ContextServiceConfig) nullableWrapper.value;
                return new ContextScopedService(context, config);
            case 1:
                ExecutorService executorService = (ExecutorService) nullableWrapper2.value;
                HttpClientConfig clientConfig = (HttpClientConfig) nullableWrapper.value;
                // The user agent is filled in from the device, so Android release 14 and model ABC
                // give "Mozilla/5.0 (Linux; Android 14; ABC)".
                return new UserAgentHttpClient(executorService, String.format("Mozilla/5.0 (Linux; Android %s; %s)", Build.VERSION.RELEASE, Build.MODEL), clientConfig.getOptions());
            case 2:
                Context context2 = (Context) nullableWrapper2.value;
                ExecutorService executorService2 = (ExecutorService) nullableWrapper.value;
                return new NetworkInfoCollector(context2, executorService2);
            // Any type other than 0, 1 or 2 lands here and builds a DeviceInfoCollector.
            default:
                Context context3 = (Context) nullableWrapper2.value;
                ExecutorService executorService3 = (ExecutorService) nullableWrapper.value;
                return new DeviceInfoCollector(context3, executorService3);
        }
    }
}
