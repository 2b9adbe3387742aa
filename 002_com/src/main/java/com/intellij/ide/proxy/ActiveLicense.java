package com.intellij.ide.proxy;

/** An active licence. */
interface ActiveLicense extends LicenseState {
}
