package com.jetbrains.crypto.primes;

/** Guard flags read by {@link CryptoParams}; both are off unless set. */
final class Settings {
  private static volatile int guardFlag;
  private static volatile int rangeGuardFlag;

  private Settings() {
  }

  static int guardFlag() {
    return guardFlag;
  }

  static int rangeGuardFlag() {
    return rangeGuardFlag;
  }
}
