// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.project;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;

public interface Project extends ComponentManager, UserDataHolder {
  String getName();

  default com.intellij.util.messages.MessageBus getMessageBus() {
    return com.intellij.util.messages.MessageBus.of(this);
  }

  default String getBasePath() {
    return null;
  }

  /**
   * Reads give null and writes are dropped, while platform projects keep user data.
   */
  @Override
  default <T> T getUserData(Key<T> key) {
    return null;
  }

  @Override
  default <T> void putUserData(Key<T> key, T value) {
  }
}
