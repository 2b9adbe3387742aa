// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.actionSystem.remoting;

public interface ActionRemoteBehaviorSpecification {
  ActionRemoteBehavior getBehavior();
}
