/*
 * Failure outcome whose mOutputData is always q31.b, set in the only constructor. Equality needs
 * the exact same class and equal mOutputData, and hashCode adds the data's hash to the class-name
 * hash times 31, so equal instances hash alike.
 */
package unnamed;

public final class FailureResult extends er3 {
  public final q31 mOutputData;

  public FailureResult() {
      super();
    this.mOutputData = q31.b;
  }

  @Override
  public String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("Failure {mOutputData=");
      builder.append(this.mOutputData);
      builder.append('}');
      return builder.toString();
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
        return true;
    } else if (other != null && FailureResult.class == other.getClass()) {
      var that = (FailureResult)other;
      return this.mOutputData.equals(that.mOutputData);
    } else {
        return false;
    }
  }

  @Override
  public int hashCode() {
      int nameHash = FailureResult.class.getName().hashCode();
      return this.mOutputData.hashCode() + nameHash * 31;
  }
}
