// Stand-in for the host platform, not part of the product.
package com.intellij.util.ui;

import com.intellij.ui.JBColor;
import java.awt.Color;
import java.awt.Insets;
import javax.swing.BorderFactory;
import javax.swing.border.Border;

public final class JBUI {
  private JBUI() {
  }

  /**
   * Returns its argument unchanged, unlike the platform, which multiplies by the UI scale, so 8
   * stays 8 here even on a 2x screen.
   */
  public static int scale(int value) {
    return value;
  }

  /**
   * These insets are not scaled, unlike the platform's JBUI.insets, which scale each side.
   */
  public static JBInsets insets(int top, int left, int bottom, int right) {
    return new JBInsets(top, left, bottom, right);
  }

  public static JBInsets insets(int topBottom, int leftRight) {
    return new JBInsets(topBottom, leftRight, topBottom, leftRight);
  }

  public static JBInsets insetsTop(int top) {
    return new JBInsets(top, 0, 0, 0);
  }

  public static JBInsets insetsBottom(int bottom) {
    return new JBInsets(0, 0, bottom, 0);
  }

  public static JBInsets emptyInsets() {
    return JBInsets.emptyInsets();
  }

  /**
   * Borders here take pixel counts as given; the platform scales them by the UI scale.
   */
  public static final class Borders {
    private Borders() {
    }

    public static Border empty() {
      return BorderFactory.createEmptyBorder();
    }

    public static Border empty(int offset) {
      return BorderFactory.createEmptyBorder(offset, offset, offset, offset);
    }

    public static Border empty(int topBottom, int leftRight) {
      return BorderFactory.createEmptyBorder(topBottom, leftRight, topBottom, leftRight);
    }

    public static Border empty(int top, int left, int bottom, int right) {
      return BorderFactory.createEmptyBorder(top, left, bottom, right);
    }

    public static Border empty(Insets insets) {
      return BorderFactory.createEmptyBorder(insets.top, insets.left, insets.bottom, insets.right);
    }

    public static Border emptyTop(int offset) {
      return BorderFactory.createEmptyBorder(offset, 0, 0, 0);
    }

    public static Border emptyRight(int offset) {
      return BorderFactory.createEmptyBorder(0, 0, 0, offset);
    }

    public static Border customLine(Color color) {
      return BorderFactory.createLineBorder(color);
    }

    public static Border customLine(Color color, int top, int left, int bottom, int right) {
      return BorderFactory.createMatteBorder(top, left, bottom, right, color);
    }

    public static Border compound(Border outside, Border inside) {
      return BorderFactory.createCompoundBorder(outside, inside);
    }
  }

  public static final class Fonts {
    private Fonts() {
    }

    public static JBFont label() {
      return JBFont.label();
    }

    public static JBFont smallFont() {
      return JBFont.small();
    }
  }

  /**
   * Theme values here are fixed, not read from the current look-and-feel theme as the platform
   * does.
   */
  public static final class CurrentTheme {
    public static final class StatusBar {
      public static final class Widget {
        public static String borderName() {
          return null;
        }

        public static String iconBorderName() {
          return null;
        }
      }
    }

    private CurrentTheme() {
    }

    public static final class Validator {
      private Validator() {
      }

      public static Color warningBackgroundColor() {
        return JBColor.background();
      }
    }

    public static final class LicenseDialog {
      private LicenseDialog() {
      }

      public static Color getSeparatorColor() {
        return JBColor.border();
      }

      public static final class LicenseServer {
        private LicenseServer() {
        }

        public static Color getSeparatorColor() {
          return JBColor.border();
        }
      }
    }

    public static final class MainToolbar {
      private MainToolbar() {
      }

      public static final class Dropdown {
        private Dropdown() {
        }

        public static Insets borderInsets() {
          return JBUI.emptyInsets();
        }
      }

      public static final class Button {
        private Button() {
        }

        public static JBValue hoverArc() {
          return new JBValue(0);
        }
      }
    }

    public static final class Popup {
      private Popup() {
      }

      public static final class Selection {
        private Selection() {
        }

        public static final JBValue ARC = new JBValue(8);
        public static final JBValue LEFT_RIGHT_INSET = new JBValue(8);
      }
    }
  }
}
