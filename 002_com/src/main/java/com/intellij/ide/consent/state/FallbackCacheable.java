package com.intellij.ide.consent.state;

/** Marks a cached licence value that was taken from the local fallback instead of a fresh answer. */
public interface FallbackCacheable {
}
