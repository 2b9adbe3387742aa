/*
 * Drawable that binds one rectangle to a renderer and forwards painting and bounds queries to that
 * renderer, passing the rectangle as the argument.
 */
package app.diagram;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

class RectanglePainter implements Drawable {
    private final RectangleRenderer renderer;
    private final Rectangle2D rect;

    RectanglePainter(final RectangleRenderer renderer, final Rectangle2D rect) {
        this.renderer = renderer;
        this.rect = rect;
    }

    public void paint(final Graphics2D gfx) {
    	renderer.paintRectangle(gfx, rect);
    }

    public Rectangle getBounds() {
        return renderer.getRectangleBounds(rect);
    }
}
