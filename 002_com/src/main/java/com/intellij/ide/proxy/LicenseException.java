package com.intellij.ide.proxy;

/** The licence server refused the request. */
class LicenseException extends RuntimeException {
  LicenseException(String message) {
    super(message);
  }
}
