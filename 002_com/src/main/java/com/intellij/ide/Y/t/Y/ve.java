package com.intellij.ide.Y.t.Y;

/** Message shown in a licence panel. */
public interface ve {
}
