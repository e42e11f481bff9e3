/*
 * A ComposeFunction that combines four arguments into one result.
 */
package unnamed;

public interface CombinerFunction extends ComposeFunction
{
   Object combine( Object a, Object b, Object c, Object d );
}
