// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.ui;

import java.awt.Component;
import com.intellij.openapi.project.Project;

public abstract class MessageDialogBuilder<T extends MessageDialogBuilder<T>> {
  protected final String title;
  protected final String message;
  protected String yesText;
  protected String noText;

  protected MessageDialogBuilder(String title, String message) {
    this.title = title;
    this.message = message;
  }

  public static YesNo yesNo(String title, String message) {
    return new YesNo(title, message);
  }

  @SuppressWarnings("unchecked")
  public T yesText(String yesText) {
    this.yesText = yesText;
    return (T) this;
  }

  @SuppressWarnings("unchecked")
  public T noText(String noText) {
    this.noText = noText;
    return (T) this;
  }

  public static final class YesNo extends MessageDialogBuilder<YesNo> {
    YesNo(String title, String message) {
      super(title, message);
    }

    /** No dialog is shown: the stand-in answers "no". */
    public boolean ask(Component parent) {
      return false;
    }

    /**
     * This also answers no without showing anything, while the platform shows a dialog and returns
     * the user's choice.
     */
    public boolean ask(Project project) {
      return false;
    }
  }

  public static final class Message extends MessageDialogBuilder<Message> {
    private String[] buttons;

    public Message(String title, String message) {
      super(title, message);
    }

    public Message buttons(String... buttons) {
      this.buttons = buttons;
      return this;
    }

    /** No dialog is shown: the stand-in answers no button. */
    public String show(Project project, Component parent) {
      return null;
    }
  }
}
