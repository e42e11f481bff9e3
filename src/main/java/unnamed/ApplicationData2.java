/*
 * Immutable value holder for application state: an execution, attribute and key lists, a
 * background flag, current and per-process details, and an orientation int. toBuilder copies every
 * field into an ApplicationBuilder, and equals, hashCode and toString all cover the same seven
 * fields in the same order. execution is the only reference field used without a null check in
 * equals and hashCode, so both need it non-null. Every other reference field may be null; two
 * nulls compare equal and hash as 0.
 */
package unnamed;

import java.util.List;

public final class ApplicationData2 extends ApplicationBase {

  public final AppExecution execution;
  public final List customAttributes;
  public final List internalKeys;
  public final Boolean background;
  public final ProcessDetails2 currentProcessDetails;
  public final List appProcessDetails;
  public final int uiOrientation;

  public ApplicationData2(AppExecution execution, List customAttributes, List internalKeys, Boolean background,
     ProcessDetails2 currentProcessDetails, List appProcessDetails, int uiOrientation) {
    this.execution = execution;
    this.customAttributes = customAttributes;
    this.internalKeys = internalKeys;
    this.background = background;
    this.currentProcessDetails = currentProcessDetails;
    this.appProcessDetails = appProcessDetails;
    this.uiOrientation = uiOrientation;
  }

  @Override
  public final ApplicationBuilder toBuilder() {
    // The builder starts with each field copied from this instance, so a caller only needs to
    // overwrite the fields it wants changed.
    ApplicationBuilder builder = new ApplicationBuilder();
    builder.execution = execution;
    builder.customAttributes = customAttributes;
    builder.internalKeys = internalKeys;
    builder.background = background;
    builder.currentProcessDetails = currentProcessDetails;
    builder.appProcessDetails = appProcessDetails;
    builder.uiOrientation = uiOrientation;
    // setBits is set to 1 alongside the copied fields; the builder's use of this value is not
    // visible here.
    builder.setBits = (byte) 1;
    return builder;
  }

  @Override
  public final boolean equals(Object obj) {
    // Identity check first, so comparing an instance with itself skips all field comparisons.
    if (obj == this) return true;

    if (!(obj instanceof ApplicationBase)) return false;

    ApplicationData2 that = (ApplicationData2) (ApplicationBase) obj;
    AppExecution exec = that.execution;
    if (!execution.equals(exec)) return false;

    List customAttrs = that.customAttributes;

    // Null-safe comparison: a null field only matches a null field, and a non-null field uses the
    // list's own equals.
    if (customAttributes == null ? customAttrs != null : !customAttributes.equals(customAttrs)) return false;

    List internalKeys2 = that.internalKeys;

    if (internalKeys == null ? internalKeys2 != null : !internalKeys.equals(internalKeys2)) return false;

    Boolean background2 = that.background;

    if (background == null ? background2 != null : !background.equals(background2)) return false;

    ProcessDetails2 currentProcessDetails2 = that.currentProcessDetails;

    if (currentProcessDetails == null ? currentProcessDetails2 != null : !currentProcessDetails.equals(currentProcessDetails2)) return false;

    List appProcessDetails2 = that.appProcessDetails;

    if (appProcessDetails == null ? appProcessDetails2 != null : !appProcessDetails.equals(appProcessDetails2)) return false;

    // uiOrientation is a primitive, so it is compared with == rather than equals.
    return uiOrientation == that.uiOrientation;
  }

  @Override
  public final int hashCode() {
    // Each field is folded as h = (h ^ fieldHash) * 1000003, with a null field contributing 0. For
    // example, if every nullable field is null, each step after the first only multiplies the
    // running value by 1000003.
    int hashCode = (execution.hashCode() ^ 0xf4243) * 1000003;
    List list = customAttributes;
    hashCode ^= list == null ? 0 : list.hashCode();
    hashCode *= 1000003;
    List list2 = internalKeys;
    hashCode ^= list2 == null ? 0 : list2.hashCode();
    hashCode *= 1000003;
    Boolean bool = background;
    hashCode ^= bool == null ? 0 : bool.hashCode();
    hashCode *= 1000003;
    ProcessDetails2 appProcess = currentProcessDetails;

    hashCode ^= appProcess == null ? 0 : appProcess.hashCode();
    hashCode *= 1000003;
    List list3 = appProcessDetails;

    // The last step XORs uiOrientation after the final multiply, so it changes only the low bits
    // that it sets.
    return (hashCode ^ (list3 != null ? list3.hashCode() : 0)) * 1000003 ^ uiOrientation;
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder("Application{execution=").append(execution);
    sb.append(", customAttributes=");
    sb.append(customAttributes);
    sb.append(", internalKeys=");
    sb.append(internalKeys);
    sb.append(", background=");
    sb.append(background);
    sb.append(", currentProcessDetails=");
    sb.append(currentProcessDetails);
    sb.append(", appProcessDetails=");
    sb.append(appProcessDetails);
    sb.append(", uiOrientation=");

    // The orientation value and the closing brace are appended by StringFormatter, which builds
    // the final string from sb.
    return StringFormatter.appendAndBuild(uiOrientation, "}", sb);
  }
}
