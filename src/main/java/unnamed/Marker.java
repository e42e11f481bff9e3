package unnamed;

/** A marker drawn or held by the chart and drawing code; kinds implement it. */
public interface Marker {
}
