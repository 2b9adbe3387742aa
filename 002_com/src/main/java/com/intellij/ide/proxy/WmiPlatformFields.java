package com.intellij.ide.proxy;

/** Fields of the WMI platform query. */
enum WmiPlatformFields {
}
