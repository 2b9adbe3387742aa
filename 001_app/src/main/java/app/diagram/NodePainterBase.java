package app.diagram;

import java.awt.Color;
import java.awt.Graphics2D;

/**
 * Paints a node: subclasses draw the shape, this class sets up fill and line colors.
 */
public abstract class NodePainterBase implements NodeMapper {
    public void paint(final Flags context, final Graphics2D gfx) {
        paintNode(context, gfx, context.getFillColor() != null);
    }

    protected abstract void paintNode(Flags context, Graphics2D gfx, boolean filled);

    /** A selected node is filled in a darker shade. */
    protected Color getColor(final Flags context, final boolean selected) {
        final Color color = context.getFillColor();
        return selected && color != null ? color.darker() : color;
    }

    protected boolean prepareFill(final Flags context, final Graphics2D gfx) {
        final Color color = getColor(context, context.isSelected());
        if (color == null) {
            return false;
        }
        gfx.setColor(color);
        return true;
    }

    protected boolean prepareLine(final Flags context, final Graphics2D gfx) {
        if (context.getLineColor() == null) {
            return false;
        }
        gfx.setColor(context.getLineColor());
        return true;
    }
}
