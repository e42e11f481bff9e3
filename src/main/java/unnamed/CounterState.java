/*
 * SegmentValue subtype carrying one mutable public int, count.
 */
package unnamed;

public final class CounterState extends SegmentValue {
  public int count;
}
