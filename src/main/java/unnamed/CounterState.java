package unnamed;

public final class CounterState extends qq7 {
  public int count;
}
