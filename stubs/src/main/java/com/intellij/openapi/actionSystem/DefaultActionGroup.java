// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.actionSystem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DefaultActionGroup extends ActionGroup {
  private final List<AnAction> myActions = new ArrayList<>();

  public DefaultActionGroup() {
  }

  public DefaultActionGroup(AnAction... actions) {
    addAll(actions);
  }

  /**
   * Adds duplicates too; the platform logs them as errors.
   */
  public final void add(AnAction action) {
    myActions.add(action);
  }

  public final void addAll(AnAction... actions) {
    myActions.addAll(Arrays.asList(actions));
  }

  public final void removeAll() {
    myActions.clear();
  }

  public final AnAction[] getChildActionsOrStubs() {
    return myActions.toArray(AnAction.EMPTY_ARRAY);
  }
}
