package unnamed;

/**
 * Hands the design capacity read off the UI thread (DispatchRunnable kind 5, 0 when not reported)
 * back to BatteryInfoView on its handler and redraws the measurements.
 */
public final class BatteryCapacityRunnable implements Runnable {
    public final BatteryInfoView view;
    public final double capacity;

    public BatteryCapacityRunnable(BatteryInfoView view, double capacity) {
        this.view = view;
        this.capacity = capacity;
    }

    @Override
    public void run() {
        view.designCapacity = capacity;
        view.refreshMeasurements();
    }
}
