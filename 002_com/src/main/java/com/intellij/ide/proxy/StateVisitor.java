package com.intellij.ide.proxy;

/** The state of a client session, as the consent dialogs read it. */
public interface StateVisitor {
}
