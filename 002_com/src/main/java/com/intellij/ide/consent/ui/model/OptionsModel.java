package com.intellij.ide.consent.ui.model;

/** The model of the tool options shown in an options panel. */
public interface OptionsModel {
}
