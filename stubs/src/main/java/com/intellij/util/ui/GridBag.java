// Stand-in for the host platform, not part of the product.
package com.intellij.util.ui;

import java.awt.GridBagConstraints;
import java.awt.Insets;

public class GridBag extends GridBagConstraints {
  private int defaultAnchor = anchor;
  private int defaultFill = fill;
  private double defaultWeightX = weightx;
  private double defaultWeightY = weighty;
  private int defaultPaddingX = ipadx;
  private Insets defaultInsets = new Insets(0, 0, 0, 0);
  private final java.util.Map<Integer, Double> columnWeightsX = new java.util.HashMap<>();

  public GridBag() {
    gridx = gridy = -1;
  }

  public GridBag nextLine() {
    gridy++;
    gridx = -1;
    return reset();
  }

  public GridBag next() {
    gridx++;
    return reset();
  }

  private GridBag reset() {
    gridwidth = gridheight = 1;
    anchor = defaultAnchor;
    fill = defaultFill;
    weightx = defaultWeightX;
    weighty = defaultWeightY;
    ipadx = defaultPaddingX;
    insets = (Insets) defaultInsets.clone();
    if (gridx < 0) {
      gridx = 0;
    }
    if (gridy < 0) {
      gridy = 0;
    }
    weightx = columnWeightsX.getOrDefault(gridx, weightx);
    return this;
  }

  public GridBag insets(Insets insets) {
    this.insets = insets;
    return this;
  }

  public GridBag insets(int top, int left, int bottom, int right) {
    return insets(new Insets(top, left, bottom, right));
  }

  public GridBag fillCell() {
    fill = BOTH;
    return this;
  }

  public GridBag coverLine() {
    gridwidth = REMAINDER;
    return this;
  }

  public GridBag fillCellNone() {
    fill = NONE;
    return this;
  }

  public GridBag weightx(double weight) {
    weightx = weight;
    return this;
  }

  public GridBag weighty(double weight) {
    weighty = weight;
    return this;
  }

  public GridBag coverLine(int cells) {
    gridwidth = cells;
    return this;
  }

  public GridBag insetTop(int top) {
    insets.top = top;
    return this;
  }

  public GridBag insetBottom(int bottom) {
    insets.bottom = bottom;
    return this;
  }

  public GridBag setDefaultAnchor(int anchor) {
    defaultAnchor = anchor;
    return this;
  }

  public GridBag setDefaultFill(int fill) {
    defaultFill = fill;
    return this;
  }

  public GridBag setDefaultWeightX(double weight) {
    defaultWeightX = weight;
    return this;
  }

  public GridBag setDefaultWeightX(int column, double weight) {
    columnWeightsX.put(column, weight);
    return this;
  }

  public GridBag setDefaultWeightY(double weight) {
    defaultWeightY = weight;
    return this;
  }

  public GridBag setDefaultPaddingX(int padding) {
    defaultPaddingX = padding;
    return this;
  }

  public GridBag setDefaultInsets(Insets insets) {
    defaultInsets = insets;
    return this;
  }
}
