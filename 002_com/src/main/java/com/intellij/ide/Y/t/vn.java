package com.intellij.ide.Y.t;

/** Options of a request. */
public interface vn {
}
