package com.jetbrains.bitvector;

/** Names the kind of a bit vector by its type number. */
public abstract class TypeToken {
    final int typeNumber;

    TypeToken(int typeNumber) {
        this.typeNumber = typeNumber;
    }
}
