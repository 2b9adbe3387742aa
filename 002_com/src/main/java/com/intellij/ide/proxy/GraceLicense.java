package com.intellij.ide.proxy;

/** A licence in its grace period. */
interface GraceLicense extends LicenseState {
}
