// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.ActionCallback;
import java.awt.Component;
import java.awt.event.InputEvent;

public abstract class ActionManager {
  public static ActionManager getInstance() {
    return ApplicationManager.getApplication().getService(ActionManager.class);
  }

  public abstract AnAction getAction(String actionId);

  public abstract String getId(AnAction action);

  public abstract ActionCallback tryToExecute(AnAction action, InputEvent inputEvent, Component contextComponent, String place,
                                              boolean now);
}
