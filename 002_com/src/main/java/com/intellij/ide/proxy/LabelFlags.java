package com.intellij.ide.proxy;

/** Label query: the flags of a label title. */
public final class LabelFlags {
}
