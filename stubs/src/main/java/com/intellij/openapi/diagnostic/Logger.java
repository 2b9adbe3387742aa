// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.diagnostic;

/**
 * Every call here discards its message, and error() neither logs nor throws, unlike the platform's
 * Logger.
 */
public class Logger {
  private final String category;

  protected Logger(String category) {
    this.category = category;
  }

  public static Logger getInstance(Class<?> cl) {
    return new Logger(cl.getName());
  }

  public static Logger getInstance(String category) {
    return new Logger(category);
  }

  public boolean isDebugEnabled() {
    return false;
  }

  public boolean isTraceEnabled() {
    return false;
  }

  public void debug(String message) {
  }

  public void debug(Throwable t) {
  }

  public void debug(String message, Throwable t) {
  }

  public void trace(String message) {
  }

  public void trace(Throwable t) {
  }

  public void info(String message) {
  }

  public void info(String message, Throwable t) {
  }

  public void warn(String message) {
  }

  public void warn(Throwable t) {
  }

  public void warn(String message, Throwable t) {
  }

  public void error(String message) {
  }

  public void error(Throwable t) {
  }

  public void error(String message, Throwable t) {
  }
}
