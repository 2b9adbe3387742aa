// Stand-in for the host platform, not part of the product.
package com.intellij.ide;

import org.jetbrains.annotations.Nullable;

public record CliResult(int exitCode, @Nullable String message) {
  public static final CliResult OK = new CliResult(0, null);
}
