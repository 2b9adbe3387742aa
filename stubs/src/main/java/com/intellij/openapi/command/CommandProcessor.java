// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.command;

public abstract class CommandProcessor {
  private static CommandProcessor ourInstance;

  public static CommandProcessor getInstance() {
    return ourInstance;
  }

  public static void setInstance(CommandProcessor instance) {
    ourInstance = instance;
  }

  public abstract String getCurrentCommandName();

  public abstract Runnable getCurrentCommand();

  public abstract boolean isUndoTransparentActionInProgress();
}
