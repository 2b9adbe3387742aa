package com.intellij.ide.consent;

/** The consent configuration a remote model holds for one action. */
public interface Config {
}
