/*
 * Declares the boolean flag measurement.integration.disable_firebase_instance_id, which defaults
 * to false.
 */
package unnamed;

public final class MeasurementFlags2 {
	public static final c0c disableFirebaseInstanceIdFlag = y28.c.k("measurement.integration.disable_firebase_instance_id", false);
}
