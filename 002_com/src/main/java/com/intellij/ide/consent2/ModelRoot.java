package com.intellij.ide.consent2;

/** The root model a licensed-action request and an error-report model hang under. */
public interface ModelRoot {
}
