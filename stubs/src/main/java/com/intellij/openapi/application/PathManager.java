// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.application;

import java.nio.file.Path;

/** The host's folders, as the host is told them: system properties idea.home.path and idea.config.path. */
public final class PathManager {
  private PathManager() {
  }

  public static String getHomePath() {
    String home = System.getProperty("idea.home.path");
    if (home == null) throw new IllegalStateException("idea.home.path is not set");
    return home;
  }

  public static Path getLogDir() {
    String log = System.getProperty("idea.log.path");
    if (log == null) throw new IllegalStateException("idea.log.path is not set");
    return Path.of(log);
  }

  public static Path getConfigDir() {
    String config = System.getProperty("idea.config.path");
    if (config == null) throw new IllegalStateException("idea.config.path is not set");
    return Path.of(config);
  }
}
