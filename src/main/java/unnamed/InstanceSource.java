package unnamed;

/**
 * Hands out the instance it stands for on each call.
 */
public interface InstanceSource {
    Object get();
}
