package com.intellij.ide.proxy;

/** The request a consent service is asked to confirm. */
public interface ConsentRequest {
}
