package com.intellij.ide.proxy;

/** A model element that sends error reports. */
public interface ApplicationService {
}
