/*
 * Holds a fixed snapshot of nine device properties and gives it value semantics. toString prints
 * every field, and equals and hashCode use the same nine fields, so equal objects hash alike. The
 * three string fields must be non-null, since equals and hashCode call methods on them.
 */
package unnamed;

public final class DeviceInfo extends BaseInfo {

  public final int arch;
  public final String model;
  public final int cores;
  public final long ram;
  public final long diskSpace;
  public final boolean simulator;
  public final int state;
  public final String manufacturer;
  public final String modelClass;

  public DeviceInfo(
          int arch,
          String model,
          int cores,
          long ram,
          long diskSpace,
          boolean simulator,
          int state,
          String manufacturer,
          String modelClass) {
    this.arch = arch;
    this.model = model;
    this.cores = cores;
    this.ram = ram;
    this.diskSpace = diskSpace;
    this.simulator = simulator;
    this.state = state;
    this.manufacturer = manufacturer;
    this.modelClass = modelClass;
  }

  @Override
  public String toString() {
    // Builds the text up to the model class label here, then hands the builder, the modelClass
    // value and the closing brace to StringBuilderUtils.finish.
    return StringBuilderUtils.finish(new StringBuilder("Device{arch=").append(arch)
            .append(", model=").append(model)
            .append(", cores=").append(cores)
            .append(", ram=").append(ram)
            .append(", diskSpace=").append(diskSpace)
            .append(", simulator=").append(simulator)
            .append(", state=").append(state)
            .append(", manufacturer=").append(manufacturer)
            .append(", modelClass="), modelClass, "}");
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof DeviceInfo) {
      DeviceInfo that = (DeviceInfo) o;
      return (this.arch == that.arch)
              && (this.model.equals(that.model))
              && (this.cores == that.cores)
              && (this.ram == that.ram)
              && (this.diskSpace == that.diskSpace)
              && (this.simulator == that.simulator)
              && (this.state == that.state)
              && (this.manufacturer.equals(that.manufacturer))
              && (this.modelClass.equals(that.modelClass));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiplies by 1000003 before mixing in each field with XOR. For example, with arch = 2 the
    // first two steps give 1 * 1000003 ^ 2 = 1000001.
    int h = 1;
    h *= 1000003;
    h ^= this.arch;
    h *= 1000003;
    h ^= this.model.hashCode();
    h *= 1000003;
    h ^= this.cores;
    h *= 1000003;
    // Longs are folded by XORing their high and low 32-bit halves. The boolean maps to 1231 or
    // 1237, the same values Long.hashCode and Boolean.hashCode use.
    h ^= (int) (this.ram ^ (this.ram >>> 32));
    h *= 1000003;
    h ^= (int) (this.diskSpace ^ (this.diskSpace >>> 32));
    h *= 1000003;
    h ^= this.simulator ? 1231 : 1237;
    h *= 1000003;
    h ^= this.state;
    h *= 1000003;
    h ^= this.manufacturer.hashCode();
    h *= 1000003;
    h ^= this.modelClass.hashCode();
    return h;
  }
}
