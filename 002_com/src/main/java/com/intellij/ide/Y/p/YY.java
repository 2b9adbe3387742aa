package com.intellij.ide.Y.p;

/** Kind of a request (v3); its constants are not known here. */
public enum YY {
}
