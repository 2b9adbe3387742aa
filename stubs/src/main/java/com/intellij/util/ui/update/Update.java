// Stand-in for the host platform, not part of the product.
package com.intellij.util.ui.update;

public abstract class Update implements Runnable {
  private final Object identity;

  protected Update(Object identity) {
    this.identity = identity;
  }

  public Object getIdentity() {
    return identity;
  }

  public boolean canEat(Update update) {
    return false;
  }
}
