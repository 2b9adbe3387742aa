// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.actionSystem.remoting;

public enum ActionRemoteBehavior {
  FrontendOnly, BackendOnly, FrontendThenBackend, Duplicated
}
