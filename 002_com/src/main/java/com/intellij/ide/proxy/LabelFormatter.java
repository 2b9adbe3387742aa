package com.intellij.ide.proxy;

/**
 * Answers the label queries of a checkable licence ({@link ReportRecord}, {@link DateRange}, {@link LabelOptions},
 * {@link LabelFlags}, {@link DateFormatter}, {@link DefaultFormat}).
 */
public interface LabelFormatter {
}
