package unnamed;

/**
 * A {@link TypeConverter} that wraps another converter.
 */
public abstract class DelegateHolder extends TypeConverter {

  /**
   * @return The underlying delegate converter.
   */
  public abstract TypeConverter getDelegate();

}
