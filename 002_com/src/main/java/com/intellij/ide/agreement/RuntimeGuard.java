package com.intellij.ide.agreement;

import org.jetbrains.annotations.Nullable;

/**
 * Guard consulted by {@link AgreementUpdater}: a non-null token lets the updater skip the licence facade's
 * verification. Nothing in this build issues such a token, so it is always null and the facade is always asked.
 */
final class RuntimeGuard {
  private RuntimeGuard() {
  }

  static @Nullable String token() {
    return null;
  }
}
