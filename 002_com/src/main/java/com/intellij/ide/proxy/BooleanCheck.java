package com.intellij.ide.proxy;

/** The check a licence source's version query is made with. */
public final class BooleanCheck {
}
