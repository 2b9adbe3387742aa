// Stand-in for the host platform, not part of the product.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import java.awt.Component;
import javax.swing.Icon;

public class Messages {
  public static Icon getErrorIcon() {
    return null;
  }

  /** No dialog is shown: the stand-in answers "cancelled" (-1). */
  public static int showDialog(Component parent, String message, String title, String[] options, int defaultOptionIndex, Icon icon) {
    return -1;
  }

  public static void showMessageDialog(Component parent, String message, String title, Icon icon) {
  }

  public static void showMessageDialog(Project project, String message, String title, Icon icon) {
  }

  public static void showErrorDialog(String message, String title) {
  }
}
