package com.intellij.ide.Y.p;

/** An asset whose attributes are checked against an owner. */
public interface Y_ {
}
