/*
 * Source of a value parsed for an owning expression, also exposing a delegate handle and boxed,
 * nullable flag and score.
 */
package unnamed;

public interface ValueSource2 {
    Object parseValue(MutatePriority owningExpr);
    ValueHandle getDelegate();
    Boolean getFlag();
    Double getScore();

}
