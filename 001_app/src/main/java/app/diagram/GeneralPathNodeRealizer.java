package app.diagram;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * Node realizer implementation wrapping a GeneralPath.
 */
public class GeneralPathNodeRealizer extends NodePainterBase implements BendMapper {
    /**
     * The path is in node-relative unit coordinates. For a node at (10, 20) sized 40 by 30, path
     * point (0.5, 0.5) maps to (30, 35).
     */
    private final GeneralPath path;
    
    public GeneralPathNodeRealizer(final GeneralPath path) {
        this.path = path;
    }
    
    /**
     * Moves the path to the node's position and scales it by the node's
     * width and height.
     */
    protected void paintNode(final Flags context, final Graphics2D gfx, final boolean filled) {
        final AffineTransform trans = new AffineTransform();
        trans.translate(context.getX(), context.getY());
        trans.scale(context.getWidth(), context.getHeight());
        
        final Shape shape;
        // GeneralPath is not synchronized. Locking on it guards the transform against other code
        // that also locks the path.
        synchronized(path) {
            shape = path.createTransformedShape(trans);
        }

        if (prepareFill(context, gfx)) {
            gfx.fill(shape);
        }
        if (prepareLine(context, gfx)) {
            gfx.draw(shape);
        }
    }

    /**
     * Passing false gives selected and unselected nodes the same color.
     */
    protected Color getColor(final Flags context, final boolean selected) {
        // the selection state is ignored
        return super.getColor(context, false);
    }
    
    /**
     * Tests whether the point <code>(x, y)</code> lies inside the path
     * scaled to the node's bounds.
     */
   public boolean contains(final Flags context, final double x, final double y) {
        // This is the inverse of the paint transform. A zero width or height divides by zero,
        // giving infinity or NaN.
        return path.contains((x - context.getX()) / context.getWidth(), (y - context.getY()) / context.getHeight());
    }
}
