package com.intellij.ide.proxy;

/** Visits the tokens of a JSON response. */
interface JsonVisitor {
}
