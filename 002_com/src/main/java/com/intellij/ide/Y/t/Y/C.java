package com.intellij.ide.Y.t.Y;

/** Action offered with a message. */
public interface C {
}
