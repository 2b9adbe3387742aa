package com.intellij.ide.consent;

/** The outcome of an error-report dialog. */
public interface ReportResult {
}
