package com.intellij.ide.remote.proxy.actions;

/** A message a remote action shows: a title, whether it is an error, and its buttons. */
final class Message {
  private final String title;
  private final boolean error;
  private final CodeWithMeConsentDialog[] buttons;

  Message(String title, boolean error, CodeWithMeConsentDialog[] buttons) {
    this.title = title;
    this.error = error;
    this.buttons = buttons;
  }
}
