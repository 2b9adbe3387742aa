package com.intellij.ide.consent2;

/** A model of the licensed actions that the consent panels and remote handlers read through its implementations. */
public interface RemoteModel {
  /** The text shown for a remote action; the models in this project give none, so asking for it fails clearly. */
  default String getText(com.intellij.ide.remote.ActionSpec spec) {
    throw new UnsupportedOperationException("RemoteModel.getText");
  }
}
