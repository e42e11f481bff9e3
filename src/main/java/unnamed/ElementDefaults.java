/*
 * Default all and fold for a lone element: all tests just this element against the predicate, and
 * fold applies the operation once to the initial value and this.
 */
package unnamed;

public interface ElementDefaults extends ComposeModifier {

   @Override
   default boolean all(Alignment predicate) {
      return ((Boolean)predicate.invoke(this)).booleanValue();
   }

   @Override
   default Object fold(BinaryFunction operation, Object initial) {
      return operation.invoke(initial, this);
   }
}
