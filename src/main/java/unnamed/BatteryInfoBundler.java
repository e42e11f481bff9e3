/*
 * Writes a battery level and charging flag into a Bundle, nested under a "device" bundle and
 * inside that a "battery" bundle, reusing nested bundles where the helper finds them.
 */
package unnamed;

import android.os.Bundle;

public final class BatteryInfoBundler implements BundleWriter {
  public final double batteryLevel;
  public final boolean charging;

  public BatteryInfoBundler(double d, boolean b) {
    batteryLevel = d;
    charging = b;
  }

  @Override
  public final void write(Object obj) {
    Bundle bundle = (Bundle) obj;
    Bundle orCreateBundle = HermeticOverrides.getOrCreateBundle((Bundle) bundle, "device");
    // Putting each nested bundle back under its key keeps the parent pointing at the exact bundle
    // that is filled in next.
    bundle.putBundle("device", orCreateBundle);
    Bundle battery = HermeticOverrides.getOrCreateBundle(orCreateBundle, "battery");
    orCreateBundle.putBundle("battery", battery);
    battery.putBoolean("is_charging", this.charging);
    battery.putDouble("battery_level", this.batteryLevel);
  }
}
