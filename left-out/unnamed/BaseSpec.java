/*
 * Declares an abstract element spec base whose DEFAULT_VALUE constant is set to 0 in a static
 * initializer.
 */
package unnamed;

public abstract class BaseSpec extends BaseElement implements ElementSpec {
   public static final int DEFAULT_VALUE;

   static {
      DEFAULT_VALUE = 0;
   }
}
