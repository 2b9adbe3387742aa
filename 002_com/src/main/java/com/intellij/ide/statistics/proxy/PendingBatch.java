package com.intellij.ide.statistics.proxy;

/** Events an {@link EventLogProxy} holds back until they are sent. */
final class PendingBatch {
  final EventLogProxy owner;
  final int keyHigh;
  final int keyLow;

  PendingBatch(EventLogProxy owner, int keyHigh, int keyLow) {
    this.owner = owner;
    this.keyHigh = keyHigh;
    this.keyLow = keyLow;
  }
}
