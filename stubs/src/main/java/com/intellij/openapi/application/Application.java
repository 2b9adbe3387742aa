// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.application;

import com.intellij.openapi.components.ComponentManager;

public interface Application extends ComponentManager {
  void invokeLater(Runnable runnable);

  /**
   * Drops the modality state, unlike the platform, which waits for that modality.
   */
  default void invokeLater(Runnable runnable, ModalityState state) {
    invokeLater(runnable);
  }

  boolean isDispatchThread();

  void invokeAndWait(Runnable runnable);

  void exit(boolean force, boolean exitConfirmed, boolean restart);

  boolean isHeadlessEnvironment();

  default boolean isInternal() {
    return false;
  }

  default com.intellij.util.messages.MessageBus getMessageBus() {
    return com.intellij.util.messages.MessageBus.applicationBus();
  }
}
