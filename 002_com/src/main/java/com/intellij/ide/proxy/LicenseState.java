package com.intellij.ide.proxy;

/** State of the licence a ticket is requested for. */
interface LicenseState {
}
