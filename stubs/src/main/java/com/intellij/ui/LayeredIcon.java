// Stand-in for the host platform, not part of the product.
package com.intellij.ui;

import java.awt.Component;
import java.awt.Graphics;
import javax.swing.Icon;

public class LayeredIcon implements Icon {
  private final Icon[] icons;
  private final int[] xShift;
  private final int[] yShift;

  public LayeredIcon(int layerCount) {
    icons = new Icon[layerCount];
    xShift = new int[layerCount];
    yShift = new int[layerCount];
  }

  public void setIcon(Icon icon, int layer) {
    setIcon(icon, layer, 0, 0);
  }

  public void setIcon(Icon icon, int layer, int constraint) {
    setIcon(icon, layer, 0, 0);
  }

  public void setIcon(Icon icon, int layer, int hShift, int vShift) {
    icons[layer] = icon;
    xShift[layer] = hShift;
    yShift[layer] = vShift;
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y) {
    for (int i = 0; i < icons.length; i++) {
      if (icons[i] != null) {
        icons[i].paintIcon(c, g, x + xShift[i], y + yShift[i]);
      }
    }
  }

  @Override
  public int getIconWidth() {
    int width = 0;
    for (int i = 0; i < icons.length; i++) {
      if (icons[i] != null) {
        width = Math.max(width, icons[i].getIconWidth() + xShift[i]);
      }
    }
    return width;
  }

  @Override
  public int getIconHeight() {
    int height = 0;
    for (int i = 0; i < icons.length; i++) {
      if (icons[i] != null) {
        height = Math.max(height, icons[i].getIconHeight() + yShift[i]);
      }
    }
    return height;
  }
}
