package com.intellij.ide.remote.proxy;

/** Thrown when no model element can send an error report. */
final class ChannelHandle extends Exception {
  ChannelHandle(long key, String message) {
    super(message);
  }
}
