// Stand-in for the ads SDK's executor provider (the ad service can't be had here).
package unnamed;

import java.util.concurrent.Executor;

public interface ExecutorSource {
    Executor getExecutor();
}
