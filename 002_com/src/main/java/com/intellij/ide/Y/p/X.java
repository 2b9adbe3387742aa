package com.intellij.ide.Y.p;

/** A licensed asset held by Y6 and handed to w. */
public interface X extends com.intellij.jbaccount.G.G {
}
