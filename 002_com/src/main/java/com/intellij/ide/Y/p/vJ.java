package com.intellij.ide.Y.p;

/** Event handed to the listener of a J task. */
public interface vJ {
}
