// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.project.Project;

/**
 * Holds event data in fields; createEvent sets context and input event.
 */
public class AnActionEvent {
  private final String place;
  private final Presentation presentation;
  private final Project project;
  private DataContext dataContext;
  private java.awt.event.InputEvent inputEvent;

  public AnActionEvent(String place, Presentation presentation, Project project) {
    this.place = place;
    this.presentation = presentation;
    this.project = project;
  }

  public String getPlace() {
    return place;
  }

  public Presentation getPresentation() {
    return presentation;
  }

  public <T> T getData(DataKey<T> key) {
    return dataContext == null ? null : dataContext.getData(key);
  }

  public DataContext getDataContext() {
    return dataContext;
  }

  public java.awt.event.InputEvent getInputEvent() {
    return inputEvent;
  }

  public ActionManager getActionManager() {
    return ActionManager.getInstance();
  }

  /**
   * Gives the constructor's project, null for createEvent events; the platform reads it from the
   * data context.
   */
  public Project getProject() {
    return project;
  }

  public static AnActionEvent createEvent(AnAction action, DataContext dataContext, Presentation presentation, String place,
                                          ActionUiKind uiKind, java.awt.event.InputEvent event) {
    return createEvent(dataContext, presentation != null ? presentation : new Presentation(), place, uiKind, event);
  }

  public static AnActionEvent createEvent(DataContext dataContext, Presentation presentation, String place,
                                          ActionUiKind uiKind, java.awt.event.InputEvent event) {
    AnActionEvent result = new AnActionEvent(place, presentation, null);
    result.dataContext = dataContext;
    result.inputEvent = event;
    return result;
  }
}
