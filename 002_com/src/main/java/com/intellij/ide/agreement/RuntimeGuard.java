package com.intellij.ide.agreement;

import org.jetbrains.annotations.Nullable;

/**
 * Guard consulted by {@link AgreementUpdater}: a non-null token means the updater runs inside a live
 * application process; null means it does not, and the licence facade is asked to verify the state.
 */
final class RuntimeGuard {
  private RuntimeGuard() {
  }

  static @Nullable String token() {
    ProcessHandle self = ProcessHandle.current();
    return self.isAlive() ? Long.toHexString(self.pid()) : null;
  }
}
