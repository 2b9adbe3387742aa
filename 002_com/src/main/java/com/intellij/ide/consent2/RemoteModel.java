package com.intellij.ide.consent2;

/** A model of the licensed actions that the consent panels and remote handlers read through its implementations. */
public interface RemoteModel {
}
