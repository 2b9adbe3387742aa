package com.intellij.ide.Y.p;

/** Test handed to the converted YL table by N. */
final class Y9 {
}
