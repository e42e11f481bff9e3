/*
 * A FieldMapBase whose asMap returns the inherited map, with a shared DEFAULT built from
 * ValueKeyset.DEFAULT and 0.
 */
package unnamed;

import java.util.Map;

public final class DefaultFieldMap extends FieldMapBase {
  public final static DefaultFieldMap DEFAULT = new DefaultFieldMap(ValueKeyset.DEFAULT, 0);

  @Override
  public final Map asMap() {
    return map;
  }


  public DefaultFieldMap(ValueKeyset keyset, int x) {
    super(keyset, x);
  }
}
