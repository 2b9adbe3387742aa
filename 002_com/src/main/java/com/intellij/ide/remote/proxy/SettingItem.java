package com.intellij.ide.remote.proxy;

/** An item of the consent settings. */
public interface SettingItem {
}
