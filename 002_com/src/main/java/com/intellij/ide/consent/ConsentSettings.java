package com.intellij.ide.consent;

/** The consent settings of the running product. */
public interface ConsentSettings {
}
