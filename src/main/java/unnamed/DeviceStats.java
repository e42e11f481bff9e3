/*
 * An immutable snapshot of device readings, namely battery level and velocity, proximity flag,
 * orientation, RAM and disk use, with value-based equality, hashing and a readable string form.
 */
package unnamed;

public final class DeviceStats extends DeviceStatsBase {

  /**
   * Battery level of the device, or null when unknown.
   */
  public final Double batteryLevel;
  public final int batteryVelocity;
  public final boolean proximityOn;
  public final int orientation;
  public final long ramUsed;
  public final long diskUsed;

  public DeviceStats(Double batteryLevel, int batteryVelocity, boolean proximityOn, int orientation, long ramUsed, long diskUsed) {
    this.batteryLevel = batteryLevel;
    this.batteryVelocity = batteryVelocity;
    this.proximityOn = proximityOn;
    this.orientation = orientation;
    this.ramUsed = ramUsed;
    this.diskUsed = diskUsed;
  }

  @Override
  public final boolean equals(Object o) {
    if (o
        == this) {
      return true;
    }
    if (!(o instanceof DeviceStatsBase)) {
      return false;
    }
    DeviceStatsBase other = (DeviceStatsBase) o;
    // Both null counts as equal; otherwise Double.equals decides, which treats NaN as equal to NaN
    // and 0.0 as unequal to -0.0.
    Double batteryLevel = this.batteryLevel;
    if (batteryLevel
        == null) {
      if (((DeviceStats) other).batteryLevel
          != null) {
        return false;
      }
    } else if (!batteryLevel
        .equals(((DeviceStats) other).batteryLevel)) {
      return false;
    }
    DeviceStats stats = (DeviceStats) other;
    int batteryVelocity = stats.batteryVelocity;
    return this.batteryVelocity == batteryVelocity && proximityOn == stats.proximityOn && orientation == stats.orientation && ramUsed == stats.ramUsed && diskUsed == stats.diskUsed;
  }

  @Override
  public final int hashCode() {
    Double batteryLevel = this.batteryLevel;
    int hashCode;
    // A null level hashes as 0, matching equals, where two nulls are equal.
    if (batteryLevel == null) {
      hashCode = 0;
    } else {
      hashCode = batteryLevel.hashCode();
    }
    // Fields are folded in declaration order: XOR the field's hash into the running value, then
    // multiply by 1000003, letting int overflow wrap; booleans contribute 1231 or 1237 as
    // Boolean.hashCode does. With a null level the seed is 0 ^ 1000003 = 1000003.
    int hashCode2 =
        ((((((((hashCode ^ 1000003) * 1000003) ^ batteryVelocity) * 1000003) ^ (proximityOn ? 1231 : 1237)) * 1000003)
            ^ orientation) * 1000003);
    long ramUsed = this.ramUsed;
    long diskUsed = this.diskUsed;
    // The ram term spells out the same high-word XOR that Long.hashCode applies to diskUsed, so
    // both longs are hashed alike before the last fold.
    return (Long
        .hashCode(diskUsed)
        ^ (((int) (ramUsed ^ (ramUsed >>> 32))) ^ hashCode2) * 1000003);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder();
    // The string starts with "Device{" rather than the class name.
    sb.append("Device{batteryLevel=");
    sb.append(this.batteryLevel);
    sb.append(", batteryVelocity=");
    sb.append(this.batteryVelocity);
    sb.append(", proximityOn=");
    sb.append(this.proximityOn);
    sb.append(", orientation=");
    sb.append(this.orientation);
    sb.append(", ramUsed=");
    sb.append(this.ramUsed);
    sb.append(", diskUsed=");
    String str2 = "}";
    sb.append(this.diskUsed);
    sb.append(str2);
    return (sb.toString());
  }
}
