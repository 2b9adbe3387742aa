package com.intellij.ide.proxy;

import com.intellij.ide.consent2.ConsentOptionsHolder;

/** A client session a consent service opens; it is the reference to the session's consent options. */
public interface ClientSession extends ModelRef<ConsentOptionsHolder> {
}
