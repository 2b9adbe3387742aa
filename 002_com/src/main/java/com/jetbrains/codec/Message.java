package com.jetbrains.codec;

/** A message for the user: an optional title and its text. */
public final class Message<T> {
  private final String title;
  private final T text;

  public Message(String title, T text) {
    this.title = title;
    this.text = text;
  }

  public String getTitle() {
    return title;
  }

  public T getText() {
    return text;
  }
}
