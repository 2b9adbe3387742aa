package com.jetbrains.bitvector;

/** A value that can be written out as text: '#' followed by the hex digits of its encoding. */
public interface Serializable {
    String encodeHex(long key) throws IllegalAccessException;
}
