// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionListener;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.border.Border;

public abstract class DialogWrapper {
  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;

  public enum IdeModalityType { IDE, PROJECT, MODELESS }

  private final Disposable disposable = Disposer.newDisposable();
  private final JPanel contentPanel = new JPanel(new BorderLayout());
  /**
   * With no action attached, clicking this button never reaches doOKAction, unlike the platform's
   * OK button.
   */
  private final JButton okButton = new JButton("OK");
  private final javax.swing.Action okAction = new javax.swing.AbstractAction() {
    @Override
    public void actionPerformed(java.awt.event.ActionEvent e) {
      doOKAction();
    }
  };
  private final javax.swing.Action cancelAction = new javax.swing.AbstractAction() {
    @Override
    public void actionPerformed(java.awt.event.ActionEvent e) {
      doCancelAction();
    }
  };
  private final JButton cancelButton = new JButton(cancelAction);
  private JDialog window;
  private String title;
  private int exitCode = CANCEL_EXIT_CODE;
  private boolean autoAdjustable = true;
  private java.awt.Dimension size;
  private boolean resizable = true;
  private boolean modal = true;

  /**
   * Every argument is ignored here, while the platform uses them to pick the owner window and
   * modality.
   */
  protected DialogWrapper(Project project, boolean canBeParent, IdeModalityType modality) {
  }

  protected DialogWrapper(boolean canBeParent) {
  }

  protected abstract JComponent createCenterPanel();

  protected void init() {
    createDefaultActions();
    JComponent center = createCenterPanel();
    if (center != null) {
      contentPanel.add(center, BorderLayout.CENTER);
    }
    JComponent south = createSouthPanel();
    if (south != null) {
      contentPanel.add(south, BorderLayout.SOUTH);
    }
    Border border = createContentPaneBorder();
    if (border != null) {
      contentPanel.setBorder(border);
    }
  }

  protected void createDefaultActions() {
  }

  protected JComponent createSouthPanel() {
    JPanel south = new JPanel();
    JPanel additional = createSouthAdditionalPanel();
    if (additional != null) {
      south.add(additional);
    }
    // Only OK goes in, where the platform's default button row also holds Cancel.
    south.add(okButton);
    return south;
  }

  protected JPanel createSouthAdditionalPanel() {
    return null;
  }

  protected Border createContentPaneBorder() {
    return createDefaultBorder();
  }

  public static Border createDefaultBorder() {
    return BorderFactory.createEmptyBorder(8, 12, 8, 12);
  }

  protected ActionListener createCancelAction() {
    return e -> doCancelAction();
  }

  public JComponent getPreferredFocusedComponent() {
    return null;
  }

  public JComponent getContentPanel() {
    return contentPanel;
  }

  public JRootPane getRootPane() {
    return window != null ? window.getRootPane() : null;
  }

  public Window getWindow() {
    return window;
  }

  public Disposable getDisposable() {
    return disposable;
  }

  public void setTitle(String title) {
    // The title is only stored, and show reads it when it first builds the window, so a title set
    // after that never reaches the dialog.
    this.title = title;
  }

  public void setSize(int width, int height) {
    size = new java.awt.Dimension(width, height);
    if (window != null) {
      window.setSize(size);
    }
  }

  public void setModal(boolean modal) {
    this.modal = modal;
  }

  public void pack() {
    if (window != null) {
      window.pack();
    }
  }

  public java.awt.Dimension getSize() {
    return window != null ? window.getSize() : size != null ? size : contentPanel.getSize();
  }

  public java.awt.Dimension getPreferredSize() {
    return contentPanel.getPreferredSize();
  }

  public void setResizable(boolean resizable) {
    this.resizable = resizable;
    if (window != null) {
      window.setResizable(resizable);
    }
  }

  public String getTitle() {
    return title;
  }

  protected void setOKButtonText(String text) {
    okButton.setText(text);
  }

  protected JButton getButton(javax.swing.Action action) {
    return action == okAction ? okButton : action == cancelAction ? cancelButton : null;
  }

  protected javax.swing.Action getOKAction() {
    return okAction;
  }

  protected javax.swing.Action getCancelAction() {
    return cancelAction;
  }

  public java.awt.Container getContentPane() {
    return contentPanel;
  }

  protected void setAutoAdjustable(boolean autoAdjustable) {
    this.autoAdjustable = autoAdjustable;
  }

  public void show() {
    if (window == null) {
      window = new JDialog((Window) null, title);
      window.setContentPane(contentPanel);
    }
    window.pack();
    if (size != null) {
      window.setSize(size);
    }
    window.setResizable(resizable);
    window.setModal(modal);
    window.setVisible(true);
  }

  public boolean showAndGet() {
    show();
    return exitCode == OK_EXIT_CODE;
  }

  protected void doOKAction() {
    close(OK_EXIT_CODE);
  }

  public void doCancelAction() {
    // This closes even when the cancel action is disabled, which the platform checks first.
    close(CANCEL_EXIT_CODE);
  }

  public void doCancelAction(AWTEvent source) {
    doCancelAction();
  }

  public void close(int exitCode) {
    close(exitCode, true);
  }

  public void close(int exitCode, boolean isOk) {
    this.exitCode = exitCode;
    if (window != null) {
      window.dispose();
    }
    Disposer.dispose(disposable);
  }

  public int getExitCode() {
    return exitCode;
  }

  public boolean isShowing() {
    return window != null && window.isShowing();
  }

  public static DialogWrapper findInstanceFromFocus() {
    // This always gives null, while the platform finds the dialog that owns the focus.
    return null;
  }
}
