package com.intellij.ide.consent.ui;

/** A user's answer to one consent option. */
interface Answer {
}
