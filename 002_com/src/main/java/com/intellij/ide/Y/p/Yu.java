package com.intellij.ide.Y.p;

/** Failure of a handler while it takes a new licence group. */
public class Yu extends Exception {
}
