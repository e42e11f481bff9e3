/*
 * A concrete ServiceWrapperBase that only passes the given message to its superclass constructor.
 */
package unnamed;

public final class ServiceWrapperImpl extends ServiceWrapperBase
{
  public ServiceWrapperImpl(GeneratedMessageBase generatedMessageBase) {
    super(generatedMessageBase);
  }
}
