package com.intellij.ide.Y.p;

/** Test handed to a YL table by N and w. */
public class vy {
}
