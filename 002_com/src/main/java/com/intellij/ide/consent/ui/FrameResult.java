package com.intellij.ide.consent.ui;

/** The answers a consent frame was closed with. */
interface FrameResult {
}
