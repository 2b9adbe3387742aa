package com.intellij.ide.Y.p;

/** Test handed to an asset by Y6. */
final class Go {
}
