/*
 * Stores the arguments of one composable render call and replays them when invoked with a composer
 * and an integer. The constructor that was used picks which of two TaskComposables entry points
 * runs.
 */
package unnamed;

public final class ConditionalTask implements TwoArgFunction {

	public final byte variant;
	public final LambdaBlock context;
	public final TaskHandler handler;
	public final boolean source;
	public final TaskContext context2;
	public final TaskOptions options;
	public final TaskScope scope;
	public final int code;

	public ConditionalTask(TaskHandler handler, LambdaBlock context, boolean source, TaskOptions options,
						   TaskContext context2, TaskScope scope, int code) {
		// The handler-first constructor sets variant 1, which invoke routes to renderAlternate.
		this.variant = (byte) 1;
		this.handler = handler;
		this.context = context;
		this.source = source;
		this.options = options;
		this.context2 = context2;
		this.scope = scope;
		this.code = code;
	}

	public ConditionalTask(LambdaBlock context, TaskHandler handler, boolean source,
						   TaskContext context2, TaskOptions options, TaskScope scope, int code) {
		// The context-first constructor sets variant 0, which invoke routes to render.
		this.variant = (byte) 0;
		this.context = context;
		this.handler = handler;
		this.source = source;
		this.context2 = context2;
		this.options = options;
		this.scope = scope;
		this.code = code;
	}

	@Override
	public Object invoke(Object p0, Object p1) {
		switch (this.variant) {
			case 0: {
				ComposerHandle composer = (ComposerHandle) p0;
				((Integer) p1).intValue();
				// The second argument is only unboxed and then ignored, so anything but an Integer
				// fails with ClassCastException. The stored code always has its lowest bit set
				// before it goes through ChangedFlags.update.
				TaskComposables.render(ChangedFlags.update(code | 1), scope, context, composer, context2, handler, options, source);
				return kotlin.Unit.INSTANCE;
			}
			default: {
				ComposerHandle composer = (ComposerHandle) p0;
				((Integer) p1).intValue();
				TaskComposables.renderAlternate(ChangedFlags.update(code | 1), scope, context, composer, context2, handler, options, source);
				return kotlin.Unit.INSTANCE;
			}
		}
	}
}
