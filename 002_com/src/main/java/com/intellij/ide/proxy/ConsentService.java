package com.intellij.ide.proxy;

/** The service that opens client sessions for consent requests. */
public interface ConsentService {
}
