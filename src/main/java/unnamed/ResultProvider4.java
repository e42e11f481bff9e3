/*
 * Declares a Resolver2 that answers canHandle with a Boolean object and fetches results through a
 * sink.
 */
package unnamed;

public interface ResultProvider4 extends Resolver2 {
    Boolean canHandle(MutatePriority mutatePriority);

    Object fetch(ProviderRequest providerRequest, BinaryFunction binaryFunction, ResultSink resultSink);
}
