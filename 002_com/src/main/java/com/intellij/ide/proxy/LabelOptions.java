package com.intellij.ide.proxy;

/** Label query: the options a label is shown with. */
public final class LabelOptions {
}
