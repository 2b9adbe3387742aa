package com.intellij.ide.proxy;

/** A failure of a licence cache operation; the dialogs show its cause's message. */
public class CacheException extends Exception {
  public CacheException(String message, Throwable cause) {
    super(message, cause);
  }
}
