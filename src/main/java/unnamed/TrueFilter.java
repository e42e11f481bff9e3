/*
 * A filter that accepts every item; use the shared INSTANCE.
 */
package unnamed;

public final class TrueFilter extends AbstractFilter {

	public static final TrueFilter INSTANCE = new TrueFilter();

	public static final FilterSource source = FilterSources.DEFAULT;

	@Override
	public boolean accepts(FilterItem item) {
		return true;
	}

}
