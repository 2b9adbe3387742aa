package com.intellij.ide.Y.p;

/** Selector handed to a YL table by N. */
final class Yg {
}
