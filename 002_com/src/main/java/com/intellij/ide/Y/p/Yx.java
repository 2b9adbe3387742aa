package com.intellij.ide.Y.p;

/** An action handler among the handlers of Y3. */
public interface Yx {
}
