package com.intellij.ide.consent;

/** Describes one consent a session asks for. */
public interface ConsentDescriptor {
}
