package com.intellij.platform.split.connection.property;

/**
 * Keeps the marker that a shortened (flag-off) check run left behind, for the connection log.
 */
public final class ConnectionLogger {
  private static volatile String[] lastMark;

  private ConnectionLogger() {
  }

  public static void mark(String[] marker) {
    lastMark = marker;
  }
}
