/*
 * Holds a primality result as a composite flag and an optional factor; the three factories make
 * the only combinations: probably prime without a factor, composite with a factor, and composite
 * without one.
 */
package com.jetbrains.primes;

import java.math.BigInteger;

/** Outcome of {@link PrimeUtil#findPrime}: probably prime, or provably composite (with a factor when one was found). */
public final class ProbablePrime {
    private final boolean provablyComposite;
    private final BigInteger factor;

    private ProbablePrime(boolean provablyComposite, BigInteger factor) {
        this.provablyComposite = provablyComposite;
        this.factor = factor;
    }

    static ProbablePrime probablyPrime() {
        return new ProbablePrime(false, null);
    }

    static ProbablePrime compositeWithFactor(BigInteger factor) {
        return new ProbablePrime(true, factor);
    }

    static ProbablePrime compositeNotPrimePower() {
        return new ProbablePrime(true, null);
    }

    public BigInteger getFactor() {
        return factor;
    }

    public boolean isProvablyComposite() {
        return provablyComposite;
    }

    /**
     * True only for a composite with a null factor, which compositeNotPrimePower yields, and so
     * would compositeWithFactor given null.
     */
    public boolean isNotPrimePower() {
        return provablyComposite && factor == null;
    }
}
