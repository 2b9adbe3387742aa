package com.jetbrains.codec;

/** The shared, empty flag table that the descriptor parser consults before its normal path. */
final class ControlFlags {
  private static final String[] FLAGS = new String[0];

  private ControlFlags() {
  }

  static String[] current() {
    return FLAGS;
  }
}
