package com.intellij.ide.remote.proxy;

/** The model of the consent settings panel. */
public interface SettingsState {
}
