package com.intellij.ide.consent.proxy;

/** A parsed answer of the remote consent service. */
public interface RemoteResponse {
}
