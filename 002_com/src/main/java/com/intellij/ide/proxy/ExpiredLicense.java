package com.intellij.ide.proxy;

/** An expired licence. */
interface ExpiredLicense extends LicenseState {
  String getMessage();
}
