package com.intellij.ide.proxy;

/** A plugin item bundled with the product. */
public interface BundledPluginItem {
}
