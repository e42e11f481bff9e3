/*
 * Adds nothing to BaseAdapter2 and only passes its data to the base constructor.
 */
package unnamed;

public final class DefaultLoader extends BaseAdapter2 {
  public DefaultLoader(AdapterData adapterData) {
    super(adapterData);
  }
}
