package com.jetbrains.bitvector;

/** The alternate form of a packed bit vector. */
public class MutableBitVector extends PackedBitVector {
    MutableBitVector(long key, byte[] bytes, boolean validate) {
        super(bytes, validate, key);
    }
}
