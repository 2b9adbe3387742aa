package com.jetbrains.bitvector;

/** The compact form of a packed bit vector: keeps the packed bytes as given. */
public class ReadOnlyBitVector extends PackedBitVector {
    ReadOnlyBitVector(byte[] bytes, long key, boolean validate) {
        super(bytes, validate, key);
    }
}
