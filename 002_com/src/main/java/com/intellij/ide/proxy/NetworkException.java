package com.intellij.ide.proxy;

/** The licence server could not be reached. */
class NetworkException extends RuntimeException {
  NetworkException(String message) {
    super(message);
  }
}
