package com.intellij.ide.proxy;

/** A remote call of a client session failed. */
public class RemoteCallException extends RuntimeException {
  public RemoteCallException(String message, Throwable cause) {
    super(message, cause);
  }
}
