package com.intellij.ide.Y.t;

/** Kind of a licence session; its constants are not known here. */
public enum m {
}
