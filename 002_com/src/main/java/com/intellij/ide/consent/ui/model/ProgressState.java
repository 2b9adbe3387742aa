package com.intellij.ide.consent.ui.model;

/** The progress state an options panel is told about while its options are applied. */
public interface ProgressState {
}
