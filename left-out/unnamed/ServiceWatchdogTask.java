/*
 * A delayed task bound to a ServiceHolder whose mode byte picks what it does when it runs. Mode 0
 * treats the delay as inactivity and disconnects from the service if it is still connected. Any
 * other mode only logs a warning that tasks have stayed queued for a long time. Before each use,
 * the logger from AppCore is passed to AppCore.requireInitialized.
 */
package unnamed;

public final class ServiceWatchdogTask extends DelayedPoster {
    public final byte mode;
    public final ServiceHolder service;

    public ServiceWatchdogTask(ServiceHolder serviceHolder, AppContext appContext, byte type) {
        super(appContext);
        this.mode = type;
        this.service = serviceHolder;
    }

    @Override
    public final void runTask() {
        byte currentMode = this.mode;
        ServiceHolder serviceHolder = this.service;
        switch (currentMode) {
            case 0:
                serviceHolder.checkState();
                if (serviceHolder.isConnected()) {
                    MeasurementLogger measurementLogger = ((AppCore) serviceHolder.core).logger;
                    AppCore.requireInitialized(measurementLogger);
                    measurementLogger.verboseLog.log("Inactivity, disconnecting from the service");
                    serviceHolder.disconnect();
                    return;
                }
                return;
            // Every mode other than 0 lands here, so this branch never disconnects.
            default:
                MeasurementLogger measurementLogger2 = ((AppCore) serviceHolder.core).logger;
                AppCore.requireInitialized(measurementLogger2);
                measurementLogger2.warningLog.log("Tasks have been queued for a long time");
                return;
        }
    }
}
