/*
 * Creates view models by handing the class to DayChip.newInstance. create unwraps the class, and
 * the options overload ignores extras unless a subclass overrides it.
 */
package unnamed;

public class ProviderFactory implements ModelFactory {

	public static ProviderFactory instance;

	@Override
	public CloseableViewModel createProvider(Class viewModel) {
		return DayChip.newInstance(viewModel);
	}

	@Override
	public CloseableViewModel createProviderWithOptions(Class modelClass, LinkedMapCopy extras) {
		return createProvider(modelClass);
	}

	@Override
	public final CloseableViewModel create(ClassWrapper modelClass, LinkedMapCopy extras) {
		Class rawType = modelClass.javaClass;
		// Calling getClass throws NullPointerException when the unwrapped class is null, before
		// any delegation.
		rawType.getClass();
		return this.createProviderWithOptions(rawType, extras);
	}
}
