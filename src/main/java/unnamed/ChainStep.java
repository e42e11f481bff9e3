/*
 * Contract for a chain of keyed steps that can be combined, looked up by key, folded with an
 * operation and rekeyed.
 */
package unnamed;

public interface ChainStep {
  ChainStep andThen(ChainStep other);
  
  ChainResult lookup(ElementKey key);
  
  Object fold(BinaryFunction operation, Object initial);
  
  ChainStep withKey(ElementKey key);
}
