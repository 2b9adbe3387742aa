// Stand-in for the host platform, not part of the product.
package com.intellij.ui.popup;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopup;
import com.intellij.openapi.ui.popup.JBPopupListener;
import com.intellij.openapi.ui.popup.PopupShowOptionsBuilder;
import com.intellij.ui.CaptionPanel;
import com.intellij.ui.awt.RelativePoint;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JPanel;
import org.jetbrains.annotations.NotNull;

/** Keeps what is set on it; showing a popup is the host's. */
public class AbstractPopup implements JBPopup {
  private final List<JBPopupListener> listeners = new ArrayList<>();
  private final CaptionPanel caption = new CaptionPanel();
  private final JComponent content = new JPanel();
  private Runnable finalRunnable;
  private Dimension size;
  private boolean ok;
  private boolean disposed;

  public void addListener(JBPopupListener listener) {
    listeners.add(listener);
  }

  public void removeListener(JBPopupListener listener) {
    listeners.remove(listener);
  }

  public void setAdText(String s, int alignment) {
  }

  public CaptionPanel getTitle() {
    return caption;
  }

  public void setCaption(String title) {
  }

  public boolean isModalContext() {
    return false;
  }

  public void setFinalRunnable(Runnable finalRunnable) {
    this.finalRunnable = finalRunnable;
  }

  public void setRequestFocus(boolean requestFocus) {
  }

  public void setMinimumSize(Dimension size) {
  }

  public void setSpeedSearchAlwaysShown() {
  }

  public void setSpeedSearchEmptyText(String text) {
  }

  public boolean canShow() {
    return false;
  }

  public boolean isVisible() {
    return false;
  }

  public boolean isPersistent() {
    return false;
  }

  public JComponent getContent() {
    return content;
  }

  public JComponent getComponent() {
    return content;
  }

  public Project getProject() {
    return null;
  }

  public Dimension getSize() {
    return size;
  }

  public void setSize(Dimension size) {
    this.size = size;
  }

  /**
   * Each show method here is empty, so no popup window ever opens and isVisible stays false,
   * unlike the platform popup, which shows a window.
   */
  public void showInCenterOf(Component aComponent) {
  }

  public void showUnderneathOf(Component aComponent) {
  }

  public void showUnderneathOf(Component aComponent, boolean useAlignment) {
  }

  public void show(RelativePoint point) {
  }

  public void show(@NotNull Component owner) {
  }

  protected static Window getCurrentWindow(Project project) {
    return null;
  }

  public void showInBestPositionFor(DataContext dataContext) {
  }

  public Point getBestPositionFor(DataContext dataContext) {
    return null;
  }

  public void showInBestPositionFor(Editor editor) {
  }

  public void showInScreenCoordinates(Component owner, Point point) {
  }

  public void showInFocusCenter() {
  }

  public void showCenteredInCurrentWindow(Project project) {
  }

  protected void showImpl(PopupShowOptionsBuilder showOptions) {
  }

  public void pack(boolean width, boolean height) {
  }

  public void cancel() {
    cancel(null);
  }

  /**
   * Does nothing here: the popup is not disposed, finalRunnable does not run and listeners are not
   * told, all of which the platform's cancel does.
   */
  public void cancel(InputEvent e) {
  }

  public void setOk(boolean ok) {
    this.ok = ok;
  }

  protected void beforeShow() {
  }

  public boolean isFocused() {
    return false;
  }

  public void dispose() {
    disposed = true;
  }

  public boolean isDisposed() {
    return disposed;
  }

  public void moveToFitScreen() {
  }

  public boolean isNativePopup() {
    return false;
  }
}
