package unnamed;

import java.math.BigInteger;

/**
 * The result of the number tools' prime check: the prime factors found with their counts
 * (factors, a TreeMap of BigInteger to Integer), the part that could not be split in time
 * (remainder, null when none), whether the number is a probable prime, and its neighbouring
 * primes.
 */
public final class FactorState {
    public Object factors;
    public Object remainder;
    public boolean probablePrime;
    public BigInteger nextPrime;
    public BigInteger previousPrime;
}
