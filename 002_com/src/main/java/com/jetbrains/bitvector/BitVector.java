package com.jetbrains.bitvector;

/**
 * Base of the bit vectors: a vector compares its content with another one and converts itself
 * into its compact (read-only) or alternate (mutable) form.
 */
public abstract class BitVector {
    BitVector() {
    }

    abstract boolean sameContent(BitVector other, long key);

    abstract BitVector toCompact(long key);

    abstract BitVector toAlternate(long key);
}
