package com.intellij.ide.Y.t;

/** Source of the licence services and consents. */
public interface vI {
}
