package com.jetbrains.bitvector;

/** A type token bound to the Java class that implements the kind. */
final class ClassTypeToken extends TypeToken {
    final Class<?> javaClass;

    ClassTypeToken(Class<?> javaClass, int typeNumber, int blindKey, int blindCode) {
        super(typeNumber);
        this.javaClass = javaClass;
    }
}
