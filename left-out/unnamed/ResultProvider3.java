/*
 * Contract for validating results, reading keyed values and opening result handles from a query.
 */
package unnamed;

import java.util.Map;

public interface ResultProvider3 {

    boolean isValid(Object result);

    Object getValue(String k);

    ResultHandle open(String suffix, ValueSupplier query);

    Map getExtras();

}
