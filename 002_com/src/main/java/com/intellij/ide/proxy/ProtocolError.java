package com.intellij.ide.proxy;

/** A response that does not follow the expected shape. */
final class ProtocolError extends RuntimeException {
  ProtocolError(String message) {
    super(message);
  }
}
