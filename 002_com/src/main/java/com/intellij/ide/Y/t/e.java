package com.intellij.ide.Y.t;

/** Failure of a w request made without its guard. */
final class e extends Exception {
}
