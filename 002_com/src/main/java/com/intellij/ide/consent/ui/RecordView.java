package com.intellij.ide.consent.ui;

/** The view of a stored consent record that a frame result is applied to. */
interface RecordView {
}
