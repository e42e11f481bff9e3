/*
 * Declares one resolve method over a string, a CharPredicate and an iw0 value, returning an
 * Object.
 */
package unnamed;

public interface Resolver2 {
    Object resolve(String content, CharPredicate type, iw0 continuation);
}
