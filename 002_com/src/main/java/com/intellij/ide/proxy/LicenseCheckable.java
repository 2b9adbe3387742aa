package com.intellij.ide.proxy;

/** A licence whose terms can be checked and whose labels come from its {@link LabelFormatter}. */
public interface LicenseCheckable {
}
