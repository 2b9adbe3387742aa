package com.jetbrains.codec;

/**
 * Raised when a server answer cannot be read; also hands out the shared, empty table of entries
 * that the codec classes consult before their normal path.
 */
public class StringTable extends Exception {
  private static final String[] ENTRIES = new String[0];

  static String[] entries() {
    return ENTRIES;
  }
}
