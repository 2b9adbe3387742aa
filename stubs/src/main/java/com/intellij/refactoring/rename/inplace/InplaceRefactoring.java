// Stand-in for the host platform, not part of the product.
package com.intellij.refactoring.rename.inplace;

public abstract class InplaceRefactoring {
  private static volatile boolean showBalloonInHeadlessMode;

  public static void setShowBalloonInHeadlessMode(boolean show) {
    showBalloonInHeadlessMode = show;
  }
}
