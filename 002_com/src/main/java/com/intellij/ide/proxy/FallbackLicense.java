package com.intellij.ide.proxy;

/** A fallback licence. */
interface FallbackLicense extends LicenseState {
}
