/*
 * Holds the mutable drawing state of one realizer: the node it draws, a frame given as x, y, width
 * and height, a fill and a line color, and a selection flag. Fill starts white and line starts
 * black; either may be set to null, which NodePainterBase treats as no fill or no outline.
 */
package app.diagram;

import app.graph.Node;
import java.awt.Color;

/**
 * A realizer's state: the node it draws, its bounds and its colors.
 */
public class Flags {
    /** Debug switch: when set, a few code paths stop early or fail loudly. */
    static boolean trace;

    /**
     * Null until setNode is called.
     */
    private Node node;
    private double x;
    private double y;
    private double width;
    private double height;
    private Color fillColor = Color.WHITE;
    private Color lineColor = Color.BLACK;
    /**
     * False until setSelected is called; NodePainterBase darkens the fill of a selected node.
     */
    private boolean selected;

    public Node getNode() {
        return node;
    }

    public void setNode(final Node node) {
        this.node = node;
    }

    /**
     * Stores all four values as given, with no check on negative or zero sizes.
     */
    public void setFrame(final double x, final double y, final double width, final double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public Color getFillColor() {
        return fillColor;
    }

    public void setFillColor(final Color fillColor) {
        this.fillColor = fillColor;
    }

    public Color getLineColor() {
        return lineColor;
    }

    public void setLineColor(final Color lineColor) {
        this.lineColor = lineColor;
    }
}
