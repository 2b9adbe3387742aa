package com.intellij.ide.proxy;

/** A client session a consent service opens; its state is read as a {@link StateVisitor}. */
public interface ClientSession {
}
