package com.intellij.ide.consent2;

/** The view an error-report presenter shows its dialogs in. */
public interface ReportView {
}
