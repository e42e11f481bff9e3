package unnamed;

import com.google.gson.TypeAdapter;

/**
 * A {@link TypeAdapter} that wraps another converter.
 */
public abstract class DelegateHolder extends TypeAdapter {

  /**
   * @return The underlying delegate converter.
   */
  public abstract TypeAdapter getDelegate();

}
