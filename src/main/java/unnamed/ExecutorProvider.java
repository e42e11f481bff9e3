package unnamed;

/** Hands out the executor that a component's tasks run on. */
public interface ExecutorProvider {
    TaskExecutor getExecutor();
}
