package com.intellij.ide.Y.p;

/** A licence record as N builds it. */
public class q {
  private final String id;
  private final long timestamp;
  private final String name;
  private final String displayName;
  private final int quantity;
  private final String tag;
  private final String clientId;
  private final long encodedValue;
  private final String fields;

  q(String id, long timestamp, String name, String displayName, int quantity, String tag, String clientId,
    long encodedValue, String fields) {
    this.id = id;
    this.timestamp = timestamp;
    this.name = name;
    this.displayName = displayName;
    this.quantity = quantity;
    this.tag = tag;
    this.clientId = clientId;
    this.encodedValue = encodedValue;
    this.fields = fields;
  }
}
